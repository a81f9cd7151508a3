/*
 * Runs SplashActivity against a local ConfigServer and checks its three outcomes. An install with
 * a saved referrer and deeplink gets the ad page, an install without them gets the game, and a
 * stopped server gets a toast. It also checks what app start saves, and that leaving early starts
 * nothing.
 */
package com.quaravan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.applinks.AppLinkData;
import com.quaravan.api.ConfigService;
import com.quaravan.data.AdConfig;
import com.quaravan.server.ConfigServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, and ConfigService is pointed at it before any request is
        // built.
        server = new ConfigServer(0).start();
        System.setProperty(ConfigService.BASE_URL_PROPERTY, server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ConfigService.BASE_URL_PROPERTY);
        // The deferred-link property and the Rx scheduler handler are reset too, so one test's
        // settings cannot carry into the next.
        System.clearProperty(AppLinkData.DEFERRED_LINK_PROPERTY);
        RxJavaPlugins.reset();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("prefs", 0);
    }

    /** Runs the splash through its delay and the config answer; returns the intent it started, or null. */
    private Intent splash() throws InterruptedException {
        // The splash must be finishing in every outcome, the toast case included. The intent it
        // started, if any, is taken from the application.
        assertTrue(Host.splash().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void appStartSavesTheReferrerAndTheDeferredDeeplink() throws Exception {
        Host.playStore(app, "utm_source=ads");
        System.setProperty(AppLinkData.DEFERRED_LINK_PROPERTY, "https://example.test/x?dpl1=a&k=v");
        // Robolectric already started the application, so onCreate runs again once the Play Store
        // and the link are in place.
        app.onCreate();
        Host.idleUntil(() -> prefs().contains("referer"));
        assertEquals("utm_source=ads", prefs().getString("referer", null));
        // Each query parameter of the deferred link becomes a key/value object, in the link's
        // order.
        assertEquals("[{\"key\":\"dpl1\",\"value\":\"a\"},{\"key\":\"k\",\"value\":\"v\"}]", prefs().getString("deeplink", null));

        // The preferences are cleared first, so the null below comes from this second start, whose
        // link has no dpl1 parameter.
        prefs().edit().clear().commit();
        System.setProperty(AppLinkData.DEFERRED_LINK_PROPERTY, "https://example.test/x?k=v");
        app.onCreate();
        assertNull(prefs().getString("deeplink", null));
    }

    @Test
    public void aCampaignInstallGetsTheAdPage() throws Exception {
        // Seeding the preferences directly skips the app-start step.
        prefs().edit().putString("deeplink", "[{\"key\":\"dpl1\",\"value\":\"a\"},{\"key\":\"k\",\"value\":\"v\"}]")
                .putString("referer", "utm_source=ads").commit();
        Intent started = splash();
        assertEquals(AdvertisingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("next_activity", 0));
        String url = started.getStringExtra("ads_url");
        assertTrue(url, url.startsWith(server.getUrl() + "page?"));
        // The ad URL carries the deeplink pairs, lang, and the referrer, with its "=" encoded as
        // %3D.
        for (String param : new String[] {"dpl1=a", "k=v", "lang=us", "referer=utm_source%3Dads"}) {
            assertTrue(url, url.contains(param));
        }
        // The "videos" extra holds the AdConfig answer itself, with the same URL.
        assertEquals(url, ((AdConfig) started.getSerializableExtra("videos")).getAdsUrl());
    }

    @Test
    public void anOrganicInstallGoesToTheGameAndAnUnreachableServerToAToast() throws Exception {
        Intent started = splash();
        assertEquals("start.template.app", started.getAction());
        // The game is reached through the action, which the package manager resolves to
        // MainsActivity.
        assertEquals(MainsActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        server.stop();
        // With the server stopped the request fails, nothing is started, and the error string is
        // shown as a toast.
        assertNull(splash());
        assertEquals(app.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWithinTheDelayAsksNothingAndOpensNothing() {
        // The request, if one were made, would run and answer at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The activity is destroyed before its three-second delay, so idling past that delay must
        // start nothing.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
