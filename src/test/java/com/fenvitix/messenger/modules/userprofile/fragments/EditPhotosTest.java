/*
 * Covers photo editing on one's own profile: the avatar picked from the gallery and cropped, a
 * photo added and removed, and an avatar crop that returns to a recreated EditPhotosActivity. Each
 * flow goes through pickFromGallery, which taps "Choose existing" and hands back a generated JPEG,
 * and then waits on the server's user record. The first test compares the process's open .jpg
 * descriptors before and after, read by openPictures from /proc/self/fd, which exists only on
 * Linux. Another test checks that a crop that cannot write and a download answered 404 give no
 * result.
 */
package com.fenvitix.messenger.modules.userprofile.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.activities.CropPhotoActivity;
import com.fenvitix.messenger.modules.common.helpers.ContentUtils;
import com.fenvitix.messenger.modules.userprofile.activities.EditPhotosActivity;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragmentTest.text;
import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotosTest {

    /** Job 12, from one's own profile: avatar picked and cropped, then a photo added and removed. */
    @Test
    public void setsAvatarAddsAndRemovesPhoto() throws Exception {
        // Taken first, so only pictures opened during the test count below.
        List<String> openBefore = openPictures();
        FuzdServer server = ApiStandIn.start();
        // A base-36 nanoTime tag keeps the e-mail and username new on each run.
        String tag = "eph" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User me = server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1);
        TestSession.signIn(me.email, "secret");
        // The profile extra carries only the id, and the screen fills the rest from the server,
        // hence the wait for the username.
        Intent intent = new Intent().putExtra("extra_user_profile_full", "{\"id\":" + me.id + "}");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        View view = profile.getCurrentFragment().getView();
        waitFor(() -> text(view, R.id.userprofile_username).equals(me.username));
        // Lets the profile's posted UI work finish before the edit button is clicked.
        ShadowLooper.idleMainLooper();
        view.findViewById(R.id.userprofile_edit_photos_button).performClick();
        ShadowActivity.IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(1504, next.requestCode);
        EditPhotosActivity screen = Robolectric.buildActivity(EditPhotosActivity.class, next.intent).setup().get();
        View edit = screen.getCurrentFragment().getView();
        ImageView avatar = (ImageView) edit.findViewById(R.id.avatar_image);
        ViewGroup grid = (ViewGroup) edit.findViewById(R.id.photos_grid_layout);

        // the avatar: a picture from the gallery, cropped by CropPhotoActivity, sent with AddAvaRequest
        ((View) avatar.getParent()).performClick();
        Intent cropRequest = pickFromGallery(screen);
        // For the avatar the gallery result leads to a crop, whose result is handed back to
        // EditPhotosActivity by hand.
        assertEquals(CropPhotoActivity.class.getName(), cropRequest.getComponent().getClassName());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.crop_button).performClick();
        shadowOf(screen).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> !server.findUser(me.id).ava.isEmpty());
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        // a photo added (AddPhotoRequest) shows as a tile before the "add" tile
        grid.getChildAt(0).findViewById(R.id.photo_card).performClick();
        // The photo reaches the server without any crop result being handed back, so the returned
        // intent is ignored.
        pickFromGallery(screen);
        // One addition takes the server's count to 2, and the removal below brings it back to 1.
        waitFor(() -> server.findUser(me.id).photos.size() == 2);
        // The new tile takes position 0, ahead of the add tile.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.image) != null);
        // the pictures read, cropped and resized on the way are closed again
        List<String> stillOpen = openPictures();
        stillOpen.removeAll(openBefore);
        // List.equals compares elements, so an empty ArrayList equals emptyList(); any name left
        // over is a picture still held open.
        assertEquals(Collections.emptyList(), stillOpen);

        // and removed (RemovePhotoRequest) after the confirmation
        grid.getChildAt(0).findViewById(R.id.photo_card).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.findUser(me.id).photos.size() == 1);
        // Position 0 is again the add tile, which has no image view.
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.image) == null);
    }

    /** A crop that cannot be written shows the error and hands back no picture; a picture answered 404 is no file. */
    @Test
    public void failedCropAndDownloadAreNoSuccess() throws Exception {
        File picture = File.createTempFile("gallery", ".jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Intent intent = new Intent().putExtra("source_uri", Uri.fromFile(picture))
                .putExtra("output_uri", Uri.fromFile(new File(picture.getPath() + ".gone", "crop.jpg")));
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, intent).setup().get();
        crop.findViewById(R.id.crop_button).performClick();
        ShadowLooper.idleMainLooper();
        // On failure the crop screen stays open and shows error_ui instead of returning a result.
        assertFalse(crop.isFinishing());
        assertEquals(View.VISIBLE, crop.findViewById(R.id.error_ui).getVisibility());

        ApiStandIn.start();
        // ApiStandIn.start() runs before fuzd.base_url is read; downloadFile gives null, not a
        // file, for the 404.
        assertNull(ContentUtils.downloadFile(null, System.getProperty("fuzd.base_url") + "files/gone.jpg", "gone"));
    }

    /** The pictures (.jpg files, deleted ones too) that this process holds open. */
    private static List<String> openPictures() throws Exception {
        List<String> open = new ArrayList<>();
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // Each fd entry is a symbolic link to the open file. Linux marks removed files
                    // in the target name, so contains rather than endsWith still catches deleted
                    // pictures.
                    String target = Files.readSymbolicLink(fd).toString();
                    if (target.contains(".jpg")) {
                        open.add(target);
                    }
                } catch (IOException closedMeanwhile) {
                    // the directory stream's own descriptor, or one closed while listing
                }
            }
        }
        return open;
    }

    /** Chooses "Choose existing" in the pick dialog and hands a picture back as the gallery would. */
    private static Intent pickFromGallery(Activity screen) throws Exception {
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position and id 1 select the second item of the pick dialog.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1401, gallery.requestCode);
        File picture = File.createTempFile("gallery", ".jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // Null when the screen started no activity after the gallery result.
        return crop == null ? null : crop.intent;
    }

    /** The avatar's crop comes back after the process was killed while the crop screen was open. */
    @Test
    public void avatarCropReturningToARecreatedScreenIsSent() throws Exception {
        FuzdServer server = ApiStandIn.start();
        String tag = "epk" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User me = server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1);
        LoginResponse login = TestSession.signIn(me.email, "secret");
        // The extra is the signed-in user's info serialized with Gson.
        Intent intent = new Intent().putExtra("extra_user_profile_full", new Gson().toJson(login.getUserInfo()));
        ActivityController<EditPhotosActivity> controller =
                Robolectric.buildActivity(EditPhotosActivity.class, intent).setup();
        ((View) controller.get().findViewById(R.id.avatar_image).getParent()).performClick();
        Intent cropRequest = pickFromGallery(controller.get());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        // The crop finishes before the editing screen is destroyed, so its result waits for a new
        // instance.
        crop.findViewById(R.id.crop_button).performClick();

        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        EditPhotosActivity screen = Robolectric.buildActivity(EditPhotosActivity.class, intent).setup(state).get();
        // The crop's result goes under request code 1402 to a new instance restored from the
        // Bundle, which must still upload the avatar.
        shadowOf(screen).callOnActivityResult(1402, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> !server.findUser(me.id).ava.isEmpty());
    }
}
