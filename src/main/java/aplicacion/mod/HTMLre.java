/*
 * Full-width row that passes PlayerData.content to an HTMLInterfacesAPI view. It sets that text
 * only while the view has no children yet, and otherwise only logs. unbindView releases the
 * ButterKnife binding.
 */
package aplicacion.mod;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;

import api.androidtv.HTMLInterfacesAPI;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

public class HTMLre implements ListItem {
    @BindView(R.id.total)
    HTMLInterfacesAPI htmlView;
    private Unbinder unbinder;
    private final PlayerData item;

    public HTMLre(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aaaa_atv;
    }

    @Override
    public void bindView(View view) {
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        // When the view already has child views, the content is not set again, and only a log line
        // is written.
        int number = this.htmlView.getChildCount();
        if (number == 0) {
            Log.e("not null", "not null" + number);
            this.htmlView.setText(this.item.content);
            return;
        }
        Log.e("essss null", "not null");
    }

    @Override
    public void unbindView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
