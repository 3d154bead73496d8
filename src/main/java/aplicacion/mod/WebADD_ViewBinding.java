/*
 * Assigns the mas button to WebADD's web field when constructed and sets it back to null on
 * unbind.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class WebADD_ViewBinding implements Unbinder {
  private WebADD target;

  public WebADD_ViewBinding(WebADD target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.mas, "field 'web'", Button.class);
  }

  @Override
  public void unbind() {
    WebADD target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
  }
}
