package com.zaldenix.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.nio.charset.Charset;

/**
 * Draws a code pattern of the content; not a scannable QR symbol, as no QR library is available
 * here. The picture has the look of one: three corner squares and a grid of dark and light cells
 * taken from the content's UTF-8 bytes, so the same content always gives the same picture.
 */
public class QRCodeEncoder {

    /** Cells across the code, corner squares included. */
    private static final int CELLS = 25;
    /** Light cells around the code on each side. */
    private static final int QUIET = 2;
    /** Side of a corner square, in cells. */
    private static final int FINDER = 7;

    /**
     * Returns a size x size picture of the content in foregroundColor on white, with the logo, if
     * given, scaled into a white box at the centre. The logo is only read, so the caller may recycle
     * it afterwards.
     */
    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor, Bitmap logo) {
        if (size <= 0) {
            throw new IllegalArgumentException("size must be positive: " + size);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foregroundColor);
        // Pixels per cell: the size split over 25 cells plus 2 quiet cells a side, 29 in all; size
        // 290 gives 10 px. Fractions are allowed.
        float cell = size / (float) (CELLS + 2 * QUIET);
        boolean[][] dark = cells(content);
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                if (dark[row][col]) {
                    // Edges are rounded to whole pixels so neighbouring cells meet without seams.
                    canvas.drawRect(Math.round((col + QUIET) * cell), Math.round((row + QUIET) * cell),
                            Math.round((col + QUIET + 1) * cell), Math.round((row + QUIET + 1) * cell), paint);
                }
            }
        }

        // A recycled logo cannot be drawn, and a zero side would make the scale in drawLogo
        // infinite.
        if (logo != null && !logo.isRecycled() && logo.getWidth() > 0 && logo.getHeight() > 0) {
            drawLogo(canvas, size, logo);
        }
        return bitmap;
    }

    /** Lays out the corner squares, then fills the other cells with the content's bits. */
    private static boolean[][] cells(String content) {
        boolean[][] dark = new boolean[CELLS][CELLS];
        // Null content is drawn exactly like empty content.
        byte[] bytes = (content == null ? "" : content).getBytes(Charset.forName("UTF-8"));
        int bit = 0;
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                Boolean finder = finderCell(row, col);
                if (finder != null) {
                    dark[row][col] = finder;
                    continue;
                }
                boolean value = false;
                int pass = 0;
                if (bytes.length > 0) {
                    // Bits run most significant first and wrap around the bytes: with 2 bytes (16
                    // bits), bit 19 is pass 1, bit 3 of the first byte.
                    int bitsPerPass = bytes.length * 8;
                    pass = bit / bitsPerPass;
                    int index = bit % bitsPerPass;
                    value = ((bytes[index / 8] >> (7 - index % 8)) & 1) == 1;
                }
                // A checkerboard mask, shifted on each repeat of the bytes, keeps short or empty
                // content from giving blank or striped areas.
                boolean mask = (row + col + pass) % 2 == 0;
                // Dark when the data bit and the mask differ (bit XOR mask).
                dark[row][col] = value != mask;
                bit++;
            }
        }
        return dark;
    }

    /**
     * Returns the colour of a cell inside a corner square or its light border, or null for a data
     * cell. The squares sit at the top left, top right and bottom left.
     */
    private static Boolean finderCell(int row, int col) {
        int r;
        int c;
        // The <= bound takes in row and column 7, one past the 7x7 square, for its light border.
        if (row <= FINDER && col <= FINDER) {
            r = row;
            c = col;
        } else if (row <= FINDER && col >= CELLS - FINDER - 1) {
            r = row;
            c = CELLS - 1 - col;
        } else if (row >= CELLS - FINDER - 1 && col <= FINDER) {
            r = CELLS - 1 - row;
            c = col;
        } else {
            return null;
        }
        // Index 7 in mirrored coordinates is the light border around the square.
        if (r == FINDER || c == FINDER) {
            return Boolean.FALSE;
        }
        // Rings from the outside: dark edge, light ring, dark 3x3 centre.
        int ring = Math.min(Math.min(r, c), Math.min(FINDER - 1 - r, FINDER - 1 - c));
        return ring != 1;
    }

    /** Fits the logo, keeping its shape, into a box a fifth of the code wide at the centre. */
    private static void drawLogo(Canvas canvas, int size, Bitmap logo) {
        // Size 290 gives a 58 px box; a size under 5 still gets 1 px.
        int box = Math.max(1, size / 5);
        // The smaller ratio fits the longer side: a 200x100 logo in a 58 box scales by 0.29 to
        // 58x29.
        float scale = Math.min(box / (float) logo.getWidth(), box / (float) logo.getHeight());
        int width = Math.max(1, Math.round(logo.getWidth() * scale));
        int height = Math.max(1, Math.round(logo.getHeight() * scale));
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        Rect dst = new Rect(left, top, left + width, top + height);

        // A white margin of a tenth of the box, at least 1 px, keeps the logo off the dark cells.
        int pad = Math.max(1, box / 10);
        Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
        back.setColor(Color.WHITE);
        canvas.drawRect(new RectF(dst.left - pad, dst.top - pad, dst.right + pad, dst.bottom + pad), back);
        // A null source rectangle draws the whole logo; the filter flag smooths it when scaled.
        canvas.drawBitmap(logo, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
