/*
 * Runs a one-to-one chat screen: it resolves the other user from fragment arguments or a network
 * request and binds the header and the message list once both that user and the view exist. It
 * then looks up the stored chat for the current account and that user and keeps it current from
 * the database's chat-update stream until the view is destroyed. Text goes out through
 * JabberSendMessagesManager; photos come from the camera or a content picker, are resized, then
 * uploaded. Lifecycle callbacks also forward to any registered map views and manage a local push
 * receiver that is active only between resume and pause.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.activeandroid.query.Select;
import com.android.volley.toolbox.ImageLoader;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.helpers.Toasts;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.chat.adapters.MessagesAdapter;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.helpers.AlertDialogHelper;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.helpers.NotificationHelper;
import com.fenvitix.messenger.modules.common.helpers.PhotoUtils;
import com.fenvitix.messenger.modules.common.helpers.UriParseUtils;
import com.fenvitix.messenger.modules.common.jabber.JabberSendMessagesManager;
import com.fenvitix.messenger.modules.common.misc.ActionDialogElement;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;
import com.fenvitix.messenger.modules.db.models.DBUser;
import com.fenvitix.messenger.modules.push.models.PushUserInfo;
import com.fenvitix.messenger.modules.push.services.CustomPushService;
import com.fenvitix.messenger.modules.userprofile.requests.UserInfoRequest;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The opponent can arrive as a JSON profile, as push custom info carrying a sender id, or both;
 * the screen stays in a loading state until mOpponentUser is set.
 */
public class ChatFragment extends BaseDrawerToggleToolbarFragment {
    /**
     * Holds a "file:"-prefixed absolute path so it can be parsed back as a Uri when the camera
     * returns; it is saved and restored with instance state so the result can still be matched
     * after recreation.
     */
    private String mCurrentPhotoPath;

    /**
     * Either string may be null; onCreate checks each one before parsing. The layout id is passed
     * as an argument as well.
     */
    public static Fragment newInstance(final String userinfo, final String customInfo) {
        final Fragment fragment = new ChatFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("layoutIdArg", R.layout.chat_f);
        bundle.putString("extra_user_profile_short", userinfo);
        bundle.putString("extra_push_message_custom_info", customInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Kept from onViewCreated only so it can be handed to MessagesAdapter when the list is built
     * later.
     */
    private Bundle savedInstanceState;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            mCurrentPhotoPath = savedInstanceState.getString("current_photo_path");
        }
        // Parsing the profile first lets the header fill in right away when a full profile was
        // passed.
        final String userInfoStr = getArguments().getString("extra_user_profile_short");
        if (null != userInfoStr) {
            mOpponentUser = new Gson().fromJson(userInfoStr, UserInfoResponse.UserInfoFull.class);
        }
        // When push info is present, the user is requested even if a profile was already parsed,
        // and a successful response replaces it.
        final String pushInfoStr = getArguments().getString("extra_push_message_custom_info");
        if (null != pushInfoStr) {
            mPushInfo = new Gson().fromJson(pushInfoStr, PushUserInfo.class);
            loadOpponentUser();
        } else if (null == mOpponentUser) {
            loadOpponentUser();
        }
        mImageLoader = Application.getInstance().getMainImageLoader();
    }


    /**
     * Requests the full profile of the push sender; it does nothing without push info because that
     * is the only source of the id. On success it stores the user and tries to bind the UI, which
     * only takes effect if the view is already created.
     */
    final void loadOpponentUser() {
        if (null == mPushInfo) {
            return;
        }
        final UserInfoRequest userInfoRequest = new UserInfoRequest(mPushInfo.custom.from_id,
                response -> {
                    FLog.d(getClass().getSimpleName() + " loadOpponentUser loaded");
                    mOpponentUser = response.getUserInfo();
                    updateUIWithOpponentUserInfo();
                },
                error -> {
                    FLog.e(getClass().getSimpleName() + " loadOpponentUser error: " + error);
                },
                Application.getInstance().getMainRequestQueue(), () -> loadOpponentUser());
        Application.getInstance().getMainRequestQueue().add(userInfoRequest);
    }

    @Bind(R.id.chat_send_message)
    ImageView mSendMessage;

