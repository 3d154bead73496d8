/*
 * Fragment that shows an image gallery in a ViewPager, with a CirclePageIndicator bound to it. The
 * "id" argument holds comma-separated image names. Each name becomes a GaleriaItem whose URL joins
 * a fixed host, the stored IDCLIENTE preference and a news path. The MenuCallback methods do
 * nothing, and those that return a value return false.
 */
package aplicacion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import api.PreferenceStore;

import aplicacion.mod.ImagePagerAdapter;

import com.turadioinfo.app251903radiovision.R;
import com.viewpagerindicator.CirclePageIndicator;

import componentes.galerias.model.GaleriaItem;

import elementos.menu.MenuCallback;
import elementos.menu.MenuMode;

import java.util.ArrayList;

public class GalleryFragment extends Fragment implements MenuCallback {


    public ArrayList<GaleriaItem> items = new ArrayList<>();
    private ViewPager pager;
    private ImagePagerAdapter adapter;
    public CirclePageIndicator indicator;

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

        pager = getView().findViewById( R.id.container );

        indicator = getView().findViewById(R.id.bannerIndicator);

        adapter = new ImagePagerAdapter();

        // For example, an id of "a.jpg,b.jpg" gives two items and two pages. An empty string
        // splits into one empty name, so it still gives one page. A missing argument makes
        // getString return null, and the split throws.
        String[] split = getArguments().getString("id").split(",");

        // Clearing first stops the list from doubling if this method runs again on the same
        // fragment instance.
        items.clear();
        for (String item : split) {
            GaleriaItem galeriaItem = new GaleriaItem();
            galeriaItem.setTitle("SSSSS");
            galeriaItem.setImageUrl("https://cdnproxy.media-host.example/"+ PreferenceStore.getInstance().getPref(getView().getContext(), "IDCLIENTE") +"/noticias/"+item);

            items.add(galeriaItem);
        }

        Log.i("datossssssssssssssssss", getArguments().getString("id"));

        adapter.setImages(items);

        pager.setAdapter(adapter);
        // The adapter is set on the pager before the indicator is bound, because the indicator
        // works from the pager's adapter.
        indicator.setViewPager(pager);

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.galerias_detalles_pop, container, false);

        return view;

    }
}
