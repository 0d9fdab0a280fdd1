/*
 * Builds a WebView in code and uses it as the whole screen. Setting a plain WebViewClient keeps
 * the pages it opens inside this view instead of passing them to another app.
 */
package co.lorrelio.gerad.webView;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.lorrelio.core.Persian;

/**
 * Shows the web page whose address comes in the extra "webViewUrl".
 */
public class ActivityWebView extends Persian {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("webViewUrl"));
    }
}
