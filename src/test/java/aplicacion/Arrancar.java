package aplicacion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app from the splash to the main screen against the
 * stand-in server, writes the screen to target/pantalla.png and prints its visible texts.
 * Not a test: surefire only runs it when asked for by name (-Dtest=Arrancar).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arrancar extends AppTestBase {

    @Test
    public void arrancar() throws Exception {
        Activity splash = Robolectric.buildActivity(Iniciar.class).setup().get();
        Activity main = startNext(splash);
        // Gives the main screen three seconds to load its feed before it is drawn.
        idle(3000);
        View root = main.getWindow().getDecorView();
        // The size comes from the qualifiers: 360x640 dp at xhdpi (2x) is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/pantalla.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: " + main.getClass().getName() + " -> target/pantalla.png");
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
    }
}
