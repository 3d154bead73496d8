/*
 * The binding ButterKnife.bind builds for an ERRORAPI: the constructor fills titulo from the row
 * view, and unbind clears it and drops the target.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class ERRORAPI_ViewBinding implements Unbinder {
    private ERRORAPI target;

    public ERRORAPI_ViewBinding(ERRORAPI target, View source) {
        this.target = target;
        // Throws IllegalStateException when R.id.error is missing or is not a TextView.
        target.titulo = Utils.findRequiredViewAsType(source, R.id.error, "field 'titulo'", TextView.class);
    }

    @Override
    public void unbind() {
        ERRORAPI target = this.target;
        // A second unbind with no new bind ends here, because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titulo = null;
    }
}
