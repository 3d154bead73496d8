/*
 * Drives the main screen TuRadioInfo, reached from the Iniciar splash, and checks its header, its
 * side drawer, where each drawer entry leads, the diario and basico modes that StandInServer
 * switches on, the offline bar and the disconnect dialog. Tests share static state: the
 * TuRadioInfo.toolbar field, the PreferenceStore singleton, the Glide singleton that is reset
 * before each test, and the server configuration, which each test that changes it restores in a
 * finally block. Commands sent to Servicio are read from the activity's queue of started services.
 * Each read consumes the commands it passes, so the order of the checks matters.
 */
package aplicacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.PreferenceStore;
import aplicacion.mod.DetallesFragment;
import aplicacion.noticias.NoticiasFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.LatestGalleriesFragment;
import componentes.interfaces.Contactos;
import componentes.interfaces.PlayerFragment;
import componentes.noticias2.VideosFragment;
import componentes.podcast.PodcastFragment;
import componentes.programacion.ProgramacionFragment;
import componentes.web.WebNavegador;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import servicios.Servicio;

public class TuRadioInfoTest extends AppTestBase {

    /** Glide is a singleton: one made in an earlier test holds that test's app and unfinished loads. */
    @Before
    public void glideNuevo() throws Exception {
        // tearDown is called through reflection with setAccessible(true), so the call works
        // whatever its access level, and it is invoked on null because it is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * Unlike SeccionesBase.abrir, this does not wait for the home feed to fill. The cast fails the
     * test if the splash leads to any screen other than TuRadioInfo.
     */
    private static TuRadioInfo abrir() {
        return (TuRadioInfo) startNext(Robolectric.buildActivity(Iniciar.class).setup().get());
    }

    /**
     * Reads from the app-wide AppIniciar context, so the values are the ones the splash stored
     * from the server's configuration.
     */
    private static String pref(String clave) {
        return PreferenceStore.getInstance().getPref(AppIniciar.getInstance(), clave);
    }

    /**
     * Does not idle first, so callers must let pending fragment transactions run, as elegir does.
     */
    private static Fragment seccion(TuRadioInfo main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contenido_fragmento);
    }

    /**
     * Clicks with a null view and uses the position as the id as well, so this works only while
     * the drawer's listener ignores both the view and the id. The idle(100) lets the fragment
     * transaction commit before the caller reads the section.
     */
    private static void elegir(TuRadioInfo main, int posicion) {
        ListView lista = main.findViewById(R.id.drawer_list);
        lista.performItemClick(null, posicion, posicion);
        idle(100);
    }

