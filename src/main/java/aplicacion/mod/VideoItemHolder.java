/*
 * Builds one home-feed video card from a BannerData: the title, the date text from extra, and a
 * thumbnail loaded from content, with the videod drawable as placeholder and on error. The card
 * spans the full grid width when display is "lista". A tap writes the YouTube id of the video
 * field to pref VIDEOID and then starts VideoPlay, which reads that pref, so the write has to come
 * first.
 */
package aplicacion.mod;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.PreferenceStore;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.noticias2.VideosFragment;
import componentes.youtube.VideoPlay;

import radioinfolib.feed.BannerData;
import radioinfolib.items.ListItem;

/**
 * Tarjeta de un video reciente de la portada: miniatura (content), título (title), fecha (extra);
 * al tocarla guarda el id de YouTube de video en VIDEOID y abre VideoPlay.
 */
public class VideoItemHolder implements ListItem {

    private final BannerData item;

    public VideoItemHolder(BannerData item) {
        this.item = item;
    }

    @Override
    public int getLayout() {
        return R.layout.bb_mix_notidias_dos;
    }

    @Override
    public void bind(View itemView) {
        // The cast needs a StaggeredGridLayoutManager on the list; other managers give other
        // LayoutParams, and then this throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(item.display.equals("lista"));
        ((TextView) itemView.findViewById(R.id.titulo)).setText(item.title);
        ((TextView) itemView.findViewById(R.id.fecha)).setText(item.extra);
        itemView.findViewById(R.id.cat).setVisibility(View.GONE);
        itemView.findViewById(R.id.video).setVisibility(View.VISIBLE);
        ImageView imagen = (ImageView) itemView.findViewById(R.id.imagen);
        Glide.with(imagen.getContext()).load(item.content).placeholder(R.drawable.videod).error(R.drawable.videod).into(imagen);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.getInstance().putPref(view.getContext(), VideosFragment.extractYoutubeId(item.video), "VIDEOID");
                view.getContext().startActivity(new Intent(view.getContext(), VideoPlay.class));
            }
        });
    }

    @Override
    public void unbind() {
    }
}
