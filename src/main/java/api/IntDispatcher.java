package api;

import aplicacion.TuRadioInfo;

/**
 * Passes an int and a url to TuRadioInfo.showStatus.
 */
public class IntDispatcher {
    private TuRadioInfo app;

    public IntDispatcher(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void dispatch(int i, String url) {
        app.showStatus(i, url);
    }
}
