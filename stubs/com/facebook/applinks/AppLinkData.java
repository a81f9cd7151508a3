// Stand-in for Facebook's deferred app links (ad attribution, not rebuilt). It answers with the link in the system
// property quaravan.deferred.link, or with null when none is set, as the service does for an install that came from
// no ad.
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public class AppLinkData {
    public static final String DEFERRED_LINK_PROPERTY = "quaravan.deferred.link";

    private final Bundle data;

    private AppLinkData(Bundle data) {
        this.data = data;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    /**
     * Answers synchronously from a system property; the Facebook SDK fetches from its servers on a
     * background thread.
     */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String link = System.getProperty(DEFERRED_LINK_PROPERTY);
        AppLinkData appLinkData = null;
        if (link != null) {
            Bundle data = new Bundle();
            data.putString("target_url", link);
            appLinkData = new AppLinkData(data);
        }
        handler.onDeferredAppLinkDataFetched(appLinkData);
    }

    /** The link's data; "target_url" is the deferred link. */
    public Bundle getArgumentBundle() {
        return data;
    }
}
