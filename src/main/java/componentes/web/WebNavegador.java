package componentes.web;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import api.PreferenceStore;

import aplicacion.WebFragment;

import com.turadioinfo.app251903radiovision.R;

/**
 * Shows a page of the station's web site: the domain in pref DOMINIO followed by the extra "pos"
 * (a "?modulo=..." query from the drawer, or the current content path REG_ID), in a WebFragment.
 */
public class WebNavegador extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Shows a close icon in place of the back arrow.
        actionBar.setHomeAsUpIndicator(R.drawable.cerrarx);
        setTitle(PreferenceStore.getInstance().getPref(this, "NOMBRE"));

        // Only on first creation; after recreation the fragment manager restores the WebFragment,
        // and replacing it again would discard the restored page.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // DOMINIO and pos are joined with no separator. A missing "pos" extra appends the text
            // "null".
            args.putString("id", PreferenceStore.getInstance().getPref(this, "DOMINIO") + getIntent().getStringExtra("pos"));
            WebFragment web = new WebFragment();
            web.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, web).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide animation applies to the finish started by super.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen the same way as back, with the same animation.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
