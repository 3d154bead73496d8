/*
 * LinearLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, so
 * rows off screen are prepared early.
 */
package aplicacion.mod;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {
    private int extraSpace;

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // extraSpace is never assigned in this class, so it stays 0 and 600 pixels are returned.
        if (this.extraSpace > 0) {
            return this.extraSpace;
        }
        return 600;
    }

    protected PreCachingLayoutManager() {
        super(null);
    }
}
