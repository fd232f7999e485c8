/*
 * Stand-in for com.shizhefei.mvc (MVCHelper, not served by the registry): a paged source of
 * data; each call starts a request whose result goes to the sender.
 */
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    /** Loads the first page. */
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    /** Loads the page after the last one loaded. */
    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    /** Whether a page after the last one loaded exists. */
    boolean hasMore();
}
