/*
 * Lets the user crop an image to a square. It resolves the "source_uri" extra to a path and
 * downloads the image first when that path is remote. It shows a screen-sized copy while keeping
 * the full-size bitmap for the actual crop. On crop it writes a JPEG to the file behind
 * "output_uri" and returns that URI with RESULT_OK. Resume and pause are reported to Application
 * for foreground tracking, and Application's logout check exempts this screen.
 */
package com.fenvitix.messenger.modules.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.PhotoUtils;
import com.fenvitix.messenger.modules.common.helpers.UriParseUtils;
import com.fenvitix.messenger.modules.common.views.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropPhotoActivity extends AppCompatActivity {

    @Bind(R.id.cropImageView)
    CropImageView cropImageView;

    @Bind(R.id.crop_button)
    AppCompatButton cropButton;

    @Bind(R.id.loading_ui)
    View loadingUi;

    @Bind(R.id.content_ui)
    View contentUi;

    @Bind(R.id.error_ui)
    View errorUi;

    @Bind(R.id.error_label)
    TextView errorLabel;

    /**
     * Switches between the loading, content and error views with fade animations.
     */
    private UiStateController mUiStateController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropphoto_a);
        ButterKnife.bind(this);

        cropButton.setSupportBackgroundTintList(getResources().getColorStateList(R.color.green_button_selector));
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);

        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(loadingUi)
                .withErrorUi(errorUi)
                .withContentUi(contentUi)
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out)
                .build();

        Uri sourceUri = getIntent().getParcelableExtra("source_uri");
        String imagePath = UriParseUtils.getPath(this, sourceUri);

        // Remote paths show the loading state and continue in handleLocalImage once the download
        // succeeds, or show the error state on failure.
        if (ContentUtils.isHttpPath(imagePath)) {
            mUiStateController.setUiStateLoading();

            ContentUtils.safeDownloadFileObs(imagePath,
                    localFilePath -> {
                        handleLocalImage(localFilePath);
                    },
                    throwable -> {
                        FLog.e(getClass().getSimpleName() + " error in download image " + throwable);
                        mUiStateController.setUiStateError();
                    });

        } else {
            handleLocalImage(imagePath);
        }


    }

    /**
     * A missing file cancels and closes the screen, while a bitmap that cannot be decoded leaves
     * it open in the error state.
     */
    final void handleLocalImage(final String imagePath) {
        FLog.d(getClass().getSimpleName() + " handleLocalImage - imagePath " + imagePath);

        mUiStateController.setUiStateContent();

        File imageFile = new File(imagePath);

        if (!imageFile.exists()) {
            cropButton.setEnabled(false);
            Toasts.safeShowShortToast(this, R.string.error);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final Bitmap originalBitmap = PhotoUtils.getRotatedBitmap(imageFile);
        if (originalBitmap == null) {
            mUiStateController.setUiStateError();
            Toasts.safeShowShortToast(this, R.string.error);
            return;
        }
        final Bitmap smallBitmap;
        // Width is checked first: 3000x2000 on a 1080-wide screen gives k 0.6667 and 1080x720. The
        // height branch runs only when the width fits: 800x2400 on 1080x1920 gives k 0.3333 and
        // 640x1920.
        if (originalBitmap.getWidth() > dm.widthPixels) {
            float k = 1.0f * originalBitmap.getHeight() / originalBitmap.getWidth();
            smallBitmap = Bitmap.createScaledBitmap(originalBitmap, dm.widthPixels, (int) (dm.widthPixels * k), true);
        } else if (originalBitmap.getHeight() > dm.heightPixels) {
            float k = 1.0f * originalBitmap.getWidth() / originalBitmap.getHeight();
            smallBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (dm.heightPixels * k), dm.heightPixels, true);
        } else {
            smallBitmap = originalBitmap;
        }

        // The view displays the small bitmap, but the original is kept so the crop can be cut at
        // full resolution.
        cropImageView.setImageBitmap(smallBitmap);
        cropImageView.setOriginalImageBitmap(originalBitmap);
    }

    @OnClick(R.id.crop_button)
    public void onCropClick() {
        // Tries the full-resolution crop first; on an exception or out-of-memory error it logs and
        // falls back to cropping the displayed smaller bitmap, showing the error state if that
        // fails too.
        Bitmap bitmap = null;
        try {
            bitmap = cropImageView.getOriginalCroppedBitmap();

        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
            String errorMessage = this.getClass().getSimpleName() + " error getOriginalCroppedBitmap ";

            errorMessage += e;

            CrashlyticsHelper.logException(new RuntimeException(errorMessage));

            try {
                bitmap = cropImageView.getCroppedBitmap();

            } catch (OutOfMemoryError | Exception e2) {
                e2.printStackTrace();

                CrashlyticsHelper.logException(new RuntimeException(this.getClass().getSimpleName() + " error getCroppedBitmap " + e2));

                if (bitmap == null) {
                    mUiStateController.setUiStateError();
                    errorLabel.setText(R.string.error);
                    return;
                }
            }

        }

        final Uri outputUri = getIntent().getParcelableExtra("output_uri");
        File file = UriParseUtils.getFile(this, outputUri);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 90; a false result from compress is turned into an IOException so it
            // ends in the same error state.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                throw new IOException("bitmap not written to " + file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mUiStateController.setUiStateError();
            errorLabel.setText(R.string.error);
            return;
        }

        Intent data = new Intent();
        // Returns the caller's own output URI so it knows where the cropped file was written.
        data.putExtra("output_uri", outputUri);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.try_again_button)
    void onTryAgainClicked() {

        // Try again simply leaves the screen instead of retrying the crop.
        onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts this screen as a foreground activity.
        Application.getInstance().activityOnResume(this);
        FLog.d(this.getClass().getSimpleName() + " On Resume");

        if (BuildConfig.CRASHLYTICS_ENABLED) {
            Crashlytics.setString(CrashlyticsHelper.EXTRA_LAST_ACTIVITY, this.getClass().getSimpleName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the increment made in onResume.
        Application.getInstance().activityOnPause(this);
        FLog.d(this.getClass().getSimpleName() + " On Pause");
    }
}
