/*
 * Full-width row that holds a volume SeekBar and gives its track a LevelWaveDrawable on each bind.
 * It carries no item data, and unbindView releases the ButterKnife binding.
 */
package aplicacion.mod;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.SeekBar;

import api.LevelWaveDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import radioinfolib.items.ListItem;

public class INAudioPlayer implements ListItem {
    @BindView(R.id.volumebar)
    SeekBar bar;
    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.ui_audio_player_n;
    }

    @Override
    public void bindView(View view) {
        this.unbinder = ButterKnife.bind(this, view);
        ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        // Each bind builds a fresh drawable, so no drawable instance is reused from an earlier
        // bind.
        this.bar.setProgressDrawable(new LevelWaveDrawable());
    }

    @Override
    public void unbindView() {
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }
}
