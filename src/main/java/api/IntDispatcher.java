package api;

import aplicacion.TuRadioInfo;

/**
 * Passes a content state and a status message to TuRadioInfo.showStatus.
 */
public class IntDispatcher {
    private TuRadioInfo app;

    public IntDispatcher(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void dispatch(int contentState, String statusMessage) {
        app.showStatus(contentState, statusMessage);
    }
}
