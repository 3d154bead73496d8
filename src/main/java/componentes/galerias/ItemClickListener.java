/*
 * Turns single taps on RecyclerView children into a callback with the tapped view and its adapter
 * position. A GestureDetector sees the intercepted touch events and reports true only for the up
 * event that ends a single tap.
 */
package componentes.galerias;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickListener implements RecyclerView.OnItemTouchListener {


    private OnItemClickListener itemClickListener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }



    public ItemClickListener(Context context, final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;

            }

        });


    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


        try {
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            // Short-circuit order means the detector is fed only events over a child; a true
            // result runs the callback and consumes the event.
            if (child != null && itemClickListener != null &&  gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(child, rv.getChildPosition(child));
                return true;
            }
        } catch (IllegalArgumentException ex) {

        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
