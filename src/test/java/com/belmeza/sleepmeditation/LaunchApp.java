/*
 * Starts the app the way the launcher would and lists what its first screen shows. The launcher
 * activity is looked up from the package's manifest and built with that intent. Its view tree is
 * then printed depth first, one line per named or text view.
 */
package com.belmeza.sleepmeditation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test (the test command leaves it out): it does the launcher's part under
 * Robolectric, the Android host here, and prints what the first screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolving the main launcher intent picks whichever activity the manifest names, so a
        // change of first screen needs no change here.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(context, info.activityInfo.name);
        // setup runs the screen all the way to resumed, so its onCreate may already have moved on
        // to another screen.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Started " + info.activityInfo.name + ", its screen shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Views without an id get an empty name; such views are printed only when they are
        // TextViews, with their text in quotes.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            System.out.println(id + " \"" + ((TextView) view).getText() + "\"");
        } else if (!id.isEmpty()) {
            System.out.println(id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
