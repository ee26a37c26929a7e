/*
 * Shows a user's photos as a list of thumbnails taken from a UserInfoFull. Each row's
 * FadeInNetworkImageView loads the photo URL through the shared Volley ImageLoader. A row click
 * passes the photo bound to that row to the Action1 given at construction. setUserInfo swaps the
 * data and tells the RecyclerView which ranges left and arrived.
 */
package com.fenvitix.messenger.modules.userprofile.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.views.FadeInNetworkImageView;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

import rx.functions.Action1;

public class GalleryThumbnailsAdapter extends RecyclerView.Adapter<GalleryThumbnailsAdapter.ViewHolder> {

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;
    private Action1<UserInfoResponse.UserInfoFull.Photo> mPhotoClickListener;
    private UserInfoResponse.UserInfoFull userInfo;

    public GalleryThumbnailsAdapter(RequestQueue requestQueue, ImageLoader imageLoader, Action1<UserInfoResponse.UserInfoFull.Photo> photoClickListener) {
        this.requestQueue = requestQueue;
        this.imageLoader = imageLoader;
        mPhotoClickListener = photoClickListener;
    }

    /**
     * The new userInfo and its photos must be non-null, since both are dereferenced here. For
     * example, going from 3 photos to 5 different ones reports positions 0–2 removed, then 0–4
     * inserted. When photos.equals matches the old list, nothing is notified.
     */
    public void setUserInfo(UserInfoResponse.UserInfoFull userInfo) {
        if (this.userInfo != null) {
            // Same photos in the same order: swap the data without notifying the list
            if (userInfo.photos.equals(this.userInfo.photos)) {
                this.userInfo = userInfo;
            } else {
                // The removal is reported while the old data is still in place, so the count
                // matches what the list currently shows.
                notifyItemRangeRemoved(0, this.userInfo.photos.size());

                this.userInfo = userInfo;
                notifyItemRangeInserted(0, userInfo.photos.size());
            }
        } else {
            this.userInfo = userInfo;
            notifyItemRangeInserted(0, userInfo.photos.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.userprofile_li_gallery_th, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is assumed valid for photos, which getItemCount guarantees as long as
        // notifications stay in step with the data.
        holder.bind(userInfo.photos.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports 0 when no data has been set or photos is null.
        return userInfo != null && userInfo.photos != null ? userInfo.photos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.userprofile_about_gallery_image_view) FadeInNetworkImageView imageView;

        private UserInfoResponse.UserInfoFull.Photo userPhoto;

        public ViewHolder(View itemView) {
            super(itemView);

            // The lambda reads userPhoto at click time, so it reports the photo most recently
            // bound to this holder. Before the first bind it passes null.
            itemView.setOnClickListener(v -> mPhotoClickListener.call(userPhoto));

            ButterKnife.bind(this, itemView);

            // The same placeholder is shown while an image loads and when loading fails.
            imageView.setDefaultImageResId(R.drawable.placeholder_3_2);
            imageView.setErrorImageResId(R.drawable.placeholder_3_2);
            imageView.setDefaultImageOrNull();
        }

        public void bind(UserInfoResponse.UserInfoFull.Photo userPhoto) {
            this.userPhoto = userPhoto;
            imageView.setImageUrl(userPhoto.photo, imageLoader);
        }
    }
}
