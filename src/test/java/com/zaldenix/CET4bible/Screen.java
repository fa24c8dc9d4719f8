package com.zaldenix.CET4bible;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a user sees at the default screen size (Robolectric's 320×470 dp): views as their window
 * lays them out, never measured by a test.
 */
final class Screen {
    private Screen() {
    }

    /** The row at that position of a list as its window lays it out, once the list is scrolled to it. */
    static View row(RecyclerView list, int position) {
        // The holder is null for a row that is not laid out, so the list is scrolled and settled
        // first.
        list.scrollToPosition(position);
        settle(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView;
    }

    /** Asserts that the view shows whole on the screen: visible, not empty, not cut by its parents. */
    static void assertShown(View view) {
        // Sizes and visibility are read only after pending layout has run.
        settle(view);
        assertTrue("not shown: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        Rect visible = new Rect();
        assertTrue("off the screen: " + view, view.getGlobalVisibleRect(visible));
        // Compared as "WxH" text, so a failure shows both the view's size and its visible size.
        assertEquals("cut: " + view, view.getWidth() + "x" + view.getHeight(), visible.width() + "x" + visible.height());
    }

    /** Runs what the main thread has, then the frame that lays out what was changed meanwhile. */
    private static void settle(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // idle() runs posted work but not the next frame; the clock moves one frame only when a
        // layout is still pending.
        if (view.getRootView().isLayoutRequested()) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /**
     * Writes a PNG of the window that holds the view as target/shots/name.png, for a developer to
     * look at; it has pixels under {@code @GraphicsMode(NATIVE)}.
     */
    static void shot(View view, String name) throws Exception {
        View root = view.getRootView();
        // Bitmap.createBitmap refuses a zero width or height, so a window not yet laid out gives a
        // 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/shots/" + name + ".png");
        // The result of mkdirs is not checked; a folder that cannot be made fails at the stream
        // below.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
