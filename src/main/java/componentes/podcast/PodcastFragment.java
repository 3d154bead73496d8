/*
 * Lists podcasts fetched from a per-client endpoint and controls their playback through the
 * Servicio service, with one row at a time acting as the player. The fragment loads the JSON into
 * a list shared with its adapter, and each bind compares the row's id with the PODCAST_ID
 * preference to pick the active row. While a player exists, a Handler message (1845) repeats every
 * 100 ms to move the active row's seek bar, time text and loading bar from Servicio's static
 * state. Taps and seek-bar drags send intents to the service, and a broadcast with action KEY
 * rebinds all rows.
 */
package componentes.podcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import api.Cache;
import api.LevelWaveDrawable;
import api.PreferenceStore;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import fuentes.iconos.Textos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import servicios.Servicio;

public class PodcastFragment extends Fragment {

    /**
     * One podcast entry; the fragment builds it with the audio URL also used as the id.
     */
    private static class PodcastItem {
        final String audioUrl;
        private String id;
        private String title;
        private String details;
        private String duration;

        private PodcastItem(String audioUrl, String id, String title, String details, String duration) {
            this.audioUrl = audioUrl;
            this.id = id;
            this.title = title;
            this.details = details;
            this.duration = duration;
        }

    }

    /**
     * Keeps selectedPosition and activeHolder for the row tied to playback; the tick reads
     * activeHolder, so it must be set before the tick starts, and the tick must be removed when it
     * is cleared.
     */
    private class PodcastAdapter extends RecyclerView.Adapter implements Handler.Callback {
        private List<PodcastItem> items;
        private int selectedPosition;
        private Handler handler;
        private PodcastViewHolder activeHolder;


        PodcastAdapter(List<PodcastItem> items) {
            this.items = items;
            // NO_POSITION means no row is selected until a bind or tap sets one.
            selectedPosition = RecyclerView.NO_POSITION;
            // The adapter is its own Handler.Callback, so 1845 messages arrive in handleMessage on
            // the thread that built it.
            handler = new Handler(this);
        }




        /**
         * Sets up the active row from the service state: the max is in seconds, so a 90,000 ms
         * duration gives 90. If a player exists, the tick is scheduled and the row shows playing;
         * otherwise pending ticks are removed. A row that is not set to play is then shown paused
         * regardless.
         */
        private void updatePlayback() {
            activeHolder.seekBar.setMax(Servicio.duration / 1000);
            activeHolder.seekBar.setEnabled(true);

            if(Servicio.podcastPlayer != null){
                handler.sendEmptyMessageDelayed(1845, 100);
                activeHolder.playPauseView.setPaused(false);
                TuRadioInfo.navigationState = 12;
            }else{
                handler.removeMessages(1845);
            }

            if (!Servicio.playWhenReady) {
                activeHolder.playPauseView.setPaused(true);
            }

        }




        /**
         * Saves the id and asks the service to play it; the row's tap returns earlier while a
         * podcast is loading, so no id is saved without a start request.
         */
        private void playPodcast(String id) {

            PreferenceStore.getInstance().putPref(getContext(), id,"PODCAST_ID");
            if (Servicio.buffering) {
                return;
            }
            Intent serviceIntent = new Intent(getContext(), Servicio.class);
            serviceIntent.setAction("PODCAST");

            getContext().startService(serviceIntent);

        }

        /**
         * Puts a row in its idle look; the tick is stopped only when this row is the active one,
         * so resetting other rows leaves it running.
         */
        private void resetHolder(PodcastViewHolder holder) {
            if (holder == activeHolder) {
                handler.removeMessages(1845);
            }
            holder.seekBar.setEnabled(false);
            holder.playPauseView.setPaused(true);
        }


