/*
 * Shows a start screen, waits three seconds, then asks a remote config service which screen to
 * open next. The request carries key-value pairs decoded from a stored deeplink JSON array, plus
 * the device country and a stored referer. A successful reply either starts AdvertisingActivity
 * with the config and its ads URL or fires the "start.template.app" action, and a failure shows an
 * error toast. Each outcome finishes this activity, and onDestroy cancels both the pending delay
 * and the in-flight request.
 */
package com.quaravan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.quaravan.api.ConfigService;
import com.quaravan.data.AdConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    private Disposable pendingRequest;
    private final Handler handler = new Handler();

    /**
     * Expects a JSON array of objects with "key" and "value" strings; for example,
     * [{"key":"a","value":"1"}] becomes {a=1}. On a parse error it returns the pairs read so far.
     */
    private Map<String, String> parseDeeplinkParams(String deeplink) {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(deeplink);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                paramsMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;
    }

    private void requestConfig() {
        String deeplink = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("deeplink", null);
        String referer = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("referer", null);
        String lang = Locale.getDefault().getCountry().toLowerCase();

        Map<String, String> params = parseDeeplinkParams(deeplink);
        // These are added after the deeplink pairs, so they replace any deeplink entries with the
        // same keys.
        if (lang != null) {
            params.put("lang", lang);
        }
        if (referer != null) {
            params.put("referer", referer);
        }

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // starting activities and showing toasts is allowed. The Disposable is kept so onDestroy
        // can cancel it.
        pendingRequest = ConfigService.getApi().fetchConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdConfig>() {
                    @Override
                    public void accept(AdConfig config) {
                        handleConfig(config);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }
                });
    }

    private void handleConfig(AdConfig config) {
        // The two checks test opposite values of the same flag, so for a given flag only one
        // target starts. The ads path also passes next_activity as 1 and the whole config object.
        if (config.isAdsEnabled()) {
            Intent adsIntent = new Intent(this, AdvertisingActivity.class);
            adsIntent.putExtra("next_activity", 1);
            adsIntent.putExtra("videos", config);
            adsIntent.putExtra("ads_url", config.getAdsUrl());
            startActivity(adsIntent);
            finish();
        }

        if (!config.isAdsEnabled()) {
            Intent slotIntent = new Intent();
            slotIntent.setAction("start.template.app");
            startActivity(slotIntent);
            finish();
        }
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
        // The 3000 ms delay keeps the splash layout on screen before the request is sent;
        // onDestroy removes the delay if the activity closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestConfig();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the request stops a reply from arriving after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
    }
}
