package com.zalrelia.voicechange.api;

import com.zalrelia.voicechange.common.Commons;

/**
 * Page bookkeeping for the paged data sources. Pages are numbered from Commons.PAGE_START.
 */
public class PagedProxy {
    private final int pageSize;
    private int page = Commons.PAGE_START;
    private int dataCount;
    private boolean reachEnd;

    public PagedProxy(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Back to the first page; forgets the total and the end mark. Returns the first page number.
     */
    public int reset() {
        page = Commons.PAGE_START;
        dataCount = 0;
        reachEnd = false;
        return page;
    }

    public int toNextPage() {
        return ++page;
    }

    /**
     * False once the end was marked or the pages asked so far hold the whole total. Long
     * arithmetic: a page size of Integer.MAX_VALUE would overflow an int product.
     */
    public boolean hasNextPage() {
        if (reachEnd) return false;
        long loaded = (long) (page - Commons.PAGE_START + 1) * pageSize;
        return loaded < dataCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setDataCount(int total) {
        this.dataCount = total;
    }

    public void setReachEnd(boolean reachEnd) {
        this.reachEnd = reachEnd;
    }
}
