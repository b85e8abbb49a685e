/*
 * Renders the main screen at a fixed phone size and dumps it. After the main looper has run for
 * about two seconds, the decor view tree is walked depth first, printing every visible text. The
 * same tree is then drawn into a bitmap and written as a PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.s52.ahorra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app in its host as Android starts it, prints the texts of the
 * main screen and saves its screenshot as target/main-screen.png. Not a test: surefire runs it only
 * when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 rounds of idle plus a 20 ms sleep give about 2 seconds for background queries to
        // answer and the list to fill before capture.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("---- main screen ----");
        print(root);
        // The bitmap takes the laid-out size of the decor view; at 411 by 891 dp and xxhdpi (3x),
        // that is about 1233 by 2673 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // For PNG the quality argument has no effect, since the format is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: target/main-screen.png ----");
    }

    private static void print(View view) {
        // Stopping at a view that is not VISIBLE skips its whole subtree, whether it is INVISIBLE
        // or GONE.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped so the dump lists only shown words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
