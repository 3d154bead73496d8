/*
 * Renders one BannerData feed entry as a row of a staggered-grid list. getLayout picks a layout
 * resource from the entry's type and display strings. bind then looks up that layout's views, sets
 * how many grid columns the row spans, and dispatches on item.type to one helper. The helper fills
 * text and images, attaches click handlers, or parses JSON held in item.title into a horizontal
 * RecyclerView adapter. Those helpers read the view fields that bind sets, so they only work after
 * bind. The static dialog, popup text and forecast fields are shared by every instance, and the
 * last bind or tap overwrites them.
 */
package aplicacion.mod;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.Preconditions;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.FragmentNavigator;
import api.Mas;
import api.PreferenceStore;
import api.StringForwarder;

import aplicacion.TuRadioInfo;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.turadioinfo.app251903radiovision.R;

import componentes.noticias2.VideosFragment;
import componentes.youtube.VideoPlay;

import elementos.HtmlImageGetter;

import fuentes.iconos.ClimaVer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import radioinfolib.feed.BannerData;
import radioinfolib.items.ListItem;
import radioinfolib.items.NoticiaItem;

public class FeedItemHolder implements ListItem {


    int counter = 0;
    /**
     * Feed entry whose type, display, title, source, content, extra, category, color and video
     * strings drive every branch below. It is set once by the constructor, and the holder never
     * replaces it.
     */
    private final BannerData item;
    /**
     * One Gson per holder, used by the horizontal-list binders to turn item.title into a
     * NoticiaItem array.
     */
    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson gson = gsonBuilder.create();
    private Button moreButton;
    public ClimaVer weatherView;
    /**
     * Static, so all holders share it. Each tap on a horoscope card replaces it with a new sheet.
     */
    static BottomSheetDialog sheetDialog;
    private static TextView popupText;
    /**
     * View fields are filled by bind through findViewById. A view whose id is absent from the
     * chosen layout stays null, so each helper touches only the views its own layout provides.
     */
    public TextView titleView;
    public ImageView image;
    public TextView typeView;
    public TextView cityView;
    public TextView dateView;
    public TextView categoryView;
    public ImageView videoIcon;
    public TextView bodyText;
    public TextView dataText;
    public RecyclerView postList;
    public RelativeLayout background;
    public CardView clickCard;
    /**
     * Set by bind and released by unbind. It stays null until the first bind.
     */
    private Unbinder unbinder;
    /**
     * Static forecast array from the most recent clima bind. Each clima row parses its own
     * item.extra into it.
     */
    static JSONArray climaDays;
    /**
     * Adapters are kept as fields so the holder keeps a reference to whichever one it attached to
     * postList.
     */
    private NoticiasAdapter hNewsAdapter;
    private TwitterAdapter twitterAdapter;
    private GalleryAdapter galleryAdapter;
    private TapasAdapter tapasAdapter;

    /**
     * Stores the entry only. Views are not known until bind receives the inflated row.
     */
    public FeedItemHolder(BannerData item) {
        this.item = item;
    }

    @SuppressLint("RestrictedApi")
    private static SpannableStringBuilder trimNewlines(SpannableStringBuilder editable) {
        // A null builder fails here with NullPointerException before any counting.
        Preconditions.checkNotNull(editable);
        String str = editable.toString();
        int len = 0;
        while (str.length() > 0 && str.startsWith("\n")) {
            str = str.substring(1);
            len++;
        }
        int trailing = 0;
        while (str.length() > 0 && str.endsWith("\n")) {
            str = str.substring(0, str.length() - 1);
            trailing++;
        }
        return editable.delete(0, len).delete(editable.length() - trailing, editable.length());
    }

    /**
     * A string counts as a web URL only if all three checks pass. java.net.URL must parse it,
     * URLUtil must accept it, and Patterns.WEB_URL must match the whole string rather than a
     * substring.
     */
    private static boolean isValidWebUrl(String str) {
        try {
            new URL(str);
            if (!URLUtil.isValidUrl(str) || !Patterns.WEB_URL.matcher(str).matches()) {
                return false;
            }
            return true;
        } catch (MalformedURLException e) {
            // A malformed URL or unknown protocol becomes false instead of an exception, so click
            // handlers can simply skip the tap.
            return false;
        }
    }


