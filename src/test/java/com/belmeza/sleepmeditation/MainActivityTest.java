/*
 * Checks the first step's screen as reached through Splash: the breathing loop, the single nature
 * sound, the tutorial, going on to Step2, the exit dialog's buttons with and without a store app,
 * and ad requests under each consent. Most tests start with startApp. The consent test builds
 * MainActivity directly, so the static consent values it sets stay in place. Sounds are followed
 * through the screen's static players and Robolectric's shadow players.
 */
package com.belmeza.sleepmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Chronometer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

public class MainActivityTest extends AppFlow {

    /**
     * Nature buttons in the order of AppFlow.SOUNDS, from forest to fire.
     */
    static final int[] NATURE = {R.id.imageViewForest, R.id.imageViewJungle, R.id.imageViewSea,
            R.id.imageViewRiver, R.id.imageViewRain, R.id.imageViewFire};

    /**
     * Joins the entry names of the visible phase images: "" before the loop, one name during a
     * single phase, and two names at once, which would fail any check against a single name.
     */
    private static String phase(MainActivity main) {
        String shown = "";
        for (int id : new int[] {R.id.imageViewInhale, R.id.imageViewRetain, R.id.imageViewExhale, R.id.imageViewSustain}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) {
                shown += main.getResources().getResourceEntryName(id);
            }
        }
        return shown;
    }

    @Test
    public void startRunsTheBreathingLoop() {
        List<MediaPlayer> made = new ArrayList<>();
        // Records every player created from here on, including players that are never started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        // About 3.5 s of frames pass; the chronometer shows whole seconds, so it reads 00:03.
        frames(3500);
        assertEquals("00:03", ((Chronometer) main.findViewById(R.id.chronometer)).getText().toString());
        // No phase is shown before Start is tapped.
        assertEquals("", phase(main));
        click(main, R.id.imageViewStart);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageViewStart).getVisibility());
        // The checks land 3, 7.5, 12 and 21 s after Start, since each of these frames calls moves
        // the clock by exactly its argument (200, 300, 300 and 600 steps).
        frames(3000);
        assertEquals("imageViewInhale", phase(main));
        assertTrue(playing(MainActivity.mediaPlayerIn, R.raw.inhale6sec));
        frames(4500);
        assertEquals("imageViewRetain", phase(main));
        // During retain the exhale sound has not started yet.
        assertFalse(MainActivity.mediaPlayerOut.isPlaying());
        frames(4500);
        assertEquals("imageViewExhale", phase(main));
        assertTrue(playing(MainActivity.mediaPlayerOut, R.raw.exhale10sec));
        frames(9000);
        // After the exhale, the loop begins again with a new inhale.
        assertEquals("imageViewInhale", phase(main));
        assertTrue(playing(MainActivity.mediaPlayerIn, R.raw.inhale6sec));
        // Every player the loop made, used or not, is freed by the time the screen goes.
        controller.pause().stop().destroy();
        assertTrue(made.stream().allMatch(AppFlow::released));
    }

    @Test
    public void natureSoundsPlayOneAtATime() {
        MainActivity main = startApp().get();
        // Forest plays at 0.4 and the other five sounds at 0.2.
        checkNature(main, NATURE, new float[] {0.4f, 0.2f, 0.2f, 0.2f, 0.2f, 0.2f}, () -> MainActivity.mediaPlayer);
    }

    @Test
    public void infoShowsTheTutorialInEachLanguage() {
        checkTutorial(startApp().get());
    }

    @Test
    public void nextOpensStep2AndStopsTheSounds() {
        ActivityController<MainActivity> controller = startApp();
        MainActivity main = controller.get();
        click(main, R.id.imageViewStart);
        click(main, R.id.imageViewSea);
        frames(1000);
        MediaPlayer sea = MainActivity.mediaPlayer, inhale = MainActivity.mediaPlayerIn;
        click(main, R.id.imageViewSkip);
        next(main, Step2.class);
        // Next both starts Step2 and finishes this screen.
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
        // Both players taken before Next are freed once the first screen is destroyed.
        assertTrue(released(sea) && released(inhale));
    }

    @Test
    public void backOffersExitCancelStoreShareAndInfo() {
        MainActivity main = startApp().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel only closes the dialog and leaves the screen running.
        dialog.findViewById(R.id.buttonCancek).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each button's intent is taken from the queue in turn, so every press must start one
        // activity of its own.
        dialog.findViewById(R.id.buttonRate).performClick();
        assertEquals("market://details?id=com.belmeza.sleepmeditation", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonAds).performClick();
        assertEquals("market://details?id=com.belmeza.sleepmeditationpro", shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonShare).performClick();
        // Share wraps the send intent in a chooser; the link text sits in the inner intent's
        // EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.belmeza.sleepmeditation"));
        // tv belongs to the activity, not the dialog, and opens a web page.
        main.tv.performClick();
        assertEquals("https://app-info.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // Exit finishes the screen.
        dialog.findViewById(R.id.buttonExit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateAndProFallBackToTheWebWithoutAStoreApp() {
        MainActivity main = startApp().get();
        // Only a browser for http addresses is registered, and checkActivities makes a start with
        // no matching activity throw. The store scheme therefore cannot be opened, and the
        // expected intents are the http fallbacks.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonRate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.belmeza.sleepmeditation",
                shadowOf(main).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.buttonAds).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.belmeza.sleepmeditationpro",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void adRequestsRunWithEitherConsentOrNone() {
        // Personalized, non-personalized, and neither, as after the exit dialog clears the choice.
        for (int[] consent : new int[][] {{1, 0}, {0, 1}, {0, 0}}) {
            Splash.Personalized = consent[0];
            Splash.NonPersonalized = consent[1];
            // Built directly, without Splash, so the consent just set is not replaced by the
            // stored preferences.
            MainActivity main = show(MainActivity.class, null).get();
            click(main, R.id.imageViewSkip);
            Step2 step2 = next(main, Step2.class).get();
            click(step2, R.id.imageViewSkip);
            // Passes when each screen builds its ad request under that consent without throwing.
            next(step2, Step3.class);
        }
    }
}
