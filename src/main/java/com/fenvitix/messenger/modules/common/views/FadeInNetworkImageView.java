/*
 * A Volley NetworkImageView that plays a 250 ms alpha fade whenever a non-null bitmap is set. It
 * remembers its default image resource so callers can reset the view to that image or to nothing.
 * setImageUrl(String) loads through the application's main ImageLoader.
 */
package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;

import com.android.volley.toolbox.NetworkImageView;
import com.fenvitix.messenger.modules.common.Application;

/**
 * NetworkImageView whose downloaded bitmaps fade in.
 */
public class FadeInNetworkImageView extends NetworkImageView {

    private static final int FADE_IN_DURATION_MS = 250;

    private int mDefaultResId;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, Application.getInstance().getMainImageLoader());
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        mDefaultResId = defaultImage;
        super.setDefaultImageResId(defaultImage);
    }

    /**
     * 0 stands for no default, since valid resource ids are non-zero. In that case the image is
     * cleared to a null bitmap instead.
     */
    public void setDefaultImageOrNull() {
        if (mDefaultResId != 0) {
            setImageResource(mDefaultResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing with a null bitmap starts no animation.
        if (bm != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_DURATION_MS);
            startAnimation(fadeIn);
        }
    }
}
