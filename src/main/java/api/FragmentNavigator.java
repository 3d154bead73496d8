/*
 * Holds a TuRadioInfo instance and forwards a fragment, its tag and the back-stack flag to
 * navigateTo unchanged.
 */
package api;

import android.support.v4.app.Fragment;

import aplicacion.TuRadioInfo;

public class FragmentNavigator {
    private TuRadioInfo app;

    public FragmentNavigator(TuRadioInfo radioInfo) {
        app = radioInfo;
    }

    public void showFragment(Fragment f, String tag, boolean addToBackStack) {
        app.navigateTo(f, tag, addToBackStack);
    }
}
