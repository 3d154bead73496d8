/*
 * Pages through a full-screen gallery of GaleriaItem images, one inflated zoomable view per page.
 * Each page loads its image URL with Glide, showing a spinner until the load ends, whether it
 * succeeds or fails, with a fallback error drawable. The close button on each page forwards "s"
 * and "NO" through StringForwarder, which needs the hosting context to be a TuRadioInfo. Each page
 * is its own key: instantiateItem returns the view it adds, isViewFromObject compares by identity,
 * and destroyItem removes that same view.
 */
package aplicacion.mod;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import api.StringForwarder;

import aplicacion.TuRadioInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import elementos.imgzoom.ImageZoom;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * Starts empty, so getCount reports 0 until setImages is called.
     */
    ArrayList<GaleriaItem> images = new ArrayList<>();
    Context context;
    ImageZoom zoomImage;

    ImageView closeButton;


    /**
     * Keeps the caller's list itself, so later changes the caller makes to it change what getCount
     * and instantiateItem see.
     */
    public void setImages(ArrayList<GaleriaItem> images) {
        this.images = images;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       View v;



            v = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.aa_imagen_full, container, false);
        context=container.getContext();

        // These fields are overwritten on every instantiateItem and hold the views of the page
        // created last.
        zoomImage= (ImageZoom) v.findViewById(R.id.detail_image);

        closeButton=(ImageView)v.findViewById(R.id.cerrar);
        final ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.cargando);
        progressBar.setVisibility(View.VISIBLE);



        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast throws ClassCastException if the pager's context is not a TuRadioInfo.
                new StringForwarder((TuRadioInfo)context).forward("s","NO");

            }
        });


        container.addView(v);

        Glide.with(context).load(images.get(position).getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on and put the loaded drawable into the zoom view.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure the spinner hides too, leaving the error drawable.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).error(R.drawable.ierror).into(zoomImage);


        return v;

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
