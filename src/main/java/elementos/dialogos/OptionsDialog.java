/*
 * Adds a menu resource to the dialog's arguments and a public close that dismisses the dialog.
 */
package elementos.dialogos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** A GenericDialog with a menu in its bar, which the app can also close itself. */
public class OptionsDialog extends GenericDialog {

    public static class Builder extends GenericDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * These overrides only narrow the return type, so setMenu can follow them in a chain.
         */
        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setFragment(Class<? extends Fragment> fragment, Bundle args) {
            super.setFragment(fragment, args);
            return this;
        }

        /**
         * GenericDialog.onViewCreated reads the MENU key and inflates that menu into the bar.
         */
        public Builder setMenu(int menu) {
            datos.putInt(MENU, menu);
            return this;
        }

        @Override
        public OptionsDialog build() {
            // Instantiating OptionsDialog, not GenericDialog, is what makes this cast hold.
            return (OptionsDialog) Fragment.instantiate(context, OptionsDialog.class.getName(), datos);
        }
    }

    public void close() {
        dismiss();
    }
}
