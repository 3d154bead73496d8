package radioinfolib.items;

import android.view.View;

/**
 * A row of a feed or list: the layout it is shown with, and how it binds to and unbinds from the
 * view inflated from that layout.
 * Rows name these methods in two ways, getLayout/getLayoutId, bind/bindView and unbind/unbindView;
 * each row overrides one method of every pair and the other one hands on to it.
 */
public interface ListItem {

    /**
     * Each row must override one method of every pair. If a row overrides neither, the two call
     * each other until a StackOverflowError.
     */
    default int getLayout() {
        return getLayoutId();
    }

    default int getLayoutId() {
        return getLayout();
    }

    default void bind(View view) {
        bindView(view);
    }

    default void bindView(View view) {
        bind(view);
    }

    default void unbind() {
        unbindView();
    }

    default void unbindView() {
        unbind();
    }
}
