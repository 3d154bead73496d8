/*
 * Full-width list row that shows an HTML error message from PlayerData.content with a refresh
 * button. bindView binds the text through ButterKnife, looks up the button by hand, hides it when
 * PlayerData.value is "ID", and makes a click rebuild the app through AppRefresher. unbindView
 * releases the binding made in bindView.
 */
package aplicacion.mod;

import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.AppRefresher;

import aplicacion.TuRadioInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.items.ListItem;
import radioinfolib.items.PlayerData;

public class ERRORAPI implements ListItem {
    Button refreshButton;
    @BindView(R.id.error)
    TextView titulo;
    private Unbinder unbinder;
    private final PlayerData item;

    public ERRORAPI(PlayerData item) {
        this.item = item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_api_errores;
    }

    @Override
    public void bindView(final View rootView) {
        // The cast below needs StaggeredGridLayoutManager.LayoutParams, so the row only works
        // inside a staggered grid.
        this.unbinder = ButterKnife.bind(this, rootView);
        ((StaggeredGridLayoutManager.LayoutParams) rootView.getLayoutParams()).setFullSpan(true);
        this.refreshButton = (Button) rootView.findViewById(R.id.refre);
        this.titulo.setSelected(true);
        // The flags overload of Html.fromHtml exists from Android N; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.titulo.setText(Html.fromHtml(this.item.content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            this.titulo.setText(Html.fromHtml(this.item.content));
        }
        // value must not be null, since equals is called on it.
        if (this.item.value.equals("ID")) {
            this.refreshButton.setVisibility(View.GONE);
        }
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's context must be a TuRadioInfo, or this cast throws ClassCastException.
                new AppRefresher((TuRadioInfo) rootView.getContext()).refresh();
            }
        });
    }

    @Override
    public void unbindView() {
        // Guards against unbindView running before any bindView.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
