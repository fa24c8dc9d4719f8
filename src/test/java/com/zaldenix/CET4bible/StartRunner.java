/*
 * Walks the app from its launcher activity through the activities each one starts, at most five,
 * for a developer to look at; nothing is asserted. The launcher name comes from the manifest
 * source by regex. Each activity is built from the previous intent and resumed, the main looper
 * idled, and its window and any dialog still showing drawn to PNG files under target/ with their
 * visible texts printed. The next activity is the one the current activity started, if any.
 */
package com.zaldenix.CET4bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the manifest's launcher activity, then each activity it
 * starts; writes a PNG of each window under target/ and prints its visible texts.
 * Run: mvn test -Dtest=StartRunner
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @BeforeClass
    public static void startServer() throws Exception {
        Net.server();
    }


    @Test
    public void start() throws Exception {
        // Read from the source tree relative to the working directory, so the run must start in
        // the module folder.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8);
        // Takes the first element whose name attribute is followed, within the same tag, by an
        // intent-filter opening with the MAIN action.
        Matcher launcher = Pattern.compile("android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!launcher.find()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        // A name starting with a dot is relative to the package, e.g. .activity.X becomes
        // com.zaldenix.CET4bible.activity.X.
        String name = launcher.group(1).startsWith(".") ? "com.zaldenix.CET4bible" + launcher.group(1) : launcher.group(1);
        Intent next = new Intent().setClassName("com.zaldenix.CET4bible", name);
        // Stops after five activities or when one starts nothing.
        for (int step = 1; next != null && step <= 5; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
            String label = step + "-" + type.getSimpleName();
            show(label, activity.getWindow().getDecorView());
            // The latest dialog can belong to an earlier step, so only one still showing is drawn.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(label + "-dialog", dialog.getWindow().getDecorView());
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void show(String label, View view) throws Exception {
        // createBitmap needs sizes of at least 1, so a view with no size gives a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/start-" + label + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + label + " (" + file.getPath() + ")");
        printTexts(view);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE skips its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out of the listing.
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
