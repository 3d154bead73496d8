// Stand-in for com.androidadvance:topsnackbar's TSnackbar, because that library is not served here;
// it hands on to the design library's Snackbar, shown at the top.
package com.androidadvance.topsnackbar;

import android.graphics.drawable.Drawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A message bar across the top of the parent. Its view holds the TextView snackbar_text.
 */
public final class TSnackbar {

    /** Duration: shown for a long time. */
    public static final int LENGTH_LONG = 0;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
        ViewGroup.LayoutParams lp = snackbar.getView().getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) lp).gravity = Gravity.TOP;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP;
        }
    }

    /** duration 0 is LENGTH_LONG, -1 LENGTH_SHORT, -2 LENGTH_INDEFINITE. */
    public static TSnackbar make(View parent, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(parent, text, duration));
    }

    public TSnackbar setActionTextColor(int color) {
        snackbar.setActionTextColor(color);
        return this;
    }

    /** The drawable, sizeDp square, left of the message. */
    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        TextView text = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        Drawable icon = ContextCompat.getDrawable(text.getContext(), drawableRes);
        int size = (int) (sizeDp * text.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        text.setCompoundDrawables(icon, null, null, null);
        text.setCompoundDrawablePadding(size / 3);
        return this;
    }

    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }
}
