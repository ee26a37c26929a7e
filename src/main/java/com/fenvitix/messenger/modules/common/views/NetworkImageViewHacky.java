package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fenvitix.messenger.modules.common.Application;

/**
 * NetworkImageView for recycled list rows: NetworkImageView drops its image when detached from the window,
 * so this one loads its url again when it is attached again.
 */
public class NetworkImageViewHacky extends NetworkImageView {

    private int mDefaultResId;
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

    public void setImageUrl(String url) {
        setImageUrl(url, Application.getInstance().getMainImageLoader());
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    public void setDefaultImageResId(int defaultImage) {
        mDefaultResId = defaultImage;
        super.setDefaultImageResId(defaultImage);
    }

    public void setDefaultImageOrNull() {
        if (mDefaultResId != 0) {
            setImageResource(mDefaultResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mImageLoader != null) {
            super.setImageUrl(mUrl, mImageLoader);
        }
    }
}
