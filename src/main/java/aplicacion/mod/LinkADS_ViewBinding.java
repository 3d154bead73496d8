/*
 * Binding for a LinkADS: the constructor looks up R.id.texto as a Textos for titulo, and unbind
 * nulls titulo and the target.
 */
package aplicacion.mod;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

import fuentes.iconos.Textos;

public class LinkADS_ViewBinding implements Unbinder {
    private LinkADS target;

    public LinkADS_ViewBinding(LinkADS target, View source) {
        this.target = target;
        // Throws IllegalStateException if texto is missing or not a Textos.
        target.titulo = Utils.findRequiredViewAsType(source, R.id.texto, "field 'titulo'", Textos.class);
    }

    @Override
    public void unbind() {
        LinkADS target = this.target;
        // A second unbind without rebinding reaches this throw.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titulo = null;
    }
}
