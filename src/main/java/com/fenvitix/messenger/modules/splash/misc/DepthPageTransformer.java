package com.fenvitix.messenger.modules.splash.misc;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages leaving to the left slide away as usual; the page coming from the right fades in and grows from behind.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // off screen
            page.setAlpha(0f);
        } else if (position <= 0) {
            // the current page, or the one moving out to the left
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // the page coming in from the right: keep it in place behind and fade it in
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
