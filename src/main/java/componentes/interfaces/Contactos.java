/*
 * An activity with a contact form. It shows contact details and an optional dial button taken from
 * PreferenceStore, and posts the name, email and message as form fields to a host built from the
 * IDCLIENTE preference. Sending needs all three fields filled and shows a loading dialog that
 * can't be cancelled. When the reply's api.estado is "ok", the form is swapped for a thank-you
 * text. Back and the Up button both close the screen with the same slide animation.
 */
package componentes.interfaces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.PreferenceStore;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.turadioinfo.app251903radiovision.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Contactos extends AppCompatActivity {

    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    public Button buttonPhone,buttonSend;
    public TextView detailsText;
    public TextView okText;
    public RelativeLayout containerLayout;
    /**
     * Holds the last parsed reply; each successful response replaces it.
     */
    JSONObject response = new JSONObject();

    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String text) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(text);
        }
        return result;
    }

    public void hideSoftKeyboard(View view) {
        // Hides the keyboard from whichever view has focus; when nothing is focused there is no
        // window token, so it does nothing.
        if(getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide animation applies to the finish that the back press
        // started.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alerta_form);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this screen needs
        // a theme that has one.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.cerrarx);
        setTitle("CONTACTOS");

        buttonPhone = (Button) findViewById(R.id.cel);
        detailsText = (TextView) findViewById(R.id.detalles);
        okText = (TextView) findViewById(R.id.ok);
        detailsText.setText(PreferenceStore.getInstance().getPref(this,"CONTACTOS"));
        buttonSend = (Button) findViewById(R.id.Login);
        nameInput = (EditText) findViewById(R.id.nombre);
        emailInput = (EditText) findViewById(R.id.email);
        messageInput = (EditText) findViewById(R.id.mensaje);
        containerLayout = (RelativeLayout) findViewById(R.id.relativeLayout4);

        // getPref must not return null here. The string "false" hides the button; any other value
        // is shown as the button text and dialled.
        if (PreferenceStore.getInstance().getPref(this,"TELEFONO").equals("false")){
            buttonPhone.setVisibility(View.GONE);
        }
        buttonPhone.setText(PreferenceStore.getInstance().getPref(this,"TELEFONO"));

        buttonPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+PreferenceStore.getInstance().getPref(Contactos.this,"TELEFONO")));
                startActivity(intent);
            }
        });

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each field needs at least one character; text that is only spaces passes.
                if (TextUtils.isEmpty(nameInput.getText().toString()) || TextUtils.isEmpty(emailInput.getText().toString()) || TextUtils.isEmpty(messageInput.getText().toString())) {
                    Toast.makeText(Contactos.this, "Por Favor Rellene todos los Campos.", Toast.LENGTH_LONG).show();
                }else{

                    final AlertDialog dialog = new AlertDialog.Builder(Contactos.this).create();
                    LayoutInflater inflater = (LayoutInflater) Contactos.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layer = inflater.inflate(R.layout.alerta_cargando,null);
                    dialog.setView(layer);

                    hideSoftKeyboard(findViewById(R.id.relativeLayout4));
                    // Can't be cancelled, so the user can't close it while the request runs; both
                    // the success and the error listener dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();

                    // The subdomain comes from IDCLIENTE as it stands when Send is tapped.
                    StringRequest request = new StringRequest(Request.Method.POST, "https://" + PreferenceStore.getInstance().getPref(Contactos.this,"IDCLIENTE") + ".contact-host.example/?modulo=contactos", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            dialog.dismiss();
                            try {
                                // The body has to be JSON holding api.estado. If it is not, the
                                // form stays as it is and the user is told, as for any other
                                // estado.
                                response = new JSONObject(s);
                                // getJSONObject and getString throw JSONException when api or
                                // estado is missing, which lands in the catch below.
                                String estado = response.getJSONObject("api").getString("estado");

                                if (estado.equals("ok")) {

                                    // On "ok" the inputs and the Send button are hidden so the
                                    // form can't be sent again, and okText shows the thanks.
                                    nameInput.setVisibility(View.GONE);
                                    emailInput.setVisibility(View.GONE);
                                    messageInput.setVisibility(View.GONE);
                                    buttonSend.setVisibility(View.GONE);
                                    okText.setVisibility(View.VISIBLE);
                                    okText.setText(toSpanned("<h1>GRACIAS POR SU CONTACTO!</h1><p>Nos comunicaremos con Ud. a la brevedad.</p>"));
                                } else
                                    Toast.makeText(Contactos.this, "ERROR! Algo Salio Mal", Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(Contactos.this, "ERROR! Algo Salio Mal", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dialog.dismiss();
                            if (volleyError instanceof TimeoutError) {

                            } else if (volleyError instanceof com.android.volley.NoConnectionError) {

                            }
                            // Whatever the error, the dialog closes and the same toast appears,
                            // and the form keeps its text for another try.
                            Toast.makeText(Contactos.this, "ERROR! al enviar.", Toast.LENGTH_LONG).show();
                        }
                    }) {

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            // These are sent as request headers; the body fields are built in
                            // getParams().
                            params.put("Content-Type", "application/x-www-form-urlencoded");
                            params.put("User-agent", "StationAppPOST");
                            return params;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // The keys nombre, mail and consulta are the field names the server
                            // receives in the url-encoded body.
                            params.put("nombre", nameInput.getText().toString());
                            params.put("mail", emailInput.getText().toString());
                            params.put("consulta", messageInput.getText().toString());
                            return params;
                        }

                    };

                    // A 50000 ms timeout with one retry and multiplier 1: the retry waits up to
                    // 50000 + 50000 × 1 = 100000 ms, so a failing send can take about 150 s before
                    // the error toast.
                    request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1f));

                    //Adding the string request to the queue
                    Volley.newRequestQueue(Contactos.this).add(request);
                }//end of else

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the bar shows no menu entries of its own; Up is
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:{
                // Calls super.onBackPressed directly and then adds the same slide animation as
                // onBackPressed, so Up and Back close the screen the same way.
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                return true;
            }
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
