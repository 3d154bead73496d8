/*
 * Builds an article page at runtime by appending views to a LinearLayout found in the hosting
 * activity, reading all of its data from a JSON array kept by PreferenceStore rather than from the
 * network. onCreateView must run first, since it sets the context field that onActivityCreated and
 * the menu handler use. onActivityCreated makes two passes over the same stored array: the first
 * renders the selected article, and the second renders a header and one tappable row for each
 * remaining article. The options menu offers back navigation and a plain-text share of a link
 * built from the "CLIENTE" preference and the selected id.
 */
package componentes.noticias;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.FragmentNavigator;
import api.PreferenceStore;
import api.StringForwarder;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilidades.html.HtmlClickHandler;
import utilidades.html.HtmlTextView;
import utilidades.html.StyledTextSpan;

/**
 * Shows one Argentina article, chosen by the navigation argument "ids", from the list stored under
 * "ARGE". A list of the other articles follows it, and tapping one opens it in a new instance of
 * this fragment.
 */
public class ArgentinaNewsFragment extends Fragment{


    private LinearLayout customOptionLayout;
    /**
     * typeView, thumbnail, dateView and valueView are reassigned for every row of the second list,
     * so after onActivityCreated they refer only to the last row built.
     */
    private TextView typeView;
    private ImageView thumbnail;
    private TextView dateView;
    private TextView valueView;
    JSONArray articles = new JSONArray();
    JSONObject article = new JSONObject();
    int sdkVersion = Build.VERSION.SDK_INT;
    ArrayList<GaleriaItem> galleries = new ArrayList<GaleriaItem>();
    /**
     * Set in onCreateView to the hosting activity; onActivityCreated, Glide and the click handlers
     * need it non-null, which holds because onCreateView runs before onActivityCreated.
     */
    Context context;
    JSONObject settings = new JSONObject();
    SharedPreferences preferences;
    private ImageView imageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment object survives activity recreation, so its fields keep their values, but
        // this method runs again for the new activity and rebuilds every view.
        this.setRetainInstance(true);

        // Looked up through the activity rather than through this fragment's own view, so the
        // first customOptionLL attached anywhere in the activity's hierarchy receives every view
        // added below.
        customOptionLayout = (LinearLayout)getActivity().findViewById(R.id.customOptionLL);

