/*
 * Shows a full-width carousel of program slides in a staggered grid list and moves it forward on a
 * timer. bind parses the banner's title string with Gson into ProgramaItem slides, gives them to a
 * SliderPagerAdapter, links the circle indicator to the pager, and posts a runnable that steps to
 * the next page every 4000 ms. A page-change listener writes the shown page back into currentPage,
 * so swipes and the timer share one counter. unbind needs a prior bind, because it stops that
 * bind's handler and clears the pager's listeners before releasing the ButterKnife binding.
 */
package aplicacion.mod;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.turadioinfo.app251903radiovision.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

import radioinfolib.feed.BannerData;
import radioinfolib.model.ProgramaItem;
import radioinfolib.items.ListItem;

public class BannerHolder  implements ListItem{

    private final BannerData banner;

    private Unbinder unbinder;

    public ViewPager viewPager;

    public CirclePageIndicator indicator;
    private SliderPagerAdapter adapter;

    Handler handler;


    /**
     * Shared by the timer runnable and the page listener; it holds the index of the page now
     * shown.
     */
    int currentPage=0;

    Gson gson;
    GsonBuilder gsonBuilder = new GsonBuilder();

    public BannerHolder(BannerData banner) {
        this.banner = banner;
         this.gson=gsonBuilder.create();
    }

    @Override
    public int getLayout() {

        return R.layout.view_banner_item;
    }

    @Override
    public void bind( View itemView) {
        unbinder = ButterKnife.bind(this, itemView);
        // The cast needs the row to live in a StaggeredGridLayoutManager; any other layout
        // manager's params throw ClassCastException here.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        viewPager=(ViewPager)itemView.findViewById(R.id.bannerViewPager);
        indicator=(CirclePageIndicator)itemView.findViewById(R.id.bannerIndicator);


        // Full span makes the banner stretch across every column of the grid instead of taking one
        // cell.
        layoutParams.setFullSpan(true);
        adapter = new SliderPagerAdapter();
        // The banner content holds the slides as a JSON array
        List<ProgramaItem> items =  Arrays.asList(gson.fromJson(banner.title, ProgramaItem[].class));
        adapter.setItems(items);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        final Runnable autoScroller;
        // Each bind makes a new Handler, so unbind has to run before the next bind or the old
        // timer keeps posting.
        handler = new Handler();

        autoScroller = new Runnable() {
        @Override
        public void run() {
            // After the last slide comes the first, e.g. 3 slides run 0,1,2 then 0.
            if (currentPage >= adapter.getCount() - 1) {
                currentPage = 0;
            } else {
                currentPage++;
            }
            viewPager.setCurrentItem(currentPage, true);
            // The runnable reposts itself until unbind removes it.
            handler.postDelayed(this, 4000);
        }

    };


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the timer's next step relative to where the user swiped, e.g. a swipe to page
            // 2 of 4 makes the next tick show page 3.
            currentPage = position;
        }
    });

        // The first automatic move comes 4000 ms after bind.
        handler.postDelayed(autoScroller, 4000);
    }

    @Override
    public void unbind() {
        // The timer and the page listener of this bind end with it.
        handler.removeCallbacksAndMessages(null);
        viewPager.clearOnPageChangeListeners();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
