package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;

/**
 * NetworkImageView for recycled list rows: NetworkImageView drops its image when detached from the window,
 * so this one loads its url again when it is attached again.
 */
public class NetworkImageViewHacky extends FadeInNetworkImageView {

    private String mUrl;
    private ImageLoader mImageLoader;

    public NetworkImageViewHacky(Context context) {
        super(context);
    }

    public NetworkImageViewHacky(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageViewHacky(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageLoader != null) {
            super.setImageUrl(mUrl, mImageLoader);
        }
    }
}