    @Override
    public int getLayout() {
        if(item.type.equals("noticias") && item.display.equals("lista")){
            return R.layout.aaa_listado_b_ui;
        }
        if(item.type.equals("anuncio") && item.display.equals("lista")){
            return R.layout.aaa_anuncio;
        }
        if(item.type.equals("imagen") && item.display.equals("lista")){
            return R.layout.a_imagen_unica;
        }
        if(item.type.equals("textoli") && item.display.equals("lista")){
            return R.layout.aaa_mix_txt_li;
        }
        if(item.type.equals("textoblockquote") && item.display.equals("lista")){
            return R.layout.aaa_mix_txt_blockquote;
        }
        if(item.type.equals("texto") && item.display.equals("lista")){
            return R.layout.link_item_texto;
        }
        if(item.type.equals("horoscopo") && item.display.equals("lista")){
            return R.layout.a_horoscopo_epo;
        }
        if(item.type.equals("videos") && item.display.equals("lista")){
            return R.layout.a_videos_remix_add;
        }
        if(item.type.equals("dolar") && item.display.equals("lista")){
            return R.layout.a_tipo_dolar;
        }
        if(item.type.equals("tapas") && item.display.equals("lista")){
            return R.layout.aa_horizontal;
        }

        if(item.type.equals("twitter") && item.display.equals("lista")){
            return R.layout.aa_horizontal;
        }
        if(item.type.equals("hnoticias") && item.display.equals("lista")){
            return R.layout.aa_horizontal;
        }
        if(item.type.equals("galerias") && item.display.equals("lista")){
            return R.layout.aa_horizontal;
        }
        if(item.type.equals("cnoticias") && item.display.equals("lista")){
            return R.layout.aaa_listado_negro_ui;
        }

        if(item.type.equals("clima") && item.display.equals("lista")){
            return R.layout.aa_clima;
        }
        if(item.type.equals("gnoticias") && item.display.equals("lista")){
            return R.layout.bb_mix_notidias_dos_g;
        }
        if(item.type.equals("noticias") && item.display.equals("uno")){
        }


        return R.layout.bb_mix_notidias_dos;
    }

