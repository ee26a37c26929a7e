/*
 * Opens the app's screens, passing profile data as JSON text produced by Gson in string extras.
 * Full profiles travel under "extra_user_profile_full" and short ones under
 * "extra_user_profile_short", so the receiving screen has to read the key that matches the type it
 * expects. The edit and crop screens are started for a result, each with its own request code
 * (1500 to 1504, and 1402 for cropping). That lets the caller's onActivityResult tell which screen
 * returned.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.fenvitix.messenger.modules.chat.activities.ChatActivity;
import com.fenvitix.messenger.modules.common.activities.CropPhotoActivity;
import com.fenvitix.messenger.modules.people.responses.UserSearchResponse;
import com.fenvitix.messenger.modules.settings.activities.BlockedListActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditAboutActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditGeneralInfoActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditInterestsActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditPhotosActivity;
import com.fenvitix.messenger.modules.userprofile.activities.EditPropertiesActivity;
import com.fenvitix.messenger.modules.userprofile.activities.UserProfileActivity;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;
import com.google.gson.Gson;

import java.io.File;

public class IntentHelper {

  public static void showUserProfile(Context context, UserInfoResponse.UserInfoFull userInfoFull) {
    Intent intent = new Intent(context, UserProfileActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfoFull));
    context.startActivity(intent);
  }

  /**
   * A short search-result profile uses its own key, so UserProfileActivity can tell which of the
   * two shapes it received.
   */
  public static void showUserProfile(Context context, UserSearchResponse.UserInfoShort userInfoShort) {
    Intent intent = new Intent(context, UserProfileActivity.class);
    intent.putExtra("extra_user_profile_short", new Gson().toJson(userInfoShort));
    context.startActivity(intent);
  }

  /**
   * Takes an Activity rather than a Context because starting for a result needs one. Request code
   * 1504 marks the photo editor.
   */
  public static void showEditPhotos(Activity context, UserInfoResponse.UserInfoFull userInfo) {
    Intent intent = new Intent(context, EditPhotosActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfo));
    context.startActivityForResult(intent, 1504);
  }

  /**
   * No extras are sent; the screen gets nothing from the caller.
   */
  public static void showBlockedList(Context context) {
    Intent intent = new Intent(context, BlockedListActivity.class);
    context.startActivity(intent);
  }

  /**
   * The full profile's JSON goes under the short-profile key, the same key the String overload
   * uses, so ChatActivity reads a single key either way.
   */
  public static void showChat(Context context, UserInfoResponse.UserInfoFull userInfo){
    showChat(context, new Gson().toJson(userInfo));
  }

  /**
   * The string is passed through as given. It is expected to be JSON for a profile already.
   */
  public static void showChat(Context context, String userInfo) {
    Intent intent = new Intent(context, ChatActivity.class);
    intent.putExtra("extra_user_profile_short", userInfo);
    context.startActivity(intent);
  }

  public static void doCropRequest(Uri to, Uri from, FragmentActivity context) {
    // The source file is rotated in place first, so the crop screen reads the corrected image.
    // This relies on from having a file path.
    PhotoUtils.rotateFileIfNeeded(new File(from.getPath()));
    Intent intent = new Intent(context, CropPhotoActivity.class);
    // Both Uris go in as Parcelable extras. CropPhotoActivity reads the image from source_uri and
    // is handed output_uri as its destination, and 1402 tags its result.
    intent.putExtra("output_uri", to);
    intent.putExtra("source_uri", from);
    context.startActivityForResult(intent, 1402);
  }

  /**
   * Request code 1502 identifies the general-info editor when its result comes back.
   */
  public static void showEditGeneralInfo(FragmentActivity context, UserInfoResponse.UserInfoFull userInfo) {
    Intent intent = new Intent(context, EditGeneralInfoActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfo));
    context.startActivityForResult(intent, 1502);
  }

  /**
   * Request code 1503 identifies the interests editor.
   */
  public static void showEditInterests(FragmentActivity context, UserInfoResponse.UserInfoFull userInfo) {
    Intent intent = new Intent(context, EditInterestsActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfo));
    context.startActivityForResult(intent, 1503);
  }

  /**
   * Request code 1501 identifies the about editor.
   */
  public static void showEditAbout(FragmentActivity context, UserInfoResponse.UserInfoFull userInfo) {
    Intent intent = new Intent(context, EditAboutActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfo));
    context.startActivityForResult(intent, 1501);
  }

  /**
   * Request code 1500 identifies the properties editor.
   */
  public static void showEditProperties(FragmentActivity context, UserInfoResponse.UserInfoFull userInfo) {
    Intent intent = new Intent(context, EditPropertiesActivity.class);
    intent.putExtra("extra_user_profile_full", new Gson().toJson(userInfo));
    context.startActivityForResult(intent, 1500);
  }
}
