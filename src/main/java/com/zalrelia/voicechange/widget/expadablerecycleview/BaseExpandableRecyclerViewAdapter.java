/*
 * Subclasses supply the groups and their view holders. The adapter flattens them into positions by
 * walking the groups in order, counting one header for each group plus its children when the group
 * is in mExpandGroupSet. getItemCount, getItemViewType and both bind methods use that walk, so
 * each lookup takes time linear in the number of groups. Expanding or folding first updates the
 * set, then notifies the inserted or removed child range, which has to match what the walk reports
 * afterwards.
 */
package com.zalrelia.voicechange.widget.expadablerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two-level list on one RecyclerView: each group is a header row followed, while it is expanded, by
 * its children; a tap on a header folds or expands it (a subclass may replace that listener in
 * onBindGroupViewHolder). A header's view type is getGroupType(group), a child's TYPE_CHILD.
 * Rows may be swipe rows: mItemManger (from RecyclerSwipeAdapter) keeps their open state.
 */
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>,
        ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder,
        ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MAX_VALUE keeps TYPE_CHILD apart from the group types a subclass returns from
     * getGroupType. Child holders are all created with type 0.
     */
    private static final int TYPE_CHILD = Integer.MAX_VALUE;
    /**
     * This object is an identity marker. RecyclerView hands it back in the payload list of the
     * three-argument onBindViewHolder.
     */
    private static final Object EXPAND_PAYLOAD = new Object();

    /**
     * HashSet keys the expand state by the group objects, so it relies on GroupBean's equals and
     * hashCode. A group replaced by an equal object therefore stays expanded.
     */
    private final Set<GroupBean> mExpandGroupSet = new HashSet<>();

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean group, boolean isExpand);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean group, ChildBean child);

    protected int getGroupType(GroupBean group) {
        return 0;
    }

    public boolean isGroupExpanding(GroupBean group) {
        return mExpandGroupSet.contains(group);
    }

    /**
     * Opens the group and inserts its children below its header.
     */
    public void expandGroup(GroupBean group) {
        // The set changes before the position is computed, but a header's position depends only on
        // earlier groups, so it is unaffected. The children are then announced as inserted
        // directly after the header.
        mExpandGroupSet.add(group);
        int position = getAdapterPosition(getGroupIndex(group));
        notifyItemChanged(position, EXPAND_PAYLOAD);
        notifyItemRangeInserted(position + 1, group.getChildCount());
    }

    private void foldGroup(GroupBean group) {
        mExpandGroupSet.remove(group);
        int position = getAdapterPosition(getGroupIndex(group));
        notifyItemChanged(position, EXPAND_PAYLOAD);
        notifyItemRangeRemoved(position + 1, group.getChildCount());
    }

    public int getGroupIndex(GroupBean group) {
        for (int i = 0; i < getGroupCount(); i++) {
            // Groups match by reference, not by equals; an absent group gives -1.
            if (getGroupItem(i) == group) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adapter position of the header of group groupIndex.
     */
    public int getAdapterPosition(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            // With group 0 expanded with 2 children and group 1 folded with 3, group 1's header is
            // at 1+2 = 3, and getItemCount is 3+1 = 4.
            position += 1 + shownChildCount(getGroupItem(i));
        }
        return position;
    }

    @Override
    public final int getItemCount() {
        return getAdapterPosition(getGroupCount());
    }

    @Override
    public final int getItemViewType(int position) {
        int[] at = groupAndChild(position);
        return at[1] < 0 ? getGroupType(getGroupItem(at[0])) : TYPE_CHILD;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == TYPE_CHILD ? onCreateChildViewHolder(parent, 0) : onCreateGroupViewHolder(parent, viewType);
    }

    /**
     * Only the expand state changed (EXPAND_PAYLOAD): the header updates its indicator without a rebind.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.contains(EXPAND_PAYLOAD)) {
            ((BaseGroupViewHolder) holder).onExpandStatusChanged(this, isGroupExpanding(getGroupItem(groupAndChild(position)[0])));
        } else {
            // An empty payload list means a full rebind, which goes to the two-argument method.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = groupAndChild(position);
        final GroupBean group = getGroupItem(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(at[1]));
            return;
        }
        // The listener is set before onBindGroupViewHolder so a subclass can replace it. It
        // captures the group object, not the position, so it stays correct after other groups
        // expand or fold.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGroupExpanding(group)) {
                    foldGroup(group);
                } else {
                    expandGroup(group);
                }
            }
        });
        onBindGroupViewHolder((GroupViewHolder) holder, group, isGroupExpanding(group));
    }

    private int shownChildCount(GroupBean group) {
        return isGroupExpanding(group) ? group.getChildCount() : 0;
    }

    /**
     * {group index, child index (-1 for the header)} at an adapter position.
     */
    private int[] groupAndChild(int position) {
        int start = 0;
        // Each group spans its header at start and its shown children at start+1 through
        // start+children. Using the groups above, position 2 gives group 0, child 1, and position
        // 3 gives group 1 with child -1, which is its header.
        for (int i = 0; ; i++) {
            int children = shownChildCount(getGroupItem(i));
            if (position <= start + children) {
                return new int[]{i, position - start - 1};
            }
            start += 1 + children;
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

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
