/*
 * Follows the candle screen on top of Step2, whose sounds keep playing, and its 30-minute timer.
 * The tests turn the timer on and off, let it run out, let it count on after Step3 closes, and
 * check that it does nothing once Step2's exit has cleared the flag. The clock moves with idle, in
 * seconds. The Step2 controller is kept so that its finishing and its players can be checked.
 */
package com.belmeza.sleepmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.widget.Chronometer;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Step3Test extends AppFlow {

    /**
     * Set by candle, so the tests can reach the Step2 underneath.
     */
    private ActivityController<Step2> step2;

    /** Step 2 with Om and sea playing, then its Next. */
    private Step3 candle() {
        step2 = toStep2();
        click(step2.get(), R.id.imageViewOm);
        // imageViewMore is the third nature button, so sea plays.
        click(step2.get(), R.id.imageViewMore);
        click(step2.get(), R.id.imageViewSkip);
        return next(step2.get(), Step3.class).get();
    }

    private static ImageView timer(Step3 step3) {
        return (ImageView) step3.findViewById(R.id.imageViewTimer);
    }

    @Test
    public void candleOpensFromStep2WithTheSoundsPlaying() {
        Step3 step3 = candle();
        assertTrue(step3.findViewById(R.id.imageViewCandle).isShown());
        // Step3 opens over Step2 without finishing it.
        assertFalse(step2.get().isFinishing());
        assertTrue(playing(Step2.mPlayerOm, R.raw.om) && playing(Step2.mPlayerNature, R.raw.sea));
        // Back closes only the candle; Step2's sounds go on.
        step3.onBackPressed();
        assertTrue(step3.isFinishing());
        assertTrue(Step2.mPlayerOm.isPlaying());
    }

    @Test
    public void timerTurnsOnAndOff() {
        Step3 step3 = candle();
        click(step3, R.id.imageViewTimer);
        assertEquals(1, Step3.schotchikOn);
        assertTrue(tinted(timer(step3)));
        idle(60);
        // One minute after starting, the countdown reads 29:00.
        assertEquals("29:00", ((Chronometer) step3.findViewById(R.id.chronometer)).getText().toString());
        click(step3, R.id.imageViewTimer);
        assertEquals(0, Step3.schotchikOn);
        assertFalse(tinted(timer(step3)));
        // Switching off removes the pending end, so a full 30 minutes later neither screen
        // finishes.
        idle(30 * 60);
        assertFalse(step3.isFinishing() || step2.get().isFinishing());
    }

    @Test
    public void endOfTheCountdownStopsTheSoundsAndClosesTheSteps() {
        Step3 step3 = candle();
        MediaPlayer om = Step2.mPlayerOm, sea = Step2.mPlayerNature;
        click(step3, R.id.imageViewTimer);
        // Ten seconds short of the end nothing has happened; the next ten seconds reach exactly 30
        // minutes.
        idle(29 * 60 + 50);
        assertFalse(step3.isFinishing());
        idle(10);
        assertEquals(0, Step3.schotchikOn);
        assertTrue(step3.isFinishing() && step2.get().isFinishing());
        // Destroying Step2 frees both players it had playing.
        step2.pause().stop().destroy();
        assertTrue(released(om) && released(sea));
    }

    @Test
    public void countdownGoesOnBehindStep2WhoseBackAsksFirst() {
        Step3 step3 = candle();
        click(step3, R.id.imageViewTimer);
        // The end time and the pending end are static, so closing Step3 does not stop the
        // countdown.
        step3.onBackPressed();
        assertTrue(step3.isFinishing());
        step2.get().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(step2.get().isFinishing());
        // Cancel leaves the flag on, so the countdown goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        idle(10 * 60);
        click(step2.get(), R.id.imageViewSkip);
        // The new Step3 sees the flag on and resumes from the stored end, replacing the pending
        // end with one that finishes this new screen.
        Step3 again = next(step2.get(), Step3.class).get();
        assertTrue(tinted(timer(again)));
        // 10 + 20 minutes reach the end that was set on the first Step3.
        idle(20 * 60);
        assertTrue(step2.get().isFinishing() && again.isFinishing());
    }

    @Test
    public void afterExitTheCountdownEndsNothing() {
        Step3 step3 = candle();
        click(step3, R.id.imageViewTimer);
        step3.onBackPressed();
        step2.get().onBackPressed();
        // Exit clears the flag, so the end still pending later finds it off.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonExit).performClick();
        assertEquals(0, Step3.schotchikOn);
        MainActivity main = next(step2.get(), MainActivity.class).get();
        click(main, R.id.imageViewSkip);
        Step2 again = next(main, Step2.class).get();
        // A full 30 minutes later, the new Step2 is still open.
        idle(30 * 60);
        assertFalse(again.isFinishing());
    }
}
