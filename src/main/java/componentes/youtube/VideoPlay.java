package componentes.youtube;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import api.PreferenceStore;

import aplicacion.WebFragment;

/**
 * Plays the YouTube video whose id the caller stored in pref "VIDEOID" (no extras): the video's
 * embed page in a WebFragment.
 */
public class VideoPlay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; a recreated activity keeps its restored WebFragment.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // VIDEOID is read at creation, so the caller must store it before startActivity. An id
            // of "abc" gives the embed URL ending in "/embed/abc".
            args.putString("id", "https://www.youtube.com/embed/" + PreferenceStore.getInstance().getPref(this, "VIDEOID"));
            WebFragment web = new WebFragment();
            web.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, web).commit();
        }
    }
}
