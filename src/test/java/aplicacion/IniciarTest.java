package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.turadioinfo.app251903radiovision.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StandInServer;

public class IniciarTest extends AppTestBase {

    @Test
    public void sinServidorMuestraReintentarYReiniciaElSplash() {
        StandInServer.stop();
        try {
            Iniciar splash = Robolectric.buildActivity(Iniciar.class).setup().get();
            waitFor(() -> splash.findViewById(R.id.error).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());

            splash.findViewById(R.id.vol).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(Iniciar.class.getName(), next.getComponent().getClassName());
        } finally {
            StandInServer.start();
        }
    }
}
