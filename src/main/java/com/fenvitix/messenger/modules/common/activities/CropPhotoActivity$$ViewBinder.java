/*
 * Connects a CropPhotoActivity's layout views to its fields and click handlers, using
 * ButterKnife's Finder to look each view up by resource id and cast it to the field's type. bind
 * needs the activity's layout to be in place, because every lookup is a required one. unbind later
 * drops the stored view references.
 */
package com.fenvitix.messenger.modules.common.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenvitix.messenger.R;

public class CropPhotoActivity$$ViewBinder<T extends CropPhotoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The crop button is looked up once and used twice, as a field and as a click target.
        view = finder.findRequiredView(source, R.id.crop_button, "field 'cropButton' and method 'onCropClick'");
        target.cropButton = finder.castView(view, R.id.crop_button, "field 'cropButton'");
        // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
        // does not start onCropClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCropClick();
            }
        });
        view = finder.findRequiredView(source, R.id.cropImageView, "field 'cropImageView'");
        target.cropImageView = finder.castView(view, R.id.cropImageView, "field 'cropImageView'");
        view = finder.findRequiredView(source, R.id.loading_ui, "field 'loadingUi'");
        target.loadingUi = view;
        view = finder.findRequiredView(source, R.id.content_ui, "field 'contentUi'");
        target.contentUi = view;
        view = finder.findRequiredView(source, R.id.error_ui, "field 'errorUi'");
        target.errorUi = view;
        view = finder.findRequiredView(source, R.id.error_label, "field 'errorLabel'");
        target.errorLabel = finder.castView(view, R.id.error_label, "field 'errorLabel'");
        // The retry button gets only a handler and no field, so unbind has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.try_again_button, "method 'onTryAgainClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTryAgainClicked();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.cropButton = null;
        target.cropImageView = null;
        target.loadingUi = null;
        target.contentUi = null;
        target.errorUi = null;
        target.errorLabel = null;
    }
}
