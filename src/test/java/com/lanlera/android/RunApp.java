/*
 * Runs the real start-up path under Robolectric and reports what the first screen holds. The stub
 * server is obtained first so its URL is in place before app code runs. The launcher activity is
 * then found through the package manager's launch intent and built through setup. It is given time
 * by alternating simulated and real waits, and finally its view tree is printed and drawn to a
 * PNG.
 */
package com.lanlera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlera.android.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program on this machine, doing the host's part: the server stand-in, then the app
 * under Robolectric (MyApplication and the launcher activity, as a phone would start them), lets
 * them run, prints what the first screen shows and saves a screenshot to target/first_screen.png.
 * Not a test (surefire's default includes skip it); README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // TestServer.get also sets the husky.server property, so it must run before the activity
        // starts.
        StubServer server = TestServer.get();
        System.out.println("[run] server stand-in at " + server.getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[run] application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Twenty rounds advance the main looper's clock by 2 s in total and also sleep 2 s of real
        // time, so both delayed main-thread tasks and background threads can make progress.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // This is null unless the first activity started another one.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("[run] first screen " + screen.getClass().getName()
                + (next != null ? ", went on to " + next.getComponent().getClassName() : ""));
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/first_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[run] screenshot target/first_screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[run]   \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
