/*
 * A Button that animates its own scale on touch. While enabled, a down event shrinks it to 96% and
 * an up, cancel or outside event brings it back to full size, each over 200 ms. Every event still
 * reaches the Button handling, and the constructors only forward to the superclass.
 */
package com.fenvitix.messenger.modules.common.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class ScalingButton extends Button
{
    public ScalingButton(Context context)
    {
        super(context);
    }

    public ScalingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScalingButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor exists only on newer API levels, so lint's NewApi
     * check is suppressed here.
     */
    @SuppressLint("NewApi")
    public ScalingButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event)
    {
        if (!isEnabled())
        {
            return super.onTouchEvent(event);
        }
        else
        {
            boolean isDown = false;

            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                isDown = true;
            }
            else
            {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    isDown = false;
                }
                else
                {
                    // Move and other actions start no animation, so the button keeps whatever
                    // scale the last animation left.
                    return super.onTouchEvent(event);
                }
            }

            float scalingRate = (isDown) ? (float) 0.96 : (float) 1.0;

            // With one value per property, each animator starts from the view's current scale.
            ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", scalingRate),
                    PropertyValuesHolder.ofFloat("scaleY", scalingRate));
            scaleDown.setDuration(200);

            scaleDown.start();

            // Returning the superclass result keeps the Button's press state and click dispatch
            // intact.
            return super.onTouchEvent(event);
        }
    }
}
