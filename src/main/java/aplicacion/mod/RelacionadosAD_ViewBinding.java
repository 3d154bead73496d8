/*
 * Fills RelacionadosAD's recyclerView field with the post_list view on construction and sets it
 * back to null on unbind.
 */
package aplicacion.mod;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class RelacionadosAD_ViewBinding implements Unbinder {
  private RelacionadosAD target;

  public RelacionadosAD_ViewBinding(RelacionadosAD target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.post_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RelacionadosAD target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
