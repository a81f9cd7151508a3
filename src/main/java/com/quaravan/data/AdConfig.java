/*
 * Holds the two fields Gson fills from the server's answer, and is Serializable so it can travel
 * in an Intent extra.
 */
package com.quaravan.data;

import java.io.Serializable;

/**
 * The config server's answer, read from its JSON: {"adsEnabled": true, "adsUrl": "..."}.
 */
public class AdConfig implements Serializable {

    private boolean adsEnabled;
    private String adsUrl;

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getAdsUrl() {
        return adsUrl;
    }
}
