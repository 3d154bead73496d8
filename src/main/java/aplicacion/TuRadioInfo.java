/*
 * Runs the radio app's main screen. It picks one of three layouts from stored preferences, builds
 * a navigation drawer from a JSON config in the preference store, and swaps content fragments into
 * one container. Taps on play and pause are sent to Servicio as intents. The controls change only
 * when Servicio answers with broadcasts, which playerReceiver handles between onResume and
 * onPause. Static fields such as navigationState, contentMode, drawerLockMode and currentFragment
 * are shared state that navigateTo, showStatus, setDrawerEnabled and the drawer callbacks read and
 * write, so changing one path affects the others.
 */
package aplicacion;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import api.AppRefresher;
import api.FragmentNavigator;
import api.PreferenceStore;
import api.LoadingAlert;

import aplicacion.mod.DetallesFragment;
import aplicacion.navegacion.NavAdapter;
import aplicacion.navegacion.NavItem;
import aplicacion.noticias.NoticiasFragment;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.LatestGalleriesFragment;
import componentes.interfaces.Contactos;
import componentes.interfaces.PlayerFragment;
import componentes.interfaces.RadiosFragment;
import componentes.podcast.PodcastFragment;
import componentes.programacion.ProgramacionFragment;
import componentes.noticias2.VideosFragment;
import componentes.web.WebNavegador;

import elementos.botones.PlayPausaView;
import elementos.dialogos.GenericDialog;
import elementos.dialogos.OptionsDialog;
import elementos.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import servicios.InternetEstado;
import servicios.Servicio;
import servicios.ServicioChat;

/**
 * Serves as the drawer list's item click listener, wired in loadNavigation, and receives
 * connectivity changes through onConnectionChanged.
 */
public class TuRadioInfo extends AppCompatActivity implements NavItem.NavItemListener, InternetEstado.InternetListener {


