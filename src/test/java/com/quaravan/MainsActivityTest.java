/*
 * Runs MainsActivity under Robolectric and checks the first-run values, a bet raise, and one real
 * spin settled as a loss or a win. It checks that coins, bet and jackpot are saved to the
 * "FirstRun" preferences and read back by a new activity. It also checks that the music and sound
 * switches are kept across a restart.
 */
package com.quaravan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

    @Before
    public void device() {
        // Robolectric's media player needs media info for each data source, so this is set before
        // any activity plays sound.
        Host.mediaInfo();
    }

    private static int number(MainsActivity activity, int id) {
        // A TextView holding non-numeric text makes parseInt throw NumberFormatException.
        return Integer.parseInt(((TextView) activity.findViewById(id)).getText().toString());
    }

    @Test
    public void firstLaunchSeedsTheGameAndASpinSettlesAndSavesIt() {
        MainsActivity activity = Robolectric.buildActivity(MainsActivity.class).setup().get();
        assertEquals(1000, number(activity, R.id.myCoins));
        assertEquals(5, number(activity, R.id.bet));
        assertEquals(100000, number(activity, R.id.jackpot));

        // Raising the bet from 5 to 10 takes 5 from the coins, 1000 to 995, and saves the bet as
        // the string "10".
        activity.findViewById(R.id.plusButton).performClick();
        assertEquals(10, number(activity, R.id.bet));
        assertEquals(995, number(activity, R.id.myCoins));
        SharedPreferences prefs = activity.getSharedPreferences("FirstRun", 0);
        assertEquals("10", prefs.getString("bet", null));

        activity.findViewById(R.id.spinButton).performClick();
        // Ten seconds of looper time let the reels stop and the result settle.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        int coins = number(activity, R.id.myCoins);
        int jackpot = number(activity, R.id.jackpot);
        Toast popup = ShadowToast.getLatestToast();
        // The outcome is random, so each branch checks its own arithmetic. No toast means a loss:
        // the bet of 10 leaves 985 coins and goes into the jackpot, which becomes 100010.
        if (popup == null) {
            assertEquals(985, coins);
            assertEquals(100010, jackpot);
        } else {
            int win = Integer.parseInt(((TextView) popup.getView().findViewById(R.id.win_coins)).getText().toString());
            assertEquals(995 + win, coins);
            // A win adds the toast's amount to 995. Winning exactly 100000 empties the jackpot,
            // and any other win leaves it at 100000.
            assertEquals(win == 100000 ? 0 : 100000, jackpot);
        }
        for (int reel : new int[] {R.id.spinner1, R.id.spinner2, R.id.spinner3}) {
            RecyclerView view = activity.findViewById(reel);
            assertEquals(RecyclerView.SCROLL_STATE_IDLE, view.getScrollState());
            // Once stopped, every reel is idle and its layout manager refuses vertical scrolling.
            assertFalse(view.getLayoutManager().canScrollVertically());
        }
        assertEquals(String.valueOf(coins), prefs.getString("coins", null));
        assertEquals(String.valueOf(jackpot), prefs.getString("jackpot", null));

        // A fresh activity on the same preferences must show the saved coins, bet and jackpot
        // rather than the first-run values.
        MainsActivity later = Robolectric.buildActivity(MainsActivity.class).setup().get();
        assertEquals(coins, number(later, R.id.myCoins));
        assertEquals(10, number(later, R.id.bet));
        assertEquals(jackpot, number(later, R.id.jackpot));
    }

    @Test
    public void settingsSaveTheSoundsAndMusicFlagsAcrossARestart() {
        MainsActivity activity = Robolectric.buildActivity(MainsActivity.class).setup().get();
        // With default settings the music is already playing after launch.
        assertTrue(activity.bgMusicPlayer.isPlaying());
        activity.findViewById(R.id.settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.music_on).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sounds_on).getVisibility());

        // Clicking the on views turns music and sounds off, and the music player stops at once.
        dialog.findViewById(R.id.music_on).performClick();
        dialog.findViewById(R.id.sounds_on).performClick();
        assertFalse(activity.bgMusicPlayer.isPlaying());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the settings dialog leaves an AlertDialog showing.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The restart reads the saved flags: music stays off and the dialog shows the off views.
        ActivityController<MainsActivity> restart = Robolectric.buildActivity(MainsActivity.class).setup();
        assertFalse(restart.get().bgMusicPlayer.isPlaying());
        restart.get().findViewById(R.id.settings).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.music_off).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.music_on).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.sounds_off).getVisibility());

        dialog.findViewById(R.id.sounds_off).performClick();
        // The sounds_off click stores the int 1 under "sound".
        assertEquals(1, restart.get().getSharedPreferences("FirstRun", 0).getInt("sound", 0));
    }
}
