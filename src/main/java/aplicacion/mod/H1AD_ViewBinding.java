/*
 * Binding for an H1AD: the constructor sets titulo from R.id.type in the row view, and unbind sets
 * it back to null and forgets the target.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class H1AD_ViewBinding implements Unbinder {
    private H1AD target;

    public H1AD_ViewBinding(H1AD target, View source) {
        this.target = target;
        // Fails with IllegalStateException if the view is absent or is not a TextView.
        target.titulo = Utils.findRequiredViewAsType(source, R.id.type, "field 'titulo'", TextView.class);
    }

    @Override
    public void unbind() {
        H1AD target = this.target;
        // Calling unbind a second time without rebinding throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titulo = null;
    }
}
