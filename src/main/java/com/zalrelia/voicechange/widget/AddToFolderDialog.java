package com.zalrelia.voicechange.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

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
 * Chooses the folder that selected voices go to: 我收藏的语音 (the default folder, id null) first,
 * then my own folders. The last chosen folder is checked again (FolderListAdapter.autoChecked);
 * "新建收藏夹" creates a folder through CreateFolderDialog and checks it. Confirm hands the checked
 * folder to the listener (read at tap time) and closes. The presenter is attached while the dialog
 * shows.
 */
public class AddToFolderDialog extends Dialog implements FoldersManagerContract.View, View.OnClickListener {

    private RecyclerView folderList;
    private View loading;
    private TextView tip;
    private View newFolder;
    private View positiveButton;
    private FolderListAdapter folderListAdapter;
    private FoldersManagerPresenterImpl presenter = new FoldersManagerPresenterImpl();
    private OnPositiveButtonClickListener onPositiveButtonClickListener;

    public AddToFolderDialog(Context context) {
        super(context, R.style.DialogsCommonDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_folder);
        folderList = (RecyclerView) findViewById(R.id.dialog_folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        loading = findViewById(R.id.dialog_folder_loading);
        tip = (TextView) findViewById(R.id.dialog_folder_tip);
        newFolder = findViewById(R.id.dialog_new_folder);
        positiveButton = findViewById(R.id.dialog_positive);
        tip.setOnClickListener(this);
        newFolder.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.dialog_negative).setOnClickListener(this);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.onPositiveButtonClickListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onAttach(this);
        if (folderListAdapter == null) {
            loadFolders();
        }
    }

    @Override
    protected void onStop() {
        presenter.onDetach();
        super.onStop();
    }

    private void loadFolders() {
        tip.setVisibility(View.GONE);
        presenter.getFolders();
    }

    @Override
    public void onClick(View v) {
        if (v == tip) {
            loadFolders();
        } else if (v == newFolder) {
            if (folderListAdapter == null) {
                return;
            }
            CreateFolderDialog dialog = new CreateFolderDialog(getContext());
            dialog.setOnPositiveButtonClickListener(new CreateFolderDialog.OnPositiveButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, CharSequence input) {
                    presenter.createFolder(input.toString());
                }
            });
            dialog.show();
        } else if (v == positiveButton) {
            VoicePacketInfo checked = folderListAdapter == null ? null : folderListAdapter.getCurrentChecked();
            if (checked == null) {
                T.showShort("请选择收藏夹");
                return;
            }
            if (onPositiveButtonClickListener != null) {
                onPositiveButtonClickListener.onClick(this, checked);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void showFolders(FavoriteVoicePackage data) {
        if (data == null) {
            showError(null);
            return;
        }
        List<VoicePacketInfo> list = new ArrayList<>();
        list.add(data.getDefaultVoicePacket());
        if (data.getUserPackage() != null) {
            list.addAll(data.getUserPackage());
        }
        folderListAdapter = new FolderListAdapter(getContext(), list);
        folderList.setAdapter(folderListAdapter);
        folderList.scrollToPosition(folderListAdapter.autoChecked());
    }

    @Override
    public void showCreatedFolder(VoicePacketInfo packetInfo) {
        if (folderListAdapter == null) {
            return;
        }
        // Goes in at index 1, right after the default folder, and becomes the checked one.
        folderListAdapter.add(packetInfo);
        folderList.scrollToPosition(1);
    }

    @Override
    public void showAddToFolderSuccess() {
    }

    @Override
    public boolean isActive() {
        return isShowing();
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable e) {
        hideLoading();
        if (folderListAdapter == null) {
            // Nothing listed yet: the tip offers a retry.
            tip.setVisibility(View.VISIBLE);
        } else {
            T.showShort("操作失败，请稍后重试");
        }
    }

    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog, VoicePacketInfo voicePacketInfo);
    }
}
