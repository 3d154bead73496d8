/*
 * A started, unbound Android service keeps one WebSocket connection to a chat server and turns its
 * messages into an app broadcast and a notification. onStartCommand connects on the start action
 * or on a sticky restart, stops the service on the stop action, and onDestroy disconnects. Each
 * incoming text is parsed as JSON, and a "historial" message whose data equals the stored CLIENTE
 * preference sends a "CHAT" broadcast and, when chatOpen is 1, posts a notification. The
 * connection, notification manager, builder and chatOpen flag are static and public or shared, so
 * every instance and outside code see the same values.
 */
package servicios;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicioChat extends Service {

    public static int startMode = START_STICKY;
    /**
     * One connection object is created with the class, reused by every connect() call and closed
     * in onDestroy.
     */
    public static WebSocketConnection socketClient = new WebSocketConnection();
    private static NotificationManager notificationManager;
    private static NotificationCompat.Builder notificationBuilder;
    /**
     * Only the value 1 lets a matching history message raise a notification; any other value still
     * sends the broadcast but stays silent.
     */
    public static int chatOpen = 0;

    private void connect() {
        try {
            socketClient.connect("ws://chat.example:1337/", new WebSocketConnectionHandler() {
                @Override
                public void onOpen() {
                    Log.d("radioi", "Status: Connected to " + "ws://chat.example:1337/");
                }

                @Override
                public void onTextMessage(String message) {

                    try {
                        // A message that is not valid JSON throws JSONException, caught below, so
                        // it is still logged afterwards.
                        JSONObject json = new JSONObject (message);
                        if (json.has("tipo")){

                            String tipo = json.optString("tipo");
                            String data = json.optString("data");

                            switch (tipo){
                                case "historial":
                                    // Messages with other tipo values, or history meant for a
                                    // different client, are ignored apart from the log line.
                                    if (data.equals(PreferenceStore.getInstance().getPref(ServicioChat.this,"CLIENTE"))){
                                        Intent intent = new Intent("CHAT");
                                        // The extra is the literal string "null", not a null
                                        // reference.
                                        intent.putExtra("Data","null");
                                        sendBroadcast(intent);
                                        if (chatOpen == 1) {
                                            showNotification();
                                        }
                                    }
                                    break;
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    Log.d("radioi", "yyyyyy echo: " + message);
                }

                @Override
                public void onClose(int code, String reason) {
                    Log.d("aaaaa", "Connection lost.");
                }
            });
        } catch(WebSocketException ex) {
            Log.d("aaaaa", ex.toString());
        }
    }


    public void showNotification() {
        Intent notificationIntent = new Intent(this, TuRadioInfo.class);
        notificationIntent.putExtra("noti", "01");

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // replace its extras.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id must match the channel created below, or Android 8.0 and later will not
        // show the notification.
        notificationBuilder = new NotificationCompat.Builder(this, "notify_021")
                .setSmallIcon(R.drawable.chat)
                .setContentTitle("CHAT! EnVivo")
                .setContentText("Tienes Nuevos Mensajes")
                .setOnlyAlertOnce(true)
                .setOngoing(false)
                .setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Chat EnVivo";
            NotificationChannel mChannel = null;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel("notify_021", name, importance);
            }
            // Relies on notificationManager having been set in onCreate, since it is reassigned
            // only further down.
            notificationManager.createNotificationChannel(mChannel);
        }

        notificationBuilder.setContentIntent(pendingIntent);
        Notification ntf = notificationBuilder.build();
        ntf.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 547 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(547, notificationBuilder.build());

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        // Set before any connection exists, so showNotification can create its channel the first
        // time a message arrives.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        try {
            // A sticky restart delivers a null intent and connects again; a null action throws
            // NullPointerException, caught below.
            if (intent == null || intent.getAction().equals("com.turadioinfo.player.action.startforeground")) {


                connect();


            } else if (intent.getAction().equals("com.turadioinfo.player.action.stopforeground")) {

                stopSelf();
            }
        } catch ( NullPointerException e) {
            Log.e("eeeeeeeeeeeeeeeeee", "chat null");
        }


        // START_STICKY asks the system to recreate the service after killing it; the restart then
        // arrives with a null intent and reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket stops further messages from reaching a destroyed service.
        socketClient.disconnect();
    }
}
