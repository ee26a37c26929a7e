/*
 * Lets the user choose an avatar photo for sign-up, either by taking one with the camera app or by
 * picking an existing image. Both sources lead through onActivityResult to a crop request. The
 * cropped image is then resized and stored as the avatar file in the user edit model held by the
 * parent SignUpBaseFragment. The source buttons stay disabled while an external activity is open,
 * and Continue is enabled only once that model holds an avatar file.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.helpers.PhotoUtils;
import com.fenvitix.messenger.modules.common.helpers.UriParseUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignUpPhotoFragment extends BaseAuthFragment {

    @Bind(R.id.signup_take_photo) Button takephotoButton;
    @Bind(R.id.signup_choose_existing_photo) Button chooseExisting;
    @Bind(android.R.id.button1) Button continueButton;
    @Bind(R.id.signup_photo_holder) RoundedImageView photoHolder;

    /**
     * The camera's target file as a "file:"-prefixed path. It is set by createImageFile and parsed
     * back into a URI when the camera result (request 1400) arrives.
     */
    private String mCurrentPhotoPath;
    /**
     * The parent fragment that owns the shared user edit model and moves between steps. It is
     * assigned in onViewCreated, so it is null until the view exists.
     */
    private SignUpBaseFragment baseFragment;
    private File photoFromCamera;

    public static final int PHOTO_AVA_DIMENSION = 1200;

    public static BaseAuthFragment newInstance() {
        BaseAuthFragment fragment = new SignUpPhotoFragment();
        Bundle b = new Bundle();
        b.putInt("layoutIdArg", R.layout.signup_f_photo);
        fragment.setArguments(b);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so that a result arriving after the fragment is
        // recreated can still find the photo.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the camera app may outlive this process: its result needs the path again
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be assigned before updateAndHideKeyboard, which reads the model through it.
        baseFragment = (SignUpBaseFragment) getParentFragment();
        updateAndHideKeyboard();
    }

    @Override protected void onIsVisibleToUser() {
        updateAndHideKeyboard();
    }

    private void updateAndHideKeyboard() {
        // The guard skips calls made while the page is hidden or before its view is built.
        if (getUserVisibleHint() && getView() != null) {
            hideSoftKeyboard();
            File avaFile = baseFragment.getUserEditModel().getAvaFile();
            // Continue follows whether an avatar is already stored, so a photo chosen earlier is
            // still accepted when the user returns to this page.
            continueButton.setEnabled(avaFile != null);
            if (avaFile != null) {
                photoHolder.setImageURI(UriParseUtils.getUri(avaFile));
            }
        }
    }

    @OnClick(R.id.signup_take_photo) public void onTakePhotoClick() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera app write the full image into this file rather
                // than return a thumbnail. createImageFile has already recorded the file's path in
                // mCurrentPhotoPath.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                getActivity().startActivityForResult(takePictureIntent, 1400);
                // Both source buttons stay off until onActivityResult turns them back on, whatever
                // the result code, so a second picker cannot be opened meanwhile.
                setButtonsEnable(false);
            } else {
                AlertDialogHelper.showError(this, getString(R.string.fuzd_is_on_a_break_for_maintenence));
            }
        } else {
            AlertDialogHelper.showError(this, getString(R.string.fz_camera_not_found));
        }
    }

    @OnClick(R.id.signup_choose_existing_photo) public void onChooseExistingClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // The chooser lets the user pick the app. The picked content URI comes back in the result
        // data under request 1401.
        Intent chooser = Intent.createChooser(intent, "Select picture");
        getActivity().startActivityForResult(chooser, 1401);
        setButtonsEnable(false);
    }

    private void setButtonsEnable(boolean enabled) {
        chooseExisting.setEnabled(enabled);
        takephotoButton.setEnabled(enabled);
    }

    private File createImageFile() {
        // File.createTempFile adds its own random digits after this timestamp prefix, so two shots
        // in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = ContentUtils.getPicturesDir();
        File image = null;
        try {
            image = File.createTempFile(timeStamp, ".jpg", storageDir);
            mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @OnClick(android.R.id.button1) public void onContinueClick() {
        baseFragment.showNext(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // For a picked image, the content URI is the crop input and a fresh file from
            // PhotoUtils.createImageFile receives the crop output.
            if (requestCode == 1401) {
                Uri selectedImage = data.getData();
                File resultFile = PhotoUtils.createImageFile();
                if (resultFile != null) {
                    Uri outputUri = Uri.fromFile(resultFile);
                    IntentHelper.doCropRequest(outputUri, selectedImage, getActivity());
                } else {
                    AlertDialogHelper.showError(this, getString(R.string.error));
                }
            } else if (requestCode == 1400) {
                // The "file:" prefix stored by createImageFile makes Uri.parse yield a file URI
                // for the photo the camera wrote.
                Uri selectedImage = Uri.parse(mCurrentPhotoPath);
                File resultFile = PhotoUtils.createImageFile();
                if (resultFile != null) {
                    Uri outputUri = Uri.fromFile(resultFile);
                    IntentHelper.doCropRequest(outputUri, selectedImage, getActivity());
                }
            } else if (requestCode == 1402) {
                // The crop result names the cropped image in its output_uri extra. That image is
                // resized with PhotoUtils.WIDTH_1300, shown, and saved as the avatar.
                Uri uri = data.getParcelableExtra("output_uri");
                File file = PhotoUtils.resizeImage(getActivity(), uri, PhotoUtils.WIDTH_1300);
                photoHolder.setImageURI(UriParseUtils.getUri(file));
                baseFragment.getUserEditModel().setAvaFile(file);
            }
        }
        // Runs for every result, cancels included. It restores the buttons disabled at launch and
        // refreshes Continue from the model.
        setButtonsEnable(true);
        updateAndHideKeyboard();
    }

}
