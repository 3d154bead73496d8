/*
 * Plays a live radio stream and an on-demand podcast with two separate ExoPlayer instances, driven
 * by action strings sent to onStartCommand. Each action either builds a fresh player from a URL
 * held in PreferenceStore (keys STREAMING and PODCAST_ID) or acts on the existing player. The two
 * player listeners turn state changes into the public static flags, app broadcasts and a
 * foreground notification built from RemoteViews. The notification's buttons hold broadcast
 * PendingIntents aimed at the nested receivers Play, Pausa and Cerrar, which act on the static
 * players directly. ICY headers from the PlayerManager metadata reader arrive through onNewHeaders
 * and set the notification text and streamTitle.
 */
package servicios;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.turadioinfo.app251903radiovision.R;

import java.util.List;

import servicios.player.MetadataListener;
import servicios.player.PlayerManager;
import servicios.player.PlayerType;

/**
 * The nested receivers are static and hold no service instance, so the players, flags and
 * notification objects are static fields. The service, its two listeners and the receivers all
 * read and write them, and they keep their last values between service runs in the same process.
 */
public class Servicio extends Service implements MetadataListener {
    /**
     * Fetched in onCreate and again in each show*Notification method; updateStatus and
     * updateNotificationText do nothing while it or the builder is null.
     */
    private static NotificationManager notificationManager;
    /**
     * Replaced by each showStreamNotification or showPodcastNotification call, so later status
     * updates and button presses repost whichever notification was built last, under the one id
     * 15588.
     */
    private static NotificationCompat.Builder notificationBuilder;
    private static String clientName;
    /**
     * Status strings are cached from resources in onCreate; updateStatus picks its button layout
     * by comparing its argument with statusBuffering through equals, so only text equal to that
     * string shows the loader.
     */
    private String statusConnecting;
    private String statusBuffering;
    private String statusPlaying;
    private String statusStopped;
    private String statusError;
    private String statusNoConnection;
    /**
     * Created once per onCreate; setViewVisibility and setTextViewText calls pile up on the same
     * object and appear only when a notification built from it is posted again.
     */
    static RemoteViews streamNotificationViews;
    static RemoteViews podcastNotificationViews;
    /**
     * Podcast length and playhead in milliseconds, narrowed from long to int and sampled from
     * podcastPlayer by the PODCAST_PROGRESO and PODCAST_ESTADO actions and by podcastListener.
     */
    public static int duration;
    public static int position;
    public static boolean streamActive;
    /**
     * Set true by streamListener when the stream reaches READY with playWhenReady true, and false
     * on any other stream state, on error or on destroy; onStartCommand and updateStatus use it to
     * choose between starting and pausing, and between the play and pause buttons.
     */
    public static boolean playing;
    /**
     * True while the podcast player reports BUFFERING; while it is set, the PODCAST action is
     * ignored. It is cleared on READY, on other non-buffering states, on position jumps, on errors
     * and on close.
     */
    public static boolean buffering;
    /**
     * Copy of the podcast player's last reported playWhenReady, written by podcastListener;
     * elsewhere it serves as the test for whether a podcast is running and must be stopped first.
     */
    public static boolean playWhenReady;
    /**
     * Assigned only the value 2 in this class.
     */
    public static int state;
    /**
     * Each player is replaced by a new instance on every startStream or startPodcast call and
     * stays null until the first such call; the catch in onStartCommand absorbs actions that reach
     * a player that does not exist yet.
     */
    public static SimpleExoPlayer streamPlayer;
    public static SimpleExoPlayer podcastPlayer;
    /**
     * Set by onNewHeaders from the ICY name and genre headers, and reset to empty in onCreate.
     */
    public static String streamTitle;

