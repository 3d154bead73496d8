/*
 * Shows news headlines as a full-width scrolling ticker row, and tapping a headline opens its
 * detail screen. source.content is parsed as a JSON array whose objects give each headline's
 * titulo and id. The parsed array is kept in items so that a tapped position maps back to its
 * entry.
 */
package aplicacion.mod;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import api.FragmentNavigator;

import aplicacion.TuRadioInfo;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import elementos.ticker.Ticker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasTicker implements radioinfolib.items.ListItem {

    private final radioinfolib.items.PlayerData source;
    /**
     * Kept after bind so the click listener can look up the tapped entry by position; the ticker
     * list is built in the same order.
     */
    JSONArray items = new JSONArray();
    private Unbinder unbinder;
    Ticker ticker;
    public NoticiasTicker(radioinfolib.items.PlayerData source) {
        this.source = source;
    }

    @Override
    public int getLayout() {
        return R.layout.a_tipo_slide;
    }

    @Override
    public void bindView(final View view) {
        unbinder = ButterKnife.bind(this,view);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        layoutParams.setFullSpan(true);
        ticker = (Ticker) view.findViewById(R.id.marqueeView);
        ArrayList<String> horizontalList = new ArrayList<String>();
        try {
            // If any entry lacks titulo, the exception skips both setItems and the click listener.
            items = new JSONArray(source.content);
            for (int i = 0; i < items.length(); i++) {
                horizontalList.add(items.getJSONObject(i).getString("titulo"));
            }
            ticker.setItems(horizontalList);
            ticker.setOnItemClickListener(new Ticker.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, TextView parentName) {
                    try {
                        JSONObject noticia = NoticiasTicker.this.items.getJSONObject(pos);
                        // The context must be a TuRadioInfo activity. For id 42, the fragment is
                        // shown under the path noticias/id-42.
                        FragmentNavigator fragmentNavigator = new FragmentNavigator((TuRadioInfo) ticker.getContext());
                        fragmentNavigator.showFragment(new DetallesFragment(), "noticias/id-" + noticia.getString("id"),true);
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void unbindView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
