/*
 * Checks ImageUtils pixel helpers on a 100 by 50 black bitmap with one red pixel at (10, 5): flip
 * mode 1 mirrors left to right, 2 top to bottom and 0 copies. scaleBitmap takes height before
 * width without keeping the aspect, and adjustColor multiplies each RGB channel then adds an
 * offset, leaving alpha and the source bitmap unchanged.
 */
package com.talbevo.x_sakura_free;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    static Bitmap marked() {
        Bitmap b = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        b.setPixel(10, 5, Color.RED);
        return b;
    }

    @Test
    public void flipMirrorsHorizontallyOrVerticallyAndOtherwiseCopies() {
        // Mirroring x maps 10 to 100 - 1 - 10 = 89.
        assertEquals(Color.RED, ImageUtils.flipBitmap(marked(), 1).getPixel(89, 5));
        // Mirroring y maps 5 to 50 - 1 - 5 = 44.
        assertEquals(Color.RED, ImageUtils.flipBitmap(marked(), 2).getPixel(10, 44));
        assertEquals(Color.RED, ImageUtils.flipBitmap(marked(), 0).getPixel(10, 5));
    }

    @Test
    public void scaleTakesHeightThenWidthAndDoesNotKeepTheAspect() {
        // The arguments 64 then 32 give width 32 and height 64, so the second one is the width.
        Bitmap scaled = ImageUtils.scaleBitmap(marked(), 64, 32);
        assertEquals(32, scaled.getWidth());
        assertEquals(64, scaled.getHeight());
    }

    @Test
    public void adjustColorScalesAndShiftsRgbAndKeepsAlpha() {
        Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.argb(255, 200, 100, 0));
        int c = ImageUtils.adjustColor(src, 0.5f, 20).getPixel(0, 0);
        // Each channel is c * 0.5 + 20: 200 gives 120, 100 gives 70 and 0 gives 20, with alpha
        // kept at 255.
        assertEquals(Color.argb(255, 120, 70, 20), c);
        // The source pixel is unchanged, so the result is a new bitmap.
        assertEquals(Color.argb(255, 200, 100, 0), src.getPixel(0, 0));
    }
}
