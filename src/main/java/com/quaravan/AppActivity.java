/*
 * Application subclass that, at process start, records two install-attribution values in the
 * private "prefs" SharedPreferences. The install referrer string goes under "referer". The
 * deferred app-link target URL, reduced to key/value pairs, goes under "deeplink". Both lookups
 * are asynchronous and each writes only its own key, so they can finish in either order.
 */
package com.quaravan;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import com.facebook.applinks.AppLinkData;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppActivity extends Application {

    private void fetchInstallReferrer() {

        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(AppActivity.this).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(final int responseCode) {
                // On any other response code nothing is saved, but the connection is still ended
                // below.
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {

                        String referrer = referrerClient.getInstallReferrer().getInstallReferrer();

                        if (referrer != null) {
                            saveReferrer(referrer);
                        }

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                referrerClient.endConnection();
            }

            // A disconnect is ignored and not retried.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private void saveDeepLink(String link) {
        try {
            JSONArray jsonArray = new JSONArray();
            // Keeps everything from the first "dpl1=" to the end, so "a=1&dpl1=abc&sub=2" becomes
            // "dpl1=abc&sub=2". If the marker is absent, indexOf gives -1 and substring throws.
            // The catch below swallows that, so nothing is stored.
            String fb_referrer = link.substring(link.indexOf("dpl1="), link.length());
            String[] params = fb_referrer.split("&");
            for (String param : params) {
                JSONObject jsonObject = new JSONObject();
                // Example: "dpl1=abc&sub=2" gives [{key:dpl1,value:abc},{key:sub,value:2}]. A part
                // such as "flag" or "a=b=c" does not split into exactly two pieces and is stored
                // as an empty object.
                String[] element = param.split("=");
                if (element != null) {
                    if (element.length == 2) {
                        jsonObject.put("key", element[0]);
                        jsonObject.put("value", element[1]);
                    }
                }
                jsonArray.put(jsonObject);

            }

            // apply writes asynchronously. Each save replaces the value stored under the same key.
            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            prefs.edit().putString("deeplink", jsonArray.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveReferrer(String referer) {
        try {
            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            prefs.edit().putString("referer", referer).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        fetchInstallReferrer();

        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                try {
                    // If appLinkData or its argument bundle is null, the resulting
                    // NullPointerException is caught below and nothing is saved.
                    String fb_referrer = appLinkData.getArgumentBundle().getString("target_url");
                    if (fb_referrer != null) {
                        saveDeepLink(fb_referrer);

                    }
                } catch (Exception e) {
                    e.printStackTrace();


                }
            }
        });

    }
}
