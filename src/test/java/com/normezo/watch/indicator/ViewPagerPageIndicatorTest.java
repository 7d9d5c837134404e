/*
 * Checks, with Robolectric and native graphics, that ViewPagerPageIndicator bound to a three-page
 * pager draws its middle dot at the top of its own canvas, even when the view is laid out 40
 * pixels below its parent's top.
 */
package com.normezo.watch.indicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.normezo.watch.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The page dots follow the pager along the top of the round screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPagerPageIndicatorTest {

    @Test
    public void dotsSitAtTheTopOfTheViewWhereverItIsPlaced() {
        Application app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        // The adapter supplies only a page count of three, so the middle dot falls on the centre
        // line x 160.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ViewPagerPageIndicator indicator = new ViewPagerPageIndicator(app);
        indicator.setViewPager(pager);
        indicator.showIndicator(true);
        // Runs two seconds of main-looper work, so whatever setViewPager and showIndicator posted
        // has run before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The bounds give a 320 x 320 view placed 40 pixels down. View.draw paints in the view's
        // own coordinates, so the dot must show near bitmap row 4, not row 44.
        indicator.layout(0, 40, 320, 360);
        // The bitmap matches the view's size. Comparing hex strings makes a failure print both
        // colours readably.
        Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(frame));
        // the middle of three dots, at 12 o'clock one dot radius below the edge
        assertEquals(Integer.toHexString(app.getResources().getColor(R.color.cw_page_indicator)),
                Integer.toHexString(frame.getPixel(160, 4)));
    }
}
