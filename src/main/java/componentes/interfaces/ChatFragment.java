/*
 * Shows a live chat screen. It fetches the chat history as a JSON array from a per-client server,
 * stores the raw reply in PreferenceStore under CHATCACHE, and rebuilds the list that the
 * RecyclerView adapter displays from that cached text. loadChat does the network fetch and calls
 * loadCachedMessages after either a success or an error, and the loading flag drives a progress
 * item in the menu through invalidateOptionsMenu and onPrepareOptionsMenu. onActivityCreated wires
 * the views, starts ServicioChat, asks for a chat name and posts new messages with Volley. While
 * the fragment is resumed, a broadcast with action CHAT triggers another loadChat.
 */
package componentes.interfaces;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.TextRequester;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.androidadvance.topsnackbar.TSnackbar;
import com.turadioinfo.app251903radiovision.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import servicios.ServicioChat;

public class ChatFragment extends Fragment {
    public   static common.shared.helper.SharedHelper sharedHelper = new common.shared.helper.SharedHelper();
    private ChatAdapter adapter;
    private ArrayList<ChatMessage> messages;
    private EditText messageInput;
    private EditText nameInput;
    /**
     * True while a history request is in flight; onPrepareOptionsMenu reads it to show or hide the
     * progress action view.
     */
    private boolean loading;
    private RelativeLayout snackbarContainer;
    public Button sendButton;
    Context context;

    /**
     * Last parsed history array. It is reassigned only when the cached text parses, and
     * loadCachedMessages iterates it to build rows.
     */
    JSONArray chatHistory = new JSONArray();

    /**
     * Alias for this, used inside the anonymous callbacks below.
     */
    private final ChatFragment  self = this;

