package componentes.interfaces;

/**
 * Pushed over the home page when TuRadioInfo is opened with extras, which only the chat
 * notification of ServicioChat ("Tienes Nuevos Mensajes", extra "noti") gives: it shows the live
 * chat with the new messages.
 */
public class RadiosFragment extends ChatFragment {
}
