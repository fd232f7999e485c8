/*
 * Drives an expandable list of favourite voice-packet folders, where each folder is a
 * VoicePacketsGroup and each child row is a VoicePacketInfo. A group named DEFAULT_FOLDER is given
 * view type 0 and drawn with the child layout: it shows a count and forwards taps to
 * onDefaultFolderClick. Every other group gets view type 1, with a fold arrow and, for MY_FOLDER
 * only, a button that opens CreateFolderDialog. add and remove change mList directly and then work
 * out each row's flat position with getChildIndex. The same position keys the shared mItemManger
 * that tracks open swipe rows.
 */
package com.zalrelia.voicechange.adapter;

import android.app.Dialog;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.zalrelia.voicechange.GlideApp;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.common.entity.VoicePacketsGroup;
import com.zalrelia.voicechange.util.L;
import com.zalrelia.voicechange.util.ViewUtils;
import com.zalrelia.voicechange.widget.CreateFolderDialog;
import com.zalrelia.voicechange.widget.expadablerecycleview.BaseExpandableRecyclerViewAdapter;
import com.zalrelia.voicechange.widget.roundedimageview.RoundedImageView;

import java.util.List;

public class FavoritesGroupAdapter extends BaseExpandableRecyclerViewAdapter<VoicePacketsGroup, VoicePacketInfo, FavoritesGroupAdapter.GroupVH, FavoritesGroupAdapter.ChildVH> {
    /**
     * Groups are recognised by name alone: both getGroupType and onBindGroupViewHolder compare
     * against this text, so a group must carry it exactly to get the count row.
     */
    public static final String DEFAULT_FOLDER = "我收藏的语音";

    public static final int DEFAULT_FOLDER_INDEX = 0;
    public static final int MY_FOLDER_INDEX = 1;
    public static final int MY_FAVORITES_INDEX = 2;

    public static final String MY_FOLDER = "我自定义的语音包";
    public static final String MY_FAVORITES = "我收藏的语音包";

    /**
     * The caller's group list, used directly. add and remove change the groups inside it.
     */
    private List<VoicePacketsGroup> mList;
    private OnItemClickListener onItemClickListener;

    /**
     * The flat index has to be computed before the removal, because after it indexOf no longer
     * finds info. The info must belong to some group in mList. All open swipe rows are then closed
     * so no other row stays slid open.
     */
    public void remove(VoicePacketInfo info) {
        int index = getChildIndex(info);
        VoicePacketsGroup group = getVoicePacketsGroup(info);
        group.remove(info);
        notifyItemRemoved(index);
        mItemManger.closeAllItems();
    }

    /**
     * The new packet goes to the front of the group at folderIndex. That group becomes expanded
     * whether or not it was expanded before.
     */
    public void add(int folderIndex, VoicePacketInfo info) {
        VoicePacketsGroup group = getGroupItem(folderIndex);
        group.add(0, info);
        // When the group held nothing before this add, the whole list is redrawn instead of
        // inserting a single row.
        if (group.getChildCount() == 1) {
            // 这是第一个子项
            notifyDataSetChanged();
        } else if (isGroupExpanding(group)) {
            // A folded group shows no row for it: expandGroup below announces all its rows.
            int index = getChildIndex(info);
            notifyItemInserted(index);
        }

        if (!isGroupExpanding(group)) {
            expandGroup(group);
        }
    }

    public interface OnItemClickListener {
        void onItemDeleteClick(VoicePacketInfo data);

        void onCreateFolderClick(String name);

        void onDefaultFolderClick();