    /**
     * Sets loading, requests the history, and on either outcome clears loading and refreshes the
     * list from the cache.
     */
    private void loadChat() {
        // getActivity() returns null once the fragment is detached, so the NullPointerException is
        // caught and the fetch still goes ahead.
        try {
            self.loading = true;
            self.getActivity().invalidateOptionsMenu();
        } catch (NullPointerException n) {

        }
        try {
            // Traer Historial de Chat
            TextRequester textRequester = new TextRequester(getActivity());
            // The client id forms the host, and the stored chat name is sent as parameter n,
            // URL-encoded as UTF-8; for example "Ana María" becomes "Ana+Mar%C3%ADa".
            String url = "http://" + PreferenceStore.getInstance().getPref(getActivity(),"IDCLIENTE") + ".radioporweb.com/?modulo=chat&accion=app&n=" + URLEncoder.encode(PreferenceStore.getInstance().getPref(getActivity(),"CCHATID"), "UTF-8");
            textRequester.sendRequest(url, new TextRequester.TextCallback() {
                @Override
                public void onSuccess(String resultado) {
                    try {
                        self.loading = false;
                        self.getActivity().invalidateOptionsMenu();
                        // putPref takes the value before the key, as in its other uses here, so
                        // the raw reply text is stored under CHATCACHE.
                        PreferenceStore.getInstance().putPref(getActivity(), resultado,"CHATCACHE");
                        setHasOptionsMenu(true);
                        // The list is rebuilt from the stored copy instead of from resultado, so
                        // the success and error paths share one parsing routine.
                        loadCachedMessages();
                    } catch (NullPointerException n) {
                        Log.d("onActivityResult()", "CHAT ERROR ! BACK");
                    }

                }

                @Override
                public void onError(String resultado) {
                    try {
                        self.loading = false;
                        self.getActivity().invalidateOptionsMenu();
                        // The server's error text is shown as a toast, and the last cached history
                        // is still displayed below it.
                        Toast.makeText(getActivity(), resultado, Toast.LENGTH_SHORT).show();

                        loadCachedMessages();
                    } catch (NullPointerException n) {
                        Log.d("onActivityResult()", "error fragmento CHAT");
                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
    }


    /**
     * Shows a long-lasting dark snackbar with a chat icon inside snackbarContainer; used as the
     * sending notice.
     */
    private void showSnackbar(String message) {
        TSnackbar snackbar = TSnackbar.make(snackbarContainer, message, TSnackbar.LENGTH_LONG);
        snackbar .setActionTextColor(Color.WHITE);
        snackbar .setIconLeft(R.drawable.chat, 24.0f);
        View snackbarView = snackbar .getView();
        snackbarView.setBackgroundColor(Color.parseColor("#232323"));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        // Long status texts wrap to at most five lines instead of being cut to the default.
        textView.setMaxLines(5);

        snackbar .show();
    }

    /**
     * Empties messages and refills it from CHATCACHE. The adapter holds this same list, so
     * notifyDataSetChanged is enough for the RecyclerView to show the new rows.
     */
    private void loadCachedMessages() {

        messages.clear();

        try {
            chatHistory = new JSONArray(PreferenceStore.getInstance().getPref(getActivity(),"CHATCACHE"));

            // An empty array is treated like unparseable text, so both cases produce the single
            // error row below.
            if (chatHistory.length() == 0) {
                throw new JSONException("Content was empty");
            }
        } catch (JSONException e) {
            messages.add(new ChatMessage("ERROR", "{fa-warning} ERROR","No es posible cargar el CHAT.","ERROR","ops", "Sin Conexión a Internet"));
            adapter.notifyDataSetChanged();
        }


        for (int i = 0; i < chatHistory.length(); i++) {

            try {
                JSONObject obj = chatHistory.getJSONObject(i);
                // Each entry needs the keys usuario, valor, mensaje and fecha; an entry missing
                // any of them is skipped by the catch, and the remaining entries still load. valor
                // is used twice, once prefixed with an icon token and once as-is.
                messages.add(new ChatMessage(obj.getString("usuario"), "{fa-user} " + obj.getString("valor"),obj.getString("mensaje"),obj.getString("usuario"),obj.getString("valor"), obj.getString("fecha")));
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the history whenever a CHAT broadcast arrives; registered in onResume and removed in
     * onPause.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive ( Context context, Intent intent) {
            loadChat();
        }
    };

    /**
     * The view argument is not used. The keyboard is hidden from whichever view currently has
     * focus, and nothing happens when no view has focus.
     */
    public void hideKeyboard(View view) {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Runs after onCreateView, so context is already set when it builds the name dialog and the
     * layout manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        RecyclerView v = (RecyclerView) getActivity().findViewById(R.id.datosContenedor);
        // reverseLayout is true, so index 0 of messages is drawn at the bottom, next to the input.
        v.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        snackbarContainer = (RelativeLayout) getActivity().findViewById(R.id.datosCdontenedor);
        messages = new ArrayList<>();
        // The adapter keeps a reference to messages, which later code clears and refills in place
        // rather than replacing.
        adapter = new ChatAdapter(messages, getActivity());
        v.setHasFixedSize(true);
        v.setAdapter(adapter);
        messageInput = (EditText) getActivity().findViewById(R.id.mensaje);


        TuRadioInfo.toolbar.setTitle ( "ESCRIBE UN MENSAJE EN VIVO..." );
        ServicioChat.chatOpen=2;
        TuRadioInfo.toolbar.setSubtitle("CHAT!!!");
        getActivity().setTitle("CHAT! EnVivo");

        sendButton = (Button) getActivity().findViewById(R.id.Login);

        // Inicio Servicio de Chat
        Intent startIntent = new Intent(getActivity(), ServicioChat.class);
        // The service is started with this action string; ServicioChat decides what that action
        // does.
        startIntent.setAction("com.turadioinfo.player.action.startforeground");
        getActivity().startService(startIntent);

        // Alert Chat.
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            View layout = inflater.inflate(R.layout.alerta_chat, null);
            Button cancelar = (Button) layout.findViewById(R.id.Btncancelar);
            nameInput = (EditText) layout.findViewById(R.id.nombre);
            Button eliminar = (Button) layout.findViewById(R.id.Btneliminar);

            dialog.setView(layout);
            // Back and outside taps do not close it, so only its two buttons can dismiss it.
            dialog.setCancelable(false);

            if (PreferenceStore.getInstance().getPref(context,"CCHATID")=="") {
                dialog.show();
            }
            // Saves the typed name as CCHATID and closes the dialog. An empty name shows a prompt
            // and returns early, leaving the dialog open.
            eliminar.setOnClickListener(new View.OnClickListener() {

                @Override
                public  void onClick( View v) {

                    if (TextUtils.isEmpty(nameInput.getText().toString())){
                        Toast.makeText(context, "Escribe tu Nombre.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    else

                        PreferenceStore.getInstance().putPref(context,nameInput.getText().toString(), "CCHATID");
                    dialog.dismiss();
                }
            });

            cancelar.setOnClickListener ( new View.OnClickListener() {

                @Override
                public void onClick( View v){

                    dialog.dismiss();


                    // Cancelling without a name also leaves the chat screen.
                    getActivity().onBackPressed();

                }
            } ) ;

        // Posts the typed message with the stored name. An empty message only shows a toast.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(messageInput.getText().toString())){
                    Toast.makeText(getActivity(), "Escribe un Mensaje.", Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    // The button stays disabled until the response or error listener runs, which
                    // stops duplicate posts while one is pending.
                    sendButton.setEnabled(false);
                    showSnackbar("ENVIANDO! Mensaje...");
                    hideKeyboard(getActivity().findViewById(R.id.coordinatorLayout));
                    StringRequest sr = new StringRequest(Request.Method.POST, "http://" + PreferenceStore.getInstance().getPref(getActivity(),"IDCLIENTE")+".radioporweb.com/?modulo=chat&accion=enviar", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // On success the input is cleared, the history is reloaded and
                            // ServicioChat's socket is told a new message exists; the catch covers
                            // the case where socketClient has not been set.
                            sendButton.setEnabled(true);
                            messageInput.setText(null);
                            try{
                                loadChat();
                                ServicioChat.socketClient.sendTextMessage ( "chat,false" );
                            } catch (NullPointerException n)
                            {
                                Log.e("ERRROR","CHAT ERROR");
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts, lost connections and every other error all get the same
                            // toast and re-enable the button.
                            if (error instanceof TimeoutError){
                            }
                            else if (error instanceof com.android.volley.NoConnectionError){
                            }
                            Toast.makeText(getActivity(),"ERROR! al enviar.",Toast.LENGTH_LONG).show();
                            sendButton.setEnabled(true);

                        }
                    }){
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<>();
                            params.put("Content-Type", "application/x-www-form-urlencoded");
                            params.put("User-agent", "RadioInfoPOST");
                            return params;
                        }

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String> map = new HashMap<>();
                            map.put("name", PreferenceStore.getInstance().getPref(getActivity(),"CCHATID"));
                            map.put("comment", messageInput.getText().toString());
                            return map;
                        }
                    };
                    // A 50 s timeout with one retry and backoff 1.0: the retry waits 50000 + 50000
                    // × 1.0 = 100000 ms, so a send can take up to about 150 s before failing.
                    sr.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
                    // A new request queue is created for each send.
                    Volley.newRequestQueue(getActivity()).add(sr);
                }
            }
        });

        // Shows the cached history at once, then refreshes it from the server.
        loadCachedMessages();

        loadChat();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = false;
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes the host activity's items so that only the chat menu is shown.
        menu.clear();
        inflater.inflate(R.menu.chats, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final View v = inflater.inflate(R.layout.fragmento_chat, container, false);
        // The container's context is kept for preference access and for the dialog in
        // onActivityCreated.
        context = container.getContext();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.atras);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        setHasOptionsMenu(true);



        return v;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Leaving clears the stored chat name and closes the screen.
        if (id == R.id.salir) {
            Toast.makeText(getActivity(), "Se desconecto del CHAT...", Toast.LENGTH_SHORT).show();
            PreferenceStore.getInstance().removePref(context, "CCHATID");
            getActivity().onBackPressed();
        }

        if(id == android.R.id.home){
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            getActivity().unregisterReceiver(chatReceiver);
        } catch (IllegalArgumentException e) {

        }
        super.onPause();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // The chats menu provides the progress item; while loading it shows an animated action
        // view, and otherwise it is hidden.
        MenuItem item = menu.findItem(R.id.progress);

        if (loading) {
            item.setVisible(true);
            item.setActionView(R.layout.menu_progress_layout);
        } else {
            item.setVisible(false);
            item.setActionView(null);
        }
    }

    @Override
    public void onResume() {
        try {
            // Listens for CHAT broadcasts only while the fragment is in the foreground, matching
            // the unregister in onPause.
            getActivity().registerReceiver(chatReceiver, new IntentFilter("CHAT"));
        } catch (IllegalArgumentException e) {

        }
        super.onResume();
    }

}
