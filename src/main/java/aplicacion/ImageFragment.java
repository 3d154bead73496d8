/*
 * Fragment that shows one full-screen zoomable image, loaded with Glide from the URL in its "id"
 * argument. A spinner shows until the load ends, and a close button is provided. onCreateView
 * captures the context from the container, and later steps use it for Glide and for the close
 * action, so onCreateView must run first. Closing sends the pair "s"/"NO" through a
 * StringForwarder built on the hosting TuRadioInfo activity.
 */
package aplicacion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;

import api.StringForwarder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.turadioinfo.app251903radiovision.R;

import elementos.imgzoom.ImageZoom;
import elementos.menu.MenuCallback;
import elementos.menu.MenuMode;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageFragment extends Fragment implements MenuCallback {

    Context context;

    /**
     * The URL counts as valid only if it parses as a java.net.URL and also passes
     * URLUtil.isValidUrl and the Patterns.WEB_URL pattern. A MalformedURLException, such as from a
     * string with no protocol, leaves the result false.
     */
    private static boolean isValidWebUrl(String url) {

        boolean status = false;

        try {

            new URL(url);

            status = URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();

        } catch (MalformedURLException ignored) {
        }

        // finally return status
        return status;
    }

    @Override
    public void onDestroyMenu(MenuMode event) {

    }

    @Override
    public boolean onCreateMenu(MenuMode event) {
        return false;
    }

    @Override
    public boolean onPrepareMenu(MenuMode event) {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, MenuMode event) {
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        super.onCreate(savedInstanceState);

        ImageZoom imagen = getView().findViewById(R.id.detail_image);

        ImageView cerrar = getView().findViewById(R.id.cerrar);

        final ProgressBar detail_progress = getView().findViewById(R.id.cargando);

        detail_progress.setVisibility(View.VISIBLE);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast requires the host activity to be TuRadioInfo; any other host throws
                // ClassCastException here.
                new StringForwarder((TuRadioInfo) context ).forward("s",
                        "NO");

            }
        });

        // Only a URL that passes isValidWebUrl is handed to Glide.
        if (isValidWebUrl(getArguments().getString("id"))) {
            Glide.with(context).load(getArguments().getString("id")).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    detail_progress.setVisibility(View.GONE);
                    // Returning false lets Glide go on to set the drawable into the ImageZoom
                    // target itself.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Any load error hides the spinner.
                    detail_progress.setVisibility(View.GONE);
                    // Returning false also leaves Glide's usual failure handling for the target in
                    // place.
                    return false;
                }
            }).into(imagen);
        }

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aa_imagen_full, container, false);

        context = container.getContext();

        return view;

    }
}
