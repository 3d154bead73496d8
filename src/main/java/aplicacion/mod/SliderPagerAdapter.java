/*
 * Supplies ViewPager pages for a list of ProgramaItem slides, each page an inflated view with an
 * image, a name and details. instantiateItem fills the page from the item at its position, loads
 * the image URL with Glide with a fallback drawable, adds the page to the container and returns it
 * as its own key. isViewFromObject checks that key by identity, and destroyItem removes the same
 * view.
 */
package aplicacion.mod;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.model.GaleriaItem;

import fuentes.iconos.Textos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import radioinfolib.model.ProgramaItem;

public class SliderPagerAdapter extends PagerAdapter {

    /**
     * Starts empty, so the count is 0 until setItems is called.
     */
    private List<ProgramaItem> items = Collections.emptyList();
    ArrayList<GaleriaItem> images = new ArrayList<>();
    Context context;

    /**
     * BannerHolder calls this before handing the adapter to the pager, so the pager sees the full
     * count from the start.
     */
    public void setItems(List<ProgramaItem> items) {
        this.items = items;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;



            v = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.interface_programacion_mod, container, false);
        context=container.getContext();
        ProgramaItem item = items.get(position);

        ImageView imageView =(ImageView) v.findViewById(R.id.im_slider);
        Textos type = (Textos) v.findViewById(R.id.type);
        TextView dataTextView = (TextView) v.findViewById(R.id.datos);

        // The name is shown after an "{fa-microphone} " prefix in the Textos view.
        type.setText("{fa-microphone} "+item.getName());
        dataTextView.setText(item.getDetails());

        // If the image fails to load, the programacion drawable is shown instead.
        Glide.with(context).load(item.getImageUrl()).error(R.drawable.programacion).into(imageView);


        container.addView(v);
        return v;

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
