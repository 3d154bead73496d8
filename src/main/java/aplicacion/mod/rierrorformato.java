/*
 * This is a full-width error row that shows HTML-formatted message text and an "ABRIR ENLACE"
 * button. The button opens WebNavegador with the stored REG_ID passed as "pos". The button is
 * hidden when the row's option is "ID".
 */
package aplicacion.mod;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.turadioinfo.app251903radiovision.R;

import componentes.web.WebNavegador;

import radioinfolib.adapter.ItemText;
import radioinfolib.items.ListItem;

public class rierrorformato implements ListItem {
/**
 * titulo is filled by the ButterKnife binding. datos holds the message text and the option code.
 */
@BindView(R.id.texto) TextView titulo; private Unbinder desvinculador; private final ItemText datos;
public rierrorformato(ItemText datos) { this.datos = datos; }
Button boton;

@Override public int getLayout() { return R.layout.ui_api_errores; }

@Override
public void bind(View itemView) {
    desvinculador = ButterKnife.bind(this, itemView);
    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
    lp.setFullSpan(true);
    // The button is not bound by ButterKnife, so it is looked up directly on each bind.
    boton = (Button) itemView.findViewById(R.id.refre);
    // Selecting the TextView lets its marquee scroll, if the layout enables one.
    titulo.setSelected(true);
    boton.setText("ABRIR ENLACE");
    // From Android N on, fromHtml requires a mode flag. Older versions use the single-argument
    // form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
         titulo.setText(Html.fromHtml(datos.text, Html.FROM_HTML_MODE_LEGACY));
    } else{ titulo.setText(Html.fromHtml(datos.text));}
    // Option "ID" marks content that is not available, and for such rows the button is removed
    // from the layout.
    if (datos.option.equals("ID")) { boton.setVisibility(View.GONE); }
    boton.setOnClickListener(new View.OnClickListener() { @Override
    public void onClick(View view) {
        Intent intent = new Intent(itemView.getContext(), WebNavegador.class);
        intent.putExtra("pos", PreferenceStore.getInstance().getPref(itemView.getContext(), "REG_ID"));
        itemView.getContext().startActivity(intent); }
    });
}
@Override public void unbind() { if (desvinculador != null) { desvinculador.unbind(); } } }
