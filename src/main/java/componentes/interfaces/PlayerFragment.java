package componentes.interfaces;

/**
 * Home of the single-player layout (pref PLAYER_UNI "SI"): under the player bar of TuRadioInfo it
 * shows the station's page of InfoFragment (name, "RADIO EN VIVO", web, info and WhatsApp menu).
 */
public class PlayerFragment extends InfoFragment {
}
