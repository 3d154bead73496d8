/*
 * Tests Servicio, the background player, and holds the static helpers that the section tests
 * reuse. Intents the app starts are delivered by hand to one service instance kept across calls.
 * The notification is checked by inflating its layout and reading its visible texts or clicking
 * its buttons, and player-bar views are reached under dragView. The tests cover playing,
 * reconnecting, pausing, volume and closing through the bar and the notification, a new screen
 * showing the current state, and the error shown when the stream cannot be read; reiniciar clears
 * the statics after each test.
 */
package servicios;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import aplicacion.AppTestBase;
import aplicacion.Iniciar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.StandInServer;

public class ServicioTest extends AppTestBase {

    /**
     * Shared by every servir call so that all intents reach the same instance, as with one running
     * service; reiniciar sets it to null so the next test builds a fresh one.
     */
    static ServiceController<Servicio> servicio;

    /** Hands the intents the app started Servicio with to one Servicio, as the system would. */
    public static void servir() {
        Intent i;
        // The loop drains the started-service queue, so any start queued while an earlier intent
        // is handled is also delivered.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (servicio == null) {
                // create() runs onCreate once, with the first intent; later intents go only to
                // startCommand.
                servicio = Robolectric.buildService(Servicio.class, i).create();
            }
            servicio.withIntent(i).startCommand(0, 1);
        }
    }

    /** The texts of the notification's own layout, in order. */
    public static List<String> notificacion(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification by the id it is posted under; when there is none, the list
        // stays empty, which the close check relies on.
        Notification n = shadowOf(nm).getNotification(15588);
        List<String> out = new ArrayList<>();
        if (n != null) {
            // The title comes first, then the layout's texts, e.g. "[Radio Vision, Radio Vision,
            // En vivo, Pausa, Cerrar]", where the station name is both title and first layout
            // line.
            out.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            // contentView is inflated into a throwaway FrameLayout to read what the shade would
            // show.
            textos(n.contentView.apply(context, new FrameLayout(context)), out);
        }
        return out;
    }

    static void textos(View v, List<String> out) {
        // A view that is not visible is skipped together with all its children, so the list holds
        // only shown text; children are walked depth first, in layout order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) textos(((ViewGroup) v).getChildAt(i), out);
    }

    /** Ends the players and the state the service keeps in statics, as a new process would. */
    @After
    public void limpiar() {
        reiniciar();
    }

    public static void reiniciar() {
        // Releasing closes each player's media so that no background load carries into the next
        // test; the fields are nulled afterwards.
        if (Servicio.streamPlayer != null) Servicio.streamPlayer.release();
        if (Servicio.podcastPlayer != null) Servicio.podcastPlayer.release();
        Servicio.streamPlayer = Servicio.podcastPlayer = null;
        // playing, playWhenReady, buffering and TuRadioInfo.navigationState are statics, so they
        // would otherwise survive from test to test in the same JVM.
        Servicio.playing = Servicio.playWhenReady = Servicio.buffering = false;
        servicios.player.PlayerManager.getInstance().stop();
        aplicacion.TuRadioInfo.navigationState = 0;
        servicio = null;
    }

    /** A view of the player bar (fragments may hold views with the same ids). */
    public static <T extends View> T barra(Activity main, int id) {
        return main.findViewById(R.id.dragView).findViewById(id);
    }

    public static Activity abrir() {
        // Iniciar is set up first and the activity it starts is the main screen; servir then
        // delivers the service starts made at launch.
        Activity main = startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
        servir();
        idle(100);
        return main;
    }

    @Test
    public void elBotonTocaLaRadioYLaNotificacionLaControla() {
        Activity main = abrir();
        TextView estado = barra(main, R.id.statusTextView);
        View cargando = barra(main, R.id.cargando);
        PlayPausaView boton = barra(main, R.id.play_pause_view);
        List<String> vistos = new ArrayList<>();
        estado.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            // Each status text is logged with whether the spinner is visible at that moment, so
            // the first entry proves the spinner showed while connecting, although it is gone when
            // the wait ends.
            public void afterTextChanged(Editable s) {
                vistos.add(s + (cargando.getVisibility() == View.VISIBLE ? " +spinner" : ""));
            }
        });

        boton.performClick();
        servir();
        waitFor(() -> "En vivo".equals(estado.getText().toString()));
        assertEquals("Conectando… +spinner", vistos.get(0));
        assertFalse(boton.isPlayIcon());
        assertEquals(View.GONE, cargando.getVisibility());
        assertEquals(View.VISIBLE, barra(main, R.id.vumeter).getVisibility());
        assertEquals("[Radio Vision, Radio Vision, En vivo, Pausa, Cerrar]", notificacion(main).toString());

        // NEXT connects the stream again: the player that was playing stops, a new one plays.
        SimpleExoPlayer anterior = Servicio.streamPlayer;
        main.startService(new Intent(main, Servicio.class).setAction("NEXT"));
        servir();
        waitFor(() -> Servicio.playing);
        assertNotSame(anterior, Servicio.streamPlayer);
        // The old player's position is taken after the switch and must stay put for 300 ms,
        // showing that it stopped rather than playing alongside the new one.
        long posicion = anterior.getCurrentPosition();
        idle(300);
        assertEquals(posicion, anterior.getCurrentPosition());
        waitFor(() -> "En vivo".equals(estado.getText().toString()));

        // The notification's pause and play buttons.
        notificacionClic(main, R.id.pausa);
        waitFor(() -> "Detenido".equals(estado.getText().toString()));
        assertTrue(boton.isPlayIcon());
        assertEquals("[Radio Vision, Radio Vision, Detenido, Play, Cerrar]", notificacion(main).toString());
        notificacionClic(main, R.id.notification_button_play);
        waitFor(() -> "En vivo".equals(estado.getText().toString()));

        // A second tap on the bar pauses.
        boton.performClick();
        servir();
        waitFor(() -> "Detenido".equals(estado.getText().toString()));
        assertTrue(boton.isPlayIcon());

        // The volume bar follows the music stream's volume.
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volumen = barra(main, R.id.volumebar);
        // The bar's range follows the music stream's maximum; after the volume is set to 3, the
        // key event makes the bar show 3, and moving the bar to 5 writes 5 back to the stream.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volumen.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volumen.getProgress());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(3, volumen.getProgress());
        volumen.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Close ends the service and its notification.
        notificacionClic(main, R.id.notification_button_close);
        // servir delivers the close action; after it no notification with that id remains, so the
        // list is empty.
        servir();
        assertEquals("[]", notificacion(main).toString());
    }

    /** Clicks a button of the notification's layout, as the notification shade would. */
    static void notificacionClic(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The current contentView is inflated on each click, so the buttons of the latest layout
        // are the ones clicked.
        View v = shadowOf(nm).getNotification(15588).contentView.apply(context, new FrameLayout(context));
        v.findViewById(id).performClick();
        idle(50);
    }

    @Test
    public void unaPantallaNuevaMuestraElEstadoDeLaRadio() {
        Activity main = abrir();
        barra(main, R.id.play_pause_view).performClick();
        servir();
        waitFor(() -> "En vivo".equals(((TextView) barra(main, R.id.statusTextView)).getText().toString()));

        // A second TuRadioInfo set up while the stream plays must show the live state, the pause
        // icon and the vumeter as soon as it is built.
        Activity otra = Robolectric.buildActivity(aplicacion.TuRadioInfo.class).setup().get();
        servir();
        idle(50);
        assertEquals("En vivo", ((TextView) barra(otra, R.id.statusTextView)).getText().toString());
        assertFalse(((PlayPausaView) barra(otra, R.id.play_pause_view)).isPlayIcon());
        assertEquals(View.VISIBLE, barra(otra, R.id.vumeter).getVisibility());

        barra(otra, R.id.play_pause_view).performClick();
        servir();
        waitFor(() -> "Detenido".equals(((TextView) barra(otra, R.id.statusTextView)).getText().toString()));
        Activity tercera = Robolectric.buildActivity(aplicacion.TuRadioInfo.class).setup().get();
        servir();
        idle(50);
        assertEquals("Detenido", ((TextView) barra(tercera, R.id.statusTextView)).getText().toString());
        assertTrue(((PlayPausaView) barra(tercera, R.id.play_pause_view)).isPlayIcon());
    }

    @Test
    public void unaRadioQueElServidorNoSirveMuestraElError() {
        // With the "audio" setting pointed at a host that serves nothing, the connection fails;
        // the finally block resets the setting whatever the assertions do, so that later tests are
        // not affected.
        StandInServer.configurar("audio", "http://apagado.streaming.example/vivo");
        try {
            Activity main = abrir();
            PlayPausaView boton = barra(main, R.id.play_pause_view);
            boton.performClick();
            servir();
            waitFor(() -> "Error al reproducir".equals(((TextView) barra(main, R.id.statusTextView)).getText().toString()));
            assertTrue(boton.isPlayIcon());
            assertEquals(View.GONE, barra(main, R.id.cargando).getVisibility());
            idle(50);
            // The snackbar is shown inside coordinatorLayout, and its message is the design
            // library's snackbar_text view.
            TextView aviso = main.findViewById(R.id.coordinatorLayout).findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("Error al reproducir", aviso.getText().toString());
            // The text's grandparent is the snackbar layout, and its background must be the colour
            // 0xFFC60000.
            assertEquals(0xFFC60000, ((ColorDrawable) ((View) aviso.getParent().getParent()).getBackground()).getColor());
        } finally {
            StandInServer.configurar("audio", null);
        }
    }
}
