/*
 * This is the ButterKnife binding for rierrorformato. The constructor sets titulo from R.id.texto
 * and fails if that view is missing. unbind clears titulo, and it throws IllegalStateException
 * when called a second time.
 */
package aplicacion.mod;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.turadioinfo.app251903radiovision.R;

public class rierrorformato_ViewBinding implements Unbinder {
private rierrorformato objetivo;

public rierrorformato_ViewBinding(rierrorformato objetivo, View view) {
    this.objetivo = objetivo;
    objetivo.titulo = Utils.findRequiredViewAsType(view, R.id.texto, "field 'titulo'", TextView.class);
}

@Override
public void unbind() {
    rierrorformato objetivo = this.objetivo;
    if (objetivo == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.objetivo = null;
    objetivo.titulo = null;
}}
