/*
 * Lets the user replace their avatar and add or delete gallery photos, keeping a grid of photo
 * cards in step with a UserInfoFull model and with the server. The model first comes from JSON in
 * the host activity's intent. Later login responses replace it while the fragment is visible, and
 * each replacement redraws the avatar and rebuilds the grid. Picking an image goes through a
 * dialog, then a camera or gallery activity, then a crop step for the avatar only; results return
 * through onActivityResult under codes 1400, 1401 and 1402, and isAvaUpload decides whether an
 * image becomes the avatar or a photo. Resized copies go out as Volley requests on the shared
 * queue, and their callbacks patch the grid so that grid child i shows userInfo.photos entry i+1,
 * because entry 0 is never drawn.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.common.helpers.PhotoUtils;
import com.fenvitix.messenger.modules.common.helpers.UriParseUtils;
import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.signup.models.UserEditModel;
import com.fenvitix.messenger.modules.userprofile.requests.AddAvaRequest;
import com.fenvitix.messenger.modules.userprofile.requests.AddPhotoRequest;
import com.fenvitix.messenger.modules.userprofile.requests.RemovePhotoRequest;
import com.fenvitix.messenger.modules.userprofile.responses.AddAvaResponse;
import com.fenvitix.messenger.modules.userprofile.responses.AddPhotoResponse;
import com.fenvitix.messenger.modules.userprofile.responses.RemovePhotoResponse;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse.UserInfoFull;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class EditPhotosFragment extends BaseDrawerToggleToolbarFragment {

    /**
     * Limit checked against the full photos list, hidden entry 0 included, so the add card stays
     * while the list holds 4 or fewer entries.
     */
    public static final int MAX_PHOTOS = 4;

    @Bind(R.id.photos_grid_layout) GridLayout gridLayout;
    @Bind(R.id.avatar_image) FadeInNetworkImageView avatar;
    @Bind(R.id.avatar_status_label) TextView avatarStatusLabel;

    /**
     * Inflated by updatePhotos; it moves in and out of the grid as the photo count crosses
     * MAX_PHOTOS.
     */
    private View addPhotoView;
    private View addPhotoCard;
    /**
     * Set by whichever card was tapped; onActivityResult reads it to route a picked image to the
     * avatar crop or to the photo upload.
     */
    private boolean isAvaUpload;
    /**
     * Target file of the avatar crop; the 1402 branch reads the cropped image from it.
     */
    private Uri outputUri;
    /**
     * File URI string of the camera output file, written before the camera starts and parsed when
     * result 1400 arrives.
     */
    private String currentPhotoPath;
    private boolean isChanged;
    /**
     * May stay null if the intent carried no JSON and no later login response arrived; updateUi
     * then only shows an error.
     */
    private UserInfoFull userInfo;

    public static Fragment newInstance() {

        // The layout resource goes into the arguments under layoutIdArg instead of being inflated
        // here.
        Fragment fragment = new EditPhotosFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.editphotos_f);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The profile arrives as a Gson JSON string on the host activity's intent, not in this
        // fragment's arguments.
        String userInfoString = getActivity().getIntent().getStringExtra("extra_user_profile_full");
        if (userInfoString != null) {
            userInfo = new Gson().fromJson(userInfoString, UserInfoFull.class);
        }
        // Restores the pick state saved below, so a camera, gallery or crop result delivered to a
        // recreated fragment still finds its target.
        if (savedInstanceState != null) {
            isAvaUpload = savedInstanceState.getBoolean("isAvaUpload");
            outputUri = savedInstanceState.getParcelable("outputUri");
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        // Subscribed in onCreate, but the chain ends at the first onDestroyView through takeUntil.
        setupRx();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // the camera and crop screens may outlive this process: their results need these again
        outState.putBoolean("isAvaUpload", isAvaUpload);
        outState.putParcelable("outputUri", outputUri);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    private void setupRx() {

        // The first value this observable emits is ignored; the intent's userInfo stands until a
        // later login response arrives.
        Observable<LoginResponse> loginResponseObs = FuzdAccount.getLoginResponseObs()
                .skip(1);

        // combineLatest emits once both sources have emitted and again whenever either changes;
        // only pairs whose visibility flag is true pass. distinctUntilChanged uses Pair.equals, so
        // a hide and show with the same profile object (true, false, true) is not redrawn twice.
        Observable
                .combineLatest(
                        loginResponseObs,
                        mFragmentVisibleObservable,
                        (r, v) -> new Pair<>(r.getUserInfo(), v)
                )
                .takeUntil(mOnDestroyViewObservable)
                .filter(EditPhotosFragment::_lambda$setupRx$287)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::_lambda$setupRx$288);
    }

    /**
     * Filter predicate: keeps a pair only while the fragment is visible.
     */
    static Boolean _lambda$setupRx$287(Pair<UserInfoFull, Boolean> pair) {
        return pair.second;
    }

    /**
     * Runs on the main thread because of observeOn, so updateUi may touch views.
     */
    void _lambda$setupRx$288(Pair<UserInfoFull, Boolean> pair) {
        userInfo = pair.first;
        updateUi();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateUi();
    }

    /**
     * Called from onViewCreated and from the login stream; each call redraws the avatar and
     * rebuilds the whole photo grid.
     */
    private void updateUi() {
        if (userInfo == null) {
            FLog.e(getClass().getSimpleName() + " error! userinfo is null");
            Toasts.safeShowLongToast(getActivity(), getString(R.string.error));

        } else {
            // Avatar notifications are dismissed once the avatar state is on screen.
            NotificationHelper.cancelAvatarNotifications(getActivity());

            mToolbar.setTitle(R.string.fz_photos);

            // The avatar URL string itself carries the review state: containing approval or
            // rejected hides the image behind a placeholder and shows the matching label.
            boolean isApproval = userInfo.ava.contains("approval");
            boolean isRejected = userInfo.ava.contains("rejected");
            if (isApproval || isRejected) {
                avatar.setDefaultImageResId(R.drawable.photo_placeholder_380);
                avatar.setDefaultImageOrNull();

                avatarStatusLabel.setVisibility(View.VISIBLE);
                avatarStatusLabel.setText(isApproval
                        ? R.string.avatar_under_review : R.string.avatar_was_rejected);
            } else {
                avatarStatusLabel.setVisibility(View.GONE);

                avatar.setErrorImageResId(R.drawable.bg_fuzd);
                avatar.setDefaultImageResId(R.drawable.bg_fuzd);
                // Only a plain URL is loaded; the bg_fuzd drawable stands in while loading and on
                // failure.
                avatar.setImageUrl(userInfo.ava);
            }

            ((View) avatar.getParent()).setOnClickListener(this::_lambda$updateUi$289);

            // Photos
            updatePhotos();
        }
    }

    /**
     * Click handler for the avatar's parent view: marks the next picked image as an avatar before
     * opening the same pick dialog the add card uses.
     */
    void _lambda$updateUi$289(View v) {
        isAvaUpload = true;
        showPhotoPickDialog();
    }

    /**
     * Rebuilds the grid from scratch. Order of children: photo cards, then the add card, then
     * spacers. Later inserts count positions from the start, so the trailing spacers never shift
     * them.
     */
    private void updatePhotos() {
        gridLayout.removeAllViews();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        int avatarRoughWidth = getResources().getDimensionPixelSize(R.dimen.photo_edit_width);
        // Integer division of screen width by the card width, e.g. 1080 px / 300 px gives 3
        // columns.
        int colCount = screenWidth / avatarRoughWidth;
        gridLayout.setColumnCount(colCount);

        // Copied so that dropping entry 0 for display leaves userInfo.photos intact; the index
        // arithmetic elsewhere relies on that hidden entry.
        List<UserInfoFull.Photo> photos = new ArrayList<UserInfoFull.Photo>(userInfo.photos);
        if (!photos.isEmpty()) {
            photos.remove(0);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (UserInfoFull.Photo photo : photos) {
            View view = createPhotoView(photo, inflater);
            gridLayout.addView(view);
        }

        addPhotoView = inflater.inflate(R.layout.editphotos_li_add_photo, gridLayout, false);
        addPhotoCard = addPhotoView.findViewById(R.id.photo_card);
        addPhotoCard.setOnClickListener(this::_lambda$updatePhotos$290);
        gridLayout.addView(addPhotoView);

        // Appends colCount - 1 spacers, e.g. 2 for 3 columns, after the add card.
        for (int i = 0, additional = colCount - 1; i < additional; i++) {
            View view = inflater.inflate(R.layout.userprofile_li_favorites_spacer, gridLayout,
                    false);
            gridLayout.addView(view);
        }

        // May detach the add card just added if the list already exceeds MAX_PHOTOS.
        updateAddPhotoView();
    }

    /**
     * Click handler for the add card: the picked image becomes a gallery photo, not the avatar.
     */
    void _lambda$updatePhotos$290(View v) {
        isAvaUpload = false;
        showPhotoPickDialog();
    }

    /**
     * Two-item chooser. Labels enter the adapter in the same order as actions, so the clicked
     * position indexes straight into actions.
     */
    private void showPhotoPickDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.select_dialog_item_material);

        final List<ActionDialogElement> actions = new ArrayList<>();
        actions.add(new ActionDialogElement(getString(R.string.take_photo), this::takePhoto));
        actions.add(new ActionDialogElement(getString(R.string.choose_existing), this::chooseExisting));

        Observable.from(actions)
                .forEach(element -> _lambda$showPhotoPickDialog$291(arrayAdapter, element));

        builder.setAdapter(arrayAdapter, (dialog, which) -> _lambda$showPhotoPickDialog$292(actions, dialog, which));

        builder.create().show();
    }

    static void _lambda$showPhotoPickDialog$291(ArrayAdapter<String> arrayAdapter, ActionDialogElement element) {
        arrayAdapter.add(element.getLabel());
    }

    /**
     * Runs the chosen action, then dismisses the dialog.
     */
    static void _lambda$showPhotoPickDialog$292(List<ActionDialogElement> actions, DialogInterface dialog, int which) {
        actions.get(which).getAction().call();
        dialog.dismiss();
    }

    /**
     * Gallery pick under request code 1401.
     */
    final void chooseExisting() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Started on the activity rather than the fragment, so the request code is not rewritten
        // by the fragment manager and onActivityResult can compare raw values.
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select picture"), 1401);
    }

    /**
     * Camera capture under request code 1400, written to a fresh file given through EXTRA_OUTPUT.
     */
    final void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // With no activity to handle image capture, only the camera-not-found error is shown.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File photoFile = PhotoUtils.createImageFile();
            if (photoFile != null) {
                // The file: prefix makes Uri.parse in the 1400 branch yield a file-scheme URI for
                // this path.
                currentPhotoPath = "file:" + photoFile.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                getActivity().startActivityForResult(takePictureIntent, 1400);

            } else {
                AlertDialogHelper.showError(this, getString(R.string.fuzd_is_on_a_break_for_maintenence));
            }
        } else {
            AlertDialogHelper.showError(this, getString(R.string.fz_camera_not_found));
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, which leaves the add card clickable since it
        // was never disabled.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1401) {

                // The gallery hands back a content URI in the result data.
                Uri originalUri = data.getData();

                // Avatars go through cropping into a new file; ordinary photos are uploaded as
                // picked.
                if (isAvaUpload) {
                    File outputFile = PhotoUtils.createImageFile();
                    if (outputFile != null) {
                        outputUri = Uri.fromFile(outputFile);
                        IntentHelper.doCropRequest(outputUri, originalUri, getActivity());
                    } else {
                        AlertDialogHelper.showError(this, getString(R.string.error));
                    }
                } else {
                    addPhotoOnServer(originalUri);
                }
            } else if (requestCode == 1400) {

                // An empty path means the camera target was lost, e.g. state missing after
                // recreation; it is reported and logged instead of being parsed.
                if (TextUtils.isEmpty(currentPhotoPath)) {
                    Toasts.safeShowLongToast(getActivity(), R.string.error);
                    CrashlyticsHelper.logException(new RuntimeException(" currentPhotoPath is empty"));
                } else {
                    Uri originalUri = Uri.parse(currentPhotoPath);

                    // Same routing as the gallery branch, except that a failed output file shows
                    // no error here.
                    if (isAvaUpload) {
                        File outputFile = PhotoUtils.createImageFile();
                        if (outputFile != null) {
                            outputUri = Uri.fromFile(outputFile);
                            IntentHelper.doCropRequest(outputUri, originalUri, getActivity());
                        }
                    } else {
                        addPhotoOnServer(originalUri);
                    }
                }

            } else if (requestCode == 1402) {
                // path
                Uri croppedImage = outputUri;

                // The crop result at outputUri is resized to 1300 px width and sent as the avatar
                // file of a fresh edit model.
                UserEditModel userEditModel = new UserEditModel();

                final int resizedAvaSize = PhotoUtils.WIDTH_1300;

                File resizedFile = PhotoUtils.resizeImage(getActivity(), croppedImage, resizedAvaSize);
                userEditModel.setAvaFile(resizedFile);

                addAvaOnServer(userEditModel);
            }
        }
    }

    /**
     * Turns a picked URI into a local file and hands it to the File overload; the add card shows
     * progress until that succeeds or fails.
     */
    private void addPhotoOnServer(Uri photoUri) {

        setClickableAddPhotoCard(false);

        // Resolves the URI to a path string, which may be a remote http path.
        String imagePath = UriParseUtils.getPath(getActivity(), photoUri);

        // Remote images are downloaded first; the download callback passes the local path on to
        // the File overload.
        if (ContentUtils.isHttpPath(imagePath)) {

            ContentUtils.safeDownloadFileObs(imagePath,
                    s -> addPhotoOnServer(new File(s)),
                    ex -> {
                        FLog.e(getClass().getSimpleName() + " addPhotoOnServer error " + ex);
                        Toasts.safeShowLongToast(getActivity(), R.string.error);
                        setClickableAddPhotoCard(true);
                    });

        } else {
            // A local path goes straight to the upload.
            addPhotoOnServer(new File(imagePath));
        }
    }

    /**
     * Makes a 1300 px and a 320 px resized copy of the source and uploads both. Any missing file
     * throws into the catch, which logs, shows an error and re-enables the add card.
     */
    private void addPhotoOnServer(File photoFile) {
        try {
            if (!ContentUtils.fileExists(photoFile)) {
                throw new RuntimeException("!fileExists(photoFile) " + photoFile);
            }

            File resizedFile = PhotoUtils.resizeImage(getActivity(), photoFile.getAbsolutePath(), PhotoUtils.WIDTH_1300);

            if (!ContentUtils.fileExists(resizedFile)) {
                throw new RuntimeException("!fileExists(resizedFile)" + resizedFile);
            }

            File resizedFileSmall = PhotoUtils.resizeImage(getActivity(), photoFile.getAbsolutePath(), PhotoUtils.WIDTH_320);

            if (!ContentUtils.fileExists(resizedFileSmall)) {
                throw new RuntimeException("!fileExists(resizedFileSmall)" + resizedFileSmall);
            }

            // Set before the server answers, so a failed upload still counts as a change.
            isChanged = true;
            Toasts.safeShowLongToast(getActivity(), getString(R.string.uv_loading));

            RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();

            // On success the new photo is appended to the grid. On error the card is re-enabled.
            // The last argument re-runs this whole method, resizing included, with the same source
            // file.
            mainRequestQueue.add(new AddPhotoRequest(
                    this::addPhotoToGridLayout,
                    this::_lambda$addPhotoOnServer$295,
                    resizedFile, resizedFileSmall,
                    mainRequestQueue,
                    () -> _lambda$addPhotoOnServer$296(photoFile)
            ));
        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
            FLog.e(getClass().getSimpleName() + " Error in AddPhotoOnServer " + e);
            Toasts.safeShowLongToast(getActivity(), R.string.error);
            setClickableAddPhotoCard(true);
        }
    }

    /**
     * Upload error: restores the add card and lets the API helper show the alert.
     */
    void _lambda$addPhotoOnServer$295(VolleyError error) {
        setClickableAddPhotoCard(true);

        FuzdApiHelper.showAlertOnError(error, this);
    }

    /**
     * Retry hook handed to AddPhotoRequest.
     */
    void _lambda$addPhotoOnServer$296(File photoFile) {
        addPhotoOnServer(photoFile);
    }

    /**
     * Does nothing before updatePhotos has inflated the card. Disabled shows the progress bar in
     * place of the label.
     */
    private void setClickableAddPhotoCard(boolean clickable) {
        if (addPhotoCard != null) {
            addPhotoCard.setClickable(clickable);
            addPhotoView.findViewById(R.id.label).setVisibility(clickable ? View.VISIBLE : View.GONE);
            addPhotoView.findViewById(R.id.progress_bar).setVisibility(clickable ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Success callback of AddPhotoRequest. Skips everything, model update included, while
     * gridLayout is null.
     */
    final void addPhotoToGridLayout(AddPhotoResponse response) {

        if (gridLayout != null) {
            setClickableAddPhotoCard(true);

            // The grid card shows the small image URL returned by the server.
            UserInfoFull.Photo photo = new UserInfoFull.Photo();
            photo.photo = response.photo_small;
            photo.id = response.id;

            userInfo.photos.add(photo);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = createPhotoView(photo, inflater);
            // After the append, with entry 0 hidden, the new photo belongs at grid position size -
            // 2. For example, 3 entries becoming 4 puts it at 2, after the two shown photos and
            // before the add card.
            gridLayout.addView(view, userInfo.photos.size() - 2);

            // May hide the add card once the list exceeds MAX_PHOTOS.
            updateAddPhotoView();
        }
    }

    /**
     * Inflates one photo card with its image and wires a tap to the delete confirmation.
     */
    @NonNull
    private View createPhotoView(UserInfoFull.Photo photo, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.editphotos_li_photo, gridLayout, false);

        FadeInNetworkImageView imageView = (FadeInNetworkImageView) view.findViewById(R.id.image);
        imageView.setDefaultImageResId(R.drawable.avatar_unknown_small);
        imageView.setErrorImageResId(R.drawable.avatar_unknown_small);
        // The unknown-avatar drawable shows while loading and if loading fails.
        imageView.setImageUrl(photo.photo);

        view.findViewById(R.id.photo_card).setOnClickListener(v -> _lambda$createPhotoView$297(photo, v));

        return view;
    }

    /**
     * Tap handler of a photo card.
     */
    void _lambda$createPhotoView$297(UserInfoFull.Photo photo, View v) {
        showRemoveDialog(photo);
    }

    /**
     * Only the positive button acts; the negative handler is empty and the dialog closes itself.
     */
    private void showRemoveDialog(UserInfoFull.Photo photo) {

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete)
                .setMessage(R.string.fz_are_you_sure)
                .setPositiveButton(android.R.string.yes,
                        (dialog, which) -> _lambda$showRemoveDialog$298(photo, dialog, which))
                .setNegativeButton(android.R.string.no, EditPhotosFragment::_lambda$showRemoveDialog$299)
                .show();
    }

    /**
     * Confirmed delete.
     */
    void _lambda$showRemoveDialog$298(UserInfoFull.Photo photo, DialogInterface dialog, int which) {
        removePhotoOnServer(photo);
    }

    /**
     * Intentionally empty: no action on cancel.
     */
    static void _lambda$showRemoveDialog$299(DialogInterface dialog, int which) {
    }

    /**
     * Disables the photo's card and sends the delete; isChanged is set before the server answers.
     */
    private void removePhotoOnServer(UserInfoFull.Photo photo) {
        isChanged = true;

        setClickablePhotoView(photo, false);
        Toasts.safeShowLongToast(getActivity(), getString(R.string.uv_loading));

        RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();

        // Success removes the photo from model and grid. Error re-enables the card and shows an
        // alert. The last argument re-sends the same delete.
        mainRequestQueue.add(new RemovePhotoRequest(
                response -> _lambda$removePhotoOnServer$300(photo, response),
                error -> _lambda$removePhotoOnServer$301(photo, error),
                photo,
                mainRequestQueue,
                () -> _lambda$removePhotoOnServer$302(photo)
        ));
    }

    /**
     * Delete success callback.
     */
    void _lambda$removePhotoOnServer$300(UserInfoFull.Photo photo, RemovePhotoResponse response) {
        removePhoto(photo);
    }

    /**
     * Delete error callback.
     */
    void _lambda$removePhotoOnServer$301(UserInfoFull.Photo photo, VolleyError error) {
        setClickablePhotoView(photo, true);
        FuzdApiHelper.showAlertOnError(error, this);
    }

    /**
     * Retry hook handed to RemovePhotoRequest.
     */
    void _lambda$removePhotoOnServer$302(UserInfoFull.Photo photo) {
        removePhotoOnServer(photo);
    }

    /**
     * Finds the grid card of a photo through its list position.
     */
    private void setClickablePhotoView(UserInfoFull.Photo photo, boolean clickable) {
        // Looked up with indexOf, so the match follows Photo's equals.
        int indexOf = userInfo.photos.indexOf(photo);
        if (indexOf != -1 && gridLayout != null) {
            // List entry i sits at grid child i - 1 because entry 0 is not drawn.
            indexOf--;
            // Guards against the index running past the grid's children.
            if (indexOf < gridLayout.getChildCount()) {
                gridLayout.getChildAt(indexOf)
                        .findViewById(R.id.photo_card)
                        .setClickable(clickable);
            }
        }
    }

    /**
     * Removes from the list first and then from the grid at the shifted index, keeping the two
     * aligned.
     */
    private void removePhoto(UserInfoFull.Photo photo) {
        if (gridLayout != null) {
            int indexOf = userInfo.photos.indexOf(photo);

            if (indexOf != -1) {
                userInfo.photos.remove(indexOf);
                indexOf--;
                // E.g. list entry 2 is grid child 1.
                gridLayout.removeViewAt(indexOf);
            }
            // Dropping back to MAX_PHOTOS entries or fewer re-inserts the add card.
            updateAddPhotoView();
        }
    }

    /**
     * Shows the add card while the list holds at most MAX_PHOTOS entries and detaches it
     * otherwise, only changing the grid when attachment must change.
     */
    private void updateAddPhotoView() {
        if (addPhotoView != null) {
            final boolean isVisible = userInfo.photos.size() <= MAX_PHOTOS;
            boolean isAttachedToGrid = addPhotoView.getParent() != null;

            if (isVisible) {
                if (!isAttachedToGrid) {
                    // Inserted at size - 1, right after the size - 1 shown photo cards; with 4
                    // entries the card lands at position 3.
                    gridLayout.addView(addPhotoView, userInfo.photos.size() - 1);
                }
            } else {
                if (isAttachedToGrid) {
                    ((ViewGroup) addPhotoView.getParent()).removeView(addPhotoView);
                }
            }
        }
    }

    /**
     * Shows a neutral avatar while uploading and sends the edit model; nothing is sent if the
     * resized file is missing.
     */
    private void addAvaOnServer(UserEditModel userEditModel) {

        if (!userEditModel.getAvaFile().exists()) {
            Toasts.safeShowLongToast(getActivity(), R.string.error);
        } else {
            // Set before the upload finishes, as for photos.
            isChanged = true;

            avatar.setDefaultImageResId(R.drawable.bg_fuzd);
            avatar.setDefaultImageOrNull();
            avatarStatusLabel.setVisibility(View.GONE);

            Toasts.safeShowLongToast(getActivity(), getString(R.string.uv_loading));

            RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();

            // Success marks the avatar as under review and refreshes the account info. Error
            // restores the previous avatar URL. The last argument re-sends the same model.
            mainRequestQueue.add(new AddAvaRequest(
                    this::_lambda$addAvaOnServer$303,
                    this::_lambda$addAvaOnServer$304,
                    userEditModel,
                    mainRequestQueue,
                    () -> _lambda$addAvaOnServer$305(userEditModel)
            ));
        }
    }

    /**
     * Avatar upload success: the new avatar is shown as under review instead of being loaded.
     */
    void _lambda$addAvaOnServer$303(AddAvaResponse response) {
        if (avatar != null) {
            avatar.setDefaultImageResId(R.drawable.photo_placeholder_380);
            avatar.setDefaultImageOrNull();
            avatarStatusLabel.setVisibility(View.VISIBLE);
            avatarStatusLabel.setText(R.string.avatar_under_review);
        }
        // Asks for a fresh user info from the network after the avatar change.
        FuzdAccount.asyncRefreshUserInfoNetwork();
    }

    /**
     * Upload error: puts back the image from the current userInfo.ava and shows the API alert.
     */
    void _lambda$addAvaOnServer$304(VolleyError error) {
        if (avatar != null) {
            avatar.setImageUrl(userInfo.ava);
        }
        FuzdApiHelper.showAlertOnError(error, this);
    }

    /**
     * Retry hook handed to AddAvaRequest.
     */
    void _lambda$addAvaOnServer$305(UserEditModel userEditModel) {
        addAvaOnServer(userEditModel);
    }

    /**
     * @return true If at least one change was made
     */
    public boolean isChanged() {
        // True once any photo add, photo delete or avatar upload has been sent, whether or not the
        // server accepted it.
        return isChanged;
    }
}
