/*
 * Fragment that shows the web page from its "id" argument in a WebView, with JavaScript, cookies
 * (third-party included) and mixed content allowed, under a transparent loading dialog. Each
 * followed link shows the dialog and hides the WebView, and onPageFinished dismisses the dialog
 * and shows the WebView again. Every URL loaded or followed is saved in the WEB_URL preference. A
 * main-frame error can then replace the page with a local error page whose retry link points back
 * to that URL. The WebView's pause, resume and destroy follow the fragment's lifecycle.
 */
package aplicacion;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import api.PreferenceStore;

import com.turadioinfo.app251903radiovision.R;

import elementos.menu.MenuCallback;
import elementos.menu.MenuMode;

public class WebFragment extends Fragment implements MenuCallback {


    /**
     * Set from the container in onCreateView and used by onActivityCreated and the client
     * callbacks, so onCreateView must run first.
     */
    Context context;
    private WebView webView;
    private Dialog dialog;

    @Override
    public void onDestroyMenu(MenuMode event) {

    }

    @Override
    public boolean onCreateMenu(MenuMode event) {
        return false;
    }

    @Override
    public boolean onPrepareMenu(MenuMode event) {
        return false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, MenuMode event) {
        return false;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);

        // The dialog is built once here, and each link navigation shows it again.
        dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // NOTE: Inflate layout, decorate dialog
        View layout = inflater.inflate(R.layout.a_cargando, null);

        // With the dim flag cleared and a transparent window background, only the inflated layout
        // appears, without darkening the screen.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // requestWindowFeature must be called before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        dialog.show();

        webView = getView().findViewById(R.id.webView1);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // The first page is saved too, so the error page's retry link can reload it.
        PreferenceStore.getInstance().putPref(context, getArguments().getString("id"), "WEB_URL");

        webView.loadUrl(getArguments().getString("id"));

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The mixed-content mode and the third-party cookie setting exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        webView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {



            }


            @Override
            public void onPageFinished(WebView view, String url) {

                // This also runs after the error page loads, so after a failure the dialog is
                // closed and the WebView is shown again.
                dialog.dismiss();

                webView.setVisibility(View.VISIBLE);


            }

            // Only the request-based overload is overridden, and the WebView calls it from API 23.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

                // A failed image, script or favicon leaves the page as it is.
                if (!req.isForMainFrame()) {
                    return;
                }

                dialog.dismiss();

                // The last page loaded or link followed is HTML-escaped before going into the
                // href.
                String web_url = TextUtils.htmlEncode(String.valueOf(PreferenceStore.getInstance().getPref(context, "WEB_URL")));

                // css.css resolves against the asset folder given as the base URL. For example, a
                // saved "a?x=1&y=2" is written into the href as "a?x=1&amp;y=2", which the page
                // reads back as the original URL.
                String html_code = "<link href='css.css' rel='stylesheet'>\n" +
                        "  <div class=\"jumbotron\">   <h1 align=\"center\"><font style=\"vertical-align: inherit;\"><font style=\"vertical-align: inherit;\"><i class=\"fa fa-exclamation-triangle\" aria-hidden=\"true\"></i> ERROR!</font></font></h1>\n" +
                        "        <p align=\"center\"><font style=\"vertical-align: inherit;\"><font style=\"vertical-align: inherit;\">Algo Sal&iacute;o Mal... </font><font style=\"vertical-align: inherit;\">Vuelva a Intentarlo.</font></font></p>\n" +
                        "\t\t<div align=\"center\"><a href=\"" + web_url + "\"class=\"btn btn-lg btn-default\"><strong> Volver a Intentar</strong></a>\n" +
                        "</div>\n" +
                        "</div>";

                // Tapping retry on this page goes through shouldOverrideUrlLoading like any other
                // link, which shows the dialog and saves the URL again.
                webView.loadDataWithBaseURL("file:///android_asset/", html_code, "text/html", "UTF-8", "");
            }

            // This overload handles navigation from API 24, and the string overload below handles
            // older versions. Both show the dialog, hide the WebView, save the URL and load it
            // themselves, then return true so the WebView does not load it a second time.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                dialog.show();

                webView.setVisibility(View.GONE);

                PreferenceStore.getInstance().putPref(context, request.getUrl().toString(), "WEB_URL");

                view.loadUrl(request.getUrl().toString());

                return true;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                dialog.show();

                webView.setVisibility(View.GONE);

                PreferenceStore.getInstance().putPref(context, url, "WEB_URL");

                webView.loadUrl(url);

                return true;
            }

        });

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.aaaui_web, container, false);

        context = container.getContext();

        return view;

    }

    /**
     * webView and dialog are created in onActivityCreated, so this requires that method to have
     * run. The WebView is destroyed before its reference is dropped.
     */
    @Override
    public void onDestroy() {
        webView.destroy();
        webView = null;
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not just this one;
     * onResume restarts them.
     */
    public void onPause() {

        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    /**
     * Timers resume before the WebView itself, the reverse of the order in onPause.
     */
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();

    }




}
