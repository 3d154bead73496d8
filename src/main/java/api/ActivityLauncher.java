/*
 * Wraps a TuRadioInfo instance and forwards an activity class, title and URL to its
 * showGenericDialog method.
 */
package api;

import aplicacion.TuRadioInfo;

public class ActivityLauncher {
    private TuRadioInfo app;

    public ActivityLauncher(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void startActivity(Class activityClass,  String title, String url) {
        app.showGenericDialog(activityClass, title, url);
    }
}
