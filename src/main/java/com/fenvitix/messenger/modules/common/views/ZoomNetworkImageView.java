/*
 * A Volley NetworkImageView whose pinch zoom, pan and tap handling come from a PhotoViewAttacher,
 * which works by setting the ImageView's matrix. Scale types other than MATRIX go to the attacher,
 * and each image change makes it update. Because the attacher is cleaned up on detach,
 * onAttachedToWindow builds a new one and carries over the scale type, zoomable flag and tap
 * listener kept in fields.
 */
package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * NetworkImageView that can be zoomed and panned through a PhotoViewAttacher.
 */
public class ZoomNetworkImageView extends NetworkImageView {

    private PhotoViewAttacher mAttacher;
    private ScaleType mPendingScaleType;
    private int mDefaultResId;
    /**
     * Kept, like mOnViewTapListener, so a rebuilt attacher in onAttachedToWindow gets the same
     * setting.
     */
    private boolean mZoomable = true;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    /**
     * True from onDetachedFromWindow until the next onAttachedToWindow, marking mAttacher as
     * cleaned up and due for replacement.
     */
    private boolean mAttacherCleanedUp;

    public ZoomNetworkImageView(Context context) {
        this(context, null);
    }

    public ZoomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new PhotoViewAttacher(this);
        // mPendingScaleType has no field initializer, so the value stored while super() ran
        // survives to this point and is handed to the new attacher.
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        mAttacher.setZoomable(zoomable);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mOnViewTapListener = listener;
        mAttacher.setOnViewTapListener(listener);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            // the attacher draws through the image matrix
            super.setScaleType(scaleType);
        } else if (mAttacher != null) {
            mAttacher.setScaleType(scaleType);
        } else {
            // set from the layout by ImageView's constructor, before the attacher exists
            mPendingScaleType = scaleType;
        }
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
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // update makes the attacher recompute its matrix for the new image. The null check covers
        // calls made before the constructor has built the attacher.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttacher.cleanup();
        mAttacherCleanedUp = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAttacherCleanedUp) {
            // The scale type is read from the old attacher before it is replaced.
            // super.setScaleType puts MATRIX on the view itself, bypassing this class's override.
            ScaleType scaleType = mAttacher.getScaleType();
            super.setScaleType(ScaleType.MATRIX);
            mAttacher = new PhotoViewAttacher(this);
            mAttacher.setScaleType(scaleType);
            mAttacher.setZoomable(mZoomable);
            mAttacher.setOnViewTapListener(mOnViewTapListener);
            mAttacherCleanedUp = false;
        }
    }
}
