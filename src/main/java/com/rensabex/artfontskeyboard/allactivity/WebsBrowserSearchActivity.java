/*
 * Runs a small in-app web search. The typed query becomes a search URL loaded in a WebView, and
 * buttons then step back, go forward, reload or close. Two panels swap: searchLayout shows until
 * loadSearchUrl passes its network check, then navigationLayout shows. Stepping back past the
 * first page swaps them back and wipes the WebView's cache and history. The activity publishes
 * itself and its WebView through static fields, and keeps KeyboardSettings.isFirstRun true from
 * onCreate until the first pause, close, back-out or destroy.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rensabex.artfontskeyboard.R;
import com.albelio.AdEligibility;

import app.common.KeyboardSettings;
import app.twinkle.LinkWebViewClient;

public class WebsBrowserSearchActivity extends Activity {
    /**
     * Set in onCreate, cleared on back-out, and cleared in onDestroy only while it still points at
     * this instance.
     */
    public static Activity activeInstance;
    /**
     * Static, so the listener classes reach it directly. onDestroy nulls it only when it is still
     * this layout's WebView.
     */
    public static WebView webView;
    ImageView doneButton;
    MaterialRippleLayout doneButtonLayout;
    MaterialRippleLayout closeButtonLayout;
    MaterialRippleLayout nextButtonLayout;
    MaterialRippleLayout previousButtonLayout;
    MaterialRippleLayout refreshButtonLayout;
    ImageView closeButton;
    LinearLayout navigationLayout;
    ImageView nextButton;
    ProgressDialog progressDialog;
    ImageView previousButton;
    ImageView refreshButton;
    RelativeLayout searchLayout;
    ImageView searchButton;
    MaterialRippleLayout searchButtonLayout;
    EditText searchField;

    /**
     * Each icon and its ripple wrapper get their own listener instance, so either tap area
     * triggers the action. The screen starts with the search panel shown and navigation hidden.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        this.previousButton = findViewById(R.id.btnprevious);
        this.nextButton = findViewById(R.id.btnnext);
        this.searchButton = findViewById(R.id.searh);
        this.refreshButton = findViewById(R.id.btnrefresh);
        this.closeButton = findViewById(R.id.btnclose);
        this.searchLayout = findViewById(R.id.searchLay);
        this.navigationLayout = findViewById(R.id.navigationLay);
        this.closeButtonLayout = findViewById(R.id.btnclose_lay);
        this.refreshButtonLayout = findViewById(R.id.btnrefresh_lay);
        this.nextButtonLayout = findViewById(R.id.btnnext_lay);
        this.previousButtonLayout = findViewById(R.id.btnprevious_lay);
        this.searchButtonLayout = findViewById(R.id.searh_lay);
        this.doneButtonLayout = findViewById(R.id.DoneBtn_lay);
        this.doneButton = findViewById(R.id.DoneBtn);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.navigationLayout.setVisibility(View.GONE);
        this.previousButton.setOnClickListener(new PreviousClickListener());
        this.previousButtonLayout.setOnClickListener(new PreviousClickListener());
        this.nextButton.setOnClickListener(new NextClickListener());
        this.nextButtonLayout.setOnClickListener(new NextClickListener());
        this.refreshButton.setOnClickListener(new RefreshClickListener());
        this.refreshButtonLayout.setOnClickListener(new RefreshClickListener());
        this.closeButton.setOnClickListener(new CloseClickListener());
        this.closeButtonLayout.setOnClickListener(new CloseClickListener());
        this.searchButtonLayout.setOnClickListener(new SearchClickListener());
        this.searchButton.setOnClickListener(new SearchClickListener());
        this.doneButtonLayout.setOnClickListener(new DoneClickListener());
        this.doneButton.setOnClickListener(new DoneClickListener());
    }

    /**
     * Any exception from the dialog is swallowed, including the null case before onCreate creates
     * it.
     */
    public void hideProgress() {
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("WrongConstant")
    public void loadSearchUrl(String url) {
        // Loads only when the network check reports a connection. Otherwise it shows a toast and
        // leaves both panels unchanged.
        if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
            webView.setVisibility(View.VISIBLE);
            showProgress();
            // Images, JavaScript and the scrollbar style are reapplied on every load, including
            // reloads.
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);
            this.searchLayout.setVisibility(View.GONE);
            this.navigationLayout.setVisibility(View.VISIBLE);
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        try {
            this.progressDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history. Only when there is nothing to go back to does it
        // reset the flag, drop activeInstance, hide the keyboard and finish.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        KeyboardSettings.isFirstRun = false;
        activeInstance = null;
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_webbrowser_search);
        getWindow().setSoftInputMode(5);
        // Gravity and width are written straight into the window's attribute object.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = 48;
        wmlp.width = -1;
        // Set on creation. onPause, the close buttons, back-out and onDestroy all set it back to
        // false.
        KeyboardSettings.isFirstRun = true;
        activeInstance = this;
        initViews();
        // Looked up after initViews. Only click handlers and onBackPressed read it, and those run
        // later.
        this.searchField = findViewById(R.id.editText1);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new LinkWebViewClient(getApplicationContext()));
        // Both page finish and load error dismiss the dialog, so it closes whether or not the page
        // loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebsBrowserSearchActivity.this.hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                WebsBrowserSearchActivity.this.hideProgress();
            }
        });
        // Created after the listeners are attached, but loads start only from clicks, so it exists
        // by the time showProgress runs. Being cancelable lets the user dismiss it by hand.
        this.progressDialog = new ProgressDialog(this, 5);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(true);
    }

    @Override
    public void onDestroy() {
        KeyboardSettings.isFirstRun = false;
        if (activeInstance == this) {
            activeInstance = null;
        }
        if (webView != null && webView == findViewById(R.id.webView)) {
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // Because every pause clears the flag, it is true only from onCreate until the first
        // pause.
        KeyboardSettings.isFirstRun = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("FINISH", "FOCUS = " + hasFocus);
    }

    /**
     * Finishes the screen, clears the flag and toggles the soft keyboard. DoneClickListener does
     * exactly the same.
     */
    class CloseClickListener implements OnClickListener {
        private CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            KeyboardSettings.isFirstRun = false;
            WebsBrowserSearchActivity.this.finish();
            ((InputMethodManager) WebsBrowserSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
        }
    }

    class DoneClickListener implements OnClickListener {
        private DoneClickListener() {
        }

        @Override
        public void onClick(View v) {
            KeyboardSettings.isFirstRun = false;
            WebsBrowserSearchActivity.this.finish();
            ((InputMethodManager) WebsBrowserSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
        }
    }

    class NextClickListener implements OnClickListener {
        private NextClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Moves forward only when the WebView's history has a next page, so the tap is
            // otherwise ignored.
            if (WebsBrowserSearchActivity.webView.canGoForward()) {
                WebsBrowserSearchActivity.webView.goForward();
            }
        }
    }

    class PreviousClickListener implements OnClickListener {
        private PreviousClickListener() {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            // Steps back through pages. At the first page it returns to the search panel, then
            // clears cache and history and hides the WebView, so the next search starts fresh.
            if (WebsBrowserSearchActivity.webView.canGoBack()) {
                WebsBrowserSearchActivity.webView.goBack();
                return;
            }
            WebsBrowserSearchActivity.this.searchLayout.setVisibility(View.VISIBLE);
            WebsBrowserSearchActivity.this.navigationLayout.setVisibility(View.GONE);
            WebsBrowserSearchActivity.webView.clearCache(true);
            WebsBrowserSearchActivity.webView.clearHistory();
            WebsBrowserSearchActivity.webView.setVisibility(View.GONE);
        }
    }

    class RefreshClickListener implements OnClickListener {
        private RefreshClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Reloads through loadSearchUrl, so the network check, progress dialog and panel swap
            // run again. Any exception is ignored.
            try {
                WebsBrowserSearchActivity.this.loadSearchUrl(WebsBrowserSearchActivity.webView.getUrl());
            } catch (Exception ignored) {
            }
        }
    }

    class SearchClickListener implements OnClickListener {
        private SearchClickListener() {
        }

        @Override
        public void onClick(View v) {
            String getwebsearchText = WebsBrowserSearchActivity.this.searchField.getText().toString();
            // Uri.encode escapes the query, so "art fonts" becomes "art%20fonts" before it is
            // appended as the q parameter of a Google search address.
            WebsBrowserSearchActivity.this.loadSearchUrl("http://www.google.co.in/search?hl=en&ie=UTF-8&q=" + Uri.encode(getwebsearchText));
        }
    }
}
