/*
 * Looks up the fecha, bg and img views in the bound layout and assigns them to VivoAD's titulo, bg
 * and img fields. Unbind sets all three back to null, which is what the titulo null check in
 * VivoAD's callback relies on.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class VivoAD_ViewBinding implements Unbinder {
  private VivoAD target;

  public VivoAD_ViewBinding(VivoAD target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in its message.
    target.titulo = Utils.findRequiredViewAsType(source, R.id.fecha, "field 'titulo'", TextView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    VivoAD target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titulo = null;
    target.bg = null;
    target.img = null;
  }
}