    @Bind(R.id.chat_send_photo)
    ImageView mSendPhoto;

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the user arrives before the view, this call binds nothing, and the network callback
        // does the binding later; whichever happens last does the work.
        this.savedInstanceState = savedInstanceState;
        // Resetting the flag lets a recreated view be bound again, since the old adapter and
        // header views belong to the destroyed layout.
        mUIUpdatedWithUserInfo = false;
        // Map views registered for the old layout must not receive lifecycle calls after it is
        // replaced.
        mapViews.clear();
        mUiStateController = new UiStateController.Builder()
                .withLoadingUi(view.findViewById(R.id.chat_loading_ui))
                .withErrorUi(view.findViewById(R.id.chat_error_ui))
                .withEmptyUi(view.findViewById(R.id.chat_empty_ui))
                .withContentUi(mRecyclerView)
                .withAppearAnimation(R.anim.abc_fade_in)
                .withDisappearAnimation(R.anim.abc_fade_out).build();
        mOpponentAva.setDefaultImageResId(R.drawable.avatar_unknown_small);
        mOpponentAva.setErrorImageResId(R.drawable.avatar_unknown_small);
        mRecyclerView.setHasFixedSize(true);
        // reverseLayout is true, so adapter position 0 is drawn at the bottom and the list grows
        // upward from the input box.
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(layoutManager);
        mMsgEditText.addTextChangedListener(new MyTextWatcher());
        updateUIWithOpponentUserInfo();
    }


    /**
     * Cross-fades the two buttons so that only one of them is visible and clickable at a time:
     * photo while the box is empty, send while it holds text.
     */
    private class MyTextWatcher implements TextWatcher {
        /**
         * In milliseconds, as ObjectAnimator takes it.
         */
        public static final int ANIMATION_DURATION = 126;

        /**
         * The last animator started for each button, so a new text change can stop a fade that is
         * still running.
         */
        private HashMap<View, ObjectAnimator> animations = new HashMap<>();

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // For example, typing the first character makes empty false: the photo button fades to
            // 0, the send button fades to 1, and only send stays clickable.
            final boolean empty = TextUtils.isEmpty(s);
            // Both buttons are cancelled before any new fade starts, so an older animator cannot
            // keep pushing the alpha the other way.
            cancelAnimation(mSendPhoto);
            cancelAnimation(mSendMessage);
            animate(empty ? mSendMessage : mSendPhoto, 0f);
            animate(empty ? mSendPhoto : mSendMessage, 1f);
            // Clickability is switched at once, not when the fade ends, so a half-faded button
            // cannot be tapped.
            mSendPhoto.setClickable(empty);
            mSendMessage.setClickable(!empty);
        }

        private void cancelAnimation(final ImageView view) {
            final ObjectAnimator oldAnimator = animations.get(view);
            if (null != oldAnimator) {
                oldAnimator.cancel();
            }
        }

        /**
         * Starts from the current alpha, so a fade reversed midway continues from where it
         * stopped. Nothing starts when the view is already at the target, for example on each
         * further keystroke while text stays non-empty.
         */
        private void animate(final ImageView view, final float targetAlpha) {
            final float alpha = view.getAlpha();
            if (alpha != targetAlpha) {
                FLog.d(getClass().getSimpleName() + " animate view!: " + view + " target: " + targetAlpha);
                final ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha, targetAlpha);
                animations.put(view, animator);
                animator.setDuration(ANIMATION_DURATION);
                animator.start();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }
    }

    private ImageLoader mImageLoader;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.chat_opponent_ava)
    FadeInNetworkImageView mOpponentAva;

    @Bind(R.id.chat_opponent_username)
    TextView mOpponentUsername;

    @Bind(R.id.chat_opponent_online)
    TextView mOpponentOnline;

    private UserInfoResponse.UserInfoFull mOpponentUser;

    private UiStateController mUiStateController;

    private PushUserInfo mPushInfo;

    /**
     * Guards against building a second adapter when both the view-created path and the network
     * callback reach the binding code.
     */
    private boolean mUIUpdatedWithUserInfo;

    @Bind(android.R.id.text1)
    TextView mMsgEditText;

    private MessagesAdapter mMessagesAdapter;

    /**
     * The stored chat row for this pair of users; it stays null until one is found in the database
     * or pushed by the update stream.
     */
    private DBChat chat;

    /**
     * Runs at most once per view, and only when the user is known and the toolbar exists.
     * setupChat comes before the adapter is created so the adapter receives any chat already
     * stored.
     */
    private void updateUIWithOpponentUserInfo() {
        if (null != mOpponentUser && null != mToolbar && !mUIUpdatedWithUserInfo) {
            mToolbar.setTitle(String.format(getString(R.string.chat_with), mOpponentUser.username));
            setupChat();
            mMessagesAdapter = new MessagesAdapter(
                    getActivity(), mUiStateController, mOpponentUser,
                    mOnDestroyViewObservable, chat, savedInstanceState, this);
            mRecyclerView.setAdapter(mMessagesAdapter);
            mMessagesAdapter.setRecyclerView(mRecyclerView);
            mOpponentUsername.setText(mOpponentUser.username);
            mOpponentAva.setImageUrl(mOpponentUser.small_ava, mImageLoader);
            mOpponentOnline.setText(mOpponentUser.isOnline() ? R.string.online : R.string.offline);
            mUIUpdatedWithUserInfo = true;
        }
    }

    /**
     * Loads the existing chat, subscribes for later changes to it, and asks for the opponent's
     * language.
     */
    private void setupChat() {
        // Matches on both the logged-in account's jabber id and the opponent's, so chats of other
        // accounts on the device are ignored; only the first match is used.
        final List<DBChat> chats = new Select().from(DBChat.class)
                .where("current_jabber_id = ? and jabber_id = ?",
                        FuzdAccount.getLoginResponse().getUserInfo().jabber_id,
                        mOpponentUser.jabber_id).execute();
        if (!chats.isEmpty()) {
            updateChat(chats.get(0));
        }
        // Updates are filtered to this opponent and delivered on the main thread, since updateChat
        // touches views; takeUntil ends the subscription when the view is destroyed.
        DBHelper.getInstance().getUpdatedChatsObs()
                .filter((final DBChat dbChat) -> mOpponentUser.jabber_id.equals(dbChat.jabber_id))
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(mOnDestroyViewObservable)
                .subscribe(this::updateChat);
        JabberSendMessagesManager.getInstance().asyncGetLanguage(mOpponentUser.jabber_id, mOpponentUser.id);
    }

    /**
     * The first call comes from setupChat before the adapter exists, so it only stores the chat;
     * later calls from the update stream also pass it to the adapter.
     */
    final void updateChat(final DBChat chat) {
        this.chat = chat;
        if (null != mMessagesAdapter) {
            mMessagesAdapter.setChat(chat);
        }
        FLog.d(getClass().getSimpleName() + " chat lang: " + chat.language_code);
        final DBUser user = chat.user;
        // Header data from the stored user overrides the network profile; the avatar null check
        // skips the view updates when its binding is not set.
        if (null != user && null != mOpponentAva) {
            mOpponentAva.setImageUrl(user.small_ava);
            mOpponentUsername.setText(user.username);
            mOpponentOnline.setText(user.isOnline() ? R.string.online : R.string.offline);
        }
    }

    @OnClick(R.id.chat_send_message)
    void onSendMessageClick() {
        if (null == mOpponentUser) {
            Toasts.safeShowShortToast(getActivity(), R.string.uv_loading);
        } else {
            // Text made only of whitespace trims to empty and is not sent, but the box is still
            // cleared below.
            final String msg = mMsgEditText.getText().toString().trim();
            if (!msg.isEmpty()) {
                JabberSendMessagesManager.getInstance().asyncSendMessage(chat, msg,
                        mOpponentUser.jabber_id, mOpponentUser.id, mOpponentUser);
            }
            // Clearing the box also runs the text watcher, which switches the buttons back to the
            // photo button.
            mMsgEditText.setText("");
        }
    }

    /**
     * Does nothing until the opponent is known, because an upload needs the opponent's jabber id
     * and user id.
     */
    @OnClick(R.id.chat_send_photo)
    void onSendPhotoClick() {
        if (null != mOpponentUser) {
            final AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getActivity());
            final ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<>(getActivity(), R.layout.select_dialog_item_material);
            // Labels are added to the adapter in the same order as the actions, so the row index
            // the dialog reports is also the index into this list.
            final List<ActionDialogElement> actions = new ArrayList<>();
            actions.add(new ActionDialogElement(getActivity().getString(R.string.take_photo), () -> takePhoto()));
            actions.add(new ActionDialogElement(getActivity().getString(R.string.choose_existing), new ChatFragmentLambda7(this)));
            Observable.from(actions).forEach((final ActionDialogElement element) -> _lambda$onSendPhotoClick$128(arrayAdapter, element));
            builder.setAdapter(arrayAdapter, (DialogInterface dialog, int which) -> _lambda$onSendPhotoClick$129(actions, dialog, which));
            builder.create().show();
        }
    }

    static void _lambda$onSendPhotoClick$128(final ArrayAdapter<String> arrayAdapter, final ActionDialogElement element) {
        arrayAdapter.add(element.getLabel());
    }

    /**
     * Tapping the second row gives which = 1, which runs the choose-existing action from the list;
     * the dialog is dismissed after the action starts.
     */
    static void _lambda$onSendPhotoClick$129(final List<ActionDialogElement> actions, final DialogInterface dialog, final int which) {
        actions.get(which).getAction().call();
        dialog.dismiss();
    }

    /**
     * Result code 1401 is matched in onActivityResult and read from the returned data Uri.
     */
    final void choosePhoto() {
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Always show the chooser (if there are multiple options available)
        getActivity().startActivityForResult(Intent.createChooser(intent, ""), 1401);
    }


    /**
     * Each entry receives resume, pause, destroy and low-memory calls, as MapView requires from
     * its host; this class only clears and iterates the list, which other code reaches through
     * getMapViews.
     */
    private List<MapView> mapViews = new ArrayList<MapView>();

    public List<MapView> getMapViews() {
        return mapViews;
    }

    /**
     * Shows an error when no app can take the picture, or when the target file cannot be created;
     * otherwise the camera writes straight into that file, and result code 1400 picks it up.
     */
    final void takePhoto() {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            final File photoFile = createImageFile();
            if (null != photoFile) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                getActivity().startActivityForResult(takePictureIntent, 1400);
            } else {
                AlertDialogHelper.showError(this, getString(R.string.fuzd_is_on_a_break_for_maintenence));
            }
        } else {
            AlertDialogHelper.showError(this, getString(R.string.fz_camera_not_found));
        }
    }

    private File createImageFile() {
        // File.createTempFile adds its own characters after this prefix, so the name stays unique
        // within the pictures directory.
        final String timeStamp = "" + System.nanoTime();
        final File storageDir = ContentUtils.getPicturesDir();
        File image = null;
        try {
            image = File.createTempFile(timeStamp, ".jpg", storageDir);
            // The "file:" prefix lets onActivityResult use Uri.parse and then getPath to get back
            // the absolute path.
            mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @OnClick(R.id.chat_opponent_ava)
    void onOpponentClick() {
        if (null != mOpponentUser) {
            IntentHelper.showUserProfile(getActivity(), mOpponentUser);
        } else {
            Toasts.safeShowShortToast(getActivity(), R.string.uv_loading);
        }
    }


    /**
     * Registered only while the fragment is resumed; an intent it receives is only logged.
     */
    private BroadcastReceiver onPushMessage = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            FLog.d(getClass().getSimpleName() + ": onReceive called: " + intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        NotificationHelper.cancelMessagesNotifications(getActivity(), getOpponentId());
        // The action string is built from the opponent id, so only pushes for this chat are
        // delivered.
        final IntentFilter intentFilter = new IntentFilter(String.format(CustomPushService.INTENT_LOCAL_PUSH_MESSAGE, getOpponentId() + ""));
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(onPushMessage, intentFilter);
        for (final MapView mapView : mapViews) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(onPushMessage);
        for (final MapView mapView : mapViews) {
            mapView.onPause();
        }
    }

    /**
     * Prefers the loaded user's id, then the push sender id, and returns null when neither is
     * known.
     */
    public Integer getOpponentId() {
        return null != mOpponentUser ? mOpponentUser.id : null != mPushInfo ? mPushInfo.custom.from_id : null;
    }

    /**
     * Request codes 1401 and 1400 match the ones started by choosePhoto and takePhoto; cancelled
     * results and other codes are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1401) {
                final Uri imageUri = data.getData();
                sendPhoto(imageUri);
            } else if (requestCode == 1400) {
                // For a camera result the photo is read from the path kept in mCurrentPhotoPath,
                // because the camera writes to the file given as output.
                final Uri imageUri = Uri.parse(mCurrentPhotoPath);
                final File photoFile = new File(imageUri.getPath());
                sendPhoto(photoFile);
            }
        }
    }

    /**
     * Picker Uris are turned into a file path first; a path with an http scheme is downloaded, and
     * the local copy is passed to the File overload.
     */
    private void sendPhoto(final Uri photoUri) {
        final String imagePath = UriParseUtils.getPath(getActivity(), photoUri);
        if (ContentUtils.isHttpPath(imagePath)) {
            ContentUtils.safeDownloadFileObs(imagePath, (path) -> {
                        sendPhoto(new File(path));
                    },
                    error -> {
                        FLog.e(getClass().getSimpleName() + " sendPhoto error " + error);
                        Toasts.safeShowLongToast(getActivity(), R.string.error);
                    });
        } else {
            sendPhoto(new File(imagePath));
        }
    }

    /**
     * The picture is resized before upload. A missing source file and a failed resize both end
     * with an error toast, and in either case nothing is uploaded.
     */
    private void sendPhoto(final File file) {
        if (null != file && file.exists()) {
            final File resizedFile = PhotoUtils.resizeImage(getActivity(), file.getAbsolutePath(), PhotoUtils.WIDTH_2000);
            if (null != resizedFile && resizedFile.exists()) {
                Toasts.safeShowShortToast(getActivity(), R.string.uv_loading);
                JabberSendMessagesManager.getInstance().uploadPhoto(resizedFile,
                        mOpponentUser.jabber_id, mOpponentUser.id);
            } else {
                Toasts.safeShowShortToast(getActivity(), R.string.error);
            }
        } else {
            Toasts.safeShowShortToast(getActivity(), R.string.error);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path alive through recreation while the camera app is in
        // front.
        outState.putString("current_photo_path", mCurrentPhotoPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (final MapView mapView : mapViews) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (final MapView mapView : mapViews) {
            mapView.onLowMemory();
        }
    }
}
