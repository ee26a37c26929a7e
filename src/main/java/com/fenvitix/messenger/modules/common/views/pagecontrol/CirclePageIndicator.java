/*
 * Draws one circle per page of a bound ViewPager, in a row or a column, plus a filled circle
 * marking the current page. The view registers as the pager's page-change listener and stores the
 * page, scroll offset and scroll state from those callbacks. It passes each callback on to an
 * optional mListener and then redraws. Unless snap is on, the filled circle slides between circles
 * by the scroll offset. setCurrentItem throws until setViewPager has bound a pager; sizes and
 * colours come from styled attributes with resource defaults.
 */
package com.fenvitix.messenger.modules.common.views.pagecontrol;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvitix.messenger.R;

/**
 * A row (or column) of circles, one per page of a ViewPager, the current page's circle filled.
 * Unless "snap" is set the filled circle follows the scroll between two pages.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private int mOrientation;
    private boolean mCentered;
    private boolean mSnap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    /**
     * The page the filled circle sits on in snap mode; only setViewPager and onPageSelected change
     * it.
     */
    private int mSnapPage;
    /**
     * The fraction of the way from mCurrentPage to the next page, taken from onPageScrolled.
     */
    private float mPageOffset;
    private int mScrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);

        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered,
                res.getBoolean(R.bool.default_circle_indicator_centered));
        mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation,
                res.getInteger(R.integer.default_circle_indicator_orientation));
        mPaintPageFill.setStyle(Paint.Style.FILL);
        mPaintPageFill.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor,
                res.getColor(R.color.default_circle_indicator_page_color)));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor,
                res.getColor(R.color.default_circle_indicator_stroke_color)));
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth,
                res.getDimension(R.dimen.default_circle_indicator_stroke_width)));
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor,
                res.getColor(R.color.default_circle_indicator_fill_color)));
        mRadius = a.getDimension(R.styleable.CirclePageIndicator_radius,
                res.getDimension(R.dimen.default_circle_indicator_radius));
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap,
                res.getBoolean(R.bool.default_circle_indicator_snap));

        Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
        if (background != null) {
            setBackground(background);
        }
        a.recycle();
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The adapter shrank below the remembered page. The pager moves to the last page and this
        // frame is skipped; setCurrentItem invalidates, so the next pass draws it.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        final int longSize = horizontal ? getWidth() : getHeight();
        final int longPaddingBefore = horizontal ? getPaddingLeft() : getPaddingTop();
        final int longPaddingAfter = horizontal ? getPaddingRight() : getPaddingBottom();
        final int shortPaddingBefore = horizontal ? getPaddingTop() : getPaddingLeft();

        // Circle centres are 3 radii apart: 2 for the diameter and 1 for the gap.
        final float step = mRadius * 3;
        final float shortOffset = shortPaddingBefore + mRadius;
        float longOffset = longPaddingBefore + mRadius;
        if (mCentered) {
            // Example: width 200, no padding, radius 4, 5 pages. step is 12, and longOffset = 4 +
            // 100 - 30 = 74, so the centres fall at 74, 86, 98, 110 and 122.
            longOffset += (longSize - longPaddingBefore - longPaddingAfter) / 2.0f - (count * step) / 2.0f;
        }

        float pageFillRadius = mRadius;
        if (mPaintStroke.getStrokeWidth() > 0) {
            // The page fill shrinks by half the stroke width so it stays inside the outline, which
            // is stroked centred on mRadius.
            pageFillRadius -= mPaintStroke.getStrokeWidth() / 2.0f;
        }

        for (int i = 0; i < count; i++) {
            float drawLong = longOffset + i * step;
            float x = horizontal ? drawLong : shortOffset;
            float y = horizontal ? shortOffset : drawLong;
            // A page colour with alpha 0 skips the fill; the outline is drawn only when a stroke
            // width reduced the fill radius.
            if (mPaintPageFill.getAlpha() > 0) {
                canvas.drawCircle(x, y, pageFillRadius, mPaintPageFill);
            }
            if (pageFillRadius != mRadius) {
                canvas.drawCircle(x, y, mRadius, mPaintStroke);
            }
        }

        // Example without snap: mCurrentPage 1, mPageOffset 0.5, step 12. current = 12 + 6 = 18,
        // halfway between circles 1 and 2.
        float current = (mSnap ? mSnapPage : mCurrentPage) * step;
        if (!mSnap) {
            current += mPageOffset * step;
        }
        float x = horizontal ? longOffset + current : shortOffset;
        float y = horizontal ? shortOffset : longOffset + current;
        canvas.drawCircle(x, y, mRadius, mPaintFill);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing. A pager without an adapter throws before any
        // state changes.
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        // Both page fields start at the pager's page, so either mode draws correctly at once.
        mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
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
        // mSnapPage is left alone, so in snap mode the filled circle waits for onPageSelected.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The measured long size depends on the page count, hence the new layout pass.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll frame moves the page and offset; snap mode ignores both when drawing.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, a selection made mid-drag or mid-settle is left to onPageScrolled, which
        // already tracks the page. In snap mode the circle jumps as soon as a page is selected.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mSnapPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mOrientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(measureLong(widthMeasureSpec, getPaddingLeft() + getPaddingRight()),
                    measureShort(heightMeasureSpec, getPaddingTop() + getPaddingBottom()));
        } else {
            setMeasuredDimension(measureShort(widthMeasureSpec, getPaddingLeft() + getPaddingRight()),
                    measureLong(heightMeasureSpec, getPaddingTop() + getPaddingBottom()));
        }
    }

    /** Size along the row of circles: each circle is 2 radii wide with 1 radius between two. */
    private int measureLong(int measureSpec, int padding) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY keeps the given size. With no pager bound the page count is unknown, so the spec
        // size is used in any mode.
        if (specMode == MeasureSpec.EXACTLY || mViewPager == null) {
            return specSize;
        }
        int count = getPageCount();
        // Example: 5 pages, radius 4, padding 10 gives 10 + 40 + 16 + 1 = 67 pixels, capped by the
        // spec size under AT_MOST.
        int result = (int) (padding + count * 2 * mRadius + (count - 1) * mRadius + 1);
        return specMode == MeasureSpec.AT_MOST ? Math.min(result, specSize) : result;
    }

    private int measureShort(int measureSpec, int padding) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        // One diameter plus padding plus 1; for example, radius 4 and padding 6 give 15.
        int result = (int) (2 * mRadius + padding + 1);
        return specMode == MeasureSpec.AT_MOST ? Math.min(result, specSize) : result;
    }
}
