/*
 * Receives a broadcast and logs its "referrer" string extra under the class's simple name; it does
 * nothing else with the value.
 */
package com.quaravan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverNotPadActivity extends BroadcastReceiver {
    private static final String TAG = ReceiverNotPadActivity.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
      String referrer = intent.getStringExtra("referrer");
      Log.d(TAG, "onReceive: " + referrer);
    }
}
