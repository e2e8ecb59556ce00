/*
 * Runs one screen under Robolectric as a hand-driven tool rather than an assertion. It resolves
 * the launcher or named intent, adds string extras and drives the main looper against real time.
 * It then saves a PNG of the window and prints the visible texts. With no properties set, it shows
 * the launcher for three seconds and writes to target/screen.png.
 */
package com.pelvavex.photosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see the README): the app as Android starts it, on the server stand-in.
 * MyApplication first, then the manifest's launcher, or the Activity that -Dactivity names with
 * the -Dextras given as key=value,key=value. The main looper runs for -Dseconds (3), then the
 * screen is written to -Dpng (target/screen.png) and the texts it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Photos.grantStorage();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent().setClassName(packageName, name.startsWith(".") ? packageName + name : name);
        // Items without = are skipped, so an empty property adds nothing. Only the first = splits,
        // so a=b=c puts "b=c" under key a. Every value goes in as a String.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        // Class.forName needs the intent's component set. asSubclass throws ClassCastException
        // when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();

        // Measured in wall time, not looper time. Each pass advances the looper 100 ms and sleeps
        // 100 ms so background threads can finish, giving at most about 15 passes for the default
        // 3 seconds.
        long end = System.currentTimeMillis() + 1000L * Integer.parseInt(System.getProperty("seconds", "3"));
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View screen = activity.getWindow().getDecorView();
        // The shot takes the decor view's laid-out size. createBitmap throws
        // IllegalArgumentException if that width or height is 0.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File(System.getProperty("png", "target/screen.png"));
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen of " + type.getName() + " written to " + png.getAbsolutePath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // A hidden or gone view cuts off its whole subtree, so a visible child of an invisible
        // parent is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
