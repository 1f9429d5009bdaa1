/*
 * Resolves the screen to open, copies every extra.* system property onto the intent, and builds
 * the activity through its full setup lifecycle. The main looper then runs for a fixed time.
 * Finally the decor view is drawn into an ARGB bitmap saved as PNG, and the view tree is walked
 * depth first for its texts. The class config fixes a 360x640dp xhdpi screen and uses native
 * graphics for the drawing.
 */
package com.nortazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app under Robolectric against the backend stand-in. It starts the launcher
 * activity, or the one named by -Dscreen=SimpleClassName with -Dextra.KEY=VALUE string extras,
 * writes the screen to target/screens/NAME.png and prints the visible texts. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // start() returns the shared backend and also points the app at it through the
        // nortazo.server property.
        System.out.println("backend stand-in at " + TestSupport.start().getUrl());
        String screen = System.getProperty("screen");
        Intent intent;
        // Without a screen property, the package manager's launch intent is used, and its
        // component names the launcher activity.
        if (screen == null || screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(RuntimeEnvironment.getApplication(), findScreen(screen));
        }
        // Extras are added to the launch intent too. For example, -Dextra.url=X adds the string
        // extra "url" with value "X".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("extra.")) {
                intent.putExtra(key.substring("extra.".length()), System.getProperty(key));
            }
        }
        // The class comes from the intent's component, so both branches above end in the same
        // activity type check.
        Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Two seconds for the backend's replies to arrive and be shown.
        long settled = System.currentTimeMillis() + 2000;
        // The condition stays false for two seconds, so waitFor keeps idling the main looper that
        // long, well inside its ten-second limit. Its result is ignored.
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screenClass.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + screenClass.getSimpleName() + " written to " + file);
        printTexts(root);
    }

    private static Class<?> findScreen(String name) throws ClassNotFoundException {
        try {
            // Looks first in com.nortazo, then in com.nortazo.edudiscussion. If the second lookup
            // also fails, its ClassNotFoundException propagates.
            return Class.forName("com.nortazo." + name);
        } catch (ClassNotFoundException e) {
            return Class.forName("com.nortazo.edudiscussion." + name);
        }
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // A TextView is printed only if part of it lies on screen. Its text is preferred, and the
        // hint is printed only when the text is empty.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  text: " + text);
            } else if (hint != null) {
                System.out.println("  hint: " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
