package servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import aplicacion.AppIniciar;

/**
 * Receptor de cambios de conectividad (CONNECTIVITY_ACTION, registrado por AppIniciar): avisa al
 * listener guardado por AppIniciar.setInternetState.
 */
public class InternetEstado extends BroadcastReceiver {

    /**
     * Static, so there is one listener for the whole app, and setting a new one replaces the old.
     */
    public static ConnectivityListener connectivityListener;

    public InternetEstado() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Sin listener todavía (la pantalla principal aún no lo ha puesto) no hay a quién avisar.
        if (connectivityListener != null) {
            // The state is read fresh from ConnectivityManager rather than from the intent.
            connectivityListener.onConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        // Uses the application context, so it needs AppIniciar's instance to exist already.
        ConnectivityManager cm = (ConnectivityManager) AppIniciar.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network means no connection, and a network still connecting counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityListener {
        void onConnectionChanged(boolean isConnected);
    }

    /**
     * Mismo listener con el nombre que usa TuRadioInfo.
     */
    public interface InternetListener extends ConnectivityListener {
    }
}
