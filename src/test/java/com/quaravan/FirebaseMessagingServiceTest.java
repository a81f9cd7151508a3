/*
 * Delivers messaging broadcasts to the app's FirebaseMessagingService through
 * FirebaseInstanceIdReceiver. It checks the notifications posted, the log lines written, and a new
 * token reaching a local ConfigServer. It also checks how the install-referrer broadcast is
 * logged.
 */
package com.quaravan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.quaravan.api.ConfigService;
import com.quaravan.server.ConfigServer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Play services' part: the broadcasts, which the receiver hands to the app's bound messaging service. */
    @Before
    public void playServices() {
        // The service is created for the MESSAGING_EVENT action, and its binder is registered for
        // its component, so binding to that service yields this instance.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT");
        IBinder binder = Robolectric.buildService(FirebaseMessagingService.class, event).create().get().onBind(event);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FirebaseMessagingService.class), binder);
        // The receiver is registered for the two actions these tests broadcast: incoming messages
        // and new tokens.
        IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        filter.addAction("com.google.firebase.messaging.NEW_TOKEN");
        app.registerReceiver(new FirebaseInstanceIdReceiver(), filter);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent push() {
        // "from" is the sender the first log line must mention, and "offer" is a data entry that
        // the data-only push logs.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender-1").putExtra("offer", "x");
    }

    @Test
    public void aPushWithANotificationPostsItAndADataOnlyPushDoesNot() throws Exception {
        // "gcm.n.e" set to "1" together with a title and body makes this a notification message;
        // without them a push is data-only.
        app.sendBroadcast(push().putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Jackpot").putExtra("gcm.n.body", "Spin now"));
        // Polling gives the notification up to ten seconds to appear.
        Host.idleUntil(() -> !notifications().isEmpty());
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("chan", notification.getChannelId());
        assertEquals("Jackpot", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Spin now", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainsActivity, and the PendingIntent's saved intent names
        // that class.
        assertEquals(MainsActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").get(0).msg.contains("sender-1"));

        // Logs and notifications are cleared, so the second push is judged on its own output.
        ShadowLog.clear();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        app.sendBroadcast(push());
        // The data-only push writes two log lines, and the second one holds the data.
        Host.idleUntil(() -> ShadowLog.getLogsForTag("MyFirebaseMsgService").size() == 2);
        // The pause gives a late notification time to appear before the test asserts there is
        // none.
        Thread.sleep(300);
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").get(1).msg.contains("offer=x"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aNewTokenReachesTheConfigServer() throws Exception {
        ConfigServer server = new ConfigServer(0).start();
        // ConfigService reads this property on each getApi call, so it must be set before the
        // token broadcast.
        System.setProperty(ConfigService.BASE_URL_PROPERTY, server.getUrl());
        try {
            app.sendBroadcast(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-42"));
            Host.idleUntil(() -> !server.tokens.isEmpty());
            assertEquals(List.of("token-42"), server.tokens);
        } finally {
            server.stop();
            // Clearing the property in finally keeps later tests on the default base URL even when
            // an assertion fails.
            System.clearProperty(ConfigService.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void theReferrerBroadcastIsLogged() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ads"));
        // This broadcast has no referrer extra, and the log records that as "null".
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        // Both broadcasts are handled only when the main looper is idled.
        shadowOf(getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ReceiverNotPadActivity");
        assertEquals("onReceive: utm_source=ads", logs.get(0).msg);
        assertEquals("onReceive: null", logs.get(1).msg);
    }
}
