/*
 * Holds a TuRadioInfo instance and passes text and a URL on to its showNewsDialog method.
 */
package api;

import aplicacion.TuRadioInfo;

public class StringForwarder {
    private TuRadioInfo app;

    public StringForwarder(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void forward(String text, String url) {
        app.showNewsDialog(text, url);
    }
}
