/*
 * Checks the second step: the Om, delta and music toggles, the nature sounds playing one at a
 * time, the tutorial, and back, which asks first only while Step3's timer flag is on. Players are
 * read from Step2's static fields and checked with AppFlow's helpers.
 */
package com.belmeza.sleepmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Step2Test extends AppFlow {

    /**
     * Step2's nature buttons, in the order of AppFlow.SOUNDS.
     */
    static final int[] NATURE = {R.id.imageViewLes, R.id.imageViewDjungli, R.id.imageViewMore,
            R.id.imageViewReka, R.id.imageViewDojd, R.id.imageViewOgon};

    @Test
    public void omDeltaAndMusicToggleEachOnItsOwn() {
        Step2 step2 = toStep2().get();
        click(step2, R.id.imageViewOm);
        click(step2, R.id.imageViewDelta);
        click(step2, R.id.imageViewMusic);
        click(step2, R.id.imageViewLes);
        // Kept here, because switching Om off and on again leaves a new player in the field.
        MediaPlayer om = Step2.mPlayerOm;
        assertTrue(playing(om, R.raw.om) && playing(Step2.mPlayerDelta, R.raw.delta)
                && playing(Step2.mPlayerMusic, R.raw.meditation_loop) && playing(Step2.mPlayerNature, R.raw.forest));
        assertTrue(tinted(step2.ivOm) && tinted(step2.ivDelta) && tinted(step2.ivMusic));
        // Switching Om off frees its player and untints it, while the other three sounds and tints
        // stay as they were.
        click(step2, R.id.imageViewOm);
        assertTrue(released(om));
        assertFalse(tinted(step2.ivOm));
        assertTrue(Step2.mPlayerDelta.isPlaying() && Step2.mPlayerMusic.isPlaying() && Step2.mPlayerNature.isPlaying());
        assertTrue(tinted(step2.ivDelta) && tinted(step2.ivMusic));
        // A third click starts Om again on a new player.
        click(step2, R.id.imageViewOm);
        assertTrue(playing(Step2.mPlayerOm, R.raw.om) && tinted(step2.ivOm));
    }

    @Test
    public void natureSoundsPlayOneAtATime() {
        Step2 step2 = toStep2().get();
        // Music is turned on first, to show that the nature buttons leave it playing.
        click(step2, R.id.imageViewMusic);
        // Volumes differ per sound: 1 for forest, 0.45 for jungle, 0.6 for sea, 0.4 for river and
        // rain, 0.5 for fire.
        checkNature(step2, NATURE, new float[] {1f, 0.45f, 0.6f, 0.4f, 0.4f, 0.5f}, () -> Step2.mPlayerNature);
        assertTrue(Step2.mPlayerMusic.isPlaying());
    }

    @Test
    public void infoShowsTheTutorialInEachLanguage() {
        checkTutorial(toStep2().get());
    }

    @Test
    public void backReturnsToStep1OrAsksWhileTheTimerRuns() {
        ActivityController<Step2> controller = toStep2();
        Step2 step2 = controller.get();
        click(step2, R.id.imageViewDelta);
        MediaPlayer delta = Step2.mPlayerDelta;

        // Set by hand, as if Step3's timer were running.
        Step3.schotchikOn = 1;
        step2.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel keeps the screen, the flag and the sound.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(step2.isFinishing());
        assertEquals(1, Step3.schotchikOn);
        assertTrue(delta.isPlaying());

        step2.onBackPressed();
        // Exit clears the flag and goes back to the first screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonExit).performClick();
        assertEquals(0, Step3.schotchikOn);
        MainActivity main = next(step2, MainActivity.class).get();
        assertTrue(step2.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(released(delta));

        click(main, R.id.imageViewSkip);
        step2 = next(main, Step2.class).get();
        // The latest dialog before back; with the flag off, back shows no new dialog and goes
        // straight to MainActivity.
        dialog = ShadowDialog.getLatestDialog();
        step2.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        next(step2, MainActivity.class);
        assertTrue(step2.isFinishing());
    }
}
