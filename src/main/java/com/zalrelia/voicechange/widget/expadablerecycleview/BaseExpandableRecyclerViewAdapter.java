package com.zalrelia.voicechange.widget.expadablerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Two-level list on one RecyclerView: each group is a header row followed, while it is expanded, by
 * its children. Subclasses give the groups and bind the rows; this class flattens them into adapter
 * positions, dispatches the view types and toggles a group when its header is tapped. Rows may be
 * swipe rows: mItemManger (from RecyclerSwipeAdapter) keeps their open state by adapter position.
 *
 * View types: a group row's type is getGroupType(group) * 2, a child row's type is 1, so the group
 * types the subclass returns reach onCreateGroupViewHolder unchanged.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>,
        ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder,
        ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CHILD = 1;
    private static final Object EXPAND_PAYLOAD = new Object();

    /**
     * Expanded groups, by identity. Groups no longer in the list are dropped on every
     * notifyDataSetChanged.
     */
    private final Set<GroupBean> mExpandGroupSet = Collections.newSetFromMap(new IdentityHashMap<GroupBean, Boolean>());

    public BaseExpandableRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pruneExpandedGroups();
            }
        });
    }

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean isExpand);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child);

    /**
     * View type of a group header, 0 by default. Must not be negative.
     */
    protected int getGroupType(GroupBean group) {
        return 0;
    }

    public boolean isGroupExpanding(GroupBean group) {
        return mExpandGroupSet.contains(group);
    }

    /**
     * Opens the group and inserts its children below its header. false when the group is not
     * expandable, not in the list, or already open.
     */
    public boolean expandGroup(GroupBean group) {
        if (group == null || !group.isExpandable() || isGroupExpanding(group)) {
            return false;
        }
        int groupIndex = getGroupIndex(group);
        if (groupIndex < 0) {
            return false;
        }
        mExpandGroupSet.add(group);
        int position = getAdapterPosition(groupIndex);
        notifyItemChanged(position, EXPAND_PAYLOAD);
        int childCount = group.getChildCount();
        if (childCount > 0) {
            notifyItemRangeInserted(position + 1, childCount);
        }
        return true;
    }

    /**
     * Closes the group and removes its children. false when it was not open.
     */
    public boolean foldGroup(GroupBean group) {
        if (group == null || !isGroupExpanding(group)) {
            return false;
        }
        int groupIndex = getGroupIndex(group);
        mExpandGroupSet.remove(group);
        if (groupIndex < 0) {
            return false;
        }
        int position = getAdapterPosition(groupIndex);
        notifyItemChanged(position, EXPAND_PAYLOAD);
        int childCount = group.getChildCount();
        if (childCount > 0) {
            notifyItemRangeRemoved(position + 1, childCount);
        }
        return true;
    }

    /**
     * Index of the group in the group list, -1 when it is not there.
     */
    public int getGroupIndex(GroupBean group) {
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            GroupBean item = getGroupItem(i);
            if (item == group || (item != null && item.equals(group))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adapter position of the header of group groupIndex: every group before it counts one row, plus
     * its children when it is expanded.
     */
    public int getAdapterPosition(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex && i < getGroupCount(); i++) {
            position += 1 + shownChildCount(getGroupItem(i));
        }
        return position;
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            count += 1 + shownChildCount(getGroupItem(i));
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        ItemPosition itemPosition = itemPositionOf(position);
        if (itemPosition.childIndex < 0) {
            return getGroupType(itemPosition.group) * 2;
        }
        return TYPE_CHILD;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType % 2 == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, 0);
        }
        return onCreateGroupViewHolder(parent, viewType / 2);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && holder instanceof BaseGroupViewHolder && onlyExpandPayloads(payloads)) {
            // Only the expand state changed: the header updates its indicator without a rebind.
            ItemPosition itemPosition = itemPositionOf(position);
            ((BaseGroupViewHolder) holder).onExpandStatusChanged(this, isGroupExpanding(itemPosition.group));
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemPosition itemPosition = itemPositionOf(position);
        if (itemPosition.childIndex < 0) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // Installed before onBindGroupViewHolder, so the subclass may replace it for a group that
            // should do something else when tapped.
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = groupHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ItemPosition clicked = itemPositionOf(adapterPosition);
                    if (clicked.group == null || clicked.childIndex >= 0 || !clicked.group.isExpandable()) {
                        return;
                    }
                    if (isGroupExpanding(clicked.group)) {
                        foldGroup(clicked.group);
                    } else {
                        expandGroup(clicked.group);
                    }
                }
            });
            onBindGroupViewHolder(groupHolder, itemPosition.group, isGroupExpanding(itemPosition.group));
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, itemPosition.group,
                    itemPosition.group.getChildAt(itemPosition.childIndex));
        }
    }

    private boolean onlyExpandPayloads(List<Object> payloads) {
        for (Object payload : payloads) {
            if (payload != EXPAND_PAYLOAD) {
                return false;
            }
        }
        return true;
    }

    private int shownChildCount(GroupBean group) {
        if (group == null || !group.isExpandable() || !isGroupExpanding(group)) {
            return 0;
        }
        return group.getChildCount();
    }

    /**
     * The group and child index (-1 for the header) at an adapter position.
     */
    private ItemPosition itemPositionOf(int position) {
        int groupCount = getGroupCount();
        int start = 0;
        for (int i = 0; i < groupCount; i++) {
            GroupBean group = getGroupItem(i);
            if (position == start) {
                return new ItemPosition(group, -1);
            }
            int children = shownChildCount(group);
            if (position <= start + children) {
                return new ItemPosition(group, position - start - 1);
            }
            start += 1 + children;
        }
        throw new IndexOutOfBoundsException("position " + position + " out of " + getItemCount());
    }

    private void pruneExpandedGroups() {
        if (mExpandGroupSet.isEmpty()) {
            return;
        }
        Set<GroupBean> current = Collections.newSetFromMap(new IdentityHashMap<GroupBean, Boolean>());
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            current.add(getGroupItem(i));
        }
        Iterator<GroupBean> iterator = mExpandGroupSet.iterator();
        while (iterator.hasNext()) {
            if (!current.contains(iterator.next())) {
                iterator.remove();
            }
        }
    }

    private class ItemPosition {
        final GroupBean group;
        final int childIndex;

        ItemPosition(GroupBean group, int childIndex) {
            this.group = group;
            this.childIndex = childIndex;
        }
    }

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The group of this header was opened (isExpanding true) or closed.
         */
        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
