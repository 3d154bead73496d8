/*
 * This is the loading placeholder row that DetallesFragment shows while an article loads. It
 * inflates ui_id_shimmer and stretches across both columns of the staggered grid.
 */
package aplicacion.mod;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

/**
 * klase para fragmento DetallesFragment
 */

public class ShimmerItem implements radioinfolib.items.ListItem {
    private Unbinder desvinculador;
    @Override
    public void bind(View itemView) {
        // The Unbinder is kept so that unbind can release the binding later. unbind does nothing
        // if bind never ran.
        desvinculador = ButterKnife.bind(this, itemView);
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
    }
    @Override
    public void unbind() { if (desvinculador != null) { desvinculador.unbind(); } }
    @Override
    public int getLayout() { return R.layout.ui_id_shimmer; } }
