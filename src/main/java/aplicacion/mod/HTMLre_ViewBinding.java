/*
 * Binding for an HTMLre: the constructor finds R.id.total as an HTMLInterfacesAPI and assigns it
 * to htmlView, and unbind nulls the field and drops the target.
 */
package aplicacion.mod;

import android.view.View;

import api.androidtv.HTMLInterfacesAPI;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class HTMLre_ViewBinding implements Unbinder {
    private HTMLre target;

    public HTMLre_ViewBinding(HTMLre target, View source) {
        this.target = target;
        // Throws IllegalStateException when R.id.total is absent or of another type.
        target.htmlView = Utils.findRequiredViewAsType(source, R.id.total, "field 'htmlView'", HTMLInterfacesAPI.class);
    }

    @Override
    public void unbind() {
        HTMLre target = this.target;
        // Reached on a repeated unbind, since target is nulled on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.htmlView = null;
    }
}
