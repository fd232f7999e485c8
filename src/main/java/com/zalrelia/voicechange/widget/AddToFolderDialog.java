/*
 * Lets the user pick or create a folder, acting as the view of a FoldersManagerPresenterImpl. The
 * constructor attaches the dialog to the presenter and asks for the folders right away. Results
 * come back through the FoldersManagerContract.View callbacks: showFolders builds the adapter,
 * showCreatedFolder inserts a new folder, and showError shows a toast. Every click waits for the
 * adapter, so nothing can be chosen before the list exists.
 */
package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.adapter.FolderListAdapter;
import com.zalrelia.voicechange.api.response.FavoriteVoicePackage;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.presenter.impl.FoldersManagerContract;
import com.zalrelia.voicechange.presenter.impl.FoldersManagerPresenterImpl;
import com.zalrelia.voicechange.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the folder that selected voices go to: 我收藏的语音 (the default folder) first, then my
 * own folders, the last chosen one checked (FolderListAdapter.autoChecked). "新建收藏夹" creates
 * a folder through CreateFolderDialog and checks it. Confirm hands the checked folder to the listener.
 */
public class AddToFolderDialog extends Dialog implements FoldersManagerContract.View, View.OnClickListener {

    private RecyclerView folderList;
    private FolderListAdapter folderListAdapter;
    /**
     * Created with the dialog and attached in the constructor; its callbacks land in the View
     * methods below.
     */
    private FoldersManagerPresenterImpl presenter = new FoldersManagerPresenterImpl();
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public AddToFolderDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        setContentView(R.layout.dialog_add_to_folder);
        folderList = (RecyclerView) findViewById(R.id.dialog_folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.dialog_new_folder).setOnClickListener(this);
        findViewById(R.id.dialog_positive).setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
        // Attaching first means the getFolders result has a view to go to.
        presenter.onAttach(this);
        presenter.getFolders();
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Covers all three buttons, cancel included, until showFolders has run.
        if (folderListAdapter == null) { // folders not loaded yet
            return;
        }
        // Returns before dismiss(), so this dialog stays open behind the name prompt. The name
        // goes to presenter.createFolder, and the new folder arrives later in showCreatedFolder.
        if (v.getId() == R.id.dialog_new_folder) {
            CreateFolderDialog dialog = new CreateFolderDialog(getContext());
            dialog.setOnPositiveButtonClickListener(new CreateFolderDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, CharSequence input) {
                    presenter.createFolder(input.toString());
                }
            });
            dialog.show();
            return;
        }
        if (v.getId() == R.id.dialog_positive) {
            // Positive hands over the adapter's checked folder; both positive and negative then
            // fall through to dismiss().
            onPositiveButtonClickListener.onClick(this, folderListAdapter.getCurrentChecked());
        }
        dismiss();
    }

    @Override
    public void showFolders(FavoriteVoicePackage data) {
        // The default folder is always at index 0, with the user's folders after it in the order
        // received.
        List<VoicePacketInfo> list = new ArrayList<>();
        list.add(data.getDefaultVoicePacket());
        list.addAll(data.getUserPackage());
        folderListAdapter = new FolderListAdapter(getContext(), list);
        folderList.setAdapter(folderListAdapter);
        // Scrolls to the position autoChecked returns, so the checked folder is in view.
        folderList.scrollToPosition(folderListAdapter.autoChecked());
    }

    @Override
    public void showCreatedFolder(VoicePacketInfo packetInfo) {
        // Goes in at index 1, right after the default folder, and becomes the checked one.
        folderListAdapter.add(packetInfo);
        folderList.scrollToPosition(1);
    }

    /**
     * Left empty: this dialog only lists and creates folders.
     */
    @Override
    public void showAddToFolderSuccess() {
    }

    /**
     * The dialog counts as active only while it is on screen.
     */
    @Override
    public boolean isActive() {
        return isShowing();
    }

    /**
     * No loading indicator is shown while folders load or a folder is created.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * A failed load and a failed create both get the same short toast.
     */
    @Override
    public void showError(Throwable e) {
        T.showShort("操作失败，请稍后重试");
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog, VoicePacketInfo voicePacketInfo);
    }
}
