/*
 * Supplies, under Robolectric, the media info and Play Store referrer service the app expects from
 * a device. It also offers two helpers that drive the paused main looper: one takes the splash
 * through its delay, and the other polls until a condition holds.
 */
package com.quaravan;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's and the Play Store's parts, which a phone gives the app; the tests and the start example set them. */
final class Host {

    /** Every sound the app plays is a one-second clip. */
    static void mediaInfo() {
        // MediaInfo(1000, 0) gives every data source a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The Play Store with its install-referrer service, answering the given referrer. */
    static void playStore(Application app, String referrer) {
        // The store package is installed with the referrer service declared in its ServiceInfo
        // list.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        ServiceInfo service = new ServiceInfo();
        service.packageName = store.packageName;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        store.services = new ServiceInfo[] {service};
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName name = new ComponentName(store.packageName, service.name);
        // Binding with this action and component is answered with the stub below.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(name), name,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle a(Bundle request) {
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }

    /** Launches the splash and runs it through its 3-second delay and the config answer. */
    static SplashActivity splash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock three seconds ahead, which fires the splash's delayed
        // step. Finishing waits for the config answer, so it is polled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(splash::isFinishing);
        return splash;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds of real time. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of one idle plus a 50 ms sleep make the ten seconds. If the condition never
        // holds, the method simply returns and the caller's assertions report the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private Host() {
    }
}
