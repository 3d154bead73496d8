/*
 * Binds a list of ContentItem videos to rows showing title, date, description and a YouTube
 * thumbnail taken from the video id. Tapping a row writes that video's id to the preference store
 * under two keys and starts VideoPlay with an intent that carries no extras.
 */
package componentes.videos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.PreferenceStore;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.noticias.model.ContentItem;
import componentes.youtube.VideoPlay;

import fuentes.iconos.Textos;

import java.util.ArrayList;

public  class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder>   {
    private ArrayList<ContentItem> items;
    Context context;
    SharedPreferences compPrefs;
    SharedPreferences compRiPrefs;





    /**
     * Keeps the caller's list reference without copying it, so later changes show once the caller
     * notifies the adapter.
     */
    public VideoAdapter(final ArrayList<ContentItem> items, Context context) {
        this.context=context;
        this.items = items;

    }

    class VideoHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private Textos dateView;
        private TextView descView;

        public LinearLayout itemLayout;

        public ImageView thumbnail;

        VideoHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titulo);
            dateView = (Textos) itemView.findViewById(R.id.fecha);
            descView = (TextView) itemView.findViewById(R.id.des);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.items);
            thumbnail =(ImageView) itemView.findViewById(R.id.imagen);

        }




    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public VideoHolder createHolder(ViewGroup parent, int viewType) {
        // Both preference handles are fetched again each time a holder is created.
        compPrefs = parent.getContext().getSharedPreferences("COMP", Context.MODE_PRIVATE);
        compRiPrefs = parent.getContext().getSharedPreferences("COMP_RI", Context.MODE_PRIVATE);

        // Replaces the constructor's context with the parent's, which Glide and the click handler
        // then use.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_videos_listado, parent, false);
        return new VideoHolder(v);
    }

    /**
     * The click listener captures the position passed in at bind time.
     */
    public void bindItem(VideoHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getTitle());
        // The "{fa-clock-o}" token is placed before the date in the date view.
        holder.dateView.setText("{fa-clock-o} " + items.get(position).getDate());
        holder.descView.setText(items.get(position).getDescription());
        // Builds the thumbnail address from the video id; the same drawable is shown while loading
        // and on failure.
        Glide.with(context).load("https://img.youtube.com/vi/" + items.get(position).getVideoId() + "/0.jpg").placeholder(R.drawable.videod).error(R.drawable.videod).into(holder.thumbnail);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same video id is written twice, with REG_ID and VIDEOID as the key argument.
                PreferenceStore.getInstance().putPref(context, items.get(position).getVideoId(), "REG_ID");
                PreferenceStore.getInstance().putPref(context, items.get(position).getVideoId(), "VIDEOID");

                Activity activity = (Activity) context;

                Intent intent = new Intent(context, VideoPlay.class);

                // Started from the adapter's context, which is the parent's context set in
                // createHolder.
                context.startActivity(intent);


            }
        });

    }





}
