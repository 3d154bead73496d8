/*
 * Holds a TuRadioInfo instance and turns each refresh call into a call to its refreshFragment
 * method.
 */
package api;

import aplicacion.TuRadioInfo;

public class AppRefresher {
    private TuRadioInfo app;

    public AppRefresher(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void refresh() {
        app.refreshFragment();
    }
}
