/*
 * Separates the rows of a vertical RecyclerView with the theme's listDivider drawable.
 * getItemOffsets reserves the divider's intrinsic height above each item whose adapter position is
 * above 0. onDraw paints the divider just below each laid-out child but the last, from the
 * parent's left padding plus mPaddingLeft to its right padding. When the theme gives no drawable,
 * both methods leave the list untouched.
 */
package com.fenvitix.messenger.modules.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the theme's list divider under every item of a vertical RecyclerView but the last,
 * indented on the left by {@link #setPaddingLeft(int)}.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private int mPaddingLeft;

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // The one-attribute array puts listDivider at index 0. The drawable is read before recycle
        // returns the array to its pool.
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setPaddingLeft(int paddingLeft) {
        mPaddingLeft = paddingLeft;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mDivider != null && parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int left = parent.getPaddingLeft() + mPaddingLeft;
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 skips the last visible child; with 0 or 1 children nothing is
        // drawn. Each divider fills the gap getItemOffsets reserved on top of the next child.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin starts the divider under the child's margin box rather than
            // over the margin.
            final int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
