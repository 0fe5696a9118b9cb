/*
 * Checks the consent screen against the default preferences it shares with the app. A first start
 * asks and stores the choice, and a later start goes straight on with the stored one. The exit
 * dialog's consent line clears the choice, so Splash asks again.
 */
package com.belmeza.sleepmeditation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppFlow {

    /**
     * The same preferences file that Splash reads and writes.
     */
    private static SharedPreferences stored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartAsksAndStoresEitherChoice() {
        int[][] choices = {{R.id.imageViewPersonalized, 1, 0}, {R.id.imageViewNonPersonalized, 0, 1}};
        for (int[] choice : choices) {
            // Cleared each round so that Splash shows the choice instead of going on.
            stored().edit().clear().commit();
            Splash splash = show(Splash.class, null).get();
            assertTrue(splash.findViewById(R.id.imageViewNonPersonalized).isShown());
            click(splash, choice[0]);
            next(splash, MainActivity.class);
            assertTrue(splash.isFinishing());
            assertEquals(1, stored().getInt("Agreement", 0));
            // A default of -1 tells a missing key apart from a stored 0.
            assertEquals(choice[1], stored().getInt("Personalized", -1));
            assertEquals(choice[2], stored().getInt("NonPersonalized", -1));
            assertEquals(choice[1], Splash.Personalized);
            assertEquals(choice[2], Splash.NonPersonalized);
        }
    }

    @Test
    public void laterStartGoesStraightOnWithTheStoredChoice() {
        stored().edit().putInt("Agreement", 1).putInt("Personalized", 0).putInt("NonPersonalized", 1).commit();
        // Set against the stored value, to show that Splash reloads the statics from preferences.
        Splash.Personalized = 1;
        Splash splash = show(Splash.class, null).get();
        assertTrue(splash.isFinishing());
        // Splash finishes before it sets its layout, so no consent view exists.
        assertEquals(null, splash.findViewById(R.id.imageViewPersonalized));
        next(splash, MainActivity.class);
        assertEquals(0, Splash.Personalized);
        assertEquals(1, Splash.NonPersonalized);
    }

    @Test
    public void consentLineOfTheExitDialogAsksAgain() {
        MainActivity main = startApp().get();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textViewData).performClick();
        assertTrue(main.isFinishing());
        // The three keys are stored as 0, not removed, since the default here is -1.
        assertEquals(0, stored().getInt("Agreement", -1));
        assertEquals(0, stored().getInt("Personalized", -1));
        assertEquals(0, stored().getInt("NonPersonalized", -1));
        Splash splash = next(main, Splash.class).get();
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.imageViewPersonalized).isShown());
    }
}
