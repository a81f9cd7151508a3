/*
 * Runs a three-reel slot machine screen. A SlotGame holds the coins, bet, jackpot and spin result,
 * while three RecyclerViews that share one endless symbol adapter animate the reels. A spin click
 * lets SlotGame pick the symbols and settle the coins at once, then smooth-scrolls each reel to a
 * far position derived from its symbol; when a reel goes idle it snaps back near the start. Only
 * the third reel's stop refreshes the counters, shows the win toast and counts wins toward an
 * interstitial ad. Coins, bet, jackpot and the music and sound flags persist in the "FirstRun"
 * preferences and are read back on the next launch.
 */
package com.quaravan;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainsActivity extends AppCompatActivity  {

    private AdView adView;

    private InterstitialAd interstitialAd;

    private SymbolAdapter symbolAdapter;

    private RecyclerView reelView1;
    private RecyclerView reelView2;
    private RecyclerView reelView3;
    private CustomLayout reelLayout1;
    private CustomLayout reelLayout2;
    private CustomLayout reelLayout3;

    /**
     * Number of distinct symbols on the reels; the adapter wraps every list position modulo this
     * value, so it has to match the length of symbolIds.
     */
    private int symbolCount = 7;

    /**
     * Far list positions a reel scrolls toward during a spin: the target is base +
     * SlotGame.getReelOffset. For example, a reel value of 3 gives offset 9, so reel 1 goes to 81,
     * reel 2 to 151 and reel 3 to 221. Each base is 70 apart, so the reels travel different
     * distances.
     */
    private int reel1Base = 72;
    private int reel2Base = 142;
    private int reel3Base = 212;
    /**
     * Last scroll target for each reel; 5 is the position each reel shows before any spin.
     */
    private int reel1Target = 5;
    private int reel2Target = 5;
    private int reel3Target = 5;

    /**
     * Symbol id for each wrapped position; onBindViewHolder maps ids 1 to 7 onto the matching
     * combi drawables.
     */
    private int[] symbolIds = {1, 2, 3, 4, 5, 6, 7};

    private ImageView musicOnIcon, musicOffIcon, soundsOnIcon, soundsOffIcon;
    private ImageButton spinButton;
    private ImageView settingsButton;
    private ImageView plusButton;
    private TextView jackpotText;
    private TextView coinsText;
    private TextView betText;

    private SlotGame slotGame;

    public MediaPlayer bgMusicPlayer, spinPlayer, winPlayer;

    private SoundPool soundPool;

    /**
     * 1 means on and any other value means off; stored in preferences under "music" and "sound".
     */
    private int musicOn, soundOn;

    /**
     * Captured once in onCreate, before the preference is cleared, so restoreGame still sees true
     * on the very first launch and seeds the default balance.
     */
    private boolean firstRun;

    private SharedPreferences prefs;

    /**
     * Wins counted since the last interstitial attempt; reset to 0 when it reaches 2.
     */
    private int adCounter;

    /**
     * Ids returned by SoundPool.load, passed to play() for the short effects.
     */
    int clickSoundId, stopSoundId, spinSoundId;
    int savedCoins, savedBet, savedJackpot;

    @Override
    public void onBackPressed() {
        // Calling System.exit(0) after finish ends the whole process, so nothing of the app stays
        // alive after back is pressed.
        super.onBackPressed();
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_one);

        // Allows up to 5 simultaneous streams on the music stream; the three effects below are
        // loaded once and then replayed by id.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);

        clickSoundId = soundPool.load(this, R.raw.click, 1);

        spinSoundId = soundPool.load(this, R.raw.spin_bg, 1);

        stopSoundId = soundPool.load(this, R.raw.spin_stop, 1);

        Typeface font = ResourcesCompat.getFont(this, R.font.font);

        // Starts loading one interstitial now, so that one can already be loaded when a second win
        // or closing the settings tries to show it.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Looped background track; it is started or paused only through applyMusicState, onPause
        // and the settings toggles.
        bgMusicPlayer = MediaPlayer.create(this, R.raw.bg_music);
        bgMusicPlayer.setLooping(true);

        spinPlayer = MediaPlayer.create(this, R.raw.spin);

        winPlayer = MediaPlayer.create(this, R.raw.win);

        prefs = getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
        firstRun = prefs.getBoolean("firstRun", true);

        // On first launch both flags default to on and the preference is cleared. Music is not
        // started here; onResume's applyMusicState starts it.
        if (firstRun) {
            musicOn = 1;
            soundOn = 1;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            editor.apply();

        } else  {
            // Missing keys default to 1, so both flags stay on unless the user has turned them
            // off.
            musicOn = prefs.getInt("music", 1);
            soundOn = prefs.getInt("sound", 1);
            applyMusicState();
        }

        Log.d("MUSIC", String.valueOf(musicOn));

        slotGame = new SlotGame();

        settingsButton = findViewById(R.id.settings);

        spinButton = findViewById(R.id.spinButton);
        plusButton = findViewById(R.id.plusButton);
        jackpotText = findViewById(R.id.jackpot);
        jackpotText.setTypeface(font);
        coinsText = findViewById(R.id.myCoins);
        coinsText.setTypeface(font);
        betText = findViewById(R.id.bet);
        betText.setTypeface(font);


        symbolAdapter = new SymbolAdapter();

        reelView1 = findViewById(R.id.spinner1);
        reelView2 = findViewById(R.id.spinner2);
        reelView3 = findViewById(R.id.spinner3);

        reelView1.setHasFixedSize(true);
        reelView2.setHasFixedSize(true);
        reelView3.setHasFixedSize(true);

        // Each reel gets its own layout manager, created with scrolling disabled. The spin click
        // enables scrolling, and the idle listener disables it again.
        reelLayout1 = new CustomLayout(this);
        reelLayout1.setScrollEnabled(false);
        reelView1.setLayoutManager(reelLayout1);

        reelLayout2 = new CustomLayout(this);
        reelLayout2.setScrollEnabled(false);
        reelView2.setLayoutManager(reelLayout2);

        reelLayout3 = new CustomLayout(this);
        reelLayout3.setScrollEnabled(false);
        reelView3.setLayoutManager(reelLayout3);

        // One adapter instance serves all three reels; it keeps no per-reel state.
        reelView1.setAdapter(symbolAdapter);
        reelView2.setAdapter(symbolAdapter);
        reelView3.setAdapter(symbolAdapter);

        reelView1.scrollToPosition(reel1Target);
        reelView2.scrollToPosition(reel2Target);
        reelView3.scrollToPosition(reel3Target);

        // Must run after slotGame exists and before refreshDisplay, which both shows the restored
        // values and saves them again.
        restoreGame();

        refreshDisplay();

        reelView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When the first reel stops, it jumps back to its low position (reel value + 6,
                // between 7 and 14), so the next spin's far target still lies ahead of it.
                // Scrolling is then locked and the stop effect plays.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView1.scrollToPosition(slotGame.getReelOffset(0));
                    reelLayout1.setScrollEnabled(false);
                    if (soundOn == 1) {
                        soundPool.play(stopSoundId, 1, 1, 0, 0, 1);
                    }
                }

            }
        });

        // Same stop handling as the first reel, using reel index 1.
        reelView2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView2.scrollToPosition(slotGame.getReelOffset(1));
                    reelLayout2.setScrollEnabled(false);
                    if (soundOn == 1) {
                        soundPool.play(stopSoundId, 1, 1, 0, 0, 1);
                    }
                }

            }
        });

        reelView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The third reel's stop is treated as the end of the spin. Only here are the
                // counters refreshed and saved and a win handled, even though SlotGame already
                // settled the coins when spin() was called.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reelView3.scrollToPosition(slotGame.getReelOffset(2));
                    reelLayout3.setScrollEnabled(false);
                    if (soundOn == 1) {
                        soundPool.play(stopSoundId, 1, 1, 0, 0, 1);
                    }
                    refreshDisplay();

                    if (slotGame.isWon()) {
                        if (soundOn == 1) {
                            winPlayer.start();
                        }
                        // every second win shows the interstitial
                        adCounter++;
                        Log.d("ADS", String.valueOf(adCounter));
                        // The show is delayed 2000 ms and skipped if no ad has loaded yet; the
                        // counter resets either way, and a shown ad triggers loading the next one.
                        if (adCounter == 2) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (interstitialAd.isLoaded()) {
                                        interstitialAd.show();
                                        interstitialAd.loadAd(new AdRequest.Builder().build());
                                    }
                                }
                            }, 2000);
                            adCounter = 0;
                        }
                        // The win view is inflated from the splash layout and shown as a centred
                        // short toast carrying the amount from getWinAmount.
                        View splash = getLayoutInflater().inflate(R.layout.activity_splash, findViewById(R.id.win_splash));
                        TextView winSum = splash.findViewById(R.id.win_coins);
                        TextView winText = splash.findViewById(R.id.win_text);
                        winText.setTypeface(font);
                        winSum.setTypeface(font);
                        winSum.setText(slotGame.getWinAmount());
                        Toast toast = new Toast(MainsActivity.this);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setView(splash);
                        toast.show();
                        // Clears the flag, because SlotGame.spin never resets it; left set, the
                        // win handling would repeat after the next losing spin.
                        slotGame.setWon(false);
                    }
                }

            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When sounds are on, both the MediaPlayer spin track and the pooled spin effect
                // play.
                if (soundOn == 1) {
                    spinPlayer.start();
                    soundPool.play(spinSoundId, 1, 1, 0, 0, 1);
                }
                reelLayout1.setScrollEnabled(true);
                reelLayout2.setScrollEnabled(true);
                reelLayout3.setScrollEnabled(true);

                // spin() decides the symbols and updates coins and jackpot immediately; the reels
                // then animate to base + offset. For example, a reel value of 8 gives offset 14
                // and sends reel 3 to 226.
                slotGame.spin();

                reel1Target = reel1Base + slotGame.getReelOffset(0);
                reel2Target = reel2Base + slotGame.getReelOffset(1);
                reel3Target = reel3Base + slotGame.getReelOffset(2);
                reelView1.smoothScrollToPosition(reel1Target);
                reelView2.smoothScrollToPosition(reel2Target);
                reelView3.smoothScrollToPosition(reel3Target);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundOn == 1) {
                    soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
                }
                // Raises the bet by 5 and charges 5 coins, and refreshDisplay saves the new values
                // at once.
                slotGame.cycleBet();
                refreshDisplay();

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (soundOn == 1) {
                    soundPool.play(clickSoundId, 1, 1, 0, 0, 1);
                }
                showSettingsDialog();
            }
        });
    }



    @Override
    public void onPause()  {
        super.onPause();
        bgMusicPlayer.pause();
    }

    @Override
    public void onResume()  {
        super.onResume();
        // Restarts the music on return only if the flag is on; on the very first launch, this is
        // what starts the music.
        applyMusicState();
    }

    /**
     * Builds a new settings dialog each time it opens. The four icon fields are assigned only
     * here, so updateMusicIcons and updateSoundIcons can run only after this method has found the
     * icons.
     */
    private void showSettingsDialog() {

        final Dialog dialog = new Dialog(this, R.style.WinDialog);
        dialog.getWindow().setContentView(R.layout.settings);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        ImageView closeBtn = dialog.findViewById(R.id.close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing settings also shows a loaded interstitial and requests another one.
                dialog.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });

        musicOnIcon = dialog.findViewById(R.id.music_on);
        musicOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning music off pauses playback through applyMusicState and saves 0 under
                // "music".
                musicOn = 0;
                applyMusicState();
                musicOnIcon.setVisibility(View.INVISIBLE);
                musicOffIcon.setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("music", musicOn);
                editor.apply();
            }
        });

        musicOffIcon = dialog.findViewById(R.id.music_off);
        musicOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning music on starts playback, then recreate() rebuilds the activity, whose
                // onCreate reads the saved flag back; the 1 is stored in preferences below.
                musicOn = 1;
                bgMusicPlayer.start();
                recreate();
                dialog.show();

                musicOnIcon.setVisibility(View.VISIBLE);
                musicOffIcon.setVisibility(View.INVISIBLE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("music", musicOn);
                editor.apply();
            }
        });

        soundsOnIcon = dialog.findViewById(R.id.sounds_on);
        soundsOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning sound off only changes the flag that is checked before each effect;
                // nothing is recreated.
                soundOn = 0;
                soundsOnIcon.setVisibility(View.INVISIBLE);
                soundsOffIcon.setVisibility(View.VISIBLE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("sound", soundOn);
                editor.apply();							}

        });

        soundsOffIcon = dialog.findViewById(R.id.sounds_off);
        soundsOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning sound on recreates the activity, as the music-on toggle does, and saves
                // 1 under "sound".
                soundOn = 1;
                recreate();
                dialog.show();

                soundsOnIcon.setVisibility(View.VISIBLE);
                soundsOffIcon.setVisibility(View.INVISIBLE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("sound", soundOn);
                editor.apply();
            }
        });

        // Sets icon visibility from the current flags before the dialog appears.
        updateMusicIcons();

        updateSoundIcons();

        dialog.show();
    }

    /**
     * The one place that maps the music flag to start or pause. It is called from onCreate on
     * later launches, from onResume and from the music-off toggle.
     */
    private void applyMusicState() {
        if (musicOn == 1) {
            bgMusicPlayer.start();
        } else {
            bgMusicPlayer.pause();
        }
    }

    private void updateMusicIcons() {
        if (musicOn == 1) {
            musicOnIcon.setVisibility(View.VISIBLE);
            musicOffIcon.setVisibility(View.INVISIBLE);
        } else {
            musicOnIcon.setVisibility(View.INVISIBLE);
            musicOffIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateSoundIcons() {
        if (soundOn == 1) {
            soundsOnIcon.setVisibility(View.VISIBLE);
            soundsOffIcon.setVisibility(View.INVISIBLE);
        } else {
            soundsOnIcon.setVisibility(View.INVISIBLE);
            soundsOffIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first launch, seeds 1000 coins, bet 5 and jackpot 100000. Otherwise it parses the three
     * strings that refreshDisplay last saved under "coins", "bet" and "jackpot". The choice
     * depends on the in-memory firstRun captured in onCreate.
     */
    private void restoreGame() {
        if (firstRun) {
            slotGame.setCoins(1000);
            slotGame.setBet(5);
            slotGame.setJackpot(100000);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            editor.apply();

        } else {
            String savedCoinsStr = prefs.getString("coins", "");
            String savedBetStr = prefs.getString("bet", "");
            String savedJackpotStr = prefs.getString("jackpot", "");
            Log.d("COINS", savedCoinsStr);
            savedCoins = Integer.valueOf(savedCoinsStr);
            savedBet = Integer.valueOf(savedBetStr);
            savedJackpot = Integer.valueOf(savedJackpotStr);

            slotGame.setCoins(savedCoins);
            slotGame.setBet(savedBet);
            slotGame.setJackpot(savedJackpot);
        }
    }

    /**
     * Shows and saves the three counters in one step, so each displayed value is also the one
     * restoreGame reads on the next launch.
     */
    private void refreshDisplay() {
        jackpotText.setText(slotGame.getJackpot());
        coinsText.setText(slotGame.getCoins());
        betText.setText(slotGame.getBet());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("coins", slotGame.getCoins());
        editor.putString("bet", slotGame.getBet());
        editor.putString("jackpot", slotGame.getJackpot());
        editor.apply();

    }

    /**
     * Maps every list position to one of the seven symbol images by wrapping, which lets reels
     * scroll to far positions such as 226.
     */
    private class SymbolAdapter extends RecyclerView.Adapter<SymbolViewHolder> {

        // practically endless reel; positions wrap around the symbol list
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public void onBindViewHolder(SymbolViewHolder viewHolder, int i) {

            // Wraps the position into 0 to 6. For example, position 81 gives 81 % 7 = 4, which
            // shows symbol 5; positions below 7 are used as they are.
            int pos = i < symbolCount ? i : i % symbolCount;

            switch (symbolIds[pos]) {
                case 1:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi1);
                    break;
                case 2:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi2);
                    break;
                case 3:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi3);
                    break;
                case 4:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi4);
                    break;
                case 5:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi5);
                    break;
                case 6:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi6);
                    break;
                case 7:
                    viewHolder.symbolImage.setImageResource(R.drawable.combi7);
                    break;
            }
        }

        @Override
        public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one reel cell without attaching it, because RecyclerView attaches it
            // itself.
            View view = LayoutInflater.from(MainsActivity.this).inflate(R.layout.spinner, parent, false);
            return new SymbolViewHolder(view);
        }

    }

    /**
     * Keeps the cell's image view so that binding does not look it up each time.
     */
    private class SymbolViewHolder extends RecyclerView.ViewHolder {

        ImageView symbolImage;

        public SymbolViewHolder(View view) {
            super(view);
            symbolImage = view.findViewById(R.id.spinner_item);
        }
    }

}
