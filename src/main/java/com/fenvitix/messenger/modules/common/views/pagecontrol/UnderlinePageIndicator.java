/*
 * Paints a bar over the slice of the view's width that matches the current page of a bound
 * ViewPager. The width is split evenly among pages, and the bar slides by the scroll offset. The
 * view registers as the pager's page-change listener and forwards each callback to an optional
 * mListener. With fading on, mFadeRunnable lowers the paint alpha by mFadeBy every 30 ms until it
 * reaches zero. The fade is scheduled mFadeDelay ms after the pager settles; while pages move it
 * is cancelled and full alpha is restored.
 */
package com.fenvitix.messenger.modules.common.views.pagecontrol;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fenvitix.messenger.R;

/**
 * Draws a line under the part of its width that stands for the current page of a ViewPager; the line follows the
 * pager while it scrolls and, when "fades" is set, fades out after a while once the pager is idle.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean mFades;
    private int mFadeDelay;
    private int mFadeLength;
    /**
     * Alpha removed per fade frame; setFadeLength derives it.
     */
    private int mFadeBy;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mScrollState;
    private int mCurrentPage;
    private float mPositionOffset;

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops runs that were still queued when fading was switched off.
            if (!mFades) return;

            final int alpha = Math.max(mPaint.getAlpha() - mFadeBy, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            // The runnable reposts itself until the bar is fully transparent. For example, mFadeBy
            // 25 takes 11 frames from 255, about 330 ms.
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.upiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout preview skips the styled attributes, leaving mFades false and the paint at
        // its defaults.
        if (isInEditMode()) return;

        final Resources res = getResources();
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator, defStyle, 0);
        mFades = a.getBoolean(R.styleable.UnderlinePageIndicator_upiFades,
                res.getBoolean(R.bool.default_underline_indicator_fades));
        setSelectedColor(a.getColor(R.styleable.UnderlinePageIndicator_upiSelectedColor,
                res.getColor(R.color.default_underline_indicator_selected_color)));
        setFadeDelay(a.getInteger(R.styleable.UnderlinePageIndicator_upiFadeDelay,
                res.getInteger(R.integer.default_underline_indicator_fade_delay)));
        setFadeLength(a.getInteger(R.styleable.UnderlinePageIndicator_upiFadeLength,
                res.getInteger(R.integer.default_underline_indicator_fade_length)));
        a.recycle();
    }

    public void setFades(boolean fades) {
        if (fades != mFades) {
            mFades = fades;
            if (fades) {
                // Fading starts at once, without waiting for mFadeDelay.
                post(mFadeRunnable);
            } else {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public void setFadeDelay(int fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        mFadeLength = fadeLength;
        // The fade has fadeLength / 30 frames, at least 1, and each step is 255 divided by that,
        // also at least 1. For example, fadeLength 400 gives 13 frames and mFadeBy 19, so full
        // alpha reaches 0 after 14 runs.
        mFadeBy = Math.max(1, 0xFF / Math.max(1, mFadeLength / FADE_FRAME_MS));
    }

    public void setSelectedColor(int selectedColor) {
        // Paint.setColor also sets alpha, so the current fade alpha is saved and put back.
        final int alpha = mPaint.getAlpha();
        mPaint.setColor(selectedColor);
        mPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) return;

        // The page count fell below mCurrentPage. The pager jumps to the last page and the bar is
        // drawn on the next pass.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
        // Example: width 300, no padding, 3 pages gives pageWidth 100. Page 1 scrolled 0.25 puts
        // the bar from 125 to 225.
        final float left = paddingLeft + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) return;
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        mPositionOffset = 0;
        invalidate();
        // Shows the bar at full alpha and starts the fade countdown for the newly bound pager.
        restartFade();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            // A non-zero pixel offset means the pages are moving, so the fade is cancelled and the
            // bar shown fully. At offset 0 while not dragging, the pager has settled, so a fade is
            // queued after mFadeDelay.
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
            } else if (mScrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();

        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This applies only while the pager is idle; during a scroll, onPageScrolled already moves
        // the bar.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            restartFade();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    private void restartFade() {
        if (mFades) {
            // Removing first drops any queued fade, so the delay counts from this restart.
            removeCallbacks(mFadeRunnable);
            mPaint.setAlpha(0xFF);
            postDelayed(mFadeRunnable, mFadeDelay);
        }
    }
}
