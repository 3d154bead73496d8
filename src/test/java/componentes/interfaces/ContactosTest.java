/*
 * Tests the contact form opened from the drawer. abrir reaches it as a user would, llenar fills
 * its three fields, and guardados reads back what the server stored, so each test compares the
 * stored count before and after a send. A full send stores the message and swaps the form for a
 * thank-you; an empty field or a stopped server stores nothing and shows a toast.
 */
package componentes.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import aplicacion.AppTestBase;
import aplicacion.Iniciar;
import aplicacion.navegacion.NavItem;

import com.turadioinfo.app251903radiovision.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The drawer's contactos entry: the contact form, sent over https to the stand-in server. */
public class ContactosTest extends AppTestBase {

    /** Opens the form from the main screen's drawer, as the user does. */
    private static Contactos abrir() {
        Activity main = startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        ListView cajon = main.findViewById(R.id.drawer_list);
        // Each entry whose url contains contactos is clicked with a real row view from the
        // adapter, and startNext returns the Contactos activity this launches.
        for (int i = 0; i < cajon.getCount(); i++) {
            if (((NavItem) cajon.getItemAtPosition(i)).getUrl().contains("contactos")) {
                cajon.performItemClick(cajon.getAdapter().getView(i, null, cajon), i, i);
            }
        }
        return (Contactos) startNext(main);
    }

    /** The messages the server has stored (GET lists them). */
    private static JSONArray guardados() throws Exception {
        // A GET on the contact endpoint returns a JSON object whose api array lists the stored
        // messages; the tests take the last entry as the newest.
        try (InputStream in = new URL("https://1903.contact-host.example/?modulo=contactos").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("api");
        }
    }

    private static void llenar(Contactos c, String nombre, String mail, String consulta) {
        ((EditText) c.findViewById(R.id.nombre)).setText(nombre);
        ((EditText) c.findViewById(R.id.email)).setText(mail);
        ((EditText) c.findViewById(R.id.mensaje)).setText(consulta);
    }

    @Test
    public void enviarGuardaElMensajeYAgradece() throws Exception {
        int antes = guardados().length();
        Contactos c = abrir();
        llenar(c, "Ana", "ana@correo.example", "Saludos a la radio");
        c.findViewById(R.id.Login).performClick();
        // The send is asynchronous; the send button being hidden marks its success.
        waitFor(() -> c.findViewById(R.id.Login).getVisibility() == View.GONE);

        assertTrue(((TextView) c.findViewById(R.id.ok)).getText().toString().contains("GRACIAS POR SU CONTACTO!"));
        assertEquals(View.GONE, c.findViewById(R.id.nombre).getVisibility());
        JSONArray l = guardados();
        assertEquals(antes + 1, l.length());
        JSONObject m = l.getJSONObject(l.length() - 1);
        assertEquals("Ana|ana@correo.example|Saludos a la radio", m.getString("nombre") + "|" + m.getString("mail") + "|" + m.getString("consulta"));
    }

    @Test
    public void campoVacioAvisaSinEnviarYFalloDelServidorMuestraError() throws Exception {
        int antes = guardados().length();
        Contactos c = abrir();
        llenar(c, "Ana", "", "Hola");
        c.findViewById(R.id.Login).performClick();
        // Gives any request time to go out, so the unchanged count shows that nothing was sent.
        idle(500);
        assertEquals("Por Favor Rellene todos los Campos.", ShadowToast.getTextOfLatestToast());
        assertEquals(antes, guardados().length());

        StandInServer.stop();
        try {
            ((EditText) c.findViewById(R.id.email)).setText("ana@correo.example");
            c.findViewById(R.id.Login).performClick();
            waitFor(() -> "ERROR! al enviar.".equals(ShadowToast.getTextOfLatestToast()));
            // After a failed send the button is visible again, so the user can retry.
            assertEquals(View.VISIBLE, c.findViewById(R.id.Login).getVisibility());
        } finally {
            StandInServer.start();
        }
        // Counted after the restart, since guardados needs the server.
        assertEquals(antes, guardados().length());
    }
}
