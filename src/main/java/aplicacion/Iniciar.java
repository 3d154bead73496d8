/*
 * Launch activity that fetches the client's front-page configuration and routes the user from it.
 * It first tints the status bar and background with the stored COLOR preference, then requests the
 * portada URL built from string resources. If the reply's "api" object marks the client as
 * suspended, it opens Suspendido. Otherwise it stores each config field under its own preference
 * key, saves the whole reply and opens TuRadioInfo. Either way it then finishes. Parse problems,
 * errors and failures instead show the error layout, whose button restarts this activity.
 */
package aplicacion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import api.IniciarApi;
import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Iniciar extends AppCompatActivity {

    public LinearLayout errorLayout;
    public RelativeLayout mainLayout;
    public ProgressBar progressBar;
    public Button retryButton;
    JSONObject json = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.iniciar);

        mainLayout = findViewById(R.id.ini);

        errorLayout = findViewById(R.id.error);

        progressBar = findViewById(R.id.progressBar);

        retryButton = findViewById(R.id.vol);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // Color.parseColor throws on an empty string, so the bars are tinted only when a colour
            // is stored.
            if (!"".equals(PreferenceStore.getInstance().getPref(this, "COLOR"))) {
                // setStatusBarColor has no visible effect unless this flag is set on the window.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(Color.parseColor(PreferenceStore.getInstance().getPref(this, "COLOR")));

            }
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts a fresh copy of this activity, which sends the request again, and
                // closes the current one so only one copy stays on the back stack.
                Intent intent = new Intent(Iniciar.this, Iniciar.class);
                startActivity(intent);
                finish();
            }
        });

        getSupportActionBar().hide();

        // COLOR is written only by a successful reply below, after this point, so a newly stored
        // colour applies from the next launch.
        if (!"".equals(PreferenceStore.getInstance().getPref(this, "COLOR"))) {
            mainLayout.setBackgroundColor(Color.parseColor(PreferenceStore.getInstance().getPref(this, "COLOR")));
        }

        // The URL joins the api resource, the client id resource and "/portada". For example, an
        // api value ending in "/" and an id of "42" give ".../42/portada".
        new IniciarApi(this).requestData(getString(R.string.api) + getString(R.string.cliente_id) + "/portada", new IniciarApi.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    json = new JSONObject(response);

                    JSONObject api;

                    try {
                        api = json.getJSONObject("api");

                        // An empty "api" object is handled like a malformed reply: it reaches the
                        // inner catch and shows the retry layout.
                        if (api.length() == 0) {
                            throw new JSONException("Content was empty");
                        }

                        // Only the exact value "si" means suspended. A missing key throws, which
                        // also shows the retry layout.
                        if (api.getString("suspendido").equals("si")) {

                            Intent intent = new Intent(Iniciar.this, Suspendido.class);

                            startActivity(intent);

                        } else {

                            // putPref takes the value first and the key second. Each getString
                            // throws if its key is missing; control then jumps to the inner catch,
                            // keeping any keys already stored, and TuRadioInfo is not opened.
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("color"), "COLOR");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("dominio"), "DOMINIO");
                            // The same id goes under both IDCLIENTE and CLIENTE. GalleryFragment
                            // reads IDCLIENTE to build its image URLs.
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("id"), "IDCLIENTE");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("id"), "CLIENTE");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("web"), "NOMBRE");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("audio"), "STREAMING");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("logo_cliente"), "LOGO");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("fondo"), "FONDOOK");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("sitio_detalles"), "DETALLES_WEB");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("tel"), "TELEFONO");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("contactos"), "CONTACTOS");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("diario"), "DIARIO");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("basico"), "PLAYER_UNI");
                            PreferenceStore.getInstance().putPref(Iniciar.this, api.getString("whatsapp"), "whatsapp");
                            // The raw reply text is kept whole under both INDEX and RADIOS.
                            PreferenceStore.getInstance().putPref(Iniciar.this, response, "INDEX");
                            PreferenceStore.getInstance().putPref(Iniciar.this, response, "RADIOS");

                            Intent intent = new Intent(Iniciar.this, TuRadioInfo.class);

                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                        }
                        // Both branches finish here, so Back from Suspendido or TuRadioInfo does
                        // not return to this loader.
                        finish();
                    } catch (JSONException e) {

                        // Reached when the reply is JSON but the "api" content is missing, empty
                        // or lacks a needed key.
                        errorLayout.setVisibility(View.VISIBLE);

                        progressBar.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // A response that is not JSON at all shows the same retry layout.
                    e.printStackTrace();

                    errorLayout.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {

                // Both request callbacks show the same retry layout as a bad reply, with the
                // progress bar hidden so only the retry option remains.
                errorLayout.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(String error) {

                errorLayout.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