    /**
     * These action strings are shared with Servicio: the activity sends some of them to the
     * service as intent actions and receives them back as broadcasts that playerReceiver matches.
     */
    public static String mainAction = "com.turadioinfo.player.action.main";
    public static String startForegroundAction = "com.turadioinfo.player.action.startforeground";
    public static String stopForegroundAction = "com.turadioinfo.player.action.stopforeground";
    public static String pauseAction = "PAUSA";
    /**
     * playerAltAction and playerAction hold the same "PLAYER" string, and onCreate also adds that
     * literal to the filter, so all of them land in the single PLAYER branch of playerReceiver.
     */
    public static String playerAltAction = "PLAYER";
    public static String playerAction = "PLAYER";
    public static String errorAction = "ERROR";
    public static String seekAction = "PLAYER_SEEK";
    /**
     * Static navigation marker read in onCreate: 11 opens DetallesFragment and 12 opens
     * PodcastFragment above the home page. navigateTo sets it to 1 when the index page is
     * back-stacked. Because it is static, it outlives a single activity instance within the
     * process.
     */
    public static int navigationState = 0;
    /**
     * When this is 1, showStatus keeps the message panel hidden even for state 2. navigateTo
     * resets it to 0 for every back-stacked page other than index.
     */
    public static int contentMode = 0;
    /**
     * Playback state as written by playerReceiver: 1 after startForegroundAction, 3 while PLAYER
     * is loading, and 0 after a pause or an error.
     */
    public static int playbackState = 0;
    /**
     * Fragment last passed to navigateTo. refreshFragment detaches and reattaches it, so it must
     * be set before a refresh is requested.
     */
    public static Fragment currentFragment;
    public static Fragment detailFragment;
    public static Toolbar toolbar;
    public static int menuState;
    public static int pendingState = 0;
    public static int flagValue;
    /**
     * Mirrors the drawer lock: 0 is unlocked and 1 is locked closed, and only setDrawerEnabled
     * writes it. While it is 1, the home button no longer toggles the drawer and onDrawerClosed
     * leaves the indicator that navigateTo set.
     */
    public static int drawerLockMode = 0;
    SharedPreferences compPrefs, compRiPrefs;
    public Button contentsButton;
    public Button favoriteButton;
    public ImageView logoBackground;
    public ImageView logoImage;
    public ImageView backgroundLogo;
    public TextView nameView;
    public Button refreshButton;
    public TextView errorText;
    JSONObject apiConfig = new JSONObject();
    android.support.design.widget.BottomSheetDialog bottomSheetDialog;
    List<NavItem> navItems = new ArrayList<>();
    /**
     * Position of the last non-group drawer item picked. It stays -1 until one is chosen, and
     * group clicks reuse the previous value for setItemChecked.
     */
    int selectedPosition = -1;
    private GenericDialog genericDialog;
    private OptionsDialog optionsDialog;
    ActionBarDrawerToggle drawerToggle = null;
    ListView drawerList = null;
    NavAdapter navAdapter = null;
    PlayPausaView playPauseView;
    private TextView statusText;
    private DrawerLayout drawerLayout;
    private boolean isPlaying = false;
    private SeekBar volumeBar = null;
    private AudioManager audioManager = null;
    private ProgressBar loadingBar;
    private LinearLayout dragLayout;
    private VuMeterView vuMeterView;
    private SlidingUpPanelLayout slidingPanel;
    private CoordinatorLayout coordinatorRoot;
    private CoordinatorLayout snackbarParent;
    LoadingAlert loadingAlert = null;
    private IntentFilter intentFilter;
    private RelativeLayout messageLayout;
    /**
     * Updates the play button, loading bar, VU meter and status line from Servicio's broadcasts.
     * Each action is compared separately, so an intent runs only the branch its string matches,
     * and the Data extra carries the status text to show.
     */
    private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Playback has started: show the pause state, hide the loader and start the meter,
            // then announce the change with a KEY broadcast.
            if (intent.getAction().equals(startForegroundAction)) {

                playPauseView.setPaused(false);
                isPlaying = true;
                String estado = intent.getStringExtra("Data");
                setStatusText(estado);
                loadingBar.setVisibility(View.GONE);
                playbackState = 1;
                sendBroadcast(new Intent("KEY"));
                vuMeterView.setVisibility(View.VISIBLE);
                vuMeterView.resume(true);


            }
            // Paused: the button returns to play and the meter stops. State 0 matches what the
            // error branch sets.
            if (intent.getAction().equals(pauseAction)) {
                isPlaying = false;
                playPauseView.setPaused(true);
                loadingBar.setVisibility(View.GONE);
                vuMeterView.stop(false);
                String estado = intent.getStringExtra("Data");
                setStatusText(estado);
                sendBroadcast(new Intent("KEY"));
                playbackState = 0;

            }
            // Seek events only relay the KEY broadcast and leave the controls untouched.
            if (intent.getAction().equals(seekAction)) {

                sendBroadcast(new Intent("KEY"));
            }
            // Connection in progress: the button already shows pause, so a second tap sends
            // pauseAction. The loader stays visible until startForegroundAction or an error
            // arrives, and the meter stays stopped until audio plays.
            if (intent.getAction().equals(playerAction)) {
                isPlaying = true;

                playPauseView.setPaused(false);
                loadingBar.setVisibility(View.VISIBLE);
                String estado = intent.getStringExtra("Data");
                setStatusText(estado);
                playbackState = 3;
                vuMeterView.stop(false);

            }
            // A failure resets to the paused look like pauseAction does, and also shows the Data
            // text in an error snackbar.
            if (intent.getAction().equals(errorAction)) {
                isPlaying = false;
                playPauseView.setPaused(true);
                loadingBar.setVisibility(View.GONE);
                String estado = intent.getStringExtra("Data");
                setStatusText(estado);
                playbackState = 0;
                String mensaje = intent.getStringExtra("Data");
                showErrorSnackbar(mensaje);
                vuMeterView.stop(false);


            }


        }
    };

    /**
     * Builds a long top snackbar on the coordinator layout with the error icon, a fixed background
     * color and up to five lines of white text.
     */
    private void showErrorSnackbar(String message) {
        snackbarParent = findViewById(R.id.coordinatorLayout);
        TSnackbar responseSnackbar = TSnackbar.make(snackbarParent, message, TSnackbar.LENGTH_LONG);
        responseSnackbar.setActionTextColor(Color.WHITE);
        responseSnackbar.setIconLeft(R.drawable.a_error, 24.0F);

        //Styling the container view of TSnackbar
        View snackbarView = responseSnackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#C60000"));

        //Styling the main TextView of TSnackbar
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        responseSnackbar.show();

    }

    /**
     * Works like showErrorSnackbar but with the info icon and a background chosen by the caller.
     * color must be a string Color.parseColor accepts, such as "#C60000", or it throws
     * IllegalArgumentException.
     */
    private void showInfoSnackbar(String message, String color) {
        // Initiate Snackbar
        snackbarParent = findViewById(R.id.coordinatorLayout);
        TSnackbar responseSnackbar = TSnackbar.make(snackbarParent, message, TSnackbar.LENGTH_LONG);
        responseSnackbar.setActionTextColor(Color.WHITE);
        responseSnackbar.setIconLeft(R.drawable.info, 24.0F);

        //Styling the container view of TSnackbar
        View snackbarView = responseSnackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor(color));


        //Styling the main TextView of TSnackbar
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(5);
        responseSnackbar.show();

    }

    /**
     * Polls InternetEstado once; a snackbar appears only when it reports no connection.
     */
    private void checkInternet() {
        boolean netState = InternetEstado.isConnected();
        showConnectionError(netState);
    }

    /**
     * Returns quietly when connected, so only the offline case is announced and a reconnect shows
     * nothing.
     */
    private void showConnectionError(boolean isConnected) {

            if (isConnected) {
                return;
            }
            String message = "Sin Conexi\u00f3n a Internet";
            showInfoSnackbar(message, "#C60000");

    }


    /**
     * Expects the INDEX preference to hold JSON shaped like
     * {"api":{"navegacion":[{"nombre":..,"url":..}]}}. A fixed INICIO entry pointing at "index"
     * goes first. Each array element then adds one entry, with nombre as its title and url in both
     * link fields.
     */
    private void loadNavigation() {
        try {
            // If INDEX is not valid JSON, the exception is thrown here, before INICIO is added,
            // and the drawer ends up empty.
            apiConfig = new JSONObject(PreferenceStore.getInstance().getPref(TuRadioInfo.this, "INDEX"));
            JSONObject jsonApi = apiConfig.getJSONObject("api");
            JSONArray nav = jsonApi.getJSONArray("navegacion");
            navItems.add(new NavItem(16, "INICIO", "index", 0, "index"));

            for (int i = 0; i < nav.length(); i++) {
                JSONObject itemObj = nav.getJSONObject(i);
                navItems.add(new NavItem(16, itemObj.getString("nombre"), itemObj.getString("url"), 0, itemObj.getString("url")));
            }

        } catch (JSONException e) {
            // A failure partway through keeps the items added so far, and the adapter below is
            // still attached, so a bad element shortens the menu instead of removing it.
            e.printStackTrace();

        }


        // Two row layouts are passed, one for normal items and one for group items. Clicks come
        // back to this activity in onItemClick.
        navAdapter = new NavAdapter(this, R.layout.drawer_item_layout, R.layout.drawer_item_group_layout, navItems);
        drawerList.setAdapter(navAdapter);
        drawerList.setOnItemClickListener(this);

    }

    /**
     * Binds the volume bar to the music stream: its maximum and starting value come from
     * AudioManager, and each change is written back with flags 0, so no system volume panel is
     * requested.
     */
    private void setupVolumeControl() {
        try {
            volumeBar = findViewById(R.id.volumebar);
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
            // Any failure here, such as the layout lacking a volumebar view, leaves the bar
            // unbound without stopping onCreate.
            e.printStackTrace();
        }


    }

    /**
     * Setup runs in a fixed order: the layout must be set before any findViewById, the toolbar
     * before the drawer toggle, and the intent filter before onResume registers the receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DIARIO wins over PLAYER_UNI: if both are "SI", a_diario is used.
        String diario = PreferenceStore.getInstance().getPref(this, "DIARIO");
        String playerUni = PreferenceStore.getInstance().getPref(this, "PLAYER_UNI");
        if (diario.equals("SI")) {
            setContentView(R.layout.a_diario);
        } else if (playerUni.equals("SI")) {
            setContentView(R.layout.player);
        } else {
            setContentView(R.layout.mixs);
            }
        // Runs right after the layout is set, so an offline snackbar can appear on the coordinator
        // layout straight away.
        checkInternet();
        errorText = findViewById(R.id.error);
        refreshButton = findViewById(R.id.refre);
        backgroundLogo = findViewById(R.id.logobgh);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        compPrefs = getSharedPreferences("COMP", Context.MODE_PRIVATE);
        compRiPrefs = getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        playPauseView = findViewById(R.id.play_pause_view);
        coordinatorRoot = findViewById(R.id.coordinatorLayout);
        bottomSheetDialog = new android.support.design.widget.BottomSheetDialog(this);
        loadingAlert = new LoadingAlert(this);

        // Tinting the status bar needs API 21 or later, and an empty COLOR keeps the theme's
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            if(!"".equals(PreferenceStore.getInstance().getPref(this, "COLOR"))) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(PreferenceStore.getInstance().getPref(this, "COLOR")));

            }
        }

        slidingPanel = findViewById(R.id.sliding_layout);
        nameView = findViewById(R.id.nombre);
        statusText = findViewById(R.id.statusTextView);
        loadingBar = findViewById(R.id.cargando);
        vuMeterView = findViewById(R.id.vumeter);
        vuMeterView.setVisibility(View.GONE);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        messageLayout = findViewById(R.id.relativeLayout3);
        dragLayout = findViewById(R.id.dragView);
        snackbarParent = findViewById(R.id.coordinatorLayout);
        contentsButton = findViewById(R.id.contenidos);
        favoriteButton = findViewById(R.id.favorito);
        logoImage = findViewById(R.id.logo);
        logoBackground = findViewById(R.id.logobg);
        // Resetting the list here makes the size check below true on every creation, so the drawer
        // is rebuilt from INDEX each time.
        navItems = new ArrayList<>();

        // The toggle swaps the home indicator: cerrar while the drawer is open, and nav after it
        // closes, but only when drawerLockMode is 0. That way a back arrow set by navigateTo stays
        // after closing.
        drawerToggle = new ActionBarDrawerToggle(

                this,
                drawerLayout,
                R.drawable.nav,
                R.string.drawer_open,
                R.string.app_name



                ){


            // Overridden as empty, so sliding does not animate the indicator; the icon changes
            // only on open and close.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

                                            @Override
                                            public void onDrawerClosed(View view) {


                                                super.onDrawerClosed(view);
                                                    ActionBar supportActionBar=getSupportActionBar();
                                                    if(supportActionBar!=null){
                                                        supportActionBar.setHomeButtonEnabled(true);

                                                    }

                                                supportActionBar.setDisplayHomeAsUpEnabled(true);
                                                if (drawerLockMode == 0)
                                                    supportActionBar.setHomeAsUpIndicator(R.drawable.nav);

                                                }



                                            @Override
                                            public void onDrawerOpened(View drawerView) {
                                                super.onDrawerOpened(drawerView);
                                                ActionBar supportActionBar=getSupportActionBar();
                                                if(supportActionBar!=null){
                                                    supportActionBar.setHomeButtonEnabled(true);

                                                }
                                                supportActionBar.setDisplayHomeAsUpEnabled(true);

                                                supportActionBar.setHomeAsUpIndicator(R.drawable.cerrar);




                                                }
                                            };

        // In single-player mode the toggle is never attached, so its icon switching never runs.
        if(!PreferenceStore.getInstance().getPref(this, "PLAYER_UNI").equals("SI")){
        drawerLayout.addDrawerListener(drawerToggle);
        }

        if (navItems.size() == 0) {
            if(!PreferenceStore.getInstance().getPref(this, "PLAYER_UNI").equals("SI")){
                loadNavigation();

            }
        }


        // Built once here and registered again on every onResume.
        intentFilter = new IntentFilter();
        intentFilter.addAction(mainAction);
        intentFilter.addAction(startForegroundAction);
        intentFilter.addAction(stopForegroundAction);
        intentFilter.addAction(pauseAction);
        intentFilter.addAction("NEXT");
        intentFilter.addAction("PLAYER");
        intentFilter.addAction(playerAction);
        intentFilter.addAction(playerAltAction);
        intentFilter.addAction(errorAction);
        intentFilter.addAction(seekAction);

        // Portrait shows the logos header. Landscape shows logoss, filled here with NOMBRE and
        // LOGO, and onConfigurationChanged repeats this switch when rotation is handled in place.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.logos).setVisibility(View.VISIBLE);
            findViewById(R.id.logoss).setVisibility(View.GONE);
        } else {
            findViewById(R.id.logos).setVisibility(View.GONE);
            View cabeceraLogo = findViewById(R.id.logoss);
            cabeceraLogo.setVisibility(View.VISIBLE);
            TextView nombre = cabeceraLogo.findViewById(R.id.nombre);
            ImageView logo = cabeceraLogo.findViewById(R.id.logo);
            nombre.setText(PreferenceStore.getInstance().getPref(this, "NOMBRE"));
            Glide.with(this).load(PreferenceStore.getInstance().getPref(this, "LOGO")).error(R.drawable.ic_launcher).into(logo);
        }

        // The first page is shown with the back-stack flag false, so later pages stack above it.
        // In single-player mode PlayerFragment is the only page set up here.
        if (playerUni.equals("SI")) {
            FragmentNavigator nav = new FragmentNavigator(TuRadioInfo.this);
            nav.showFragment(new PlayerFragment(), "radios", false);
        } else {

            FragmentNavigator nav=new FragmentNavigator(TuRadioInfo.this);
            nav.showFragment(new HomeFragment(),"index",false);


            // Any launch extras at all open RadiosFragment above home; their contents are not
            // read.
            if(getIntent().getExtras()!=null){
                nav = new FragmentNavigator(TuRadioInfo.this);
                nav.showFragment(new RadiosFragment(), "radios", true);
            }

            // navigationState is static, so a value left by an earlier screen decides whether
            // details or podcasts open above home.
            if (navigationState == 11) {
                nav = new FragmentNavigator(TuRadioInfo.this);
                nav.showFragment(new DetallesFragment(), PreferenceStore.getInstance().getPref(this, "REGVAR"), true);
            } else if (navigationState == 12) {
                nav = new FragmentNavigator(TuRadioInfo.this);
                nav.showFragment(new PodcastFragment(), "radios", true);
            }

        }


        // The tap only sends a request to Servicio, and the icon flips at once for feedback.
        // isPlaying changes only when playerReceiver gets Servicio's reply, so taps before then
        // send the same action again.
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isPlaying) {
                    Intent playIntent = new Intent(TuRadioInfo.this, Servicio.class);
                    playIntent.setAction(startForegroundAction);
                    startService(playIntent);
                    playPauseView.setPaused(false);
                } else {
                    Intent playIntent = new Intent(TuRadioInfo.this, Servicio.class);
                    playIntent.setAction(pauseAction);
                    startService(playIntent);

                    playPauseView.setPaused(true);
                }
            }
        });


        // The header's name and logo load only when a LOGO URL is stored.
        if (!"".equals(PreferenceStore.getInstance().getPref(this, "LOGO"))) {
            loadHeader();

        }

        // Layouts other than the diary one start Servicio with the PLAYER action and bind the
        // volume bar. The diary layout never starts the service from here.
        if (!PreferenceStore.getInstance().getPref(this, "DIARIO").equals("SI")) {
            Intent playIntent = new Intent(this, Servicio.class);
            playIntent.setAction("PLAYER");
            startService(playIntent);
            setupVolumeControl();
        }

        // The refresh button gets its AppRefresher handler only outside single-player mode.
        if (!PreferenceStore.getInstance().getPref(this, "PLAYER_UNI").equals("SI")){
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new AppRefresher(TuRadioInfo.this).refresh();
            }
        });
        }
    }


    /**
     * Inflates the index menu, whose fin item opens the disconnect dialog in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.index, menu);
        return true;
    }

    /**
     * Dispatches on substrings of the item's url in a fixed order, so the first match wins; a url
     * containing both galerias and noticias opens galleries. Examples: "programacion" is stored
     * and shown as "programacion/1", and "noticias" is shown with the tag "/noticias". "podcast"
     * ignores the url, uses "?modulo=podcast" and stores the item title in COMPTITULO.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final NavItem selectedItem = navItems.get(position);


        // Group items only toggle the drawer
        if (!selectedItem.isGroup()) {
            selectedPosition = position;
            String nombre = selectedItem.getUrl();
            if (nombre.contains("galerias")) {
                PreferenceStore.getInstance().putPref(this, nombre, "COMPID");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment galeriasFragment = new LatestGalleriesFragment();
                fragmentNavigator.showFragment(galeriasFragment, nombre, true);

            } else if (nombre.contains("index")) {

                // The index entry only records COMPID and shows no new fragment; toggling the
                // drawer below is its only visible effect.
                PreferenceStore.getInstance().putPref(this, "index", "COMPID");
            } else if (nombre.contains("noticias")) {
                PreferenceStore.getInstance().putPref(this, nombre, "COMPID");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment fragment = new NoticiasFragment();
                fragmentNavigator.showFragment(fragment, "/" + nombre, true);
            } else if (nombre.contains("programacion")) {
                PreferenceStore.getInstance().putPref(this, nombre + "/1", "COMPID");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment fragment = new ProgramacionFragment();
                fragmentNavigator.showFragment(fragment, nombre + "/1", true);
            } else if (nombre.contains("videos")) {
                PreferenceStore.getInstance().putPref(this, nombre + "/1", "COMPID");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment fragment = new VideosFragment();
                fragmentNavigator.showFragment(fragment, nombre + "/1", true);
            } else if (nombre.contains("contactos")) {


                // The contactos and mensajes entries open separate activities with the same pos
                // extra instead of swapping fragments.
                Intent intent = new Intent(TuRadioInfo.this, Contactos.class);
                intent.putExtra("pos", "?modulo=facebook&mensajes=app");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            } else if (nombre.contains("mensajes")) {
                Intent intent = new Intent(TuRadioInfo.this, WebNavegador.class);
                intent.putExtra("pos", "?modulo=facebook&mensajes=app");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

            } else if (nombre.contains("podcast")) {
                PreferenceStore.getInstance().putPref(this, "?modulo=podcast", "COMPID");
                PreferenceStore.getInstance().putPref(this, selectedItem.getTitle(), "COMPTITULO");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment fragmentPodcast = new PodcastFragment();
                fragmentNavigator.showFragment(fragmentPodcast, "?modulo=podcast", true);

            } else if (nombre.contains("paginas")) {
                PreferenceStore.getInstance().putPref(this, nombre, "COMPID");
                PreferenceStore.getInstance().putPref(this, selectedItem.getTitle(), "COMPTITULO");
                FragmentNavigator fragmentNavigator = new FragmentNavigator(TuRadioInfo.this);
                Fragment fragment = new DetallesFragment();
                fragmentNavigator.showFragment(fragment, nombre, true);
            }else {

                // A url that matches none of the known names gets a toast instead of navigation.
                Toast.makeText(this, "ERROR!Componente No disponible para la App", Toast.LENGTH_LONG).show();

            }


        }
        // Also runs for group items, re-checking the previous selection. The drawer then toggles:
        // it closes if open and opens otherwise.
        drawerList.setItemChecked(selectedPosition, true);
        if (drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);

        } else {
            drawerLayout.openDrawer(Gravity.LEFT);

        }

    }

    /**
     * Each volume key press rebinds the bar from the current stream level, so the bar follows
     * changes made with hardware keys. Returning super's result leaves the key to its normal
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            volumeBar = findViewById(R.id.volumebar);
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fin item shows a dialog built from alerta_acciones and returns; every other id falls
     * through to the home check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.fin:

                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.alerta_acciones, null);


                // Btneliminar is relabelled DESCONECTAR: it stops the service and closes the
                // activity, while Btncancelar only dismisses the dialog.
                final Button cancelar = view.findViewById(R.id.Btncancelar);
                final Button desconectar = view.findViewById(R.id.Btneliminar);
                desconectar.setText("DESCONECTAR");


                alertDialog.setView(view);
                alertDialog.show();

                desconectar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stop request goes to the service before finish, so it is sent even
                        // though the activity then closes.
                        Intent intent = new Intent(TuRadioInfo.this, Servicio.class);
                        intent.setAction(stopForegroundAction);
                        startService(intent);
                        TuRadioInfo.this.finish();
                    }
                });
                cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();


                    }
                });
                return true;
            default:
        }
        // Home toggles the drawer only while drawerLockMode is 0. In single-player mode the click
        // is consumed with no action. With the drawer locked by navigateTo, the click goes to the
        // superclass instead.
        if (drawerLockMode == 0 && item.getItemId() == android.R.id.home) {
            if (!PreferenceStore.getInstance().getPref(this, "PLAYER_UNI").equals("SI")) {
                boolean drawerOpen = drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT);

                if (drawerOpen) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    return true;
                } else {

                    drawerLayout.openDrawer(Gravity.LEFT);
                    return true;
                }
            }else{
                return true;
            }

        }

            return super.onOptionsItemSelected(item);
        }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Connectivity callback: shows the offline snackbar on loss and does nothing on reconnect.
        showConnectionError(connected);
    }

    /**
     * Detaching and reattaching currentFragment in one transaction rebuilds its view. Reordering
     * is turned off on API 26 and later so both steps run in order.
     */
    public void refreshFragment() {
        checkInternet();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ft.setReorderingAllowed(false);
        }
        ft.detach(currentFragment).attach(currentFragment).commit();

    }






        /**
         * Maps a content state to the message panel. 1 and unknown values hide it. 2 shows it with
         * the message unless contentMode is 1. 3 hides it, unlocks the drawer through
         * setDrawerEnabled and still stores the message in errorText.
         */
        public void showStatus(int contentState, String statusMessage) {
            switch (contentState) {
                case 1:


                    messageLayout.setVisibility(View.GONE);


                    break;

                case 2: {
                    if (contentMode == 1) {
                        messageLayout.setVisibility(View.GONE);
                    }else{
                        messageLayout.setVisibility(View.VISIBLE);

                    }
                    errorText.setText(statusMessage);

                }
                break;
                case 3: {
                    messageLayout.setVisibility(View.GONE);
                    setDrawerEnabled(true);
                    errorText.setText(statusMessage);
                }
                break;
                default:
                    messageLayout.setVisibility(View.GONE);
                    break;


            }
        }

        /**
         * The tag is stored in COMP_RI "reg" and in "REG_ID" before the swap. "index" keeps
         * the drawer, while any other back-stacked page shows a back arrow and locks the drawer.
         * commitAllowingStateLoss lets this run after onSaveInstanceState without throwing.
         */
        public void navigateTo (Fragment fragment, final String tag,boolean addToBackStack){
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            // Every navigation re-checks connectivity, so the offline snackbar can appear on each
            // page change.
            checkInternet();

            // commit writes synchronously, so the reg value is saved before the transaction is
            // built.
            SharedPreferences.Editor editor = compRiPrefs.edit();
            editor.putString("reg", tag);
            editor.commit();
            PreferenceStore.getInstance().putPref(this, tag, "REG_ID");

            // The tag serves as the fragment's ids argument, its back-stack name and its
            // fragment-manager tag.
            Bundle bundle = new Bundle();
            bundle.putString("ids", tag);
            ActionBar actionbar = getSupportActionBar();
            // Recorded before the commit, so refreshFragment targets the newest page even while
            // the commit is still pending.
            currentFragment = fragment;

            if (addToBackStack) {

                if (tag.equals("index")) {
                    navigationState = 1;


                } else {
                    contentMode = 0;
                    actionbar.setHomeAsUpIndicator(R.drawable.atras);
                    setDrawerEnabled(false);
                }
                ft.addToBackStack(tag);
            }

            fragment.setArguments(bundle);
            // ServicioChat.chatOpen is set to 1 on every navigation, whatever fragment is shown.
            ServicioChat.chatOpen = 1;
            // replace removes the fragment currently in contenido_fragmento, so the container
            // holds one page at a time.
            ft.replace(R.id.contenido_fragmento, fragment, tag);


            ft.commitAllowingStateLoss();

        }



        @Override
        protected void onPause () {
            // The receiver is registered only between onResume and onPause. Broadcasts sent while
            // the activity is in the background are missed, and the controls keep the last state
            // received.
            unregisterReceiver(playerReceiver);
            super.onPause();
        }

        @Override
        public void onResume () {
            super.onResume();
            registerReceiver(playerReceiver, intentFilter);
            // Passes this activity to AppIniciar.setInternetState on every resume;
            // onConnectionChanged is the callback this activity exposes for connectivity.
            AppIniciar.getInstance().setInternetState(this);
        }

    /**
     * Wraps the given fragment class in a GenericDialog titled VOLVER, passing category as its id
     * argument.
     */
    public void showGenericDialog(Class cls, String category, String tabTitle) {
        Bundle args = new Bundle();
        args.putString("id", category);
        genericDialog = new GenericDialog.Builder(TuRadioInfo.this)
                .setTitle("VOLVER")
                .setFragment(cls, args)
                .build();
        genericDialog.show(getSupportFragmentManager(), "dialog");
    }



        /**
         * Shows the Data text from playerReceiver's broadcasts in the status line.
         */
        public void setStatusText (String status){
            statusText.setText(status);
        }

        /**
         * A tabTitle of "NO" closes the last options dialog instead of opening one, so an earlier
         * call must have built it. Otherwise the title is PÁGINAS for paginas categories and
         * NOTICIAS for the rest. The literal string "null" picks ImageFragment and any other title
         * picks GalleryFragment, both shown under the idsno menu.
         */
        public void showNewsDialog (String category, String tabTitle){

            if (tabTitle.equals("NO")) {

                optionsDialog.close();

            } else {
                Bundle args = new Bundle();
                args.putString("id", category);
                String title;
                if (category.contains("paginas")) {
                    title = "P\u00c1GINAS";
                } else {
                    title = "NOTICIAS";
                }

                OptionsDialog.Builder builder;
                if (tabTitle.equals("null")) {
                    builder = new OptionsDialog.Builder(TuRadioInfo.this)
                        .setTitle(title)
                            .setFragment(ImageFragment.class, args);


                } else {

                    builder = new OptionsDialog.Builder(TuRadioInfo.this)
                            .setTitle(title)
                            .setFragment(GalleryFragment.class, args);

                }
                // Each call replaces optionsDialog, so a later "NO" closes only the newest dialog.
                optionsDialog = builder
                       .setMenu(R.menu.idsno)
                    .build();
            optionsDialog.show(getSupportFragmentManager(), "dialog");

        }
    }
        /**
         * Keeps drawerLockMode in step with the real lock so the toggle and home button follow it:
         * true means unlocked and 0, false means locked closed and 1.
         */
        public void setDrawerEnabled ( boolean enabled){
            int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
            drawerLockMode = enabled ? 0 : 1;
            drawerLayout.setDrawerLockMode(lockMode);

        }

    /**
     * Sets the header name and logo from NOMBRE and LOGO, falling back to the launcher icon.
     * FONDOOK is loaded into the background only when it is not empty.
     */
    public void loadHeader() {


        nameView.setText(PreferenceStore.getInstance().getPref(this, "NOMBRE"));
        Glide.with(this).load(PreferenceStore.getInstance().getPref(TuRadioInfo.this, "LOGO")).placeholder(R.drawable.ic_launcher)
                .error(R.drawable.ic_launcher).into(logoImage);

        if("".equals(PreferenceStore.getInstance().getPref(this, "FONDOOK")))
            return;

        Glide.with(this).load(PreferenceStore.getInstance().getPref(TuRadioInfo.this, "FONDOOK")).placeholder(R.drawable.programacion)
                .error(R.drawable.programacion).into(logoBackground);

    }









    /**
     * Runs only for configuration changes the activity handles itself. It repeats onCreate's
     * orientation switch but uses defa as the placeholder and error image for the landscape logo.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.logos).setVisibility(View.VISIBLE);
            findViewById(R.id.logoss).setVisibility(View.GONE);
        } else {
            findViewById(R.id.logos).setVisibility(View.GONE);
            View cabeceraLogo = findViewById(R.id.logoss);
            cabeceraLogo.setVisibility(View.VISIBLE);
            TextView nombre = cabeceraLogo.findViewById(R.id.nombre);
            ImageView logo = cabeceraLogo.findViewById(R.id.logo);
            nombre.setText(PreferenceStore.getInstance().getPref(this, "NOMBRE"));
            Glide.with(this).load(PreferenceStore.getInstance().getPref(this, "LOGO")).placeholder(R.drawable.defa)
                    .error(R.drawable.defa).into(logo);

        }

    }
}