        this.preferences = this.getActivity().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);

        // TuRadioInfo.toolbar is a static shared toolbar, so these titles replace whatever the
        // previous screen set on it.
        TuRadioInfo.toolbar.setTitle("NOTICIAS");
        TuRadioInfo.toolbar.setSubtitle("ARGENTINA");

        // Declared outside the first try so the second block iterates the same parsed array
        // without reading the preference again.
        JSONArray storedArticles = new JSONArray();
        try {
            // If the stored value is not a JSON array, the catch logs the error and storedArticles
            // stays empty, so the second block lists nothing.
            storedArticles = new JSONArray(PreferenceStore.getInstance().getPref(this.context,"ARGE"));

            for(int i = 0; i < storedArticles.length(); i++){
                JSONObject row = storedArticles.getJSONObject(i);
                // Every row whose id matches "ids" is rendered, so a duplicate id would show the
                // article twice.
                if(row.getString("id").equals(getArguments().getString("ids"))){
                    String title = row.getString("titulo");
                    TextView titleLabel = new TextView(this.getActivity());
                    titleLabel.setTextColor(Color.parseColor("#2A2A2A"));
                    // Html.fromHtml turns any markup in the title into styled text; the activity
                    // title set below gets the raw string, tags included.
                    titleLabel.setText(Html.fromHtml(title));
                    titleLabel.setTextSize(23);
                    titleLabel.setPadding(10, 1, 1, 10);
                    titleLabel.setTypeface(titleLabel.getTypeface(),Typeface.BOLD);
                    getActivity().setTitle(title);
                    TextView dateLabel = new TextView(this.context);
                    dateLabel.setTextColor(Color.parseColor("#747474"));
                    dateLabel.setPadding(10, 1, 1, 10);
                    dateLabel.setTextSize(14);
                    // Example: fecha "F" and categoria "C" give the HTML "F /<b> C</b>", shown as
                    // the date followed by the category in bold.
                    dateLabel.setText(Html.fromHtml(row.getString("fecha")+" /"+"<b> "+row.getString("categoria")+"</b>"));
                    HtmlTextView html = new HtmlTextView(this.context);
                    html.setDrawTableLinkSpan(new StyledTextSpan());
                    html.setLinkTextColor(Color.BLACK);
                    html.setTextColor(Color.parseColor("#2A2A2A"));
                    html.setPadding(20, 20, 20, 20);
                    String body = row.getString("cuerpo");
                    // Each literal "chars" in the body becomes a bold "Leer Más..." link to the
                    // row's "url". Example: "texto {chars}" becomes "texto {<b> <a ...>Leer
                    // Más...</a></b> }", and the next line strips the braces.
                    body = body.replace("chars","<b> <a href=\"" + row.getString("url")
                            + "\" target=\"_blank\">Leer Más...</a></b> ");
                    // replaceAll takes a regex character class here, so every { and } anywhere in
                    // the body is removed, including any inside the url inserted above.
                    body = body.replaceAll("[{}]","");
                    html.setTextSize(18);
                    html.setHtml(body, new HtmlClickHandler(html));
                    LayoutInflater imageInflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent, so the root layout_ attributes of the XML are
                    // ignored and addView later gives the view the container's default layout
                    // parameters.
                    View imageLayout = imageInflater.inflate(R.layout.aa_ri_imagenapi, null);
                    imageView = (ImageView) imageLayout.findViewById(R.id.imagen);
                    galleries.clear();
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The cast requires the hosting activity to be a TuRadioInfo; any
                                // other activity makes the tap throw ClassCastException.
                                StringForwarder forwarder = new StringForwarder((TuRadioInfo) ArgentinaNewsFragment.this.context);
                                // row is effectively final here, so the click handler keeps the
                                // row it was built from.
                                forwarder.forward(row.getString("imagen"), "null");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Glide loads the image asynchronously and shows R.drawable.ierror in its
                    // place if loading fails.
                    Glide.with(context).load(row.getString("imagen")).error(R.drawable.ierror).into(imageView);
                    // The order of these addView calls sets the on-screen order: title, date line,
                    // image and body, followed later by the header and the other articles.
                    customOptionLayout.addView(titleLabel);
                    customOptionLayout.addView(dateLabel);
                    customOptionLayout.addView(imageLayout);
                    customOptionLayout.addView(html);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Runs whether or not the first block threw; with an empty array only the header is
            // added.
            LayoutInflater headerInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View header = headerInflater.inflate(R.layout.a_tipo_h1, null);
            typeView = (TextView) header.findViewById(R.id.type);
            typeView.setText("MÁS EN ARGENTINA");
            typeView.setBackgroundColor(Color.parseColor("#0099CC"));
            customOptionLayout.addView(header);
            for(int i = 0; i < storedArticles.length(); i++) {
                JSONObject entry = storedArticles.getJSONObject(i);
                // Every row except the selected one is listed, in the array's order; if "ids"
                // matches no row, the first block shows nothing and all rows appear here.
                if(!entry.getString("id").equals(getArguments().getString("ids"))) {
                    LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.ui_aaa_listado_ok, null);
                    thumbnail = (ImageView) v.findViewById(R.id.img);
                    typeView = (TextView) v.findViewById(R.id.type);
                    dateView = (TextView) v.findViewById(R.id.fecha);
                    valueView = (TextView) v.findViewById(R.id.valor);
                    typeView.setText(entry.getString("titulo"));
                    dateView.setText(entry.getString("fecha"));
                    // The value field of the row layout is hidden because this list never fills
                    // it.
                    valueView.setVisibility(View.GONE);
                    Glide.with(this.context).load(entry.getString("imagen")).error(R.drawable.ierror).into(thumbnail);
                    // Each listener captures its own entry, so a tap opens the article of the row
                    // it is attached to.
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ArgentinaNewsFragment fragment = new ArgentinaNewsFragment();
                                FragmentNavigator navegador = new FragmentNavigator((TuRadioInfo) ArgentinaNewsFragment.this.context);
                                // The id is passed as the navigation argument "ids", which
                                // chooses the article the new fragment shows.
                                navegador.showFragment(fragment, entry.getString("id"), true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    customOptionLayout.addView(v);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that the activity or earlier fragments put in the menu,
        // leaving only the idsa items.
        menu.clear();

        inflater.inflate(R.menu.idsa, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated layout is left empty here; onActivityCreated fills it later through the
        // activity once this view is attached.
        View v = inflater.inflate(R.layout.interfaces_api, container, false);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        context = this.getActivity();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();


        this.setHasOptionsMenu(true);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Any item other than home starts a share, so a new item added to idsa would also share
        // unless it is handled here.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        }
        else
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // Example: with CLIENTE "demo" and ids "42", the shared text is the fixed host with
            // "demo" as its first label and "/argentina/42" as its path.
            String link = "http://"+PreferenceStore.getInstance().getPref(context,"CLIENTE")+".newsportal.example/argentina/"+getArguments().getString("ids");

            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Noticia");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);

            // createChooser shows the app picker titled "Compartir" on every share, even when a
            // default app for text exists.
            startActivity(Intent.createChooser(shareIntent, "Compartir"));
        }

        // Fragment's default implementation returns false, so items handled above are still
        // reported as not consumed.
        return super.onOptionsItemSelected(item);
    }

}
