/*
 * Full-width heading row. PlayerData.content is shown as HTML text, and PlayerData.value sets the
 * background color. bindView binds through ButterKnife before it fills the view, and unbindView
 * releases that binding.
 */
package aplicacion.mod;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

public class H1AD implements ListItem {
    @BindView(R.id.type)
    TextView titulo;
    private Unbinder unbinder;
    private final PlayerData item;

    public H1AD(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.a_tipo_h1;
    }

    @Override
    public void bindView(View view) {
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        // The flags overload exists from Android N; earlier releases fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.titulo.setText(Html.fromHtml(this.item.content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.titulo.setText(Html.fromHtml(this.item.content));
        }
        // value must be a string Color.parseColor accepts, such as "#FF0000"; an unknown or null
        // value throws.
        this.titulo.setBackgroundColor(Color.parseColor(this.item.value));
    }

    @Override
    public void unbindView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