    /**
     * Reads the lock mode of the left drawer, which is the only side these tests open.
     */
    private static int bloqueo(TuRadioInfo main) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.LEFT);
    }

    /** The next command the activity sent to Servicio with that action, or null. */
    private static Intent orden(Activity a, String accion) {
        // Drains the queue: each command it passes that does not match is lost. A second call
        // therefore sees only commands sent after the last one returned, and an empty queue gives
        // null.
        Intent i;
        while ((i = shadowOf(a).getNextStartedService()) != null) {
            if (accion.equals(i.getAction()) && Servicio.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void abreLaPortadaConCabeceraYMenuLateralDeLaConfiguracion() throws Exception {
        TuRadioInfo main = abrir();
        assertTrue(seccion(main) instanceof HomeFragment);
        // The toolbar title and the drawer header both come from the stored NOMBRE preference, not
        // from a fixed string.
        assertEquals(pref("NOMBRE"), TuRadioInfo.toolbar.getTitle().toString());
        assertEquals("INICIO", TuRadioInfo.toolbar.getSubtitle());
        assertEquals(pref("NOMBRE"), ((TextView) main.findViewById(R.id.nombre)).getText().toString());
        ImageView logo = main.findViewById(R.id.logo);
        // The image fetched from LOGO (Glide fades to it from the placeholder unless it is cached).
        waitFor(() -> (logo.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) logo.getDrawable()).getDrawable(1) : logo.getDrawable()) instanceof GlideDrawable);
        // The search item is absent in normal mode. The diario test checks that it is present
        // there.
        assertNull(TuRadioInfo.toolbar.getMenu().findItem(R.id.buscarg));
        // Outside diario mode, opening the screen asks Servicio for the player.
        assertNotNull(orden(main, "PLAYER"));

        // The drawer: INICIO, then every api.navegacion entry of the stored configuration, in order.
        List<String> esperado = new ArrayList<>();
        esperado.add("INICIO");
        // The expected drawer is rebuilt from the stored INDEX JSON, under api.navegacion, so the
        // test follows whatever configuration the server returns.
        JSONArray nav = new JSONObject(pref("INDEX")).getJSONObject("api").getJSONArray("navegacion");
        for (int i = 0; i < nav.length(); i++) {
            esperado.add(nav.getJSONObject(i).getString("nombre"));
        }
        ListView lista = main.findViewById(R.id.drawer_list);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Passing a null convertView inflates a fresh row for every position, including rows
            // the ListView has not laid out.
            View fila = lista.getAdapter().getView(i, null, lista);
            filas.add(((TextView) fila.findViewById(R.id.titulo)).getText().toString());
        }
        assertEquals(esperado, filas);

        // A section locks the drawer; Back returns to the home feed and unlocks it.
        elegir(main, 1);
        assertTrue(seccion(main) instanceof NoticiasFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, bloqueo(main));
        // Back from a section must restore three things: the HomeFragment, the unlocked drawer and
        // the INICIO subtitle.
        main.onBackPressed();
        idle(100);
        assertTrue(seccion(main) instanceof HomeFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, bloqueo(main));
        assertEquals("INICIO", TuRadioInfo.toolbar.getSubtitle());
    }

    @Test
    public void cadaEntradaDelMenuLateralVaASuDestino() {
        TuRadioInfo main = abrir();
        // {position, screen, tag, COMPID} for the stand-in's navegacion.
        Object[][] secciones = {
            {1, NoticiasFragment.class, "/noticias/1-1", "noticias/1-1"},
            {2, LatestGalleriesFragment.class, "galerias", "galerias"},
            {3, ProgramacionFragment.class, "programacion/1", "programacion/1"},
            {4, VideosFragment.class, "videos/1", "videos/1"},
            {7, PodcastFragment.class, "?modulo=podcast", "?modulo=podcast"},
            {8, DetallesFragment.class, "paginas/id-1", "paginas/id-1"},
        };
        // Each entry is opened from the home screen and left with Back. The next elegir therefore
        // starts from HomeFragment again and does not stack sections.
        for (Object[] s : secciones) {
            elegir(main, (Integer) s[0]);
            Fragment f = seccion(main);
            assertEquals(s[1], f.getClass());
            assertEquals(s[2], f.getTag());
            // Opening a section stores its COMPID. For example, position 3 leaves
            // "programacion/1".
            assertEquals(s[3], pref("COMPID"));
            main.onBackPressed();
            idle(100);
        }
        // After the loop, COMPTITULO holds the title of the last section opened, which is the page
        // at position 8.
        assertEquals("QUIÉNES SOMOS", pref("COMPTITULO"));

        // INICIO resets COMPID to "index" and brings back the home feed.
        elegir(main, 0);
        assertEquals("index", pref("COMPID"));
        assertTrue(seccion(main) instanceof HomeFragment);

        // Positions 5 and 6 start activities instead of replacing the section, so the test reads
        // the next started activity.
        elegir(main, 5);
        assertEquals(Contactos.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        elegir(main, 6);
        assertEquals(WebNavegador.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // An entry whose component the app does not support shows a toast and leaves the home
        // screen in place.
        elegir(main, 9);
        assertEquals("ERROR!Componente No disponible para la App", ShadowToast.getTextOfLatestToast());
        assertTrue(seccion(main) instanceof HomeFragment);
    }

    @Test
    public void conDiarioLaPortadaTieneBuscadorYNoConsultaElReproductor() {
        // The finally block sets diario back to null, so later tests see the default
        // configuration.
        StandInServer.configurar("diario", "SI");
        try {
            TuRadioInfo main = abrir();
            assertTrue(seccion(main) instanceof HomeFragment);
            assertNotNull(TuRadioInfo.toolbar.getMenu().findItem(R.id.buscarg));
            // In diario mode the buscar item carries an action view, and no PLAYER command is
            // sent.
            assertNotNull(TuRadioInfo.toolbar.getMenu().findItem(R.id.buscar).getActionView());
            assertNull(orden(main, "PLAYER"));
        } finally {
            StandInServer.configurar("diario", null);
        }
    }

    @Test
    public void conBasicoMuestraSoloElReproductorSinMenuLateral() {
        // In basico mode the screen is only the player: the fragment is PlayerFragment tagged
        // "radios", and the layout has no drawer_layout at all.
        StandInServer.configurar("basico", "SI");
        try {
            TuRadioInfo main = abrir();
            assertEquals(PlayerFragment.class, seccion(main).getClass());
            assertEquals("radios", seccion(main).getTag());
            assertNull(main.findViewById(R.id.drawer_layout));
            assertEquals(pref("NOMBRE"), ((TextView) main.findViewById(R.id.nombre)).getText().toString());
            // The home button does nothing here, and there is no drawer to open.
            assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));

            // A new screen with the colour stored empty, as read back from the preferences file.
            PreferenceStore.getInstance().putPref(main, new String(""), "COLOR");
            // Built directly instead of from Iniciar, so only the preferences already stored
            // configure this second screen. It must still come up as the player.
            TuRadioInfo otra = Robolectric.buildActivity(TuRadioInfo.class).setup().get();
            assertEquals(PlayerFragment.class, seccion(otra).getClass());
        } finally {
            StandInServer.configurar("basico", null);
        }
    }

    @Test
    public void sinConexionBarraRojaRefrescoYDesconectar() {
        TuRadioInfo main = abrir();
        // Position 2 is the galleries section. Its current view is kept so the test can detect
        // when the view is re-created.
        elegir(main, 2);
        Fragment galerias = seccion(main);
        View antes = galerias.getView();

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow reports a disconnected Wi-Fi network. The broadcast then makes the
        // app's connectivity receiver react to it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        View texto = main.findViewById(R.id.snackbar_text);
        assertEquals("Sin Conexión a Internet", ((TextView) texto).getText().toString());
        // The colour checked is the background of the snackbar's layout, two parents up from its
        // text view.
        assertEquals(0xFFC60000, ((ColorDrawable) ((View) texto.getParent().getParent()).getBackground()).getColor());

        // The refresh button re-creates the current section.
        main.findViewById(R.id.refre).performClick();
        idle(100);
        // Refresh keeps the same fragment instance but gives it a new view. A new instance or an
        // unchanged view both fail this check.
        assertTrue(seccion(main) == galerias && galerias.getView() != antes);

        // Menu fin -> DESCONECTAR stops Servicio and closes the screen.
        shadowOf(main).clickMenuItem(R.id.fin);
        // Takes the latest dialog, which is the one opened by the fin menu item just before.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        TextView desconectar = dialogo.findViewById(R.id.Btneliminar);
        assertEquals("DESCONECTAR", desconectar.getText().toString());
        desconectar.performClick();
        assertTrue(main.isFinishing());
        // The stop command is fed to a fresh Servicio with flags 0 and startId 1. The service must
        // then stop itself.
        Intent parar = orden(main, TuRadioInfo.stopForegroundAction);
        Servicio servicio = Robolectric.buildService(Servicio.class, parar).create().startCommand(0, 1).get();
        assertTrue(shadowOf(servicio).isStoppedBySelf());
    }
}
