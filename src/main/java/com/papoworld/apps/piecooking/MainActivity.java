/*
 * Creates an empty FrameLayout as the whole screen and hands it, with the launching Intent's data
 * string, to PapoWebView, which fills it.
 */
package com.papoworld.apps.piecooking;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sydaria.ads.PapoWebView;

// The app's start: shows the ad at its Intent's URL.
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        // The constructed object is not stored; getDataString() returns null when the launching
        // Intent carries no data URI.
        new PapoWebView(this, frameLayout, getIntent().getDataString());
    }
}