        void onItemClick(VoicePacketInfo data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FavoritesGroupAdapter(List<VoicePacketsGroup> list) {
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public VoicePacketsGroup getGroupItem(int i) {
        return mList.get(i);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorites_child, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorites_group, parent, false);
        }
        return new GroupVH(view, viewType);
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorites_child, parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, VoicePacketsGroup group, boolean expand) {
        // This check on the name matches getGroupType, so holders made for type 0 always arrive
        // here with desp set.
        if (DEFAULT_FOLDER.equals(group.getName())) {
            holder.nameTv.setText(group.getName());
            holder.desp.setText(String.format(holder.desp.getContext().getString(R.string.play_item_count), group.getCount()));
            ViewUtils.setOnClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDefaultFolderClick();
                    }
                }
            });
        } else {
            holder.nameTv.setText(group.getName());
            // The arrow points down only when the group can expand and is expanded. Otherwise it
            // points right.
            if (group.isExpandable()) {
                holder.foldIv.setImageResource(expand ? R.mipmap.group_arrow_down : R.mipmap.group_arrow_right);
            } else {
                holder.foldIv.setImageResource(R.mipmap.group_arrow_right);
            }
            holder.newFolder.setVisibility(MY_FOLDER.equals(group.getName()) ? View.VISIBLE : View.GONE);
            // The listener is set even while the button is hidden. Confirming the dialog passes
            // its text unchanged to onCreateFolderClick.
            holder.newFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreateFolderDialog dialog = new CreateFolderDialog(v.getContext());
                    dialog.show();
                    dialog.setOnPositiveButtonClickListener(new CreateFolderDialog.OnPositiveButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, CharSequence input) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onCreateFolderClick(input.toString());
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, VoicePacketsGroup group, VoicePacketInfo child) {
        holder.bindData(child);
    }

    /**
     * Gives the row's flat position: the group's adapter position plus 1 for the header row, plus
     * the child's index within the group. For example, with g_index 2 and a child at index 1, the
     * result is 4. If the child is in no group, the result is -1.
     */
    public int getChildIndex(VoicePacketInfo child) {
        VoicePacketsGroup group = getVoicePacketsGroup(child);
        if (group != null) {
            int g_index = getAdapterPosition(getGroupIndex(group));
            int c_index = group.indexOf(child) + g_index + 1;
            L.i("Child", "g index:" + g_index + ", c index:" + c_index);
            return c_index;
        }

        return -1;
    }

    /**
     * Checks every group without stopping early, so a packet found in several groups resolves to
     * the last of them. It returns null when the packet is in none.
     */
    private VoicePacketsGroup getVoicePacketsGroup(VoicePacketInfo child) {
        VoicePacketsGroup out = null;
        for (VoicePacketsGroup group : mList) {
            if (group.contains(child)) {
                out = group;
            }
        }
        return out;
    }

    /**
     * 0 is the DEFAULT_FOLDER row and 1 is every other folder. onCreateGroupViewHolder and GroupVH
     * rely on these two values.
     */
    @Override
    protected int getGroupType(VoicePacketsGroup group) {
        if (DEFAULT_FOLDER.equals(group.getName())) {
            return 0;
        }

        return 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int groupPosition) {
        return R.id.swipeLayout;
    }

    class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        TextView nameTv, desp;
        ImageView foldIv, newFolder;
        SwipeLayout swipeLayout;
        /**
         * Decides which view fields exist. Type 1 sets foldIv, nameTv and newFolder. Any other
         * type sets nameTv, desp and swipeLayout, and turns swiping off so the default folder row
         * cannot be slid open.
         */
        int type;

        GroupVH(View v, int type) {
            super(v);
            if (type == 1) {
                foldIv = (ImageView) v.findViewById(R.id.group_item_indicator);
                nameTv = (TextView) v.findViewById(R.id.group_item_name);
                newFolder = (ImageView) v.findViewById(R.id.new_folder);
            } else {
                nameTv = (TextView) v.findViewById(R.id.packet_name);
                desp = (TextView) v.findViewById(R.id.packet_description);
                swipeLayout = (SwipeLayout) v.findViewById(R.id.swipeLayout);
                swipeLayout.setSwipeEnabled(false);
            }

            this.type = type;
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            // Only folder rows have an arrow, and type 0 holders have no foldIv.
            if (type == 1) {
                foldIv.setImageResource(isExpanding ? R.mipmap.group_arrow_down : R.mipmap.group_arrow_right);
            }
        }
    }

    class ChildVH extends RecyclerView.ViewHolder {
        TextView nameTv, desp;
        Button delete;
        SwipeLayout swipeLayout;
        RoundedImageView packetIcon;
        ConstraintLayout clickView;

        ChildVH(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.packet_name);
            desp = (TextView) v.findViewById(R.id.packet_description);
            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipeLayout);
            // PullOut slides the delete button in beside the row.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            delete = (Button) v.findViewById(R.id.delete);
            packetIcon = (RoundedImageView) v.findViewById(R.id.packet_icon);
            clickView = (ConstraintLayout) v.findViewById(R.id.click_view);
        }

        public void bindData(final VoicePacketInfo data) {
            nameTv.setText(data.getPackageName());
            GlideApp.with(this.itemView.getContext()).asBitmap().placeholder(R.mipmap.my_collect_custom_default).load(data.getPackageImg()).into(packetIcon);

            ViewUtils.setOnClickListener(clickView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(data);
                    }
                }
            });

            ViewUtils.setOnClickListener(delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open swipe layout is dropped from the manager before the listener runs,
                    // so it is not kept as shown once the row goes away.
                    mItemManger.removeShownLayouts(swipeLayout);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemDeleteClick(data);
                    }
                }
            });

            desp.setText(String.format(desp.getContext().getString(R.string.play_item_count), data.getTotal()));
            // The swipe state is registered under the row's flat position, which gives the same
            // index that remove passes to notifyItemRemoved.
            mItemManger.bindView(itemView, getChildIndex(data));
        }
    }
}
