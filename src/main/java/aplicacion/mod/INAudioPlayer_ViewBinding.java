/*
 * Binding for an INAudioPlayer: the constructor fetches R.id.volumebar as a SeekBar into bar, and
 * unbind clears bar and the target reference.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class INAudioPlayer_ViewBinding implements Unbinder {
    private INAudioPlayer target;

    public INAudioPlayer_ViewBinding(INAudioPlayer target, View source) {
        this.target = target;
        // If volumebar is missing or not a SeekBar, this throws IllegalStateException.
        target.bar = Utils.findRequiredViewAsType(source, R.id.volumebar, "field 'bar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        INAudioPlayer target = this.target;
        // Unbinding twice without a new bind lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bar = null;
    }
}
