/*
 * Shows a full-width row whose mas button opens WebFragment through ActivityLauncher, using the
 * row's playerData content.
 */
package aplicacion.mod;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;

import api.ActivityLauncher;

import aplicacion.TuRadioInfo;
import aplicacion.WebFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

public class WebADD implements radioinfolib.items.ListItem {
    @BindView(R.id.mas) Button web;
    private final radioinfolib.items.PlayerData playerData;
    private Unbinder unbinder;
    public WebADD(radioinfolib.items.PlayerData data) {
        playerData = data;
    }
    @Override
    public int getLayout() {
        return R.layout.iframe;
    }

    @Override
    public void bindView(final View view) {
        // Fills web through WebADD_ViewBinding; this must happen before the listener is attached
        // to it.
        unbinder = ButterKnife.bind(this,view);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        layoutParams.setFullSpan(true);
        web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context must be a TuRadioInfo activity, or the cast throws
                // ClassCastException.
                ActivityLauncher activityLauncher = new ActivityLauncher((TuRadioInfo) view.getContext());
                // playerData.content is passed in both argument slots of startActivity.
                activityLauncher.startActivity(WebFragment.class, playerData.content, playerData.content);
            }
        });
    }

    @Override
    public void unbindView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
