/*
 * Feeds a pager with one page per user photo, loading each image through the application's shared
 * Volley image loader into a zoomable view. One of three setters replaces the whole item list and
 * notifies the pager. The pager then calls instantiateItem per position and destroyItem when a
 * page leaves. The zoom, placeholder, scale type and status-label options are fixed at
 * construction and apply to every page alike.
 */
package com.fenvitix.messenger.modules.photogallery.adapters;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.views.ZoomNetworkImageView;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoGalleryAdapter extends PagerAdapter {
    // <editor-fold desc="Fields">

    private ImageLoader mainImageLoader;

    /**
     * After setPhotos this holds at least one item; after setPhotoUrl or setAvaUrl it holds
     * exactly one.
     */
    private List<UserInfoResponse.UserInfoFull.Photo> mItems;

    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    private boolean zoomable;
    private int placeholderResId;
    private ImageView.ScaleType scaleType;
    private boolean showStatusLabel;

    // </editor-fold desc="Fields">

    // <editor-fold desc="Constructor">

    public PhotoGalleryAdapter(final PhotoViewAttacher.OnViewTapListener onViewTapListener,
                               final boolean zoomable,
                               final int placeholderResId,
                               final ImageView.ScaleType scaleType,
                               final boolean showStatusLabel) {
        // Fetched once and reused for every page, so all pages share the application's image
        // cache.
        mainImageLoader = Application.getInstance().getMainImageLoader();
        mItems = new ArrayList<>();
        mOnViewTapListener = onViewTapListener;
        this.zoomable = zoomable;
        this.placeholderResId = placeholderResId;
        this.scaleType = scaleType;
        this.showStatusLabel = showStatusLabel;
    }

    // </editor-fold desc="Constructor">

    public void setPhotos(final UserInfoResponse.UserInfoFull aUser,
                          final UserInfoResponse.UserInfoFull.Photo aPhoto) {
        // Clearing first makes each call replace the list rather than append, and aUser must be
        // non-null since its fields are read directly.
        mItems.clear();
        if (aUser.photos != null) {
            mItems.addAll(aUser.photos);
        }
        if (mItems.isEmpty()) {
            // Placeholder item shown when the user has no photos
            UserInfoResponse.UserInfoFull.Photo image = new UserInfoResponse.UserInfoFull.Photo();
            image.hacky_is_holder = true;
            // A one-space string stands in when the avatar is null or empty, so the placeholder
            // item's photo is never null or empty.
            image.photo = TextUtils.isEmpty(aUser.ava) ? " " : aUser.ava;
            mItems.add(image);
        }
        notifyDataSetChanged();
    }

    public void setPhotoUrl(String photoUrl) {
        mItems.clear();
        UserInfoResponse.UserInfoFull.Photo photoFromUrl = new UserInfoResponse.UserInfoFull.Photo();
        photoFromUrl.photo = photoUrl;
        mItems.add(photoFromUrl);
        notifyDataSetChanged();
    }

    public void setAvaUrl(String avaUrl) {
        mItems.clear();
        UserInfoResponse.UserInfoFull.Photo photoFromUrl = new UserInfoResponse.UserInfoFull.Photo();
        photoFromUrl.photo = avaUrl;
        // This adapter never reads the avatar flag itself; it only marks the item for code that
        // reads it.
        photoFromUrl.hacky_is_ava = true;
        mItems.add(photoFromUrl);
        notifyDataSetChanged();
    }

    @Override
    public View instantiateItem(ViewGroup collection, int position) {
        UserInfoResponse.UserInfoFull.Photo photo = mItems.get(position);
        // Inflated without attaching, because the view is added explicitly below with full-size
        // layout params.
        View view = LayoutInflater.from(collection.getContext()).inflate(R.layout.photogallery_li, collection, false);
        final ZoomNetworkImageView photoView = view.findViewById(R.id.image);
        TextView statusLabel = view.findViewById(R.id.status_label);
        photoView.setZoomable(zoomable);
        photoView.setScaleType(scaleType);

        // Photos under review or rejected are never fetched; they show a fixed placeholder. For a
        // photo under review with showStatusLabel true, the label is visible and reads the
        // under-review text.
        if (photo.isApproval() || photo.isRejected()) {
            photoView.setDefaultImageResId(R.drawable.photo_placeholder_380);
            photoView.setDefaultImageOrNull();

            statusLabel.setVisibility(showStatusLabel? View.VISIBLE : View.GONE);
            statusLabel.setText(photo.isApproval() ? R.string.avatar_under_review : R.string.avatar_was_rejected);
        } else {
            // The same placeholder covers both loading and a failed load.
            photoView.setDefaultImageResId(placeholderResId);
            photoView.setErrorImageResId(placeholderResId);
            photoView.setImageUrl(photo.photo, mainImageLoader);

            statusLabel.setVisibility(View.GONE);
        }


        photoView.setOnViewTapListener(mOnViewTapListener);


        // The pager expects the page view added to the container here; the returned view is also
        // the key object later compared in isViewFromObject.
        collection.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The cast holds because instantiateItem returns the page View itself as the key.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the key object is the page view itself.
        return view == object;
    }
}
