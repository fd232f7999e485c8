/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): an adapter that takes
 * pages of data (a RecyclerView.Adapter when the helper drives a RecyclerView).
 */
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    /** isRefresh: the data replaces what the adapter holds, else it is appended. */
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
