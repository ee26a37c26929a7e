/*
 * Builds the settings screen as a vertical RecyclerView of table cells: a notifications switch,
 * action rows, dividers and a version info row, all handed to a SettingsAdapter in one list. Each
 * action row's callback calls one method here, which opens the change-password dialog, opens the
 * blocked list, asks to delete the account, or logs out. The switch reads and writes the shared
 * SettingsHolder instance, which is fetched in onViewCreated. The deleteAccountInProgress flag
 * links the confirmation dialog to the network request it starts.
 */
package com.fenvitix.messenger.modules.settings.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.android.volley.RequestQueue;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.adapters.CellType;
import com.fenvitix.messenger.modules.common.adapters.TableCell;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.settings.adapters.SettingsAdapter;
import com.fenvitix.messenger.modules.settings.models.SettingsHolder;
import com.fenvitix.messenger.modules.settings.requests.DeleteUserRequest;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseDrawerToggleToolbarFragment {
    /**
     * Set true when the user confirms deletion and reset to false only in the request's error
     * listener; on success the user is logged out, so the flag stays set.
     */
    private boolean deleteAccountInProgress;
    private SettingsHolder settingsHolder;

    @Bind(R.id.settings_recycler_view)
    RecyclerView recyclerView;

    /**
     * Create new instance of this fragment
     *
     * @return new instance of this fragment
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new SettingsFragment();

        Bundle args = new Bundle();
        // The layout resource travels in the arguments bundle under the key layoutIdArg; nothing
        // in this class reads it back or inflates it.
        args.putInt("layoutIdArg", R.layout.settings_f);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Must be assigned before any cell callback runs, since the switch's state supplier and
        // notificationsChanged both use this field.
        settingsHolder = SettingsHolder.getInstance();

        // set toolbar title
        mToolbar.setTitle(R.string.settings);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager =  new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        final SettingsAdapter adapter = new SettingsAdapter();
        // The items are filled before the adapter is attached, so the first layout pass already
        // has the full list.
        reloadItems(adapter);
        recyclerView.setAdapter(adapter);

    }

    private void reloadItems(SettingsAdapter adapter) {

        List<TableCell> items = new ArrayList<>();

        // Notifications
        items.add(new TableCell(CellType.SWITCH, getString(R.string.notifications), (buttonView, isChecked) -> {
            notificationsChanged(buttonView, isChecked);
        }, () -> {
            return settingsHolder.notificationsEnabled;
        }));

        // cell divider
        items.add(new TableCell(CellType.CELL_DIVIDER));

        // Blocked List
        items.add(new TableCell(CellType.SIMPLE, getString(R.string.blocked_list), () -> {
            showBlockedList();
         }));

        // section divider
        items.add(new TableCell(CellType.SECTION_DIVIDER));


        // Change password
        items.add(new TableCell(CellType.SIMPLE, getString(R.string.change_password), () -> {
            changePassword();
        }));

        // cell divider
        items.add(new TableCell(CellType.CELL_DIVIDER));

        // Delete account
        items.add(new TableCell(CellType.SIMPLE, getString(R.string.delete_account), () -> {
            deleteAccount();
        }));

        // cell divider
        items.add(new TableCell(CellType.CELL_DIVIDER));

        // Logout
        items.add(new TableCell(CellType.SIMPLE, getString(R.string.logout), () -> {
            logout();
        }));

        // cell divider
        items.add(new TableCell(CellType.CELL_DIVIDER));


        // Info cell
        String infoString = String.format("%s for Android v%s (%s)",
                getString(R.string.fz_app_name),
                BuildConfig.VERSION_NAME,
                BuildConfig.VERSION_CODE);
        items.add(new TableCell(CellType.INFO, infoString, () -> {
            logout();
        }));

        adapter.setItems(items);
    }


    final void changePassword() {
        DialogFragment fragment = ChangePasswordFragment.newInstance();
        // This fragment is set as the dialog's target with request code 116, and the dialog is
        // shown through the child fragment manager under the tag "tag".
        fragment.setTargetFragment(this, 116);
        fragment.show(getChildFragmentManager(), "tag");
    }

    /**
     * notificationsSwitch was toggled
     */
    final void notificationsChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is updated before save(), so what gets persisted is the new value, and the
        // switch's supplier reads it back on its next query.
        settingsHolder.notificationsEnabled = isChecked;
        settingsHolder.save();
    }

    /**
     * user chose to delete their account. So first alert them, then perform the actual request to delete their account
     */
    final void deleteAccount() {
        // While a delete request is pending, a tap does nothing and no second dialog appears.
        if (!deleteAccountInProgress) {
            new AlertDialog.Builder(getActivity())
                .setMessage(R.string.are_you_sure_you_want_to_delete_your_account)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // The flag is raised before the request is queued, so taps made during the
                    // request are ignored.
                    deleteAccountInProgress = true;
                    makeDeleteUserRequest();
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                })
                .show();
        }
    }

    final void makeDeleteUserRequest() {
        RequestQueue mainRequestQueue = Application.getInstance().getMainRequestQueue();
        // The request gets a success listener that logs out, an error listener that clears the
        // flag and shows an alert for this fragment, the queue itself, and a callback that starts
        // a new delete request.
        mainRequestQueue.add(new DeleteUserRequest(
            o -> {
                FuzdAccount.performLogout(getActivity());
            },
            e -> {
                deleteAccountInProgress = false;
            FuzdApiHelper.showAlertOnError(e, this);
        }, mainRequestQueue, () -> {
            // Each call builds a fresh DeleteUserRequest and adds it to the same main queue; the
            // flag stays true throughout.
            makeDeleteUserRequest();
        }));
    }


    final void showBlockedList() {
        IntentHelper.showBlockedList(getActivity());
    }


    /**
     * user chose to logout of app. So just call FuzdAccount.performLogout()
     */
    public void logout() {
        // Both the Logout row and the version info row call this method.
        FuzdAccount.performLogout(getActivity());
    }
}
