/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): told when a refresh
 * starts and ends.
 */
package com.shizhefei.mvc;

public interface OnRefreshStateChangeListener<DATA> {
    void onStartRefresh(IDataAdapter<DATA> adapter);

    /** result is null when the refresh failed. */
    void onEndRefresh(IDataAdapter<DATA> adapter, DATA result);
}
