/*
 * Displays the user's chats as a vertical list with dividers, letting a tap open a chat and a long
 * action delete it after confirmation. newInstance stores the chats layout id in the arguments
 * bundle. Once the view exists, onViewCreated wires a UiStateController over the loading, list and
 * empty views and hands it, along with the destroy-view observable, to the adapter. Deletion runs
 * from a one-item dialog down to DBHelper.
 */
package com.fenvitix.messenger.modules.chat.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;

import butterknife.Bind;

import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.base.fragments.BaseDrawerToggleToolbarFragment;
import com.fenvitix.messenger.modules.base.fragments.BaseFragment;
import com.fenvitix.messenger.modules.base.helpers.UiStateController;
import com.fenvitix.messenger.modules.chat.adapters.ChatsAdapter;
import com.fenvitix.messenger.modules.common.helpers.IntentHelper;
import com.fenvitix.messenger.modules.common.views.DividerItemDecoration;
import com.fenvitix.messenger.modules.db.helpers.DBHelper;
import com.fenvitix.messenger.modules.db.models.DBChat;

public class ChatsListFragment extends BaseDrawerToggleToolbarFragment {
    private UiStateController uiStateController;
    @Bind(R.id.empty_ui)
    View emptyUi;

    @Bind(R.id.loading_ui)
    View loadingUi;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    public static BaseFragment newInstance() {
        BaseFragment f = new ChatsListFragment();
        Bundle args = new Bundle();
        args.putInt("layoutIdArg", R.layout.chats_f);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mToolbar.setTitle(R.string.chats);
        // The controller fades between the loading, list and empty views; it is passed to the
        // adapter below, so the views must be bound before this line runs.
        this.uiStateController = new UiStateController.Builder().withLoadingUi(this.loadingUi).withContentUi(this.recyclerView).withEmptyUi(this.emptyUi).withAppearAnimation(R.anim.abc_fade_in).withDisappearAnimation(R.anim.abc_fade_out).build();
        // This tells RecyclerView that changes to its items never change its own size, so it can
        // skip re-measuring itself when the data changes.
        this.recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), null);
        // This indents each divider from the left by the chat separator dimension, so lines start
        // away from the left edge.
        decor.setPaddingLeft(getResources().getDimensionPixelSize(R.dimen.chat_li_separator_left_padding));
        this.recyclerView.addItemDecoration(decor);
        // Click opens the chat, long action offers deletion
        this.recyclerView.setAdapter(new ChatsAdapter(this.uiStateController, this.mOnDestroyViewObservable, chat -> IntentHelper.showChat(getActivity(), chat.user.fullUserInfo), this::showDeleteChatDialog));
    }

    final void showDeleteChatDialog(DBChat chat) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.select_dialog_item_material);
        arrayAdapter.add(getString(R.string.delete));
        // The dialog holds only the Delete entry, so the click handler ignores `which` and any
        // selection deletes the chat.
        builderSingle.setAdapter(arrayAdapter, (dialogInterface, which) -> {
            deleteChat(chat);
            dialogInterface.dismiss();
        });
        builderSingle.show();
    }

    private void deleteChat(DBChat chat) {
        // The chat is removed through the shared DBHelper instance; this fragment does not touch
        // the adapter's data itself.
        DBHelper.getInstance().deleteChat(chat, true);
    }
}
