/*
 * Shows a full-screen WebView that loads the URL from the "ads_url" extra, with JavaScript and DOM
 * storage on and file-URL access off. Links open inside the same view, and the page can request
 * images through the system chooser. Back steps through the page history before leaving the
 * screen. Music volume is muted whenever the screen pauses and put back on resume.
 * cancelButtonClick moves to the next screen chosen by the "next_activity" extra and passes along
 * the original extras.
 */
package com.quaravan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class AdvertisingActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. onBackPressed and the save and restore callbacks assume it is
     * non-null.
     */
    WebView webView;

    /**
     * Holds the WebView callback for one pending chooser request. It is set to null once answered,
     * so each request is answered at most once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Read from the "next_activity" extra and 0 when that extra is absent. Only 1 and 2 lead
     * anywhere in cancelButtonClick.
     */
    private int nextActivity = 0;
    // The music volume from before the last mute; -1 until something has been muted.
    private static int savedVolume = -1;

    public static void muteAudio(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // savedVolume is static, so every instance shares one saved level. A second mute before a
        // restore reads and saves 0.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Passing flags 0 means no volume UI or sound accompanies the change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public static void restoreAudioVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Skipped until muteAudio has run at least once, because -1 means no level was saved.
        if (savedVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // Immersive mode hides the status and navigation bars while the layout stays stable. A
        // swipe from a screen edge brings the bars back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void openFileChooser() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        getContentIntent.setType("image/*");
        Intent intentToFireIn = Intent.createChooser(getContentIntent, "Image Chooser");
        // onActivityResult and handleFileChooserResult both match on request code 10000, so
        // changing it here means changing it in all three places.
        startActivityForResult(intentToFireIn, 10000);
    }

    public void cancelButtonClick(View v) {
        // Both cases do the same thing. Any other value makes the click do nothing.
        switch (nextActivity) {
            case 1: {
                Intent i = new Intent();
                i.setAction("start.template.app");
                // Forwards every extra of the launching intent, including ads_url and
                // next_activity, to the implicit "start.template.app" action.
                i.putExtras(getIntent().getExtras());
                startActivity(i);
                finish();
                break;
            }
            case 2: {
                Intent i = new Intent();
                i.setAction("start.template.app");
                i.putExtras(getIntent().getExtras());
                startActivity(i);
                finish();
                break;
            }
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && filePathCallback != null) {
            Uri[] results = null;

            // Any result other than OK, including a cancel, leaves results null. The WebView
            // treats null as a dismissed chooser.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string takes precedence over clip data: when both are present, the
                    // clip list built above is replaced. For example, three clip items plus a data
                    // string yield one Uri.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // Must be called every time, even with null, before the page can open another chooser.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            // A result that arrives with no pending callback is ignored. This is the case after
            // recreation, because the callback is not saved.
            if (filePathCallback == null) {
                return;
            }
            handleFileChooserResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the screen only when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before setContentView, so it comes first here.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);

        hideSystemUi();

        setContentView(R.layout.activity_advertising);
        webView = findViewById(R.id.activity_advertising_web_view);

        nextActivity = getIntent().getIntExtra("next_activity", 0);
        // Can be null if the extra is missing; it is passed straight to loadUrl.
        String adsUrl = getIntent().getStringExtra("ads_url");

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowContentAccess(true);
        // File access stays off while content access is on, so pages can read content URIs but not
        // file URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every navigation in this same WebView and returns true, so no link leaves
                // the app for a browser.
                webView.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
                // Keeps the callback for handleFileChooserResult. The page's chooser parameters
                // are ignored and only images are offered.
                filePathCallback = filePath;
                AdvertisingActivity.this.openFileChooser();
                return true;
            }
        });

        webView.loadUrl(adsUrl);
    }

    @Override
    protected void onPause() {
        // Audio is muted before super.onPause and restored after super.onResume, so it stays
        // silent while the screen is not in front.
        muteAudio(this);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the back-forward history that onSaveInstanceState stored in the same Bundle.
        webView.restoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreAudioVolume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
