/*
 * Full-screen image viewer opened with a parcelable list under "data" and a starting index under
 * "pos". A horizontal thumbnail strip and a ViewPager show the same list; tapping a thumbnail
 * scrolls the pager to that page. SectionsPagerAdapter builds one DetailFragment per position,
 * passing its title and image address through the fragment's argument bundle. Each DetailFragment
 * covers the window with a progress overlay until Glide has loaded or failed to load its image.
 * Back, home and the close button each leave with a slide-out animation that mirrors the gallery's
 * entry animation.
 */
package componentes.galerias;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.turadioinfo.app251903radiovision.R;

import componentes.galerias.adapter.GaleriaDosAdapter;
import componentes.galerias.model.GaleriaItem;

import elementos.imgzoom.ImageZoom;

import java.util.ArrayList;

/**
 * Activity that ties the thumbnail strip and the pager to one list read from the launching intent.
 */
public class ImagenVista extends AppCompatActivity  {
    private SectionsPagerAdapter pagerAdapter;
    public  ArrayList<GaleriaItem> images = new ArrayList<GaleriaItem>();
    private ViewPager pager;
    /**
     * Starting page index from the intent, 0 if the extra is absent.
     */
    int position;
    GaleriaDosAdapter imageAdapter;
    RecyclerView thumbList;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the back navigation so the exit slides the other way to the entry.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galerias_detalles);
        // Horizontal and not reversed, so thumbnails run left to right in list order.
        LinearLayoutManager manager = new LinearLayoutManager(ImagenVista.this, LinearLayoutManager.HORIZONTAL, false);

        thumbList = (RecyclerView) findViewById(R.id.list);
        thumbList.setLayoutManager(manager);
        thumbList.setHasFixedSize(true);
        images = this.getIntent().getParcelableArrayListExtra("data");
        // With no "pos" extra the viewer starts at the first image.
        position = this.getIntent().getIntExtra("pos", 0);
        Log.e("sin x", String.valueOf(images));
            for (GaleriaItem item : images) {
                Log.e("sin oo", item.getImageUrl());
            }

        // Clears the activity title whenever there is at least one image.
        if (images.size() > 0) {

            setTitle("");
        }


        // With a single image there is nothing to pick, so the strip is removed from the layout.
        if (images.size() == 1) {
            thumbList.setVisibility(View.GONE);
        }

        imageAdapter = new GaleriaDosAdapter(ImagenVista.this, images );
        thumbList.setAdapter(imageAdapter);


        thumbList.addOnItemTouchListener(
                new ItemClickListener(ImagenVista.this, new ItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // pager is assigned further down in onCreate; this runs only on a later
                        // tap, by which time it is set, and true animates the scroll.
                        pager.setCurrentItem(position, true);


                    }
                })
        );


        // The adapter gets the same list instance, so page i always matches thumbnail i.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), images);

        // Set up the ViewPager with the sections adapter.
        pager = (ViewPager) findViewById(R.id.container);
        // The first argument asks the pager to draw its child pages in reverse order.
        pager.setPageTransformer(true, new PageTransformer());
        pager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the pager ignores a requested page while it has no
        // adapter.
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        // Returns true without inflating anything, so the activity shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Goes straight to the superclass and then applies the exit animation itself, matching
            // the behaviour of the overridden onBackPressed.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * FragmentPagerAdapter keeps created pages in the fragment manager, so getItem runs only for a
     * position whose fragment does not exist yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<GaleriaItem> images = new ArrayList<GaleriaItem>();

        //constructor of SectionsPagerAdapter
        public SectionsPagerAdapter(FragmentManager fm, ArrayList<GaleriaItem> images) {
            super(fm);
            this.images = images;

        }

        /**
         * Builds a new page from the item at that position; an index outside 0 to size minus 1
         * throws from the list.
         */
        @Override
        public Fragment getItem(int position) {
            // Return a DetailFragment (defined as a static inner class below).
            return DetailFragment.newInstance(position, images.get(position).getTitle(), images.get(position).getImageUrl());
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles are the item titles, which in the gallery are shared by all images from
            // one entry.
            return images.get(position).getTitle();
        }
    }


    /**
     * Static, so the framework can create it without an enclosing ImagenVista instance.
     */
    public static class DetailFragment extends android.support.v4.app.Fragment  {


        /**
         * The no-argument constructor lets the framework re-create the page, handing the saved
         * bundle back through setArguments.
         */
        public DetailFragment() {
        }

        int sectionNumber;
        String imageTitle;
        String imageUrl;

        /**
         * All three values travel in the argument bundle rather than in fields, so they survive
         * the fragment being re-created.
         */
        public static DetailFragment newInstance(int sectionNumber, String title, String url) {
            DetailFragment fragment = new DetailFragment();
            Bundle args = new Bundle();
            args.putInt("section_number", sectionNumber);
            args.putString("image_title", title);
            args.putString("image_url", url);
            fragment.setArguments(args);
            Log.e("sin o","ss");
            return fragment;

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.galerias_fragment_detail, container, false);
            final ImageZoom imageView = (ImageZoom) rootView.findViewById(R.id.detail_image);


            // The overlay goes on the window's root view, so it covers the whole screen, toolbar
            // included, not just this page.
            ViewGroup decorView = (ViewGroup) getActivity().findViewById(android.R.id.content).getRootView();
            LayoutInflater loadingImageInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = loadingImageInflater.inflate(R.layout.a_cargando, null);
            final  ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            // The close control finishes the whole viewer, not just this page.
            ImageView cerrar = (ImageView) rootView.findViewById(R.id.cerrar);
            cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                }
            });





            // Full-size container with the progress view centred in it.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout layout = new RelativeLayout(getActivity());
            layout.setGravity(Gravity.CENTER);
            layout.addView(view);
            // A new overlay is added for each page the pager builds, and removed once its image
            // has loaded or failed.
            decorView.addView(layout,lp);




            // Returning false from both listener methods lets Glide go on with its normal
            // handling: the loaded image is set into the zoomable view, and a failure leaves it
            // without an image.
            Glide.with(getActivity())
                    .load(imageUrl )
                    .listener( new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Runs on success and drops the overlay added for this page.
                            progressBar.setVisibility(View.GONE);
                            decorView.removeView(layout);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // On failure the overlay is removed as well, so a bad address does not
                            // leave the spinner covering the screen.
                            decorView.removeView(layout);
                            return false;
                        }
                    }).into(imageView);

            return rootView;
        }

        @Override
        public void setArguments(Bundle args) {
            super.setArguments(args);
            sectionNumber = args.getInt("section_number");
            imageTitle = args.getString("image_title");
            imageUrl = args.getString("image_url");
        }

        @Override
        public void onStart() {
            super.onStart();

        }
    }



}
