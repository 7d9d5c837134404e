/*
 * Callback contract for the customization screen: it adds background-change and scroll-direction
 * events to the vertical pager's own page-change callbacks.
 */
package com.normezo.watch.watchface.custom.listener;

import android.graphics.drawable.Drawable;

import com.normezo.watch.common.widget.VerticalViewPager;

public interface ICustomChangeListener extends VerticalViewPager.OnPageChangeListener {
    void onBackgroundChanged(Drawable drawable, boolean isResetToDefault, int position);

    void onScrollDirectionChange(ScrollDirection direction);

    enum ScrollDirection {
        UP,
        DOWN
    }
}
