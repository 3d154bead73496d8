/*
 * Shows a podcast player row in a staggered grid and keeps it in step with playback state held in
 * static fields of Servicio. bind wires the views, decides from Servicio.playWhenReady and the
 * stored PODCAST_ID whether this item's audio is the one playing, and if so starts a refresh loop.
 * The loop runs on a Handler that has this class as its callback: message 1845 makes handleMessage
 * update the seek bar, current and total time and the buffering spinner, then queue itself again
 * 100 ms later. Taps on the play/pause view store this item's audio URL as PODCAST_ID and start or
 * stop playback, seek bar drags send the position to the service, and unbind removes pending 1845
 * messages.
 */
package aplicacion.mod;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import api.LevelWaveDrawable;
import api.PreferenceStore;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import radioinfolib.items.PlayerData;
import radioinfolib.items.ListItem;

import servicios.Servicio;

public class PlayerHolder implements Handler.Callback, ListItem {

    private final PlayerData item;

    private Handler handler;

    public SeekBar seekBar;
    public PlayPausaView playPauseView;
    public TextView elapsedText;
    public ProgressBar loading;
    public TextView totalTime;
    public TextView currentTime;
    public TextView statusText;

    /**
     * Goes from 0 to 1 on the first bind, so only that bind puts a LevelWaveDrawable on the seek
     * bar.
     */
    int drawn=0;

    private Unbinder unbinder;

