/*
 * Shows a web page inside a given FrameLayout and intercepts every link the page tries to follow.
 * The constructor inflates a layout holding a WebView and a progress bar, routes both URL-override
 * callbacks to handleUrl, loads the URL and attaches the layout to the parent. handleUrl either
 * removes and destroys the view or hands market links to another app. The progress bar is hidden
 * when a page finishes loading.
 */
package com.sydaria.ads;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.papoworld.apps.piecooking.R;

public class PapoWebView {

    private ViewGroup container;
    private Context context;
    private ProgressBar progressBar;
    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String urlString;

    private static String TAG = PapoWebView.class.getSimpleName();

    public  PapoWebView(final Context context, FrameLayout parent, String adUrl) {
        this.context = context;

        // With a null root the layout's own root params are not applied; the params built below
        // are used when it is added.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.papo_web,null);
        urlString = adUrl;

        webView = viewGroup.findViewById(R.id.webView);
        webViewClient = new WebViewClient() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Log.d(TAG, "load webview url "+webResourceRequest.getUrl());
                String url = webResourceRequest.getUrl().toString();
                handleUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "load webview url lower api "+ url);
                handleUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // progressBar is assigned before loadUrl runs, so it is set by the time any page
                // finishes.
                progressBar.setVisibility(View.GONE);
            }
        };

        webView.setWebViewClient(webViewClient);

        webChromeClient = new WebChromeClient() {};
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Scripts cannot open new windows on their own.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        progressBar = viewGroup.findViewById(R.id.progressBar);

        webView.loadUrl(urlString);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the parent in both directions.
        parent.addView(viewGroup,layoutParams);
        // handleUrl sets this to null after removal, so a later about:blank does nothing.
        container = viewGroup;
    }

    // about:blank closes the view; market:// links open in the Huawei app market
    private void handleUrl(String url) {
        Log.d(TAG,"handle url "+url);
        // endsWith also matches URLs that merely end in about:blank, such as "x:about:blank".
        if(url.endsWith("about:blank") && container != null){
            ViewGroup parent = (ViewGroup) container.getParent();
            parent.removeView(container);
            webView.destroy();
            container = null;
        }else if(url.startsWith("market://")){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package sends the link only to that market, or drops it if it is missing.
            intent.setPackage("com.huawei.appmarket");
            // Needed for startActivity when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "no app market for " + url);
            }
        }
    }
}
