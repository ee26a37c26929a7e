/*
 * Drives the sign-up wizard in AuthActivity, a ViewPager of step fragments inside
 * SignUpBaseFragment, against the server from ApiStandIn. The helpers find the fragment of the
 * page now shown by its SignUpFragments type and act on one of its views. They then idle the main
 * looper so posted work runs before the next check; next also waits for the pager to move one page
 * on. The tests take every step with a gallery photo cropped by CropPhotoActivity, step back
 * through the wizard, and return a camera photo to a screen recreated from saved state.
 */
package com.fenvitix.messenger.modules.signup.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.fragments.AuthChooseFragment;
import com.fenvitix.messenger.modules.auth.fragments.BaseAuthFragment;
import com.fenvitix.messenger.modules.auth.fragments.TermsAndConditionsFragment;
import com.fenvitix.messenger.modules.common.activities.CropPhotoActivity;
import com.fenvitix.messenger.modules.main.activities.MainActivity;
import com.fenvitix.messenger.testsupport.ApiStandIn;
import com.fenvitix.messenger.testsupport.CameraStandIn;
import com.makeramen.roundedimageview.RoundedImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import fuzd.standin.FuzdServer;

import static com.fenvitix.messenger.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the sign-up wizard, step by step, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignUpWizardTest.ShadowRoundedImageView.class,
        instrumentedPackages = "com.makeramen.roundedimageview")
public class SignUpWizardTest {

    /**
     * ImageView.setImageURI decodes through ImageDecoder, which Robolectric's legacy graphics (the only ones on
     * Linux arm64) cannot do from a file: the photo holder decodes the file with BitmapFactory instead.
     */
    @Implements(RoundedImageView.class)
    public static class ShadowRoundedImageView extends ShadowView {
        /**
         * Robolectric injects the shadowed view here, so the shadow can call its real
         * setImageBitmap.
         */
        @RealObject
        private RoundedImageView realView;

        @Implementation
        protected void setImageURI(Uri uri) {
            // Only the URI's path is used, so this serves file URIs; when BitmapFactory cannot
            // decode the path it returns null and the view gets no bitmap.
            realView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    private FuzdServer server;
    /**
     * Kept so the camera test can pause, save and destroy the activity.
     */
    private ActivityController<AuthActivity> controller;
    private AuthActivity activity;
    private SignUpBaseFragment wizard;
    /**
     * Read from the wizard's view; the first test reads it again after the wizard comes back from
     * the terms screen.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        server = ApiStandIn.start();
        controller = Robolectric.buildActivity(AuthActivity.class,
                new Intent().putExtra("key start application", true)).setup();
        activity = controller.get();
        // Each idle lets the fragment transactions posted by setup and by the sign-up click run
        // before the current fragment is read.
        idle();
        activity.findViewById(R.id.splash_f_signup).performClick();
        idle();
        wizard = (SignUpBaseFragment) activity.getCurrentFragment();
        pager = (ViewPager) wizard.getView().findViewById(R.id.view_pager);
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs the tasks due by then, so short
        // delayed posts also run.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }


    /** The step fragment of the page now shown. */
    private Fragment step(SignUpFragments type) {
        // The helpers act only on the visible page. The search goes through all child fragments,
        // since the pager can keep neighbouring pages alive.
        assertEquals(type.getPosition(), pager.getCurrentItem());
        for (Fragment fragment : wizard.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseAuthFragment && ((BaseAuthFragment) fragment).getSignUpFragmentType() == type) {
                return fragment;
            }
        }
        throw new AssertionError("no fragment for " + type);
    }

    private void type(SignUpFragments step, int id, String text) {
        ((EditText) step(step).getView().findViewById(id)).setText(text);
        // Idling lets reactions to the text, such as enabling the continue button, run before
        // anything is checked.
        idle();
    }

    private void click(SignUpFragments step, int id) {
        step(step).getView().findViewById(id).performClick();
        idle();
    }

    private void next(SignUpFragments step, int id) throws InterruptedException {
        click(step, id);
        // Waits for exactly the next page, so a step that stays put never satisfies the wait.
        waitFor(() -> pager.getCurrentItem() == step.getPosition() + 1);
    }

