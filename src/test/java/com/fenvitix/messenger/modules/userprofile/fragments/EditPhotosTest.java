package com.fenvitix.messenger.modules.userprofile.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.activities.CropPhotoActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditPhotosActivity;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.TestSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.modules.userprofile.fragments.UserProfileFragmentTest.text;
import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditPhotosTest {

    /** Job 12, from one's own profile: avatar picked and cropped, then a photo added and removed. */
    @Test
    public void setsAvatarAddsAndRemovesPhoto() throws Exception {
        FuzdServer server = ApiStandIn.start();
        String tag = "eph" + Long.toString(System.nanoTime(), 36);
        FuzdServer.User me = server.createUser(tag + "@example.com", "secret", "Me " + tag, 1, 30, 1);
        TestSession.signIn(me.email, "secret");
        Intent intent = new Intent().putExtra("extra_user_profile_full", "{\"id\":" + me.id + "}");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        View view = profile.getCurrentFragment().getView();
        waitFor(() -> text(view, R.id.userprofile_username).equals(me.username));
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
        assertEquals(CropPhotoActivity.class.getName(), cropRequest.getComponent().getClassName());
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class, cropRequest).setup().get();
        crop.findViewById(R.id.crop_button).performClick();
        shadowOf(screen).receiveResult(cropRequest, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> !server.findUser(me.id).ava.isEmpty());
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);

        // a photo added (AddPhotoRequest) shows as a tile before the "add" tile
        grid.getChildAt(0).findViewById(R.id.photo_card).performClick();
        pickFromGallery(screen);
        waitFor(() -> server.findUser(me.id).photos.size() == 2);
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.image) != null);

        // and removed (RemovePhotoRequest) after the confirmation
        grid.getChildAt(0).findViewById(R.id.photo_card).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.findUser(me.id).photos.size() == 1);
        waitFor(() -> grid.getChildAt(0).findViewById(R.id.image) == null);
    }

    /** Chooses "Choose existing" in the pick dialog and hands a picture back as the gallery would. */
    private static Intent pickFromGallery(Activity screen) throws Exception {
        ShadowLooper.idleMainLooper();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1401, gallery.requestCode);
        File picture = File.createTempFile("gallery", ".jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        return crop == null ? null : crop.intent;
    }
}
