/*
 * Starts the app as the launcher does, against a fresh server, and waits until the home screen's
 * category slider has items. It then prints the text of every visible view and renders the screen
 * to a PNG file. The NATIVE graphics mode makes drawing into the Bitmap real. The qualifiers fix
 * the screen at 360×640 dp at xhdpi (2×), which is 720×1280 pixels.
 */
package com.valbevia.valbevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, then the launcher activity as the launcher opens
 * it; prints what the home screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Has to come before the activity is built so the base URL is already set.
        Shop.start();
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which activity is started, so the test names no
        // class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(type, launch).setup().visible().get();
        // The home screen is only complete once the category slider has laid out at least one
        // child.
        Shop.waitFor(() -> ((RecyclerView) home.findViewById(R.id.category_slider)).getChildCount() > 0);
        View root = home.getWindow().getDecorView();
        print(root);
        // Sized from the laid-out decor view, so it follows the configured screen.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static void print(View v) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints non-empty texts depth-first, in the same order as the view tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
