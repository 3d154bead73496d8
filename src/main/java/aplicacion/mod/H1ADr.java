/*
 * Full-width row that holds the post_list RecyclerView. bindView only binds it and spans it across
 * the grid, with no layout manager or adapter, and unbindView releases the binding.
 */
package aplicacion.mod;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.items.ListItem;

public class H1ADr implements ListItem {
    @BindView(R.id.post_list)
    RecyclerView recyclerView;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.aa_horizontal;
    }

    @Override
    public void bindView(View view) {
        // The row's layout params must be StaggeredGridLayoutManager.LayoutParams, or the cast
        // that follows throws.
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
    }

    @Override
    public void unbindView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
