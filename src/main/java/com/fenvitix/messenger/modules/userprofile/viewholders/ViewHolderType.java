package com.fenvitix.messenger.modules.userprofile.viewholders;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.common.helpers.FuzdParserHelper;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func0;

/**
 Groups different view holders info based on their type.
 */
public enum ViewHolderType {
    I_AM(R.id.userprofile_i_am_stub, () -> FuzdParserHelper.UserInfo.IAm.A_MAN),
    I_LIKE(R.id.userprofile_i_like_stub, () -> FuzdParserHelper.UserInfo.Like.WOMAN),
    BODY(R.id.userprofile_body_stub, () -> FuzdParserHelper.UserInfo.Body.SLENDER),
    ETHNICITY(R.id.userprofile_ethnicity_stub, () -> FuzdParserHelper.UserInfo.Ethnicity.ASIAN),
    HEIGHT(R.id.userprofile_height_stub, () -> FuzdParserHelper.UserInfo.Height.DYNAMIC_VALUE),
    WEIGHT(R.id.userprofile_weight_stub, () -> FuzdParserHelper.UserInfo.Weight.DYNAMIC_VALUE);

    private int stubId;
    public Func0<FuzdParserHelperEnumInterface> enumSelector;
    public final FuzdParserHelperEnumInterface valueEnumType;

    ViewHolderType(int stubId, Func0<FuzdParserHelperEnumInterface> valueHelper){
        this.stubId = stubId;
        this.enumSelector = valueHelper;
        // The selector runs once here while the enum constants initialise, so valueEnumType is
        // fixed for the app's lifetime. create() calls the selector again for the label.
        this.valueEnumType = enumSelector.call();
    }

    /**
     Creates a {@link PropertyViewHolder} for this type
     @param viewRoot: Root view containing the view stub of this type.
     @return An instance of {@link PropertyViewHolder}, or null if the view stub isn't found
     */
    public PropertyViewHolder create(View viewRoot) {
        PropertyViewHolder vh = new PropertyViewHolder();
        // A ViewStub leaves the view tree once inflated, so the lookup misses on a second call
        // with the same root or on a layout without this stub, and the method returns null.
        ViewStub viewStub = (ViewStub) viewRoot.findViewById(stubId);
        if (viewStub == null) {
            vh = null;
        } else {
            View view = viewStub.inflate();
            // Binding must come before the label is set, because ButterKnife fills in vh.label.
            ButterKnife.bind(vh, view);
            vh.label.setText(enumSelector.call().getLabelResId());
            vh.type = this;
        }
        return vh;
    }

    /**
     Creates a map that binds each {@link ViewHolderType} to its associated {@link PropertyViewHolder}
     @param view which is the base to use for the view stubs
     @return A map containing the view holders
     */
    public static Map<ViewHolderType, PropertyViewHolder> createViewHolders (View view) {

        // Types whose stub is absent get no entry, so callers must expect missing keys.
        Map<ViewHolderType, PropertyViewHolder> map = new HashMap<>();

        for (ViewHolderType type : ViewHolderType.values()) {
            PropertyViewHolder vh = type.create(view);
            if (vh != null) {
                map.put(type, vh);
            }
        }
        return map;
    }
}
