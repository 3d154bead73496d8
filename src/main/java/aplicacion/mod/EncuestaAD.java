/*
 * Shows one poll as a full-width list row: the question from source.content rendered as HTML, and
 * one radio button per option read from the JSON array stored under the ENCUESTAS preference. When
 * the ENCUID preference already matches this poll's id, PollList results replace the options and
 * the send button is hidden. Checking an option stores its numeric id and enables the button, and
 * a click POSTs the vote. On success the code fetches the results, saves them back under ENCUESTAS
 * and shows them through PollList. The widgets live in fields and are rebuilt only when the row is
 * bound to a different view.
 */
package aplicacion.mod;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import api.PreferenceStore;
import api.TextRequester;
import api.poll.PollList;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncuestaAD implements radioinfolib.items.ListItem {
	private final radioinfolib.items.PlayerData source;
	public TextView questionView;
	public LinearLayout optionsContainer;
	public Button sendButton;
	private Unbinder unbinder;
	/**
	 * Numeric id of the checked option, parsed from the radio button's tag; 0 means nothing has
	 * been picked and keeps the click handler from sending.
	 */
	public int selectedOption = 0;
    /**
     * Set to 1 after the first bindView. Together with the questionView check, it keeps a rebind
     * to the same view from rebuilding the options.
     */
    public int initialized = 0;
	public EncuestaAD(radioinfolib.items.PlayerData source) {
		this.source = source;
	}

	@Override
	public int getLayout() {
		return R.layout.aaa_encus;
	}

	@Override
	public void bindView(final View view) {
		StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
		// Makes the row span every column of the staggered grid.
		layoutParams.setFullSpan(true);
		// The poll is built on the first bind, and again when bound to another view
		if (initialized == 0 || questionView != view.findViewById(R.id.pregunta))
		{
			unbinder = ButterKnife.bind(this,view);
			questionView = (TextView)view.findViewById(R.id.pregunta);
			sendButton = (Button)view.findViewById(R.id.enviar);
			optionsContainer = (LinearLayout) view.findViewById(R.id.customOptionLL);
			// Cleared so that a rebuild does not stack a second group of options on top of the old
			// one.
			optionsContainer.removeAllViews();
			RadioGroup radioGroup = new RadioGroup(view.getContext());
			// API 24 and later take a mode flag; older releases get the one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				questionView.setText(Html.fromHtml(source.content, Html.FROM_HTML_MODE_LEGACY));
			} else {
				questionView.setText(Html.fromHtml(source.content));
			}

			try {
				// Each element must be an object with string fields id and titulo. Malformed JSON
				// or a missing field ends the loop early, and only the options built so far are
				// kept.
				JSONArray opciones = new JSONArray(PreferenceStore.getInstance().getPref(view.getContext(),"ENCUESTAS"));
				for (int i = 0; i < opciones.length(); i++) {
					JSONObject opcion = opciones.getJSONObject(i);
					RadioButton radioButton = new RadioButton(view.getContext());
					// The tag carries the option id that the change listener parses into
					// selectedOption, so ids must be integer strings.
					radioButton.setTag(opcion.getString("id"));
					radioButton.setButtonDrawable(R.drawable.radiob_estilos);
					radioButton.setText(opcion.getString("titulo"));
					radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getContext().getResources().getDimension(R.dimen._17font_mdp));
					radioGroup.addView(radioButton);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Stays disabled until an option is checked.
			sendButton.setEnabled(false);
			// Already voted on this poll: show its results instead of the options
			if (PreferenceStore.getInstance().getPref(view.getContext(),"ENCUID") == "" || !PreferenceStore.getInstance().getPref(view.getContext(),"ENCUID").equals(source.id)) {
				optionsContainer.addView(radioGroup);
			} else {
				PollList poll = new PollList(view.getContext());
				poll.populate(source.id, optionsContainer);
				sendButton.setVisibility(View.GONE);
			}
			
			
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int i) {
					// i is the checked button's view id. For example, tag "7" gives selectedOption
					// 7, which is later sent as poll=7.
					View radioButton = group.findViewById(i);
					String s = radioButton.getTag().toString();
					selectedOption = Integer.parseInt(s);
					sendButton.setEnabled(true);
				}
			});
			
			
			sendButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// No request goes out before an option is picked. The button is disabled at
					// once so no second vote is sent while the first is waiting.
					if (selectedOption > 0) {
						sendButton.setEnabled(false);
						sendButton.setText("ENVIANDO...");
						StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://" + PreferenceStore.getInstance().getPref(view.getContext(),"IDCLIENTE") + ".stationhub.example/?modulo=encuestas&votar",
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										try {
											optionsContainer.removeAllViews();
											// Called with the poll id and the ENCUID key, the same
											// key bindView checks, so that later binds show
											// results instead of options.
											PreferenceStore.getInstance().putPref(view.getContext(), source.id, "ENCUID");
											LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											// A loading view fills the container until the results
											// request answers.
											View loadingView = inflater.inflate(R.layout.a_cargando, null);
											optionsContainer.addView(loadingView);
											sendButton.setText("PROCESANDO...");
											TextRequester requester = new TextRequester(view.getContext());
											requester.sendRequest("http://" + PreferenceStore.getInstance().getPref(view.getContext(),"IDCLIENTE") + ".stationhub.example/?modulo=encuestas&accion=resultados&id=" + source.id, new TextRequester.TextCallback() {
												@Override
												public void onSuccess(String result) {
													optionsContainer.removeAllViews();
													sendButton.setVisibility(View.GONE);
													// Saves the results text under ENCUESTAS, the same
													// preference the options are read from. PollList
													// then fills the container for this poll id.
													PreferenceStore.getInstance().putPref(view.getContext(), result, "ENCUESTAS");
													PollList poll = new PollList(view.getContext());
													poll.populate(source.id, optionsContainer);
												}
												@Override
												public void onError(String error) { }
											});
										} catch (NullPointerException e) {
											Log.e("ERRROR", "CHAT ERROR");
										}
									}
								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										if (error instanceof TimeoutError){
										} else if (error instanceof NoConnectionError){
										}
										// Any Volley failure re-enables the button and restores
										// its vote label so the user can try again.
										Toast.makeText(view.getContext(), "ERROR! al enviar.", Toast.LENGTH_LONG).show();
										sendButton.setEnabled(true);
										sendButton.setText("VOTAR");
									}
								}
						) {
							@Override
							public Map<String, String> getHeaders() {
								// Request headers
								Map<String, String> headers = new HashMap<>();
								headers.put("Content-Type", "application/x-www-form-urlencoded");
								headers.put("User-agent", "StreamAppPOST");
								return headers;
							}
							@Override
							protected Map<String, String> getParams() {
								// Form fields sent with the vote
								Map<String, String> params = new HashMap<String, String>();
								// Form body: poll is the chosen option id and pollid is this
								// poll's id.
								params.put("poll", String.valueOf(selectedOption));
								params.put("pollid", source.id);
								return params;
							}
						};
						int socketTimeout = 50000;// 50 seconds
						// Allows one retry. With a backoff multiplier of 1, Volley doubles the
						// timeout for that retry, giving 50 s and then 100 s.
						DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
						stringRequest.setRetryPolicy(policy);
						Volley.newRequestQueue(view.getContext()).add(stringRequest);
					}
				}
			});
		}
        // Set even when nothing was rebuilt, so it marks that the row has been bound at least
        // once.
        initialized = 1;
	}

	@Override
	public void unbindView() {
		if (unbinder != null) {

		}
	}
}
