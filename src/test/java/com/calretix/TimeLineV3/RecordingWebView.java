package com.calretix.TimeLineV3;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Records every url a WebView loads, so a test can read the javascript: calls a screen makes. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public final List<String> urls = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        urls.add(url);
        super.loadUrl(url);
    }
}
