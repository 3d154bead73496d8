/*
 * Application subclass that runs once at process start. It loads two icon typefaces from assets
 * into shared font holders, records itself as the static instance, and registers an InternetEstado
 * receiver for connectivity broadcasts. setInternetState stores a listener in InternetEstado's
 * static connectivityListener field.
 */
package aplicacion;

import android.app.Application;
import android.graphics.Typeface;

import servicios.InternetEstado;

public class AppIniciar extends Application {

    private static AppIniciar instance;

    public void setInternetState(InternetEstado.ConnectivityListener state) {
        InternetEstado.connectivityListener = state;
    }

    public static synchronized AppIniciar getInstance() {
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        fuentes.FontAwesome.setFont(new fuentes.FontAwesomeFont(
                Typeface.createFromAsset(getAssets(), "fonts/fontawesome-webfont.ttf")));

        fuentes.WeatherIcons.setFont(
                new fuentes.WeatherIconsFont(
                        Typeface.createFromAsset(getAssets(), "fonts/weathericons.ttf")));


        // getInstance returns null until onCreate reaches this line.
        instance = this;
        // Registered in code: a manifest receiver for CONNECTIVITY_ACTION is not delivered on API 24+.
        registerReceiver(new InternetEstado(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
