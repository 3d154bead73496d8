/*
 * Shows the station information screen. It colors the action bar from stored preferences, and its
 * menu opens the station website, a bottom sheet with the station name and details as HTML, or a
 * chat link to an external messaging app built from a stored phone number. Every value comes from
 * PreferenceStore through the context captured in onCreateView, which the fragment lifecycle runs
 * before onActivityCreated.
 */
package componentes.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONObject;

import utilidades.html.HtmlClickHandler;
import utilidades.html.HtmlTextView;
import utilidades.html.StyledTextSpan;

public class InfoFragment extends Fragment {
    public InfoFragment() {
    }

    SharedPreferences riPrefs, compPrefs;
    Context context;
    private HtmlTextView infoText;
    JSONObject jsonData = new JSONObject();
    android.support.design.widget.BottomSheetDialog infoDialog;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        riPrefs = getActivity().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);
        compPrefs = getActivity().getSharedPreferences("COMP", Context.MODE_PRIVATE);

        // The title and toolbar text come from the stored title and name; the subtitle is fixed.
        getActivity().setTitle(PreferenceStore.getInstance().getPref(context,"COMPTITULO"));


        TuRadioInfo.toolbar.setTitle ( PreferenceStore.getInstance().getPref(context,"NOMBRE") );
        TuRadioInfo.toolbar.setSubtitle("RADIO EN VIVO");

        // When no color is stored, the black background set in onCreateView stays. Otherwise the
        // stored text is parsed as a color string such as "#1A2B3C", and parseColor throws
        // IllegalArgumentException for text it cannot read.
        if ("".equals(PreferenceStore.getInstance().getPref(context,"COLOR"))) {
        }else{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(PreferenceStore.getInstance().getPref(context,"COLOR"))));
        }
}


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.simple, menu);
        MenuItem whatsapp = menu.findItem(R.id.whatsapp);
        int IDwhatsapp = whatsapp.getItemId();

        // The chat item is hidden when the stored phone number is the literal text "null".
        if (PreferenceStore.getInstance().getPref(context,"whatsapp").equals("null") && IDwhatsapp == R.id.whatsapp) {
            // Item InVisible!!
            whatsapp.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            final View v = inflater.inflate(R.layout.fragmento_plantillas, container, false);
            context = container.getContext();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Sets the up indicator to a play icon and a black action bar, which onActivityCreated may
        // then recolor.
        actionBar.setHomeAsUpIndicator(R.drawable.playnv);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);
            return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String url ="";
        Intent location;

        int id = item.getItemId();
        // Opens the stored domain with ACTION_VIEW, which hands it to whatever app handles that
        // URI.
        if (id == R.id.web) {

                url = PreferenceStore.getInstance().getPref(context,"DOMINIO");
            location = new Intent(Intent.ACTION_VIEW);
            location.setData(Uri.parse (url));

                startActivity(location);
            }

        if (id == android.support.v4.R.id.info) {
            // A new bottom sheet is built each time the item is chosen, with its content inflated
            // from opciones_pie.
            infoDialog = new android.support.design.widget.BottomSheetDialog(context);

            //Mostrar Informacion
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            View l = inflater.inflate(R.layout.opciones_pie, null);

            infoText = (HtmlTextView) l.findViewById(R.id.texto);

            infoText.setDrawTableLinkSpan(new StyledTextSpan());
            infoText.setLinkTextColor(Color.BLACK);
            infoText.setTextSize(17);
            // Renders the stored name as a heading and the details as a paragraph; link clicks are
            // handled by HtmlClickHandler.
            infoText.setHtml("<h1>"+ PreferenceStore.getInstance().getPref(context,"NOMBRE")+"</h1><p>"+PreferenceStore.getInstance().getPref(context,"DETALLES_WEB")+"</p>", new HtmlClickHandler(infoText));


            infoDialog.setContentView(l);
            infoDialog.show();



        }

        if(id == R.id.whatsapp){

            // The stored phone number is appended to the click-to-chat URL as the phone parameter.
            String url2 = "https://api.whatsapp.com/send?phone="+ PreferenceStore.getInstance().getPref(context,"whatsapp");
            Toast.makeText(context, "Whatsapp "+ PreferenceStore.getInstance().getPref(context,"whatsapp"), Toast.LENGTH_SHORT).show();

            try {

                // getPackageInfo throws NameNotFoundException when the messaging app is not
                // installed, which skips the launch and shows the toast instead.
                context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                location = new Intent(Intent.ACTION_VIEW);
                location.setData(Uri.parse (url2));

                startActivity(location);

            }catch (PackageManager.NameNotFoundException e){

                Toast.makeText(context,"Whatsapp app No Instalada...",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }



        }



        return super.onOptionsItemSelected(item);
    }



}
