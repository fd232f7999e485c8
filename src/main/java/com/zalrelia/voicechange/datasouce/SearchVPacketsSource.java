/*
 * Pages through voice-packet search results for the MVC helper's list views. refresh and loadMore
 * each get a page number from the shared PagedProxy. load then posts a search request with the
 * current content text, the page size and that page. The reply's total count, and any empty or
 * null page, update the proxy before the list reaches the sender, and hasMore reads that state.
 */
package com.zalrelia.voicechange.datasouce;

import com.zalrelia.voicechange.api.PagedProxy;
import com.zalrelia.voicechange.api.PostRequest_Interface;
import com.zalrelia.voicechange.api.Request;
import com.zalrelia.voicechange.api.RequestHeader;
import com.zalrelia.voicechange.api.SchedulersCompat;
import com.zalrelia.voicechange.api.params.SearchVoicePacketsParamsVO;
import com.zalrelia.voicechange.api.response.ResultTBean;
import com.zalrelia.voicechange.api.response.ResultVoicePackets;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.common.Commons;
import com.zalrelia.voicechange.retrofit.RetrofitManager;
import com.zalrelia.voicechange.util.SafeConsumer;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SearchVPacketsSource implements IAsyncDataSource<List<VoicePacketInfo>> {
    /**
     * Paging state shared by every load of this source; its page size, Commons.PAGE_LIMIT, goes
     * into each request.
     */
    private PagedProxy proxy = new PagedProxy(Commons.PAGE_LIMIT);
    private String content;
    /**
     * The text is read only when a request is built, so a new search needs setContent followed by
     * refresh.
     */
    public void setContent(String content) {
        this.content = content;
    }
    @Override
    public RequestHandle refresh(ResponseSender<List<VoicePacketInfo>> sender) throws Exception {
        // reset supplies the page number for a fresh start, and toNextPage in loadMore supplies
        // the page after the last one.
        return load(sender, proxy.reset());
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<VoicePacketInfo>> sender) throws Exception {
        return load(sender, proxy.toNextPage());
    }

    @Override
    public boolean hasMore() {
        return proxy.hasNextPage();
    }

    /**
     * The request is sent immediately. Each load keeps its own disposable, so cancel on a handle
     * disposes that handle's request only.
     */
    private RequestHandle load(ResponseSender<List<VoicePacketInfo>> sender, int nextPage) throws Exception {
        // One-element array, so the anonymous subscriber can store the disposable in a local
        // variable that the returned handle also reads.
        final Disposable[] disposable = new Disposable[1];

        Request<SearchVoicePacketsParamsVO> request = new Request<>(new RequestHeader(), new SearchVoicePacketsParamsVO(content,proxy.getPageSize(),nextPage));
        RetrofitManager.getService(PostRequest_Interface.class).search_voice_packets(request)
                        .compose(SchedulersCompat.applyApiSchedulers())
                        .subscribe(new SafeConsumer<ResultTBean<ResultVoicePackets>>() {
                            @Override
                            public void accept(ResultTBean<ResultVoicePackets> responseBean) {
                                ResultVoicePackets data = responseBean.getData();
                                proxy.setDataCount(data.getTotalCount());
                                List<VoicePacketInfo> list = data.getList();
                                // An empty or null page marks the end in the proxy, which hasMore
                                // reports; the list, even when null, is still handed to the
                                // sender.
                                if (list == null || list.size() == 0) {
                                    proxy.setReachEnd(true);
                                }
                                sender.sendData(list);
                                // Cleared once a reply arrives, so cancelling afterwards does
                                // nothing.
                                disposable[0] = null;
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                disposable[0] = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Wraps the error so the sender always gets an Exception, even
                                // when the Throwable is not one.
                                sender.sendError(new Exception(e));
                                disposable[0] = null;
                            }
                        });


        // cancel disposes the subscription only while the request is pending; after a reply or an
        // error the disposable is null and cancel does nothing.
        return new RequestHandle() {
            @Override
            public void cancel() {
                if (disposable[0] != null) disposable[0].dispose();
            }

            @Override
            public boolean isRunning() {
                return false;
            }
        };
    }
}
