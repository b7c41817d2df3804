/*
 * Keeps link navigation in the WebView: each URL is loaded into the same view, and returning true
 * stops the system from handling it.
 */
package app.twinkle;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkWebViewClient extends WebViewClient {

	  Context context;
	  public LinkWebViewClient(Context context) {
	    this.context = context;
	  }

	  @Override
	  public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    view.loadUrl(url);

	    return true;
	  }
    }
