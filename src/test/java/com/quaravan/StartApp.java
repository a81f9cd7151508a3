/*
 * Runs the app once from start to finish under Robolectric. It starts a local ConfigServer,
 * supplies media info and an optional Play Store referrer, and reruns application start. It then
 * takes the splash through its delay and config answer, opens whichever screen was chosen, and
 * prints what that screen shows.
 */
package com.quaravan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.quaravan.api.ConfigService;
import com.quaravan.server.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app in Robolectric as a phone would, against the config server stand-in, and prints each
 * screen reached. Settings: -Dquaravan.referrer (the Play Store's install referrer; none when unset),
 * -Dquaravan.deferred.link (the deferred app link), -Dquaravan.config.url (the server; the stand-in when unset).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The local server is always started, but the property points at it only when no -D value
        // was given, so an explicit URL wins.
        ConfigServer server = new ConfigServer(0).start();
        if (System.getProperty(ConfigService.BASE_URL_PROPERTY) == null) {
            System.setProperty(ConfigService.BASE_URL_PROPERTY, server.getUrl());
        }
        Application app = RuntimeEnvironment.getApplication();
        Host.mediaInfo();
        if (System.getProperty("quaravan.referrer") != null) {
            // Without quaravan.referrer no store package is installed, so no referrer service can
            // be bound.
            Host.playStore(app, System.getProperty("quaravan.referrer"));
        }
        // Robolectric started the application before the host's parts were in place: start it again with them.
        app.onCreate();
        // One idle lets work posted by onCreate run before the saved referrer and deeplink are
        // printed.
        shadowOf(getMainLooper()).idle();
        SharedPreferences prefs = app.getSharedPreferences("prefs", 0);
        System.out.println("App start: referer=" + prefs.getString("referer", null) + " deeplink=" + prefs.getString("deeplink", null));

        System.out.println("SplashActivity: waits 3 s, then asks " + System.getProperty(ConfigService.BASE_URL_PROPERTY));
        Host.splash();
        Intent next = shadowOf(app).getNextStartedActivity();
        // There are three outcomes. Nothing started means the request failed and a toast was
        // shown. An explicit component is the ad page, and an action alone is the game.
        if (next == null) {
            System.out.println("SplashActivity: finished with the toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        } else if (next.getComponent() != null) {
            // The ad activity is launched with the splash's own intent, so it loads the URL it was
            // given.
            AdvertisingActivity ads = Robolectric.buildActivity(AdvertisingActivity.class, next).setup().get();
            System.out.println("AdvertisingActivity: shows " + shadowOf(ads.webView).getLastLoadedUrl());
        } else {
            // The action is resolved only to print the activity name; MainsActivity is then built
            // directly with the same intent.
            String name = app.getPackageManager().resolveActivity(next, 0).activityInfo.name;
            MainsActivity game = Robolectric.buildActivity(MainsActivity.class, next).setup().get();
            System.out.println(next.getAction() + " -> " + name + ": coins " + text(game, R.id.myCoins) + ", bet "
                    + text(game, R.id.bet) + ", jackpot " + text(game, R.id.jackpot));
        }
        server.stop();
    }

    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
