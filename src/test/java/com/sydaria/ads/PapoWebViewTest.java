/*
 * Launches MainActivity under Robolectric with a VIEW Intent for a fixed ad URL, then checks the
 * ad through the views and WebViewClient that the activity installs. The setup finds the
 * FrameLayout the activity created, the WebView by id, and its client from the shadow. Each test
 * then drives the client directly, calling onPageFinished or shouldOverrideUrlLoading as a WebView
 * would, and inspects the view tree and the queue of started activities.
 */
package com.sydaria.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.papoworld.apps.piecooking.MainActivity;
import com.papoworld.apps.piecooking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PapoWebViewTest {

    private static final String AD_URL = "https://ads.example.com/ad.html";

    private ViewGroup frameLayout;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AD_URL));
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The content view holds the activity's own views; its first child is the FrameLayout that
        // MainActivity set as its content view.
        frameLayout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        webView = activity.findViewById(R.id.webView);
        // Robolectric does no real page loading, so the tests call this client's callbacks by
        // hand.
        client = shadowOf(webView).getWebViewClient();
    }

    @Test
    public void showsTheAdBehindAProgressBarUntilThePageHasLoaded() {
        View adView = frameLayout.getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getLayoutParams().height);
        assertEquals(AD_URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(webView.getSettings().getJavaScriptCanOpenWindowsAutomatically());

        View progressBar = adView.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Simulates the page finishing; only after this must the progress bar be gone.
        client.onPageFinished(webView, AD_URL);
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void aboutBlankClosesTheAdAndOtherLinksLeaveItShown() {
        View adView = frameLayout.getChildAt(0);
        assertTrue(client.shouldOverrideUrlLoading(webView, AD_URL));
        assertSame(adView, frameLayout.getChildAt(0));
        // An ordinary link is consumed (returns true) without starting any activity or removing
        // the ad.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals(0, frameLayout.getChildCount());
        // A second about:blank, after the ad has already been removed, must still return true
        // rather than fail.
        assertTrue(client.shouldOverrideUrlLoading(webView, "about:blank"));
    }

    @Test
    public void marketLinksOpenInTheHuaweiAppMarket() {
        String link = "market://details?id=com.example.game";
        assertTrue(client.shouldOverrideUrlLoading(webView, link));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(link), intent.getData());
        assertEquals("com.huawei.appmarket", intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With activity checking on, starting an Intent that no installed activity resolves
        // throws; the second call must still return true, so that failure has to be handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
    }
}
