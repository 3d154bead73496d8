/*
 * A Builder packs the title, the fragment's class name and its arguments into a Bundle that
 * becomes the dialog's arguments, so they survive recreation. onViewCreated reads them back: it
 * titles the toolbar, makes its navigation button dismiss the dialog, inflates the menu resource
 * when one is stored, and adds the hosted fragment to dialogo_contenido. A hosted fragment that
 * implements MenuCallback gets create and prepare calls, then every toolbar item click, and
 * onDestroyMenu when the view goes away.
 */
package elementos.dialogos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.turadioinfo.app251903radiovision.R;

import elementos.menu.MenuCallback;
import elementos.menu.MenuMode;

/**
 * A full-screen dialog that hosts a fragment under a bar with a title, a back control that closes
 * it and, when one is given, a menu whose items go to the fragment through its MenuCallback.
 */
public class GenericDialog extends DialogFragment {

    /**
     * Argument keys, package-visible so OptionsDialog.Builder can add MENU.
     */
    static final String TITULO = "titulo";
    static final String FRAGMENTO = "fragmento";
    static final String ARGUMENTOS = "argumentos";
    static final String MENU = "menu";

    /**
     * One MenuMode is shared by every callback call for the dialog's life.
     */
    private final MenuMode modo = new MenuMode();
    private MenuCallback callback;

    public static class Builder {

        final Context context;
        final Bundle datos = new Bundle();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            datos.putString(TITULO, title);
            return this;
        }

        public Builder setFragment(Class<? extends Fragment> fragment, Bundle args) {
            datos.putString(FRAGMENTO, fragment.getName());
            datos.putBundle(ARGUMENTOS, args);
            return this;
        }

        public GenericDialog build() {
            // Fragment.instantiate creates the dialog through its no-argument constructor and sets
            // datos as its arguments.
            return (GenericDialog) Fragment.instantiate(context, GenericDialog.class.getName(), datos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog window is created, because setStyle has
        // no effect later.
        setStyle(STYLE_NO_TITLE, R.style.DialogoGenerico);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the activity itself: the hosted fragments take their container's context
        // as the activity.
        return LayoutInflater.from(getActivity()).inflate(R.layout.dialogo_generico, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar barra = view.findViewById(R.id.dialogo_barra);
        barra.setTitle(getArguments().getString(TITULO));
        barra.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getInt gives 0 when no MENU was stored, as with this class's own Builder, and then no
        // menu is inflated.
        int menu = getArguments().getInt(MENU);
        if (menu != 0) {
            barra.inflateMenu(menu);
        }

        Fragment hospedado = getChildFragmentManager().findFragmentById(R.id.dialogo_contenido);
        // After recreation the child fragment manager restores the hosted fragment itself, so
        // adding it again would place a second copy.
        if (hospedado == null) {
            hospedado = Fragment.instantiate(getActivity(), getArguments().getString(FRAGMENTO), getArguments().getBundle(ARGUMENTOS));
            getChildFragmentManager().beginTransaction().add(R.id.dialogo_contenido, hospedado).commit();
        }
        if (hospedado instanceof MenuCallback) {
            callback = (MenuCallback) hospedado;
            callback.onCreateMenu(modo);
            callback.onPrepareMenu(modo);
            barra.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return callback.onMenuItemClick(item, modo);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The callback is released so the dialog holds no reference to the destroyed fragment.
        if (callback != null) {
            callback.onDestroyMenu(modo);
            callback = null;
        }
        super.onDestroyView();
    }
}
