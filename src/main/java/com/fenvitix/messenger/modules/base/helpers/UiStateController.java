/*
 * Switches a screen between four alternative views so that only the requested one stays visible,
 * optionally with animation resources. The Builder fills one private instance field by field, and
 * build() hands out that same instance. Each setUiState call then walks all four views through
 * showOnly. Views never given to the Builder stay null and are skipped.
 */
package com.fenvitix.messenger.modules.base.helpers;

import android.support.annotation.AnimRes;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Shows exactly one of the loading, content, error and empty views of a screen
 */
public class UiStateController {

    private View mLoadingUi;
    private View mContentUi;
    private View mErrorUi;
    private View mEmptyUi;
    /**
     * Animation resource ids. 0, the value when the Builder setter is never called, means
     * visibility changes without any animation.
     */
    private int mAppearAnimation;
    private int mDisappearAnimation;

    private UiStateController() {
    }

    public void setUiStateLoading() {
        showOnly(mLoadingUi);
    }

    public void setUiStateContent() {
        showOnly(mContentUi);
    }

    public void setUiStateError() {
        showOnly(mErrorUi);
    }

    public void setUiStateEmpty() {
        showOnly(mEmptyUi);
    }

    /**
     * Animates only real changes: the chosen view is animated only if it is not already VISIBLE,
     * and the others only if they are VISIBLE, so a repeated call plays nothing. If shown is null
     * because that view was never set, every set view is hidden.
     */
    private void showOnly(View shown) {
        for (View view : new View[]{mLoadingUi, mContentUi, mErrorUi, mEmptyUi}) {
            if (view == null) {
                continue;
            }
            if (view == shown) {
                if (view.getVisibility() != View.VISIBLE) {
                    animate(view, mAppearAnimation);
                    view.setVisibility(View.VISIBLE);
                }
            } else if (view.getVisibility() == View.VISIBLE) {
                animate(view, mDisappearAnimation);
                // Hidden views go GONE, not INVISIBLE, so they give up their layout space.
                view.setVisibility(View.GONE);
            }
        }
    }

    private static void animate(View view, int animation) {
        if (animation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), animation));
        }
    }

    public static class Builder {
        private final UiStateController mController = new UiStateController();

        public Builder withLoadingUi(View loadingUi) {
            mController.mLoadingUi = loadingUi;
            return this;
        }

        public Builder withContentUi(View contentUi) {
            mController.mContentUi = contentUi;
            return this;
        }

        public Builder withErrorUi(View errorUi) {
            mController.mErrorUi = errorUi;
            return this;
        }

        public Builder withEmptyUi(View emptyUi) {
            mController.mEmptyUi = emptyUi;
            return this;
        }

        public Builder withAppearAnimation(@AnimRes int appearAnimation) {
            mController.mAppearAnimation = appearAnimation;
            return this;
        }

        public Builder withDisappearAnimation(@AnimRes int disappearAnimation) {
            mController.mDisappearAnimation = disappearAnimation;
            return this;
        }

        /**
         * Returns the Builder's single instance, so with... calls made after build() still change
         * the controller that was already handed out.
         */
        public UiStateController build() {
            return mController;
        }
    }
}
