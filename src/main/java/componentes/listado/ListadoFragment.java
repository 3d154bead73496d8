/*
 * Base for list sections. onCreateView inflates mod_ultimas_noticias and keeps the container's
 * context. onActivityCreated, which runs after it, lets the subclass set up the list, puts
 * titulo() in the toolbar and loads the page through Cache. A successful response reaches mostrar
 * with its "api" array. An "api" of "null" or a failed load instead shows a message in the hidden
 * textView and sets a subtitle, and the progress bar is hidden in each case.
 */
package componentes.listado;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.Cache;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A drawer section that lists one page of the API. The tag ("ids") is the page: it comes from the
 * API (string api + IDCLIENTE + "/" + ids) and its "api" array is shown in the mod_ultimas_noticias
 * list; "api" holding the string "null" means the page has no records.
 */
public abstract class ListadoFragment extends Fragment {
    /**
     * Set in onCreateView and used by the load in onActivityCreated; it is null before the view
     * exists.
     */
    protected Context context;
    private TextView titleView;

    /** The section's title in the toolbar. */
    protected abstract String titulo();

    /** Sets the list's layout manager and adapter. */
    protected abstract void preparar(RecyclerView rv);

    /** Shows the page's records. */
    protected abstract void mostrar(JSONArray api) throws JSONException;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) getView().findViewById(R.id.textView);
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.mas);
        titleView.setVisibility(View.GONE);
        // preparar runs before the request so the subclass's adapter exists by the time mostrar
        // fills it.
        preparar((RecyclerView) getView().findViewById(R.id.noticias_mundi));

        getActivity().setTitle(titulo());
        TuRadioInfo.toolbar.setTitle(titulo());
        TuRadioInfo.toolbar.setSubtitle("CARGANDO...");

        // With IDCLIENTE "5" and tag "noticias/1-3", the request goes to the api string followed
        // by "5/noticias/1-3".
        String url = getString(R.string.api) + PreferenceStore.getInstance().getPref(context, "IDCLIENTE") + "/" + getArguments().getString("ids");
        new Cache(context).load(url, new Cache.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject json = new JSONObject(response);
                    // The string check comes first because getJSONArray would throw on "null". A
                    // JSONException is only printed, and the subtitle then stays at CARGANDO....
                    if (json.getString("api").equals("null")) {
                        TuRadioInfo.toolbar.setSubtitle("SIN REGISTROS.");
                        showMessage("DISCULPE!!! No hay Registros Disponibles.");
                        return;
                    }
                    mostrar(json.getJSONArray("api"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                progressBar.setVisibility(View.GONE);
                TuRadioInfo.toolbar.setSubtitle("ERROR!");
                showMessage("Algo Salio Mal... Vuelva a Intentarlo.");
            }
        });
    }

    /**
     * Restyles the title view as a grey message box with large padding and shows it; nothing here
     * hides it again afterwards.
     */
    private void showMessage(String text) {
        titleView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        titleView.setPadding(50, 100, 50, 100);
        titleView.setTextColor(Color.parseColor("#363636"));
        titleView.setTextSize(22);
        titleView.setText(text);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so items from the previous screen don't remain beside the defa
        // menu.
        menu.clear();
        inflater.inflate(R.menu.defa, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.mod_ultimas_noticias, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreateView acts as back; the call still falls through to
        // super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
