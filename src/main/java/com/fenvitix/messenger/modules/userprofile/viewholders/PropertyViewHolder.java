package com.fenvitix.messenger.modules.userprofile.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.userprofile.responses.UserInfoResponse;

/**
 Shows the value corresponding to one of the info sections
 {@link ViewHolderType#I_AM}, etc.
 */
public class PropertyViewHolder {
    @Bind(R.id.textview_label) TextView label;
    @Bind(R.id.textview_value) public TextView valueTextView;
    @Bind(R.id.property_root) public View rootView;
    @Bind(R.id.userprofile_property_separator) View separator;
    public ViewHolderType type;

    /**
     Updates the user info displayed for the corresponding {@link #type}
    @return Returns true if user info should be displayed. If false, it shouldn't be displayed.
     */
    public boolean update(UserInfoResponse.UserInfoFull userInfo) {
        return update(userInfo, true);
    }

    public boolean update(UserInfoResponse.UserInfoFull userInfo, boolean hide) {

        boolean result = false;

        final View parent = (View) label.getParent();

        // Show the info if it is visible or if hiding is disabled
        if (type.valueEnumType.getVisible(userInfo) || !hide) {
            parent.setVisibility(View.VISIBLE);

            // Prefer the localized resource for the value, otherwise fall back to the raw string

            final Integer value = type.valueEnumType.getResId(userInfo);

            if (value != null && value != 0){
                valueTextView.setText(value);
            }
            else {
                valueTextView.setText(type.valueEnumType.getStringFrom(userInfo));
            }

            // No separator line for the I_AM property
            if (type == ViewHolderType.I_AM) {
                separator.setVisibility(View.GONE);
            }

            result = true;
        } else {
            parent.setVisibility(View.GONE);
        }

        return result;
    }
}
