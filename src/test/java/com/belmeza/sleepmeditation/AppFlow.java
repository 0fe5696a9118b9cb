/*
 * Drives the real screens under Robolectric the way a user would, for the test classes that extend
 * it. Each test starts from host(), which resets the player, frame and timer state. startApp and
 * toStep2 then reach a screen through show and next, which hand each started intent on to the
 * screen it names. The check helpers click views and read tints and player states, and the clock
 * moves only through idle or frames. The arrays are parallel: index i of LANGUAGES goes with
 * OPENINGS[i], and index i of a subclass's nature ids goes with SOUNDS[i].
 */
package com.belmeza.sleepmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app as it joins its screens: from Splash's consent on, through each step's Next. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {

    /**
     * Tutorial buttons, in the order the openings below are checked against.
     */
    static final int[] LANGUAGES = {R.id.imageViewEn, R.id.imageViewRu, R.id.imageViewEs,
            R.id.imageViewFr, R.id.imageViewPortugues, R.id.imageViewGe};
    /**
     * First words that each language's tutorial text must start with, at the same index as
     * LANGUAGES.
     */
    static final String[] OPENINGS = {"This program", "Эта программа", "Este programa le",
            "Ce programme", "Este programa leva", "Dieses Programm"};
    /**
     * The sound each nature button must play, by its position in the ids passed to checkNature.
     */
    static final int[] SOUNDS = {R.raw.forest, R.raw.jungle, R.raw.sea, R.raw.river, R.raw.rain, R.raw.fire};

    /**
     * Runs before every test of each subclass.
     */
    @Before
    public void host() {
        // The host's player knows every sound, as the device's decoder would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Frames come as the clock moves, and don't move it themselves.
        ShadowChoreographer.setPaused(true);
        // The flag is static, so it is set back to off here; a timer left on by one test would
        // otherwise make another test's back show the confirmation.
        Step3.schotchikOn = 0;
    }

    /** Creates the screen and shows its window, as the system would. */
    static <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        frames(15);
        // The window is marked visible to the app, so its views pass the isShown checks; the
        // frames on each side let posted layout and drawing run.
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        frames(15);
        return controller;
    }

    /** The next screen that the given one started. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Takes the oldest intent still queued from this screen, so repeated calls check the
        // starts in the order they happened; if nothing was started, the next line throws instead
        // of failing an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return show(screen, intent);
    }

    static ActivityController<MainActivity> startApp() {
        Splash splash = show(Splash.class, null).get();
        // Taking the personalized choice stores the agreement, as a user's first start would.
        click(splash, R.id.imageViewPersonalized);
        return next(splash, MainActivity.class);
    }

    static ActivityController<Step2> toStep2() {
        MainActivity main = startApp().get();
        click(main, R.id.imageViewSkip);
        return next(main, Step2.class);
    }

    /**
     * performClick returns false when the view has no click listener, so a button that does
     * nothing fails here.
     */
    static void click(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
    }

    static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Moves the clock a frame at a time, so that animations keep pace with it. */
    static void frames(long millis) {
        // Runs whole 15 ms steps until millis is reached or passed: frames(3500) runs 234 steps
        // and moves the clock 3510 ms, while frames(3000) runs exactly 200 steps.
        for (long t = 0; t < millis; t += 15) {
            ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
        }
    }

    static boolean tinted(ImageView view) {
        // Matches only a cyan multiply filter, so a white filter, like Step3's on switching off,
        // or no filter at all counts as untinted.
        return new PorterDuffColorFilter(Color.CYAN, PorterDuff.Mode.MULTIPLY).equals(view.getColorFilter());
    }

    static boolean playing(MediaPlayer player, int sound) {
        // Checks the source too, so a player left running on the wrong sound fails.
        return player.isPlaying() && shadowOf(player).getSourceResId() == sound;
    }

    static boolean released(MediaPlayer player) {
        // END is the state a player reaches after release.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.END;
    }

    /** Each nature sound plays alone at its volume, tinted alone; tapping the playing one stops it. */
    static void checkNature(Activity screen, int[] ids, float[] volumes, Supplier<MediaPlayer> player) {
        // The player of the round before, which must have been released once the next sound
        // started.
        MediaPlayer previous = null;
        for (int i = 0; i < ids.length; i++) {
            click(screen, ids[i]);
            MediaPlayer current = player.get();
            assertTrue(playing(current, SOUNDS[i]));
            assertEquals(volumes[i], shadowOf(current).getLeftVolume(), 0.001);
            for (int j = 0; j < ids.length; j++) {
                // Only the button just clicked carries the tint.
                assertEquals(i == j, tinted((ImageView) screen.findViewById(ids[j])));
            }
            assertTrue(previous == null || released(previous));
            previous = current;
        }
        // Clicking the last sound again while it plays must stop it, free its player and leave the
        // screen with no player.
        click(screen, ids[ids.length - 1]);
        assertTrue(released(previous));
        assertTrue(player.get() == null && !tinted((ImageView) screen.findViewById(ids[ids.length - 1])));
    }

    /** Info opens the tutorial; each language puts its own text and tints only itself. */
    static void checkTutorial(Activity screen) {
        click(screen, R.id.imageViewInfo);
        // The dialog that the Info click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        for (int i = 0; i < LANGUAGES.length; i++) {
            assertTrue(dialog.findViewById(LANGUAGES[i]).performClick());
            String text = ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
            // The text is passed as the failure message, so a wrong language shows what was
            // actually set.
            assertTrue(text, text.startsWith(OPENINGS[i]));
            for (int j = 0; j < LANGUAGES.length; j++) {
                assertEquals(i == j, tinted((ImageView) dialog.findViewById(LANGUAGES[j])));
            }
        }
    }
}
