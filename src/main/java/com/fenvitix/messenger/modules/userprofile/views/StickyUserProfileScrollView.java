package com.fenvitix.messenger.modules.userprofile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of the user profile; its only child holds the cards.
 */
public class StickyUserProfileScrollView extends ScrollView {

    public StickyUserProfileScrollView(Context context) {
        super(context);
    }

    public StickyUserProfileScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyUserProfileScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