    /**
     * Returning null makes the service start-only: it is driven by startService intents and cannot
     * be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reset here because duration is static and would otherwise carry the last podcast's
        // length over from an earlier run in the same process.
        duration = 0;
        statusConnecting = getResources().getString(R.string.status_connecting);
        statusBuffering = getResources().getString(R.string.status_buffering);
        statusPlaying = getResources().getString(R.string.status_playing);
        statusStopped = getResources().getString(R.string.status_stopped);
        statusError = getResources().getString(R.string.status_error);
        statusNoConnection = getResources().getString(R.string.status_noconnection);
        clientName = getResources().getString(R.string.cliente_nombre);
        streamTitle = "";
        // The stream and podcast notifications use different layouts; both are built once here and
        // reused by every later notification update.
        streamNotificationViews = new RemoteViews(getPackageName(), R.layout.notinuevo);
        podcastNotificationViews = new RemoteViews(getPackageName(), R.layout.notification);
        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(Servicio.class.getSimpleName(), "In onDestroy");
        // The players and the metadata reader end with the service.
        if (streamPlayer != null) {
            streamPlayer.release();
            // Only the stream flag is reset here; buffering and playWhenReady keep their last
            // values.
            playing = false;
        }
        if (podcastPlayer != null) {
            podcastPlayer.release();
        }
        PlayerManager.getInstance().stop();
    }

    /**
     * Dispatches on the intent action. Each branch reports status through broadcasts and the
     * notification. A null intent, which START_STICKY restarts can deliver, or a player that has
     * not been created yet raises a NullPointerException; the catch below logs and swallows it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Intent senali;
            String data;
            if (intent.getAction().equals("com.turadioinfo.player.action.startforeground")) {
                // Updates the existing notification to buffering, if there is one. On first start
                // no builder exists yet, so this call does nothing, which is why the status is set
                // again after showStreamNotification.
                updateStatus(statusBuffering);
                Log.i(Servicio.class.getSimpleName(), "Received Start Foreground Intent ");
                state = 2;
                // Here playWhenReady is the podcast flag, so a running podcast is stopped before
                // the stream takes over.
                if (playWhenReady) {
                    podcastPlayer.stop();
                }
                if (!playing) {
                    // startStream releases the previous player and builds a fresh one.
                    startStream(Uri.parse(PreferenceStore.getInstance().getPref(this, "STREAMING")));
                    // The pause button is shown before the notification is built, so the first
                    // foreground notification already carries it.
                    streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.GONE);
                    streamNotificationViews.setViewVisibility(R.id.pausa, View.VISIBLE);
                    showStreamNotification();
                    updateStatus(statusBuffering);
                } else {
                    // Already playing: nothing is rebuilt, and the playing status is only
                    // broadcast again so the app's screen can catch up.
                    updateStatus(statusPlaying);
                    senali = new Intent();
                    senali.setAction(TuRadioInfo.startForegroundAction);
                    senali.putExtra("Data", statusPlaying);
                    sendBroadcast(senali);
                }
            } else if (intent.getAction().equals("com.turadioinfo.player.action.stopforeground")) {
                Log.i(Servicio.class.getSimpleName(), "Received Stop Foreground Intent");
                // The stream is paused first so it goes quiet at once. stopForeground(true) then
                // removes the notification, and stopSelf leads to onDestroy, which releases both
                // players.
                if (playing) {
                    streamPlayer.setPlayWhenReady(false);
                }
                Intent senalR = new Intent();
                senalR.setAction(TuRadioInfo.stopForegroundAction);
                sendBroadcast(senalR);
                stopForeground(true);
                stopSelf();
            } else if (intent.getAction().equals("PLAYER")) {
                // Reports the stream's current state to the app without touching either player:
                // pauseAction with the stopped text when not playing, otherwise
                // startForegroundAction with the playing text.
                Log.i(Servicio.class.getSimpleName(), "Received Start ForegDDDDDDDDDDDDDDDDDDDDDround Intent ");
                if (!playing) {
                    senali = new Intent();
                    senali.setAction(TuRadioInfo.pauseAction);
                    data = statusStopped;
                } else {
                    playing = true;
                    senali = new Intent();
                    senali.setAction(TuRadioInfo.startForegroundAction);
                    data = statusPlaying;
                }
                senali.putExtra("Data", data);
                sendBroadcast(senali);
            } else if (intent.getAction().equals("PAUSA")) {
                Log.i(Servicio.class.getSimpleName(), "Received Stop Foreground Intent");
                // This branch only pauses; streamListener then sees READY with playWhenReady false
                // and broadcasts the stopped status.
                if (!playing) {
                } else {
                    streamPlayer.setPlayWhenReady(false);
                }
            } else if (intent.getAction().equals("NEXT")) {
                Log.i(Servicio.class.getSimpleName(), "Received Stop Foreground Intent");
                // The player that was playing is stopped first, then the stream is rebuilt.
                if (!playing) {
                } else {
                    streamPlayer.stop();
                    streamPlayer.seekTo(0L);
                    streamPlayer.setPlayWhenReady(false);
                }
                // The stream is rebuilt even when nothing was playing, so NEXT also works as a
                // start.
                startStream(Uri.parse(PreferenceStore.getInstance().getPref(this, "STREAMING")));
            } else if (intent.getAction().equals("PODCAST")) {
                // Starting a podcast pauses the stream rather than releasing it, so the stream
                // player is still there for Play.
                if (playing) {
                    streamPlayer.setPlayWhenReady(false);
                }
                if (buffering) {
                    // already loading a podcast, ignore the request
                } else {
                    // Both branches read the same PODCAST_ID; the second one stops the running
                    // podcast before startPodcast releases it.
                    String podcastUrl;
                    if (!playWhenReady) {
                        podcastUrl = PreferenceStore.getInstance().getPref(this, "PODCAST_ID");
                    } else {
                        podcastPlayer.stop();
                        podcastPlayer.setPlayWhenReady(false);
                        podcastUrl = PreferenceStore.getInstance().getPref(this, "PODCAST_ID");
                    }
                    startPodcast(Uri.parse(podcastUrl));
                }
            } else if (intent.getAction().equals("LOGO")) {
            } else if (intent.getAction().equals("PODCAST_PROGRESO")) {
                // Snapshots the values into the static fields for other code to read; nothing is
                // broadcast here.
                duration = (int) podcastPlayer.getDuration();
                position = (int) podcastPlayer.getCurrentPosition();
            } else if (intent.getAction().equals("SEEKBAR")) {
                // Logs progress in thousandths of the duration, e.g. position 30000 ms over
                // duration 120000 ms gives 250, once the duration is known.
                if (podcastPlayer.getDuration() > 0) {
                    Log.d("seeekbar:", "p" + (int) ((podcastPlayer.getCurrentPosition() * 1000L) / podcastPlayer.getDuration()));
                }
                // The Data extra is in seconds and defaults to 0, which seeks to the start; for
                // example, 45 becomes seekTo(45000).
                int actual = intent.getIntExtra("Data", 0);
                podcastPlayer.seekTo(1000 * actual);
            } else if (intent.getAction().equals("PODCAST_ESTADO")) {
                // The KEY broadcast carries the current podcast Uri so the receiving screen can
                // tell which podcast is active.
                senali = new Intent("KEY");
                senali.putExtra("Data", Uri.parse(PreferenceStore.getInstance().getPref(this, "PODCAST_ID")));
                // Sampled while the podcast plays.
                if (playWhenReady) {
                    duration = (int) podcastPlayer.getDuration();
                    position = (int) podcastPlayer.getCurrentPosition();
                }
                sendBroadcast(senali);
            }
        } catch (NullPointerException e) {
            Log.e("eeeeeeeeeeeeeeeeee", "SERVICIO null");
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return Service.START_STICKY;
    }

    /**
     * Releases any earlier stream player first so the old instance stops, then builds a player for
     * progressive media at the URI. The listener is added before prepare so the first BUFFERING
     * and READY changes reach streamListener, and setPlayWhenReady(true) starts playback as soon
     * as the player is ready.
     */
    private void startStream(Uri uri) {
        if (streamPlayer != null) {
            streamPlayer.release();
        }
        streamPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "radioinfoplayer"), null);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        streamPlayer.addListener(streamListener);
        streamPlayer.prepare(mediaSource);
        streamPlayer.setPlayWhenReady(true);
    }

    /**
     * Built the same way as startStream but wired to podcastListener, which takes over the
     * notification and broadcast work once the player starts buffering.
     */
    private void startPodcast(Uri uri) {
        if (podcastPlayer != null) {
            podcastPlayer.release();
        }
        podcastPlayer = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "radioinfoplayer"), null);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        podcastPlayer.addListener(podcastListener);
        podcastPlayer.prepare(mediaSource);
        podcastPlayer.setPlayWhenReady(true);
    }

    /**
     * Builds the stream notification and makes the service foreground with it. The content intent
     * opens TuRadioInfo over its parent stack. The three button PendingIntents share request code
     * 0 but target different receiver classes, so the system keeps them apart. On Android O and
     * later the notify_001 channel must exist before the notification is posted, which is why it
     * is created here.
     */
    public void showStreamNotification() {
        Intent notificationIntent = new Intent(this, TuRadioInfo.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(TuRadioInfo.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent contentIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent playIntent = new Intent(this, Servicio.Play.class)
                .putExtra("action", "togglePause");
        PendingIntent playPendingIntent =
                PendingIntent.getBroadcast(this, 0, playIntent, 0);
        streamNotificationViews.setOnClickPendingIntent(R.id.notification_button_play, playPendingIntent);
        Intent pausaIntent = new Intent(this, Servicio.Pausa.class).putExtra("action", "pausa");
        PendingIntent pausaPendingIntent =
                PendingIntent.getBroadcast(this, 0, pausaIntent, 0);
        streamNotificationViews.setOnClickPendingIntent(R.id.pausa, pausaPendingIntent);
        Intent closeIntent = new Intent(this, Servicio.Cerrar.class).putExtra("action", "close");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, closeIntent, 0);
        streamNotificationViews.setOnClickPendingIntent(R.id.notification_button_close, pendingIntent);
        // setOnlyAlertOnce keeps repeated notify calls under the same id from alerting again.
        notificationBuilder = new NotificationCompat.Builder(this, "notify_001")
                .setSmallIcon(R.drawable.vivo)
                .setContentTitle(clientName)
                .setContentText("")
                .setOnlyAlertOnce(true)
                .setContent(streamNotificationViews);
        NotificationChannel channel = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel("notify_001", "Radio Streaming", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Every notify call in this class uses the same id 15588, so each update replaces this
        // foreground notification instead of adding another.
        startForeground(15588,
                notificationBuilder.build());
    }

    /**
     * Works like showStreamNotification but uses the podcast layout and takes the title from
     * PODCAST_T; only the close button is wired, and this notification replaces the foreground one
     * under id 15588.
     */
    public void showPodcastNotification() {
        Intent notificationIntent = new Intent(this, TuRadioInfo.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(TuRadioInfo.class);
        stackBuilder.addNextIntent(notificationIntent);
        PendingIntent contentIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent playIntent = new Intent(this, Servicio.Play.class)
                .putExtra("action", "togglePause");
        Intent closeIntent = new Intent(this, Servicio.Cerrar.class).putExtra("action", "close");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, 0, closeIntent, 0);
        podcastNotificationViews.setOnClickPendingIntent(R.id.notification_button_close, pendingIntent);
        notificationBuilder = new NotificationCompat.Builder(this, "notify_001")
                .setSmallIcon(R.drawable.vivo)
                .setContentTitle(PreferenceStore.getInstance().getPref(this, "PODCAST_T"))
                .setContentText(PreferenceStore.getInstance().getPref(this, "PODCAST_T"))
                .setOnlyAlertOnce(true)
                .setContent(podcastNotificationViews);
        NotificationChannel channel = null;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            channel = new NotificationChannel("notify_001", "Audios Podcast", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        startForeground(15588,
                notificationBuilder.build());
    }

    /**
     * Close button handler: if a podcast is running, it is stopped, rewound and released. The
     * stop-foreground action is then sent back to the service, which pauses the stream, removes
     * the notification and stops itself.
     */
    public static class Cerrar extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playWhenReady) {
                state = 2;
                podcastPlayer.stop();
                podcastPlayer.seekTo(0L);
                podcastPlayer.setPlayWhenReady(false);
                podcastPlayer.release();
                buffering = false;
            }
            Intent startIntent = new Intent(context, Servicio.class);
            startIntent.setAction("com.turadioinfo.player.action.stopforeground");
            context.startService(startIntent);
        }
    }

    /**
     * Resume button handler: acts on the static stream player and builder directly, so it needs a
     * service that has already created both. It swaps the play button for pause and reposts the
     * notification; streamListener later confirms the playing status.
     */
    public static class Play extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.GONE);
            streamNotificationViews.setViewVisibility(R.id.pausa, View.VISIBLE);
            streamPlayer.setPlayWhenReady(true);
            notificationManager.notify(
                    15588,
                    notificationBuilder.build());
        }
    }

    /**
     * Pause counterpart of Play: shows play, hides pause, pauses the stream and reposts the
     * notification; streamListener then reports the stopped status.
     */
    public static class Pausa extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
            streamNotificationViews.setViewVisibility(R.id.pausa, View.GONE);
            streamPlayer.setPlayWhenReady(false);
            notificationManager.notify(
                    15588,
                    notificationBuilder.build());
        }
    }

    /**
     * Writes the status into the builder's content text and the stream layout's estado view, then
     * reposts under id 15588. Buffering text shows the loader and hides play and close. Any other
     * text hides the loader, shows close and picks play or pause from playing; for example,
     * updateStatus(statusStopped) with playing false shows play and hides pause. Nothing happens
     * until a notification has been built, and any exception is printed rather than thrown.
     */
    public void updateStatus(String text) {
        try {
            if (notificationBuilder != null && notificationManager != null) {
                notificationBuilder.setContentText(text).setWhen(0);
                streamNotificationViews.setTextViewText(R.id.estado, text);
                if (text.equals(statusBuffering)) {
                    streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.GONE);
                    streamNotificationViews.setViewVisibility(R.id.loader, View.VISIBLE);
                    streamNotificationViews.setViewVisibility(R.id.notification_button_close, View.GONE);
                } else {
                    streamNotificationViews.setViewVisibility(R.id.loader, View.GONE);
                    streamNotificationViews.setViewVisibility(R.id.notification_button_close, View.VISIBLE);
                    if (playing) {
                        streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.GONE);
                        streamNotificationViews.setViewVisibility(R.id.pausa, View.VISIBLE);
                    } else {
                        streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                        streamNotificationViews.setViewVisibility(R.id.pausa, View.GONE);
                    }
                }
                notificationManager.notify(15588, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a title and subtitle into the podcast layout's radio and estado views. The builder's
     * content text is set twice, so it ends up as subtitulo. It then posts whatever views the
     * builder currently holds.
     */
    public void updateNotificationText(String titulo, String subtitulo) {
        try {
            if (notificationBuilder != null && notificationManager != null) {
                notificationBuilder.setContentText(titulo).setWhen(0);
                podcastNotificationViews.setTextViewText(R.id.radio, titulo);
                notificationBuilder.setContentText(subtitulo).setWhen(0);
                podcastNotificationViews.setTextViewText(R.id.estado, subtitulo);
                notificationManager.notify(15588, notificationBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the podcast side. Every state change copies playWhenReady into the static flag and
     * updates the podcast notification and loader. It also broadcasts on the KEY action either the
     * podcast Uri, when ready and playing, or the string "null", for any non-READY state and at
     * the end.
     */
    private Player.EventListener
            podcastListener = new Player.EventListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("Mixx", "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("Mixx", "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("Mixx", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            Servicio.playWhenReady = playWhenReady;
            // READY with playWhenReady true marks the start of audible playback. The podcast
            // notification replaces the current foreground one, the Uri goes out with a first
            // duration and position sample, and the metadata reader is started for the podcast
            // URL.
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    Servicio.playWhenReady = true;
                    try {
                        if (notificationBuilder != null && notificationManager != null) {
                            podcastNotificationViews.setViewVisibility(R.id.loader, View.GONE);
                            notificationManager.notify(
                                    15588,
                                    notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPodcastNotification();
                    Intent senali = new Intent("KEY");
                    senali.putExtra("Data", Uri.parse(PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_ID")));
                    Servicio.duration = (int) Servicio.podcastPlayer.getDuration();
                    Servicio.position = (int) Servicio.podcastPlayer.getCurrentPosition();
                    sendBroadcast(senali);
                    updateNotificationText("AUDIO STREAMING", PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_T"));
                    PlayerManager.getInstance().setUrl(PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_ID")).setListener(Servicio.this).setPlayerType(PlayerType.WINDOWS_MEDIA_PLAYER).start();
                } else {
                    // READY but paused: only the loading flag is cleared.
                    buffering = false;
                }
            } else {
                // Any state other than READY tells listeners there is no active podcast by sending
                // the text "null" instead of a Uri.
                Intent senali = new Intent("KEY");
                buffering = false;
                senali.putExtra("Data", "null");
                sendBroadcast(senali);
            }
            // The switch runs after the block above, so for READY both places update the
            // notification and start the reader.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.i("Mixx", "ExoPlayer idle!");
                    try {
                        if (notificationBuilder != null && notificationManager != null) {
                            podcastNotificationViews.setViewVisibility(R.id.loader, View.GONE);
                            notificationManager.notify(
                                    15588,
                                    notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent senali = new Intent("KEY");
                    senali.putExtra("Data", "null");
                    sendBroadcast(senali);
                    break;
                case Player.STATE_BUFFERING:
                    Log.i("Mixx", "Playback buffering!");
                    // This is the only place the flag becomes true, so repeated PODCAST actions
                    // are ignored until buffering ends.
                    Servicio.buffering = true;
                    updateNotificationText("CARGANDO AUDIO", PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_T"));
                    try {
                        if (notificationBuilder != null && notificationManager != null) {
                            podcastNotificationViews.setViewVisibility(R.id.loader, View.VISIBLE);
                            notificationManager.notify(15588, notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // PlayerManager is started again with the same URL on each buffering and each
                    // ready transition.
                    PlayerManager.getInstance().setUrl(PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_ID")).setListener(Servicio.this).setPlayerType(PlayerType.WINDOWS_MEDIA_PLAYER).start();
                    break;
                case Player.STATE_READY:
                    Log.d("estaaaaaaaaaaaaa:", "PLAYING");
                    Servicio.position = (int) Servicio.podcastPlayer.getCurrentPosition();
                    Servicio.buffering = false;
                    Servicio.playWhenReady = true;
                    updateNotificationText("AUDIO STREAMING", PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_T"));
                    try {
                        if (notificationBuilder != null && notificationManager != null) {
                            podcastNotificationViews.setViewVisibility(R.id.loader, View.GONE);
                            notificationManager.notify(15588, notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PlayerManager.getInstance().setUrl(PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_ID")).setListener(Servicio.this).setPlayerType(PlayerType.WINDOWS_MEDIA_PLAYER).start();
                    break;
                case Player.STATE_ENDED:
                    Log.i("Mixx", "Playback ended!");
                    // When a podcast ends, the whole service stops; onDestroy then releases both
                    // players and stops the reader, and PODCAST_ID is removed from
                    // PreferenceStore.
                    stopSelf();
                    Intent intent = new Intent("KEY");
                    PreferenceStore.getInstance().removePref(Servicio.this, "PODCAST_ID");
                    state = 2;
                    intent.putExtra("Data", "null");
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.e("Mixx", "exo errorrrrfddddddddddddddddddddd: ");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onSeekProcessed() {
        }

        // Seeks and other position jumps clear the loading flag, so a following PODCAST action is
        // not ignored.
        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d("uuuuuuuuu:", "stop");
            buffering = false;
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        // Releases the failed podcast player and clears both playing flags; the app gets
        // errorAction with the error text, and the notification shows ERROR STREAMING.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e("Mixx", "exo errorrrr: " + error.getMessage());
            podcastPlayer.stop();
            podcastPlayer.seekTo(0L);
            podcastPlayer.setPlayWhenReady(false);
            podcastPlayer.release();
            buffering = false;
            playing = false;
            Intent senali = new Intent();
            senali.setAction(TuRadioInfo.errorAction);
            senali.putExtra("Data", statusError);
            sendBroadcast(senali);
            updateNotificationText("ERROR STREAMING", PreferenceStore.getInstance().getPref(Servicio.this, "PODCAST_T"));
            try {
                if (notificationBuilder != null && notificationManager != null) {
                    podcastNotificationViews.setViewVisibility(R.id.loader, View.GONE);
                    notificationManager.notify(
                            15588,
                            notificationBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }
    };
    /**
     * Maps stream player states to the playing flag, app broadcasts and the notification. READY
     * with playWhenReady gives playing and startForegroundAction; READY while paused gives
     * pauseAction with the stopped text. Any other state marks the stream as not playing and shows
     * the error text. The BUFFERING case below then overrides that with the buffering text, so
     * only IDLE and ENDED keep the error text.
     */
    private Player.EventListener
            streamListener = new Player.EventListener() {
        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("Mixx", "onTrackHHHsChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i("Mixx", "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("Mixx", "onPlayerStateChanged: playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    Log.d("estaaaaaaaaaaaaa:", "PLAYING");
                    playing = true;
                    Intent senal = new Intent();
                    senal.setAction(TuRadioInfo.startForegroundAction);
                    senal.putExtra("Data", statusPlaying);
                    sendBroadcast(senal);
                    updateStatus(statusPlaying);
                } else {
                    Log.d("noooooooooooooo:", "stop");
                    playing = false;
                    Intent senal = new Intent();
                    senal.setAction(TuRadioInfo.pauseAction);
                    senal.putExtra("Data", statusStopped);
                    sendBroadcast(senal);
                    updateStatus(statusStopped);
                    streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                    streamNotificationViews.setViewVisibility(R.id.pausa, View.GONE);
                }
            } else {
                Log.d("rrrrrrrrrrrrrrrr:", "stop");
                playing = false;
                updateStatus(statusError);
                streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
                streamNotificationViews.setViewVisibility(R.id.pausa, View.GONE);
            }
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.i("Mixx", "ExoPlayer idle!");
                    break;
                case Player.STATE_BUFFERING:
                    Log.i("Mixx", "Playback buffering!");
                    // While buffering, the pause button stays visible and the app receives
                    // playerAltAction with the connecting text.
                    streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.GONE);
                    streamNotificationViews.setViewVisibility(R.id.pausa, View.VISIBLE);
                    updateStatus(statusBuffering);
                    Intent senalR = new Intent();
                    senalR.setAction(TuRadioInfo.playerAltAction);
                    senalR.putExtra("Data", statusConnecting);
                    sendBroadcast(senalR);
                    break;
                case Player.STATE_READY:
                    Log.d("estaaaaaaaaaaaaa:", "PLAYING");
                    break;
                case Player.STATE_ENDED:
                    Log.i("Mixx", "Playback ended!");
                    streamPlayer.seekTo(0L);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        // Stops and rewinds the stream without releasing it, so Play can call setPlayWhenReady(true) on the same
        // instance later.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.i("Mixx", "onPlaybackError: " + error.getMessage());
            streamNotificationViews.setViewVisibility(R.id.notification_button_play, View.VISIBLE);
            streamNotificationViews.setViewVisibility(R.id.pausa, View.GONE);

            streamPlayer.stop();
            streamPlayer.seekTo(0L);
            streamPlayer.setPlayWhenReady(false);
            // The error goes both to the app through errorAction and to the notification;
            // updateStatus writes the stream layout, while updateNotificationText writes the
            // podcast layout's views.
            playing = false;
            Intent senal = new Intent();
            senal.setAction(TuRadioInfo.errorAction);
            senal.putExtra("Data", statusError);
            sendBroadcast(senal);
            updateStatus(statusError);
            updateNotificationText("ERROR STREAMING", statusError);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }
    };

    @Override
    public void onMetadata(String key, String value) {

    }

    /**
     * Joins each ICY header list into one string with a space after every value; for example,
     * icyName ["Radio X"] and icyGenre ["Rock"] give "Radio X " and "Rock ". Every list must be
     * non-null, since each loop iterates it directly.
     */
    @Override
    public void onNewHeaders(String uri, List<String> icyName, List<String> icyDescription, List<String> icyBr, List<String> icyGenre, List<String> icyAudioInfo) {
        StringBuilder icyNameValue = new StringBuilder();
        for (String name : icyName) {
            icyNameValue.append(name).append(" ");
        }
        StringBuilder icyDescriptionValue = new StringBuilder();
        for (String description : icyDescription) {
            icyDescriptionValue.append(description).append(" ");
        }
        StringBuilder icyBrValue = new StringBuilder();
        for (String br : icyBr) {
            icyBrValue.append(br).append(" ");
        }
        StringBuilder icyGenreValue = new StringBuilder();
        for (String genre : icyGenre) {
            icyGenreValue.append(genre).append(" ");
        }
        StringBuilder icyAudioInfoValue = new StringBuilder();
        for (String icyAudioInfoElem : icyAudioInfo) {
            icyAudioInfoValue.append(icyAudioInfoElem).append(" ");
        }
        Log.v("Servicio", String.format("onNewHeaders: Uri - %s", uri));
        Log.v("Servicio", String.format("Icy-name: %s", icyNameValue.toString()));
        // A non-empty name becomes the notification text and builds streamTitle, for example
        // "Radio X  / Genero - Rock ". Because updateNotificationText sets the content text last
        // from its second argument, "EN VIVO" appears only in the radio view.
        if (!icyNameValue.toString().isEmpty()) {
            updateNotificationText("EN VIVO", icyNameValue.toString());
            streamTitle = icyNameValue.toString() + " / Genero - " + icyGenreValue.toString();
        }
        Log.v("Servicio", String.format("Icy-description: %s", icyDescriptionValue.toString()));
        Log.v("Servicio", String.format("Icy-br: %s", icyBrValue.toString()));
        Log.v("Servicio", String.format("Icy-genre: %s", icyGenreValue.toString()));
        Log.v("Servicio", String.format("Ice-audio-info: %s", icyAudioInfoValue.toString()));
    }
}
