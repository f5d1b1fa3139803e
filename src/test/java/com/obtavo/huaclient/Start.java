/*
 * Starts the FlowerServer, launches MainActivity and lets the main looper run for a fixed 5 s so
 * the home requests can come back. It then prints the visible texts of the screen and saves a
 * drawing of it as a PNG. Nothing waits on a condition, so replies slower than 5 s miss the
 * snapshot.
 */
package com.obtavo.huaclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavo.huaclient.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the server stand-in, then the app from its manifest (HuaApplication, then
 * MainActivity) on a tall screen; once the home requests have landed it prints what the screen
 * shows and writes target/start.png. It is a start, not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1500dp")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in on 127.0.0.1:" + StandIn.start().getPort());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("---- " + activity.getClass().getSimpleName() + " ----");
        print(root);
        // NATIVE graphics mode gives draw() a real renderer, so the bitmap holds the drawn screen,
        // sized to the decor view under the tall qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist.
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture of the screen: " + png.getPath());
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so the walk returns before reaching
        // its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print parent first, then each child in order; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
