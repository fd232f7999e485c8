package com.zalrelia.voicechange.api;

import com.zalrelia.voicechange.common.Commons;

/**
 * Page bookkeeping for the paged data sources. Pages are numbered from Commons.PAGE_START.
 */
public class PagedProxy {
    private final int pageSize;
    private int page = Commons.PAGE_START;
    /** The page asked last; it becomes the current page when its reply arrives (setDataCount). */
    private int askedPage = Commons.PAGE_START;
    private int dataCount;
    private boolean reachEnd;

    public PagedProxy(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Asks the first page again; returns its number.
     */
    public int reset() {
        return askedPage = Commons.PAGE_START;
    }

    /**
     * The page after the last one that arrived: after a failed load the same page is asked again.
     */
    public int toNextPage() {
        return askedPage = page + 1;
    }

    /**
     * False once the end was marked or the pages that arrived hold the whole total (long: a page
     * size may be Integer.MAX_VALUE).
     */
    public boolean hasNextPage() {
        if (reachEnd) return false;
        long loaded = (long) (page - Commons.PAGE_START + 1) * pageSize;
        return loaded < dataCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** A page arrived with the total: it is now the current page. */
    public void setDataCount(int total) {
        this.dataCount = total;
        page = askedPage;
        reachEnd = false;
    }

    public void setReachEnd(boolean reachEnd) {
        this.reachEnd = reachEnd;
    }
}
