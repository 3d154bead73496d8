/*
 * Shows one ranking entry as a full-width grid row with a title, category, position and a vote
 * button whose label carries the vote count as a badge. ranking.title fills the title, extra fills
 * the category view, category fills the position view, content is the vote count and source is the
 * entry id. Whether this device has voted is kept in PreferenceStore under "RAIDS" plus the source
 * id, and bind reads it to pick an enabled VOTAR button or a disabled LISTO one. A tap posts the
 * id with Volley to a host built from the stored IDCLIENTE and sets the button from the reply,
 * writing the RAIDS entry when the reply carries an "alerta" field.
 */
package aplicacion.mod;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import api.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.turadioinfo.app251903radiovision.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.Badge;
import radioinfolib.boton.Boton;
import radioinfolib.feed.BannerData;
import radioinfolib.items.ListItem;

public class RankingHolder implements ListItem {

    private final BannerData ranking;

    private Unbinder unbinder;

    public Boton voteButton;

    public TextView title;
    public TextView category;
    public TextView position;

    public RankingHolder(BannerData ranking) {
        this.ranking = ranking;
    }

    @Override
    public int getLayout() {
        return R.layout.aa_ranking;
    }

    @Override
    public void bind( View itemView) {
        unbinder = ButterKnife.bind(this, itemView);
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        title=(TextView)itemView.findViewById(R.id.titulo);

        voteButton=(Boton)itemView.findViewById(R.id.votar);
        position=(TextView)itemView.findViewById(R.id.puesto);
        category=(TextView)itemView.findViewById(R.id.type);





        title.setText(ranking.title);
        category.setText(ranking.extra);
        position.setText(ranking.category);






        // A stored entry means this device already voted for the item
        if(PreferenceStore.getInstance().getPref(itemView.getContext(), "RAIDS"+ranking.source)=="")
        {
            voteButton.setEnabled(true);

            Badge item;

            // The badge shows ranking.content unchanged as the current count.
            item =new Badge.Builder(itemView.getContext())
                    .gravity(2)
                    .textColor(Color.parseColor("#FFFFFF"))
                    .badgeColor(Color.parseColor("#7CB342"))
                    .textSize(30f)
                    .text(ranking.content)
                    .build();
            // TextUtils.concat keeps the badge's spans, so its styling survives next to the plain
            // label text.
            final SpannableString sb = new SpannableString(TextUtils.concat("VOTAR ", item.toSpannable()));
            voteButton.setText(sb);

        }else
            {
            int votos;
            // ranking.content must be a numeric string, or parseInt throws; the shown count adds
            // this device's vote locally, e.g. "12" shows 13.
            votos=Integer.parseInt(ranking.content);
             votos=votos+1;

            Badge item;

            item =new Badge.Builder(itemView.getContext())
                    .gravity(2)
                    .textColor(Color.parseColor("#FFFFFF"))
                    .badgeColor(Color.parseColor("#7CB342"))
                    .textSize(30f)
                    .text(String.valueOf(votos))
                    .build();
            final SpannableString sb = new SpannableString(TextUtils.concat("LISTO ", item.toSpannable()));

            voteButton.setText(sb);

            // Disabled so the device cannot vote again for this entry.
            voteButton.setEnabled(false);

        }

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // ---notificar votos------


                Badge item;

                item =new Badge.Builder(itemView.getContext())
                        .gravity(2)
                        .textColor(Color.parseColor("#FFFFFF"))
                        .badgeColor(Color.parseColor("#7CB342"))
                        .textSize(30f)
                        .text(ranking.content)
                        .build();
                // The button shows ENVIANDO and is disabled while the post is pending, so repeated
                // taps cannot send more posts for this tap.
                final SpannableString sb2 = new SpannableString(TextUtils.concat("ENVIANDO ", item.toSpannable()));

                voteButton.setText(sb2);
                voteButton.setEnabled(false);

                // The client id becomes the first host label, e.g. "abc" posts to
                // abc.clientes.example with module ranking and action votar.
                StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                        "http://"+PreferenceStore.getInstance().getPref(itemView.getContext(),"IDCLIENTE")+".clientes.example/?modulo=ranking&accion=votar",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                try {


                                    try{

                                        JSONObject jsonObj = new JSONObject(response);
                                        // The presence of the "alerta" key is what counts as
                                        // success, and its text is shown to the user.
                                        if(jsonObj.has("alerta")){
                                            String msg = jsonObj.getString("alerta");
                                            Toast.makeText( itemView.getContext(),msg, Toast.LENGTH_LONG).show();
                                            int votos;
                                            // The shown count adds this vote locally, e.g. "7"
                                            // shows 8; the button stays disabled from the tap.
                                            votos=Integer.parseInt(ranking.content);
                                            votos=votos+1;

                                            Badge item;

                                            item =new Badge.Builder(itemView.getContext())
                                                    .gravity(2)
                                                    .textColor(Color.parseColor("#FFFFFF"))
                                                    .badgeColor(Color.parseColor("#7CB342"))
                                                    .textSize(30f)
                                                    .text(String.valueOf(votos))
                                                    .build();
                                            final SpannableString sb3 = new SpannableString(TextUtils.concat("LISTO ", item.toSpannable()));
                                            voteButton.setText(sb3);

                                            // Storing the source under its RAIDS key makes later
                                            // binds show LISTO and keep the button disabled.
                                            PreferenceStore.getInstance().putPref(itemView.getContext(),ranking.source,"RAIDS"+ranking.source);
                                        }
                                        else{   Toast.makeText( itemView.getContext(), "ERROR!Algo Salio Mal.", Toast.LENGTH_LONG).show();
                                            Badge item;

                                            item =new Badge.Builder(itemView.getContext())
                                                    .gravity(2)
                                                    .textColor(Color.parseColor("#FFFFFF"))
                                                    .badgeColor(Color.parseColor("#7CB342"))
                                                    .textSize(30f)
                                                    .text(ranking.content)
                                                    .build();
                                            final SpannableString sb = new SpannableString(TextUtils.concat("VOTAR ", item.toSpannable()));
                                            voteButton.setText(sb);
                                            voteButton.setEnabled(true);

                                        }

                                    }catch (JSONException e1){
                                        // A reply that is not JSON is only logged, and the button
                                        // keeps the ENVIANDO label and stays disabled.
                                        e1.printStackTrace();
                                    }

                                }catch (NullPointerException e){
                                    Log.e("ERRROR", "CHAT ERROR");
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {


                                voteButton.setEnabled(false);

                                if (error instanceof TimeoutError) {

                                } else if (error instanceof NoConnectionError) {

                                }

                                // Every error, timeout or not, shows the same message, enables the
                                // button again and resets the label to plain VOTAR with no badge.
                                Toast.makeText(itemView.getContext(), "ERROR! al enviar.", Toast.LENGTH_LONG).show();

                                voteButton.setEnabled(true);
                                voteButton.setText("VOTAR");
                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        // The post sends a form content type and a fixed user agent with each
                        // vote.
                        params.put("Content-Type", "application/x-www-form-urlencoded");
                        params.put("User-agent", "AppClientPOST");
                        return params;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The body carries one form field, id, set to the entry's source.
                        params.put("id",ranking.source);


                        return params;
                    }


                };


                // ---timeout del post---
                mStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0f));

                // Each tap builds a new request queue from the row's context.
                Volley.newRequestQueue(itemView.getContext()).add(mStringRequest);
            }
        });
    }

    /**
     * Only the ButterKnife binding is released; a vote request already sent keeps its callbacks,
     * which change voteButton when they run.
     */
    @Override
    public void unbind() {

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