    public PlayerHolder(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayout() {

        return R.layout.int_player;
    }

    // Message 1845 drives the progress refresh loop every 100 ms
    private void refreshProgress() {

        handler.sendEmptyMessageDelayed(1845, 100);
        if (Servicio.podcastPlayer != null) {
            // The bar counts whole seconds, e.g. a duration of 185000 ms gives a maximum of 185,
            // matching the seconds that handleMessage writes as progress.
            seekBar.setMax(Servicio.duration / 1000);
            seekBar.setEnabled(true);
            handler.sendEmptyMessageDelayed(1845, 100);
        } else {
            seekBar.setEnabled(false);
        }
        // With playback not wanted, the bar stays disabled even when a player exists.
        if (!Servicio.playWhenReady) {
            seekBar.setEnabled(false);

        }


    }
    @Override
    public void bind( View itemView) {
        unbinder = ButterKnife.bind(this, itemView);

        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        // Handler(this) sends 1845 messages to handleMessage on the looper of the thread that runs
        // bind.
        handler = new Handler(this);

        seekBar=(SeekBar) itemView.findViewById(R.id.SeekBarTestPlay);
        statusText=(TextView) itemView.findViewById(R.id.st);
        playPauseView = (PlayPausaView) itemView.findViewById(R.id.play_pause_view);
        elapsedText=(TextView)itemView.findViewById(R.id.textView4);
        loading=(ProgressBar) itemView.findViewById(R.id.cargando);

        Log.e("estaaaa","fff :"+drawn );

        if(drawn==0)
        {

            seekBar.setProgressDrawable(new LevelWaveDrawable());

        }

        drawn=1;
        currentTime = (TextView) itemView.findViewById(android.support.v4.R.id.time);

        totalTime=(TextView)itemView.findViewById(R.id.times);

        // The item counts as playing only when the service wants playback and the stored
        // PODCAST_ID is this item's full audio URL, the same string the click handler stores.
        if (Servicio.playWhenReady &&
                 PreferenceStore.getInstance().getPref(itemView.getRootView().getContext(),"PODCAST_ID").equals("https://cdn.media.example/"+item.audioPath)) {
            playPauseView.setPlayIcon(false);
            seekBar.setEnabled(true);
            Servicio.state=11;

            refreshProgress();
              // streamActive true lets handleMessage read the player; while it is false the loop
              // only disables the bar.
              Servicio.streamActive=true;
        } else {

            seekBar.setEnabled(false);
            Servicio.streamActive=false;
            playPauseView.setPlayIcon(true);
            loading.setVisibility(View.GONE);
        }


        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Stores this item's URL under PODCAST_ID and copies the REG_ID value into REGVAR
                 // before the service is started.
                 PreferenceStore.getInstance().putPref(view.getRootView().getContext(),"https://cdn.media.example/"+item.audioPath,"PODCAST_ID");
                PreferenceStore.getInstance().putPref(view.getRootView().getContext(),PreferenceStore.getInstance().getPref(view.getRootView().getContext(), "REG_ID"),"REGVAR");
                refreshProgress();

                // A play icon means nothing is playing for this row, so the tap starts the service
                // with the PODCAST action and switches to the pause icon.
                if (playPauseView.isPlayIcon()) {
                    {
                        Intent service = new Intent(view.getRootView().getContext(), Servicio.class);
                        service.setAction("PODCAST");
                        view.getRootView().getContext().startService(service);

                    }

                    playPauseView.setPlayIcon(false);

                } else {
                    playPauseView.setPlayIcon(true);
                    Servicio.state=0;
                    // The pause icon shows from the tap on, before the service has made its player.
                    if (Servicio.podcastPlayer != null) {
                        Servicio.podcastPlayer.setPlayWhenReady(false);
                        Servicio.podcastPlayer.stop();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // setProgress in handleMessage also fires this callback, so without the fromUser
                // check every refresh would send a seek; a drag to 90 sends Data 90, in seconds.
                if (fromUser) {

                    Intent service = new Intent(PlayerHolder.this.seekBar.getRootView().getContext(), Servicio.class);
                    service.setAction("SEEKBAR");
                    service.putExtra("Data", progress);
                    PlayerHolder.this.seekBar.getRootView().getContext().startService(service);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Turns milliseconds into [h:]m:ss with only seconds zero-padded, e.g. 3725000 gives h=1, m=2,
     * s=5 and "1:2:05", and 65000 gives "1:05".
     */
    public String formatTime(long time) {

        String timeString = "";
        int h, m, s;
        String secondString = null;
        h=(int)(time/(1000*60*60));
        m=(int)((time%(1000*60*60))/(1000*60));
        s=(int)(((time%(1000*60*60))%(1000*60))/1000);
        if(h>0)timeString=h+":";
        if(s<10)secondString="0"+s;
        else secondString=""+s;

        timeString=timeString+m+":"+secondString;
        return timeString;

    }


    @Override
    public void unbind() {
        // The refresh loop ends with the bind.
        handler.removeMessages(1845);

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1845:

// When streamActive is true, Servicio.podcastPlayer has to be non-null, because this branch reads
// it with no check.
if(!Servicio.streamActive){seekBar.setEnabled(false);}

else{

    // The position is turned into whole seconds to match the seek bar maximum set in
    // refreshProgress.
    seekBar.setProgress((int) Servicio.podcastPlayer.getCurrentPosition() / 1000);
    currentTime.setText(formatTime(Servicio.podcastPlayer.getCurrentPosition()));
    if (Servicio.buffering) {
        loading.setVisibility(View.VISIBLE);

    } else {

        loading.setVisibility(View.GONE);
        // The total time text is refreshed only while the player is not buffering.
        totalTime.setText(formatTime(Servicio.podcastPlayer.getDuration()));

    }
  seekBar.setEnabled(true);
                }

                // The spinner is set again after both branches, so it also follows
                // Servicio.buffering while the stream is inactive.
                if (Servicio.buffering) {
                    loading.setVisibility(View.VISIBLE);
                } else {
                    loading.setVisibility(View.GONE);

                }

                // Re-queues itself every 100 ms until unbind removes pending 1845 messages.
                handler.sendEmptyMessageDelayed(1845,100);


                // Returning true marks 1845 as handled; any other message code falls through to
                // false.
                return true;
        }
        return false;
    }
}
