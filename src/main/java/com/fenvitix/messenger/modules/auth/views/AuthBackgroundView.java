/*
 * Shows an endless scrolling column of chat-bubble images as a background. While the view is
 * visible, a bubble is added every two to six seconds. Each bubble gets a random side and one of
 * six pictures, and the list then scrolls smoothly to it. onResume sets the visibility flag and
 * starts the loop. The adapter keeps itself going by posting a single runnable on this view.
 * onPause clears the flag and cancels that runnable. The list is capped at 50 items by dropping
 * the oldest.
 */
package com.fenvitix.messenger.modules.auth.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenvitix.messenger.R;

import java.util.ArrayList;
import java.util.List;

public class AuthBackgroundView extends RecyclerView {

    private InnerAdapter adapter;
    /**
     * Read by the adapter loop on each tick; once false, the loop posts nothing further.
     */
    private boolean isVisible;

    public AuthBackgroundView(Context context) {
        super(context);
        init();
    }

    public AuthBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHasFixedSize(true);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout places position 0 at the bottom, so bubbles inserted at index 0 appear
        // there and push older ones upward.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        adapter = new InnerAdapter(this);
        setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Damps vertical flings to 70%, e.g. 1000 px/s becomes 700.
        return super.fling(velocityX, (int) (velocityY * 0.7));
    }

    public void onResume() {
        // Must be set before starting the loop, because loopInsertElements checks it and would
        // otherwise return at once.
        isVisible = true;
        adapter.loopInsertElements();
    }

    public void onPause() {
        isVisible = false;
        // Cancelling works only because loopInsertRunnable is one final instance, identical to the
        // object that was posted.
        removeCallbacks(adapter.loopInsertRunnable);
    }

    private class MyLinearLayoutManager extends LinearLayoutManager {

        /**
         * Speed per pixel is this divided by densityDpi, e.g. 700 / 420 dpi ≈ 1.67 ms per pixel.
         */
        private static final float MILLISECONDS_PER_INCH = 700f;
        private Context mContext;

        public MyLinearLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, final int position) {
            super.smoothScrollToPosition(recyclerView, state, position);
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(mContext) {
                        // I want a behavior where the scrollbar scrolls always from
                        // top to the bottom
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return new PointF(0, 1);
                        }

                        // Fixed scroll speed per inch, independent of screen density
                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerAdapter.BalloonVH> {
        private final List<Bubble> mItems;
        private AuthBackgroundView view;
        /**
         * Kept as a single field so the same object can be both posted and removed.
         */
        private final Runnable loopInsertRunnable = this::loopInsertElements;

        public InnerAdapter(AuthBackgroundView view) {
            this.view = view;
            mItems = new ArrayList<>();
        }

        public void loopInsertElements() {
            if (AuthBackgroundView.this.isVisible) {
                insertNewElement();
                // Delay ranges from 2000 to just under 6000 ms; a random value of 0.5 gives 1000 *
                // (2 + 2) = 4000 ms.
                long delay = (long) (1000 * (2 + Math.random() * 4));
                AuthBackgroundView.this.postDelayed(loopInsertRunnable, delay);
            }
        }

        private void insertNewElement() {
            String side = Math.random() > 0.5 ? "left" : "right";
            // Math.random() is in [0, 1), so this yields 1 to 6.
            int newIndex = (int) (Math.random() * 6) + 1;
            if (!mItems.isEmpty()) {
                // Index 0 holds the newest bubble, since every insert goes to the front.
                Bubble last = mItems.get(0);
                // Avoids repeating the previous picture number; only the number is compared, not
                // the side.
                if (newIndex == last.index) {
                    newIndex++;
                }
                // Wraps the bump past 6, e.g. previous 6 and drawn 6 → 7 → 1.
                if (newIndex > 6) {
                    newIndex = 1;
                }
            }
            mItems.add(0, new Bubble(side, newIndex));
            InnerAdapter.this.notifyItemInserted(0);
            // Scroll is deferred 250 ms and skipped if the view has been detached in the meantime.
            AuthBackgroundView.this.postDelayed(() -> {
                if (view.isAttachedToWindow()) {
                    view.smoothScrollToPosition(0);
                }
            }, 250);
            // Runs after each single insert, so the size never exceeds 50; the oldest item sits at
            // the last index.
            if (mItems.size() >  50) {
                int indexToRemove = mItems.size() - 1;
                mItems.remove(indexToRemove);
                notifyItemRemoved(indexToRemove);
            }
        }

        @Override
        public BalloonVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auth_li_bg_balloon, parent, false);
            return new BalloonVH(itemView);
        }

        @Override
        public void onBindViewHolder(BalloonVH holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class BalloonVH extends RecyclerView.ViewHolder {

            @Bind(R.id.bubble_img)
            ImageView bubble;

            public BalloonVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(Bubble bubbleModel) {
                Context c = bubble.getContext();
                Resources resources = c.getResources();
                // Looks up the drawable by its built name at runtime, e.g. "bubble_left_3".
                bubble.setImageResource(resources.getIdentifier(bubbleModel.getFullName(),
                        "drawable", c.getPackageName()));
                // The cast requires the image's parent in the item layout to be a FrameLayout; the
                // params object is changed in place.
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) bubble.getLayoutParams();
                layoutParams.gravity = bubbleModel.getGravity();
            }
        }

        private class Bubble {
            // left or right
            private final String side;
            // pic index
            private final int index;

            public Bubble(String side, int index) {
                this.side = side;
                this.index = index;
            }

            public String getFullName() {
                // E.g. side "right" and index 4 give "bubble_right_4".
                return String.format("bubble_%s_%s", side, String.valueOf(index));
            }

            public int getGravity() {
                // Any side other than "left" maps to RIGHT.
                return side.equals("left") ? Gravity.LEFT : Gravity.RIGHT;
            }
        }
    }
}
