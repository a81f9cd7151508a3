/*
 * Opens AdvertisingActivity with a page URL and checks its WebView settings and in-place link
 * loading. It checks the cancel path to the game and the file-chooser answers sent back to the
 * page. It also checks the music muted while paused and the back key walking the page history.
 */
package com.quaravan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {

    private static final String PAGE = "http://localhost:8080/page?dpl1=a";

    private static ActivityController<AdvertisingActivity> open() {
        // "videos" is a plain String here; the cancel test only checks that the same value is
        // passed on.
        Intent intent = new Intent().putExtra("ads_url", PAGE).putExtra("next_activity", 1).putExtra("videos", "config");
        // setup() runs create, start and resume, so the page has already been asked to load when
        // the tests look.
        return Robolectric.buildActivity(AdvertisingActivity.class, intent).setup();
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.activity_advertising_web_view);
    }

    @Test
    public void thePageLoadsAndCancelGoesToTheGame() {
        AdvertisingActivity activity = open().get();
        WebView page = webView(activity);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        WebSettings settings = page.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());

        // Returning true means the WebView does not follow the link by itself, and the next
        // assertion shows the same page was then told to load it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost:8080/next"));
        assertEquals("http://localhost:8080/next", shadow.getLastLoadedUrl());

        ((ViewGroup) page.getParent()).getChildAt(0).performClick();
        // The click just before this line takes the first child of the WebView's parent as the
        // cancel control. It starts the game through an implicit action, carries the ad URL and
        // "videos" along, and finishes the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("start.template.app", started.getAction());
        assertEquals(PAGE, started.getStringExtra("ads_url"));
        assertEquals("config", started.getStringExtra("videos"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedImageOrACancelReachesThePageAndBackWalksTheHistory() {
        ActivityController<AdvertisingActivity> controller = open();
        AdvertisingActivity activity = controller.get();
        WebView page = webView(activity);
        ShadowActivity shadow = shadowOf(activity);
        List<Uri[]> received = new ArrayList<>();
        Uri image = Uri.parse("content://media/images/1");

        // received::add records each Uri[] the activity hands back to the page's callback.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, received::add, null);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // The chooser is started for a result with request code 10000, and receiveResult below
        // routes the answer back by that code.
        assertEquals(10000, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        // A second chooser is opened only after the first was answered, so each callback receives
        // exactly one value.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, received::add, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, received.size());
        assertArrayEquals(new Uri[] {image}, received.get(0));
        // A cancelled chooser still answers the callback, with null.
        assertNull(received.get(1));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        controller.pause();
        // Pausing sets the music stream to 0 and resuming restores the 5 it held before.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.resume();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        shadowOf(page).setCanGoBack(true);
        // With history left, back steps the WebView back one page and the activity stays open;
        // without history, back finishes the activity.
        activity.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(page).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