    @Override
    public void bind(View view) {
        unbinder = ButterKnife.bind(this, view);
        // This cast requires the row to live in a RecyclerView laid out by
        // StaggeredGridLayoutManager. Any other parent's params cause a ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        titleView = (TextView) view.findViewById(R.id.titulo);
        image = (ImageView) view.findViewById(R.id.imagen);
        cityView = (TextView) view.findViewById(R.id.ciudad);
        typeView = (TextView) view.findViewById(R.id.type);
        weatherView = (ClimaVer) view.findViewById(R.id.fechas);
        postList = (RecyclerView) view.findViewById(R.id.post_list);


        clickCard = (CardView) view.findViewById(R.id.click);
        background = (RelativeLayout) view.findViewById(R.id.bgs);
        dateView = (TextView) view.findViewById(R.id.fecha);
        categoryView = (TextView) view.findViewById(R.id.cat);
        moreButton = (Button) view.findViewById(R.id.mas);

        bodyText = (TextView) view.findViewById(R.id.texto);
        dataText = (TextView) view.findViewById(R.id.datos);
        videoIcon = (ImageView) view.findViewById(R.id.video);



        // "lista" rows stretch across all grid columns. Any other display value occupies a single
        // column, so those entries sit side by side.
        if (item.display.equals("lista")) {
              params.setFullSpan(true);
        } else {
            params.setFullSpan(false);
        }

        if (item.type.equals("anuncio")) {bindAd();}
        if (item.type.equals("dolar")) { dataText.setText("$"+item.title);}
        if (item.type.equals("horoscopo")) { bindHoroscope();}
        if (item.type.equals("videos")) {
            bindVideo();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VideoPlay is started without extras, so the video id extracted from
                    // item.source reaches it through the preference store under the key "VIDEOID".
                    PreferenceStore.getInstance().putPref(v.getContext(), VideosFragment.extractYoutubeId(item.source), "VIDEOID");
                    Intent in = new Intent(v.getContext(), VideoPlay.class);
                    v.getContext().startActivity(in);
                }
            });
        }

        if (item.type.equals("textoli")) { setupListLinkText(); }
        if (item.type.equals("textoblockquote")) { setupListLinkText(); }
        if (item.type.equals("texto")) { setupTextLinks(); }

        // The horizontal-list types each give postList a horizontal LinearLayoutManager before
        // setting the adapter. Otherwise the RecyclerView would have no layout manager to lay out
        // the items.
        if (item.type.equals("tapas")) {
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(view.getContext());
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            postList.setLayoutManager(horizontalLayoutManagaer);
            bindTapasList();
        }
        if (item.type.equals("imagen")) {
            bindImage();
            // Image rows are hidden whenever item.source is null or not a String, so nothing is
            // drawn for an entry without an image address.
            if (item.source instanceof String) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            // The listener is chosen once, at bind time. When the title is the literal text
            // "null", a tap forwards item.source (the image address) together with the title.
            // Otherwise it forwards item.content. In both cases the context is cast to
            // TuRadioInfo, so the row must be inflated inside that activity.
            view.setOnClickListener(item.title.equals("null") ?
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.source instanceof String) {
                        new StringForwarder((TuRadioInfo) view.getContext())
                                .forward(item.source, item.title);
                    } else {
                        // This branch only runs if the row was made visible anyway. It reports the
                        // missing image instead of forwarding a non-String source.
                        Toast.makeText(view.getContext(), "ERROR!Imagen no Disponible.", Toast.LENGTH_LONG).show();
                    }
                }
            } :new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new StringForwarder((TuRadioInfo) view.getContext())
                            .forward(item.content, item.title);

                }
            });
        }

        if (item.type.equals("twitter")) {
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(view.getContext());
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            postList.setLayoutManager(horizontalLayoutManagaer);
            bindTwitterList();
        }
        if (item.type.equals("cnoticias")) {
            bindColoredNews();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the three news types opens DetallesFragment with item.source as its
                    // argument. The cast assumes the row's context is the TuRadioInfo activity.
                    new FragmentNavigator((TuRadioInfo)v.getContext()).showFragment(new DetallesFragment(), item.source, true);
                }
            });
        }

        if (item.type.equals("gnoticias")) {
            bindNews();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FragmentNavigator((TuRadioInfo)v.getContext()).showFragment(new DetallesFragment(), item.source, true);

                }
            });
        }

        if (item.type.equals("noticias")) {
            bindNews();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new FragmentNavigator((TuRadioInfo)v.getContext()).showFragment(new DetallesFragment(), item.source, true);

                }
            });
        }

        if (item.type.equals("hnoticias")) {
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(view.getContext());
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            postList.setLayoutManager(horizontalLayoutManagaer);
            bindHNewsList();
        }
        if (item.type.equals("galerias")) {
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(view.getContext());
            horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
            postList.setLayoutManager(horizontalLayoutManagaer);
            // The gallery background uses the color string stored under "COLOR". Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            background.setBackgroundColor(Color.parseColor(PreferenceStore.getInstance().getPref(view.getContext(), "COLOR")));
            bindGalleryList();
        }

        if (item.type.equals("clima")) { bindClima(); }



    }

    @Override
    public void unbind() {
        // The null check covers unbind arriving before any bind, when no ButterKnife binding
        // exists yet.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Turns the HTML in item.title into styled text for "textoli" and "textoblockquote" rows. It
     * inlines images through HtmlImageGetter and trims blank lines at both ends. Each link is
     * replaced with a bold span that asks for confirmation before leaving the app.
     */
    void setupListLinkText() {
        Spanned result = Html.fromHtml(item.title, new HtmlImageGetter(bodyText.getContext(), bodyText),null);
        SpannableStringBuilder spanBuilder =  trimNewlines(new SpannableStringBuilder(result));
        final URLSpan[] urls = spanBuilder.getSpans(0, result.length(), URLSpan.class);
        // For each link, the span's start, end and flags are read before it is removed, so the
        // replacement ClickableSpan covers exactly the same text.
        for (final URLSpan span : urls) {
            final int start = spanBuilder.getSpanStart(span);
            final int end = spanBuilder.getSpanEnd(span);
            final int flags = spanBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    // Taps on links that fail isValidWebUrl do nothing, so no dialog appears for
                    // addresses such as relative paths.
                    if (isValidWebUrl(span.getURL())){
                        // The confirmation reuses the alerta_acciones layout. Its data text and
                        // confirm button are relabelled, and the cancel button only dismisses the
                        // dialog.
                        final android.support.v7.app.AlertDialog mAlertDialog = new android.support.v7.app.AlertDialog.Builder(bodyText.getContext()).create();
                        LayoutInflater inflater = (LayoutInflater) bodyText.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogLayout = inflater.inflate(R.layout.alerta_acciones, null);
                        Button NoBtn = (Button) dialogLayout.findViewById(R.id.Btncancelar);
                        TextView dData = (TextView) dialogLayout.findViewById(R.id.datos);
                        dData.setText("¿Abrir esta URL en una aplicación Externa?");
                        Button yesBtn = (Button) dialogLayout.findViewById(R.id.Btneliminar);
                        yesBtn.setText("ABRIR URL");
                        mAlertDialog.setView(dialogLayout);
                        mAlertDialog.show();
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                                // EXTRA_APPLICATION_ID carries this app's package name. A browser
                                // that honors it reuses one window for links coming from this app.
                                Uri uri = Uri.parse(span.getURL());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, bodyText.getContext().getPackageName());
                                try {
                                    bodyText.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(bodyText.getContext(),
                                            "Error al Abrir, " + intent.toString(), Toast.LENGTH_SHORT)
                                            .show();
                                    Log.w("URLSpan", "Error al Abrir, " + intent.toString());
                                }
                            }
                        });
                        NoBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                            }
                        });
                    }
                }
            };
            // The ClickableSpan is added before the URLSpan is removed, and the bold StyleSpan is
            // added last. This leaves one click handler and bold styling over the original link
            // range.
            spanBuilder.setSpan(clickable, start, end, flags);
            spanBuilder.removeSpan(span);
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        bodyText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        // menuState 1 and 2 select larger fonts, and any other value uses the 19 size. The unit
        // COMPLEX_UNIT_PX matches the pixel values that getDimension returns.
        if(TuRadioInfo.menuState == 1){
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._22font_mdp));
        } else if(TuRadioInfo.menuState == 2){
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._26font_mdp));
        } else {
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._19font_mdp));
        }
        // Link color comes from the same "COLOR" preference used for gallery backgrounds.
        bodyText.setLinkTextColor(Color.parseColor(PreferenceStore.getInstance().getPref(bodyText.getContext(), "COLOR")));
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans,
        // and the links would not respond.
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());



    }

    /**
     * Does the same span conversion, confirmation dialog and font sizing as setupListLinkText,
     * here for "texto" rows and their own layout.
     */
    void setupTextLinks() {
        Spanned result = Html.fromHtml(item.title, new HtmlImageGetter(bodyText.getContext(), bodyText),null);
        SpannableStringBuilder spanBuilder =  trimNewlines(new SpannableStringBuilder(result));
        final URLSpan[] urls = spanBuilder.getSpans(0, result.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            final int start = spanBuilder.getSpanStart(span);
            final int end = spanBuilder.getSpanEnd(span);
            final int flags = spanBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    if (isValidWebUrl(span.getURL())){
                        final android.support.v7.app.AlertDialog mAlertDialog = new android.support.v7.app.AlertDialog.Builder(bodyText.getContext()).create();
                        LayoutInflater inflater = (LayoutInflater) bodyText.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogLayout = inflater.inflate(R.layout.alerta_acciones, null);
                        Button NoBtn = (Button) dialogLayout.findViewById(R.id.Btncancelar);
                        TextView dData = (TextView) dialogLayout.findViewById(R.id.datos);
                        dData.setText("¿Abrir esta URL en una aplicación Externa?");
                        Button yesBtn = (Button) dialogLayout.findViewById(R.id.Btneliminar);
                        yesBtn.setText("ABRIR URL");
                        mAlertDialog.setView(dialogLayout);
                        mAlertDialog.show();
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                                Uri uri = Uri.parse(span.getURL());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, bodyText.getContext().getPackageName());
                                try {
                                    bodyText.getContext().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(bodyText.getContext(),
                                            "Error al Abrir, " + intent.toString(), Toast.LENGTH_SHORT)
                                            .show();
                                    Log.w("URLSpan", "Error al Abrir, " + intent.toString());
                                }
                            }
                        });
                        NoBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mAlertDialog.dismiss();
                            }
                        });
                    }
                }
            };
            spanBuilder.setSpan(clickable, start, end, flags);
            spanBuilder.removeSpan(span);
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        bodyText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        // Uses the same menuState-to-size mapping as the list variant above, so both kinds of text
        // row change size together.
        if(TuRadioInfo.menuState == 1){
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._22font_mdp));
        } else if(TuRadioInfo.menuState == 2){
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._26font_mdp));
        } else {
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bodyText.getContext().getResources().getDimension(R.dimen._19font_mdp));
        }
        bodyText.setLinkTextColor(Color.parseColor(PreferenceStore.getInstance().getPref(bodyText.getContext(), "COLOR")));
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    void bindImage() {
        // The literal text "null" in the title hides the caption. Any other title is shown above
        // the image.
        if (item.title.equals("null")) {categoryView.setVisibility(View.GONE); } else {
            categoryView.setVisibility(View.VISIBLE);
            categoryView.setText(item.title);
        }
            // Glide loads item.source into the image and shows ierror if loading fails.
            Glide.with(image.getContext())
                    .load(item.source)
                    .error(R.drawable.ierror)
                    .into(image);

    }

    void bindTwitterList() {
        // item.title carries a JSON array of NoticiaItem objects, not a heading. Text that is not
        // valid JSON makes Gson throw JsonSyntaxException, which ends bind.
        NoticiaItem[] posts = gson.fromJson(item.title, NoticiaItem[].class);
        // Arrays.asList wraps the parsed array as a fixed-size list, so the adapter can read items
        // but cannot add or remove them.
        List<NoticiaItem> textList = Arrays.asList(posts);
        twitterAdapter =  new TwitterAdapter(textList);
        postList.setAdapter(twitterAdapter);
        // Twitter rows use a fixed blue background. Galleries take theirs from the "COLOR"
        // preference instead.
        background.setBackgroundColor(Color.parseColor("#50a7e6"));
    }

    void bindHoroscope() {
        // The card shows only the title. The full reading opens in a bottom sheet when the card is
        // tapped.
        typeView.setText(item.title);
        clickCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet and view are built on every tap. The title becomes an h1 heading
                // followed by the HTML in item.content.
                sheetDialog = new BottomSheetDialog(clickCard.getContext());
                sheetDialog = new BottomSheetDialog(clickCard.getContext());
                LayoutInflater inflater = (LayoutInflater) clickCard.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.opciones_pieh, null);
                popupText = (TextView) customView.findViewById(R.id.texto);
                // On API 24 and above the mode-taking fromHtml is used, and older releases fall
                // back to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    popupText.setText(Html.fromHtml("<h1>"+item.title +"</h1>"+item.content, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    popupText.setText(Html.fromHtml("<h1>"+item.title +"</h1>"+item.content) );
                }
                sheetDialog.setContentView(customView);
                sheetDialog.show();
            }
        });
        // The sign image address is a fixed path with item.source and ".png" appended. pimg covers
        // both loading and failure.
        Glide.with(image.getContext())
                .load("https://cdnproxy.feedhost.example/activos/horoscopo/signo"+item.source+".png")
                .placeholder(R.drawable.pimg)
                .error(R.drawable.pimg)
                .into(image);

    }

    /**
     * Shows a video's title and thumbnail. The video id is extracted from item.source each time it
     * is needed.
     */
    void bindVideo() {
        // Video titles are cached in preferences under "VT" + video id
        if (PreferenceStore.getInstance().getPref(titleView.getContext(), "VT" + VideosFragment.extractYoutubeId(item.source)).equals("")) {
            // On a cache miss (empty stored title), the row shows a loading text while Mas fetches
            // the video's JSON description.
            titleView.setText("CARGANDO...");
            new Mas(titleView.getContext()).loadMore("https://feedhost.example/api/media/yvideo/?v=" + VideosFragment.extractYoutubeId(item.source) + "&format=json", new Mas.ListCallback() {
                @Override
                public void onSuccess(String respuesta) {
                    JSONObject respuestaObtenida = null;
                    try {
                        respuestaObtenida = new JSONObject(respuesta.toString());
                    } catch (JSONException e) {
                        titleView.setText("ERROR!!! Video No Disponible.");
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jData = new JSONObject(respuesta);
                        // Only a response with a "title" field is cached under the "VT" key and
                        // shown. A response without it shows the error text and stores nothing, so
                        // the next bind requests it again.
                        if (jData.has("title")) {
                            String videoTitulo = jData.getString("title");
                            PreferenceStore.getInstance().putPref(titleView.getContext(), videoTitulo, "VT" + VideosFragment.extractYoutubeId(item.source));
                            titleView.setText(videoTitulo);

                        } else { titleView.setText("ERROR!!! Video No Disponible.");
                        }
                    } catch (JSONException e) { e.printStackTrace(); }
                }
                @Override
                public void onError(String error) { titleView.setText("ERROR!!!Al Cargar Video."); }
            });
        } else { titleView.setText(PreferenceStore.getInstance().getPref(titleView.getContext(), "VT" + VideosFragment.extractYoutubeId(item.source)));
        }
        // The thumbnail address is built from the same extracted video id. videod covers both
        // loading and failure.
        Glide.with(image.getContext())
                .load("https://i3.ytimg.com/vi/" + VideosFragment.extractYoutubeId(item.source)  + "/hqdefault.jpg")
                .placeholder(R.drawable.videod)
                .error(R.drawable.videod)
                .into(image);

    }
    /**
     * Same JSON-array-to-adapter pattern as the Twitter list, with TapasAdapter and no background
     * change.
     */
    void bindTapasList() {
        NoticiaItem[] posts = gson.fromJson(item.title, NoticiaItem[].class);
        List<NoticiaItem> textList = Arrays.asList(posts);
        tapasAdapter =  new TapasAdapter(textList);
        postList.setAdapter(tapasAdapter);

    }
    /**
     * Parses item.title the same way, but the gallery background was already set by bind before
     * this call.
     */
    void bindGalleryList() {
        NoticiaItem[] posts = gson.fromJson(item.title, NoticiaItem[].class);
        List<NoticiaItem> textList = Arrays.asList(posts);
       galleryAdapter =  new GalleryAdapter(textList);
        postList.setAdapter(galleryAdapter);
    }

    /**
     * Parses item.title into NoticiaItem objects for the horizontally scrolling news adapter.
     */
    void bindHNewsList() {
        NoticiaItem[] posts = gson.fromJson(item.title, NoticiaItem[].class);
        List<NoticiaItem> textList = Arrays.asList(posts);
        hNewsAdapter = new NoticiasAdapter(textList);
        postList.setAdapter(hNewsAdapter);

    }



    void bindAd() {
        // item.extra holds the ad's target address. An empty extra leaves the image without a
        // click listener.
        if (!item.extra.equals("")) {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target opens only if it passes isValidWebUrl. Otherwise the tap is
                    // ignored.
                    if (isValidWebUrl(item.extra)) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.extra)));
                    }
                }
            });
        }
        // item.content is the banner image address. No error drawable is set here.
        Glide.with(image.getContext())
                .load(item.content)
                .into(image);

    }


    void bindNews() {
        // Fills the news card. The literal text "null" in color, category or video means the value
        // is absent. An actual Java null throws NullPointerException, which each try block catches
        // and logs so the rest of the card still binds.
        titleView.setText(item.title);
        dateView.setText(item.extra);
        categoryView.setText(item.category);
        try {
            if (!item.color.equals("null")) {
                // Color.parseColor expects a string such as "#RRGGBB". Other strings throw
                // IllegalArgumentException, which these catch blocks do not handle.
                categoryView.setBackgroundColor(Color.parseColor(item.color));
            }
        } catch (NullPointerException e) { Log.d("COLOR", "EE"); }
        try {
            // Example: category "null" hides the label, while any other text shows it with the
            // text set above.
            if (item.category.equals("null")) {
                categoryView.setVisibility(View.GONE);
            } else {
                categoryView.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) { Log.d("eee", "EE"); }

        try {
            // The video icon appears only when item.video is not the literal text "null".
            if (item.video.equals("null")) {
                videoIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) { Log.d("eee", "VIDEO"); }

        // item.content holds the card image address, and ierror replaces it if loading fails.
        Glide.with(image.getContext())
                .load(item.content)
                .error(R.drawable.ierror)
                .into(image);
    }

    void bindColoredNews() {
        // Binds the same fields as bindNews, except the title is drawn in white.
        titleView.setText(item.title);
        dateView.setText(item.extra);
        categoryView.setText(item.category);
        titleView.setTextColor(Color.WHITE);
        try {
            if (!item.color.equals("null")) {
                categoryView.setBackgroundColor(Color.parseColor(item.color));
            }
        } catch (NullPointerException e) { Log.d("COLOR", "EE"); }
        try {
            if (item.category.equals("null")) {
                categoryView.setVisibility(View.GONE);
            } else {
                categoryView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) { Log.d("eee", "EE"); }

        try {
            // The video icon follows item.video exactly as in bindNews.
            if (item.video.equals("null")) {
                videoIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) { Log.d("eee", "VIDEO"); }

        Glide.with(image.getContext())
                .load(item.content)
                .error(R.drawable.ierror)
                .into(image);
    }

    void bindClima() {
        // Prefixes the city name in item.title, shows item.content in the ClimaVer view and
        // item.source in typeView. The multi-day forecast is built into a bottom sheet at bind
        // time, and moreButton only shows it.
        cityView.setText("El Clima en "+item.title);
        // The dialog is built here, once per bind, and is captured by the button listener. Each
        // tap reopens the same sheet rather than rebuilding it.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(moreButton.getContext());
            LayoutInflater inflater = (LayoutInflater) moreButton.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.interfaces_api, null);
            LinearLayout customOptionLL = (LinearLayout) customView.findViewById(R.id.customOptionLL);
            weatherView.setText(item.content);
            typeView.setText(item.source);
        try {
            // item.extra must be a JSON array of objects with "estado", "icono", "dia", "max" and
            // "min" keys. Each object becomes one aa_clima_for row appended to customOptionLL, in
            // array order.
            climaDays = new JSONArray(item.extra);
            for (int i = 0; i < climaDays.length(); i++) {
                JSONObject jObject = climaDays.getJSONObject(i);
                View dayRow = ((LayoutInflater) moreButton.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.aa_clima_for, null);
                ClimaVer dayView = (ClimaVer) dayRow.findViewById(R.id.fechas);
                TextView stateView = (TextView) dayRow.findViewById(R.id.type);
                TextView maxView = (TextView) dayRow.findViewById(R.id.max);
                TextView minView = (TextView) dayRow.findViewById(R.id.min);
                stateView.setText(jObject.getString("estado"));
                // On API 24 and above fromHtml takes a mode argument, and older releases use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dayView.setText(Html.fromHtml(jObject.getString("icono") + " " + jObject.getString("dia"), Html.FROM_HTML_MODE_LEGACY));
                    maxView.setText(Html.fromHtml(jObject.getString("max"), Html.FROM_HTML_MODE_LEGACY));
                    minView.setText(Html.fromHtml(jObject.getString("min"), Html.FROM_HTML_MODE_LEGACY));

                } else {
                    minView.setText(Html.fromHtml(jObject.getString("min")));
                    maxView.setText(Html.fromHtml(jObject.getString("max")));
                    dayView.setText(Html.fromHtml(jObject.getString("icono") + " " + jObject.getString("dia")));
                }
                customOptionLL.addView(dayRow);
            }
            // The content view is set only after every row parses. A bad array or a missing key
            // jumps to the catch, leaving the sheet without its content view.
            mBottomSheetDialog.setContentView(customView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing reuses the dialog built during bind. It does not parse item.extra again.
                mBottomSheetDialog.show();
            }
        });
    }
}
