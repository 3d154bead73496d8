package elementos.menu;

import android.view.MenuItem;

/** Implemented by a fragment hosted in a dialog to take part in the dialog's menu bar. */
public interface MenuCallback {

    /** The bar is made, with the dialog's menu inflated. */
    boolean onCreateMenu(MenuMode event);

    /** Called after onCreateMenu, before the bar shows. */
    boolean onPrepareMenu(MenuMode event);

    /** A menu item was tapped; true if the fragment handled it. */
    boolean onMenuItemClick(MenuItem item, MenuMode event);

    /** The bar is going away with the dialog's view. */
    void onDestroyMenu(MenuMode event);
}
