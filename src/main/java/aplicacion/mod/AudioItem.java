/*
 * Binds one article audio to a player row and polls the shared podcast player on a Handler while
 * this audio is the one playing. bind looks up the row's views and cancels any earlier polling. It
 * then sets the button, the bar and the spinner from esActual, and starts the loop in
 * handleMessage when the audio is current. The play button stores the url as PODCAST_ID and starts
 * Servicio. Pause stops Servicio.podcastPlayer directly. unbind removes pending messages, so
 * polling ends when the row is released.
 */
package aplicacion.mod;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import api.LevelWaveDrawable;
import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import elementos.botones.PlayPausaView;

import radioinfolib.adapter.ItemText;
import radioinfolib.items.ListItem;

import servicios.Servicio;

/**
 * Audio (&lt;audio src&gt;) de un artículo: fila de reproductor como PlayerHolder, que suena por
 * Servicio (acción PODCAST con PODCAST_ID = src) y muestra su avance mientras es el audio en curso.
 */
public class AudioItem implements ListItem, Handler.Callback {

    private final String url;
    private Handler handler;
    private SeekBar barra;
    private PlayPausaView boton;
    private ProgressBar cargando;
    private TextView tiempo;
    private TextView total;

    public AudioItem(ItemText data) {
        url = data.content.startsWith("//") ? "https:" + data.content : data.content;
    }

    @Override
    public int getLayout() {
        return R.layout.int_player;
    }

    /**
     * This audio is current only when the service is set to play, a player exists, and the stored
     * PODCAST_ID equals this exact url.
     */
    private boolean esActual(Context context) {
        return Servicio.playWhenReady && Servicio.podcastPlayer != null
                && PreferenceStore.getInstance().getPref(context, "PODCAST_ID").equals(url);
    }

    @Override
    public void bind(View itemView) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        // A full span makes the player row take the whole width of the staggered grid.
        layoutParams.setFullSpan(true);
        barra = (SeekBar) itemView.findViewById(R.id.SeekBarTestPlay);
        boton = (PlayPausaView) itemView.findViewById(R.id.play_pause_view);
        cargando = (ProgressBar) itemView.findViewById(R.id.cargando);
        tiempo = (TextView) itemView.findViewById(R.id.time);
        total = (TextView) itemView.findViewById(R.id.times);
        if (!(barra.getProgressDrawable() instanceof LevelWaveDrawable)) {
            barra.setProgressDrawable(new LevelWaveDrawable());
        }
        // Un nuevo enlace sin desenlazar (notifyDataSetChanged) no debe dejar dos sondeos.
        unbind();
        // The handler is created after the old one is cleared, so at most one polling loop belongs
        // to this item.
        handler = new Handler(this);

        boolean actual = esActual(itemView.getContext());
        boton.setPlayIcon(!actual);
        barra.setEnabled(actual);
        cargando.setVisibility(actual && Servicio.buffering ? View.VISIBLE : View.GONE);
        if (actual) {
            // The first poll runs at once, so the position shows without waiting 500 ms.
            handler.sendEmptyMessage(1);
        }

        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                if (boton.isPlayIcon()) {
                    // PODCAST_ID is written before the service starts. esActual compares against
                    // this value on every tick.
                    PreferenceStore.getInstance().putPref(context, url, "PODCAST_ID");
                    // TuRadioInfo vuelve a este artículo desde REGVAR.
                    PreferenceStore.getInstance().putPref(context, PreferenceStore.getInstance().getPref(context, "REG_ID"), "REGVAR");
                    Intent service = new Intent(context, Servicio.class);
                    service.setAction("PODCAST");
                    context.startService(service);
                    boton.setPlayIcon(false);
                    // Polling starts right after the tap. The loop ends at the first tick where
                    // esActual is false.
                    handler.sendEmptyMessage(1);
                } else {
                    boton.setPlayIcon(true);
                    Servicio.state = 0;
                    Servicio.podcastPlayer.setPlayWhenReady(false);
                    Servicio.podcastPlayer.stop();
                }
            }
        });

        barra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // El avance va en segundos.
                if (fromUser) {
                    Intent service = new Intent(seekBar.getContext(), Servicio.class);
                    service.setAction("SEEKBAR");
                    // The progress is in seconds, because handleMessage sets the bar's max and
                    // progress from milliseconds divided by 1000.
                    service.putExtra("Data", progress);
                    seekBar.getContext().startService(service);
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
     * Cada 500 ms mientras este audio es el que suena.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The spinner is updated on every tick, even when the audio has stopped being current.
        cargando.setVisibility(Servicio.buffering ? View.VISIBLE : View.GONE);
        if (!esActual(barra.getContext())) {
            barra.setEnabled(false);
            // Returning here without scheduling another message ends the polling loop.
            return true;
        }
        long posicion = Servicio.podcastPlayer.getCurrentPosition();
        long duracion = Servicio.podcastPlayer.getDuration();
        barra.setEnabled(true);
        // A negative duration, which means the length is still unknown, is clamped to 0. For
        // example, 185000 ms gives a max of 185.
        barra.setMax((int) (Math.max(duracion, 0) / 1000));
        barra.setProgress((int) (posicion / 1000));
        tiempo.setText(formato(posicion));
        // The total is written only once it is known and not buffering, so the text keeps its last
        // good value meanwhile.
        if (!Servicio.buffering && duracion > 0) {
            total.setText(formato(duracion));
        }
        handler.sendEmptyMessageDelayed(1, 500);
        return true;
    }

    private static String formato(long ms) {
        long s = ms / 1000;
        // Hours appear only from 3600 s upward, and minutes are not zero-padded. For example,
        // 3725000 ms gives "1:2:05", and 65000 ms gives "1:05".
        return (s >= 3600 ? s / 3600 + ":" : "") + (s % 3600) / 60 + ":" + String.format("%02d", s % 60);
    }

    @Override
    public void unbind() {
        // The handler is null before the first bind.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