        public PodcastViewHolder createHolder(ViewGroup parent, int viewType) {
            return new PodcastViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.int_player, parent, false));
        }

        /**
         * When the selected row's view is recycled, the tick stops and activeHolder is cleared, so
         * ticks stop writing into a view that may next show another item.
         */
        public void recycleHolder(PodcastViewHolder holder) {
            super.onViewRecycled(holder);


            if (selectedPosition == holder.getAdapterPosition()) {
                handler.removeMessages(1845);
                activeHolder = null;

            }


        }

        /**
         * The saved PODCAST_ID decides which row is active on each bind, so rebinds after
         * scrolling or a KEY broadcast reattach the tick to the view now showing that item.
         */
        public void bindHolder(PodcastViewHolder holder, final int position) {


            // Uses the fragment's context, which is set in onCreateView.
            String playingId = PreferenceStore.getInstance().getPref(context, "PODCAST_ID");

            if(playingId.equals(items.get(position).id)){
                this.activeHolder = holder;
                selectedPosition = position;
                updatePlayback();
            }else{
                resetHolder(holder);
            }

            holder.typeText.setText("{fa-play-circle-o} " + items.get(position).title);
            holder.durationText.setText(items.get(position).duration);
            holder.titleText.setText(items.get(position).title);
            holder.detailsText.setText(items.get(position).details);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Each 1845 message updates the active row and posts the next one 100 ms later, so the
         * loop runs until the messages are removed. Position is written only while playback is
         * wanted; for example, 125,400 ms gives progress 125 and the text 2:05.
         */
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1845:
                    if (Servicio.playWhenReady) {

                        activeHolder.seekBar.setProgress((int) Servicio.podcastPlayer.getCurrentPosition() / 1000);
                        activeHolder.positionText.setText(formatDuration(Servicio.podcastPlayer.getCurrentPosition()));

                    }

                    // The loading bar follows the buffering flag on every tick, whether playing or
                    // not.
                    activeHolder.loadingBar.setVisibility((Servicio.buffering) ? View.VISIBLE : View.GONE);
                    handler.sendEmptyMessageDelayed(1845, 100);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PodcastViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((PodcastViewHolder) holder);
        }

        /**
         * Each holder listens to its own play button and seek bar and reads the adapter's
         * selection state.
         */
        class PodcastViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

            PlayPausaView playPauseView;
            SeekBar seekBar;
            TextView titleText, detailsText;
            TextView positionText, durationText;
            ProgressBar loadingBar;
            Textos typeText;

            PodcastViewHolder(View itemView) {
                super(itemView);
                playPauseView = itemView.findViewById(R.id.play_pause_view);
                playPauseView.setOnClickListener(this);
                seekBar = itemView.findViewById(R.id.SeekBarTestPlay);
                seekBar.setOnSeekBarChangeListener(this);

                titleText = itemView.findViewById(R.id.textView4);
                loadingBar = itemView.findViewById(R.id.cargando);
                detailsText = itemView.findViewById(R.id.sub);
                seekBar.setProgressDrawable(new LevelWaveDrawable());

                // The position text comes from a view id in the support library's resources.
                positionText = itemView.findViewById(android.support.v4.R.id.time);
                durationText = itemView.findViewById(R.id.times);
                typeText = itemView.findViewById(R.id.type);

            }


            /**
             * A tap on the selected row toggles playback: it starts the service when no player
             * exists or the player is paused, and pauses the player directly when it is playing.
             */
            public void onClick(View view) {
                if (getAdapterPosition() == selectedPosition) {
                    activeHolder.playPauseView.setPaused(false);
                    if (Servicio.podcastPlayer != null) {
                        if (!Servicio.playWhenReady) {
                            Intent serviceIntent = new Intent(context, Servicio.class);
                            serviceIntent.setAction("PODCAST");
                            context.startService(serviceIntent);

                        } else {
                            // Pausing is done on the player and the shared flag, without sending
                            // an intent.
                            Servicio.podcastPlayer.setPlayWhenReady(false);
                            Servicio.playWhenReady = false;

                            if (Servicio.playWhenReady && !Servicio.buffering) {
                                Intent serviceIntent = new Intent(context, Servicio.class);
                                serviceIntent.setAction("PODCAST");
                                context.startService(serviceIntent);
                            }

                            activeHolder.playPauseView.setPaused(true);
                        }

                    } else {
                        Intent serviceIntent = new Intent(context, Servicio.class);
                        serviceIntent.setAction("PODCAST");
                        context.startService(serviceIntent);
                    }

                    // The selected row's tap ends here, so no id is saved again.
                    return;
                }
                // While a podcast loads the service takes no other, so the tap is ignored.
                if (Servicio.buffering) {
                    return;
                }
                // A tap on a different row makes it selected and active, and the row that was
                // active shows paused. Its id and title are then saved before the start request is
                // sent.
                selectedPosition = getAdapterPosition();

                if (Servicio.podcastPlayer != null && activeHolder != null) {
                    PodcastViewHolder previousHolder = activeHolder;
                    resetHolder(previousHolder);
                }
                activeHolder = this;

                // Saving the id here means a later bind marks this row active even before the
                // service responds; the title is saved under PODCAST_T.
                PreferenceStore.getInstance().putPref(getContext(), items.get(selectedPosition).id, "PODCAST_ID");
                PreferenceStore.getInstance().putPref(getContext(), items.get(selectedPosition).title,"PODCAST_T");

                playPodcast(items.get(selectedPosition).id);
            }

            /**
             * Only user drags are sent. Progress is in seconds because the max was set as duration
             * / 1000, and setProgress from the tick arrives with fromUser false, so it sends
             * nothing.
             */
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {

                    Intent serviceIntent = new Intent(getContext(), Servicio.class);
                    serviceIntent.setAction("SEEKBAR");
                    serviceIntent.putExtra("Data", progress);

                    getContext().startService(serviceIntent);



                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }



        }
    }

    public static String KEY_ID = "id";
    Context context;
    /**
     * Holds the last parsed reply; it is replaced on each response.
     */
    JSONObject response = new JSONObject();
    private TextView emptyText;
    private RelativeLayout contentLayout;
    private PodcastAdapter adapter;
    private boolean hasResults = true;
    int page = 1;

    private SearchView searchView = null;

    /**
     * A KEY broadcast rebinds every row, which re-reads PODCAST_ID and moves the active row and
     * the tick; it is registered only between onResume and onPause.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * Formats milliseconds as [h:]m:ss; hours appear only when non-zero, and minutes are not
     * padded. For 3,725,000: hours 1, remainder 125,000, minutes 2, seconds 5, giving 1:2:05.
     */
    public String formatDuration(long millis) {

        String output = "";
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        // The cast applies before the division; the remainder is under 3,600,000, so it fits an
        // int.
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder % 60000L / 1000L);
        if (hours > 0) {
            output = hours + ":";
        }
        output += minutes + ":";
        if (seconds < 10) {
            output += "0" + seconds;
        } else {
            output += seconds;
        }
        return output;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // These views are found through the activity, not through this fragment's own view.
        final RecyclerView recycler = getActivity().findViewById(R.id.noticias_mundi);
        emptyText = getActivity().findViewById(R.id.textView);
        contentLayout = getActivity().findViewById(R.id.contenido);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        emptyText.setVisibility(View.GONE);


        // Filled by the load callback and passed to the adapter by reference, so appended items
        // show after each notify.
        final List<PodcastItem> items = new ArrayList<>();

        // The client id from preferences forms the URL path; context was set in onCreateView,
        // which runs before this.
        String cliente = PreferenceStore.getInstance().getPref(context, "IDCLIENTE");

        new Cache(context).load(
                "https://api.streaming.example/recursos/" + cliente + "/podcast",
                new Cache.ResponseCallback() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            PodcastFragment.this.response = new JSONObject(response);

                            // When api holds the string or JSON null, the empty message shows;
                            // getJSONArray then throws, the catch below logs it, and no rows are
                            // added.
                            if (PodcastFragment.this.response.getString("api").equals("null")) {
                                emptyText.setBackgroundColor(Color.parseColor("#EEEEEE"));
                                emptyText.setPadding(50, 100, 50, 100);
                                emptyText.setTextColor(Color.parseColor("#363636"));
                                emptyText.setText("DISCULPE!!! No hay Registros Disponibles.");
                                emptyText.setTextSize(22);
                                emptyText.setVisibility(View.VISIBLE);
                            }

                            JSONArray data = PodcastFragment.this.response.getJSONArray("api");
                            hasResults = true;

                            for (int i = 0; i < data.length(); i++) {

                                JSONObject podcast = data.getJSONObject(i);
                                String url = podcast.getString("audio");
                                String title = podcast.getString("titulo");
                                String details = podcast.getString("detalles");
                                String duration = podcast.getString("tiempo");

                                // The audio URL is used as the id as well, so PODCAST_ID stores
                                // URLs.
                                items.add(new PodcastItem(url, url , title, details, duration));

                                // Notifies once per item; a malformed entry throws and stops the
                                // loop, keeping the items added before it.
                                adapter.notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    // Load errors leave the list empty and show no message.
                    @Override
                    public void onError(String errorMessage) {

                    }

                });

        adapter = new PodcastAdapter(items);
        recycler.setAdapter(adapter);
        getActivity().setTitle("PODCAST");
        // Also sets the title on the host activity's shared static toolbar.
        TuRadioInfo.toolbar.setTitle("PODCAST");
        TuRadioInfo.toolbar.setSubtitle("GRABACIÓNES EN VIVO");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.defa, menu);



        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The container's context is kept for the load call and for the rows' service intents.
            context = container.getContext();
        } catch (IllegalArgumentException e) {
            Log.e("ERROORRRR", "PODCAST ESOOOO");
        }

        // Expects an AppCompatActivity host with a support action bar; the back arrow it enables
        // is handled in onOptionsItemSelected.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        actionBar.setHomeAsUpIndicator(R.drawable.atras);

        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.mod_ultimas_noticias, container, false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as a back press.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The tick ends with the rows it updates.
        adapter.handler.removeMessages(1845);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, and that case is ignored here.
            getActivity().unregisterReceiver(updateReceiver);
        } catch (IllegalArgumentException e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Listens for broadcasts with action KEY while the fragment is resumed.
            IntentFilter filter = new IntentFilter("KEY");
            getActivity().registerReceiver(updateReceiver, filter);
        } catch (IllegalArgumentException e) {
        }
        super.onResume();
    }

}
