/*
 * Finds the launcher activity through the package manager's launch intent and starts it with that
 * intent. It then lays the window out at 480 by 800, prints every visible non-empty text and
 * writes a PNG of the screen under target. The checks require exactly one item in the recycler and
 * the dashboard title among the texts shown. The native graphics mode lets drawing into the bitmap
 * give real pixels.
 */
package com.mivorio.dev651547.app810428;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Starts the launcher that the manifest names, prints what it shows and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherShowsTheDashboard() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails the test with a ClassCastException if the manifest's launcher is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out exactly at 480x800 gives the views the size of the bitmap drawn
        // below, so text walk and picture see the same screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        StringBuilder shown = new StringBuilder();
        collectText(root, shown);
        System.out.println("Screen " + launcher.getSimpleName() + " shows:" + shown);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must exist or
        // opening the stream throws.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved to " + file.getAbsolutePath());

        RecyclerView list = activity.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown.toString().contains("Eye Makeup Gallery"));
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree; the rest is
        // walked depth first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