    @Test
    public void wizardTakesAllStepsWithACroppedPhotoToMain() throws Exception {
        // nanoTime keeps both addresses new to the server on every run.
        String taken = "taken-" + System.nanoTime() + "@example.com";
        server.createUser(taken, "secret1", "Taken", 1, 30, 1);
        String email = "signup-" + System.nanoTime() + "@example.com";

        // EMAIL: a taken e-mail is refused by the server; the terms and back keep what was typed
        type(SignUpFragments.EMAIL, R.id.signup_email, taken);
        // android.R.id.button1 is the continue button on the steps that have one; here it submits
        // the e-mail.
        click(SignUpFragments.EMAIL, android.R.id.button1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This e-mail is already registered",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        // A refused address leaves the pager on the first step.
        assertEquals(0, pager.getCurrentItem());
        type(SignUpFragments.EMAIL, R.id.signup_email, email);
        click(SignUpFragments.EMAIL, R.id.signup_terms);
        assertTrue(activity.getCurrentFragment() instanceof TermsAndConditionsFragment);
        activity.back();
        idle();
        assertTrue(activity.getCurrentFragment() == wizard);
        // After back the wizard is current again, and the pager is read from its view anew before
        // it is used.
        pager = (ViewPager) wizard.getView().findViewById(R.id.view_pager);
        EditText emailField = (EditText) step(SignUpFragments.EMAIL).getView().findViewById(R.id.signup_email);
        // The address typed before opening the terms is still in the field.
        assertEquals(email, emailField.getText().toString());
        next(SignUpFragments.EMAIL, android.R.id.button1);

        type(SignUpFragments.PASSWORD, R.id.signup_password, "secret2");
        type(SignUpFragments.PASSWORD, R.id.signup_confirm_password, "secret");
        // Mismatched password fields keep continue disabled; matching ones below enable it.
        assertFalse(step(SignUpFragments.PASSWORD).getView().findViewById(android.R.id.button1).isEnabled());
        type(SignUpFragments.PASSWORD, R.id.signup_confirm_password, "secret2");
        next(SignUpFragments.PASSWORD, android.R.id.button1);
        // The I_AM and I_LIKE steps move on when an option is tapped, with no continue button.
        next(SignUpFragments.I_AM, R.id.signup_man);
        next(SignUpFragments.I_LIKE, R.id.signup_woman);
        type(SignUpFragments.USERNAME, R.id.signup_username, "New Member");
        next(SignUpFragments.USERNAME, android.R.id.button1);

        // PHOTO: continue needs a photo; one comes back from the gallery, then CropPhotoActivity crops it
        assertFalse(step(SignUpFragments.PHOTO).getView().findViewById(android.R.id.button1).isEnabled());
        click(SignUpFragments.PHOTO, R.id.signup_choose_existing_photo);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(1401, gallery.requestCode);
        File picture = File.createTempFile("gallery", ".jpg");
        // ImageIO writes a real 800 by 600 JPEG, so the wizard and the crop read an actual file.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Delivers the picked file as the gallery result; the wizard answers by starting
        // CropPhotoActivity for it.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Robolectric does not run started activities, so the crop screen is built from the intent
        // the wizard sent.
        CropPhotoActivity cropActivity = Robolectric.buildActivity(CropPhotoActivity.class, crop.intent).setup().get();
        idle();
        cropActivity.findViewById(R.id.crop_button).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        Uri cropped = shadowOf(cropActivity).getResultIntent().getParcelableExtra("output_uri");
        // Here the crop of the 800 by 600 picture is a 600 by 600 square, as large as the shorter
        // side.
        assertEquals(600, BitmapFactory.decodeFile(cropped.getPath()).getWidth());
        assertEquals(600, BitmapFactory.decodeFile(cropped.getPath()).getHeight());
        // The crop's result intent, carrying output_uri, goes back to AuthActivity as the crop
        // result.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
        idle();

        click(SignUpFragments.PHOTO, android.R.id.button1);
        // Continuing from the photo step finishes AuthActivity and starts MainActivity.
        waitFor(() -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The server holds the new user with what each step entered and a non-empty avatar, and
        // the device account is named after the e-mail.
        FuzdServer.User user = server.findUser(email);
        assertEquals("New Member", user.username);
        assertEquals("secret2", user.password);
        assertEquals(Integer.valueOf(1), user.is_male);
        assertEquals(Integer.valueOf(1), user.like);
        assertNotEquals("", user.ava);
        assertEquals(email, AccountManager.get(activity).getAccountsByType(FuzdAccount.TYPE)[0].name);
    }

    @Test
    public void backGoesToThePreviousStepThenToTheChooseScreen() throws Exception {
        // One step forward, then back twice: the first back returns to the EMAIL page, the second
        // leaves the wizard for the choose screen.
        type(SignUpFragments.EMAIL, R.id.signup_email, "back-" + System.nanoTime() + "@example.com");
        next(SignUpFragments.EMAIL, android.R.id.button1);

        activity.onBackPressed();
        idle();
        assertEquals(SignUpFragments.EMAIL.getPosition(), pager.getCurrentItem());
        activity.onBackPressed();
        idle();
        assertTrue(activity.getCurrentFragment() instanceof AuthChooseFragment);
    }

    @Test
    public void cameraPhotoTakenWhileTheProcessWasKilledGoesOnToTheCrop() throws Exception {
        CameraStandIn.install(activity);
        type(SignUpFragments.EMAIL, R.id.signup_email, "camera-" + System.nanoTime() + "@example.com");
        next(SignUpFragments.EMAIL, android.R.id.button1);
        type(SignUpFragments.PASSWORD, R.id.signup_password, "secret2");
        type(SignUpFragments.PASSWORD, R.id.signup_confirm_password, "secret2");
        next(SignUpFragments.PASSWORD, android.R.id.button1);
        next(SignUpFragments.I_AM, R.id.signup_man);
        next(SignUpFragments.I_LIKE, R.id.signup_woman);
        type(SignUpFragments.USERNAME, R.id.signup_username, "Camera Member");
        next(SignUpFragments.USERNAME, android.R.id.button1);
        click(SignUpFragments.PHOTO, R.id.signup_take_photo);
        ShadowActivity.IntentForResult taking = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1400, taking.requestCode);
        // The wizard names the file the camera is to write in MediaStore.EXTRA_OUTPUT.
        Uri photo = taking.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the process dies while the camera is open; Android recreates the screen from its saved state
        Bundle state = new Bundle();
        // The Bundle receives whatever the activity saves on the way down; it is all that is
        // carried into the new instance.
        controller.pause().stop().saveInstanceState(state).destroy();
        // The picture is written only after the old activity is gone, as a camera would finish on
        // its own.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
        // Same launch intent, restored from the saved Bundle.
        activity = Robolectric.buildActivity(AuthActivity.class, activity.getIntent()).setup(state).get();
        idle();
        // The result carries no data intent, so the recreated wizard must take the photo's path
        // from its saved state.
        shadowOf(activity).callOnActivityResult(1400, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop starts from the same file that was named to the camera before the recreation.
        assertEquals(photo.getPath(), ((Uri) crop.intent.getParcelableExtra("source_uri")).getPath());
    }
}
