/*
 * Pages through the voice packets of one type, chosen by the typeId given to the constructor, for
 * the MVC helper's list views. refresh and loadMore ask the shared PagedProxy for a page number,
 * and load posts a request carrying the type, the page size and that page. The reply's total
 * count, and any empty or null page, update the proxy before the list goes to the sender, and
 * hasMore reads that state.
 */
package com.zalrelia.voicechange.datasouce;

import com.zalrelia.voicechange.api.PagedProxy;
import com.zalrelia.voicechange.api.PostRequest_Interface;
import com.zalrelia.voicechange.api.Request;
import com.zalrelia.voicechange.api.RequestHeader;
import com.zalrelia.voicechange.api.SchedulersCompat;
import com.zalrelia.voicechange.api.params.VoicePacketsParamsVO;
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

public class VoicePacketsDataSource implements IAsyncDataSource<List<VoicePacketInfo>> {
    /**
     * Paging state for every load of this source; each request carries its page size,
     * Commons.PAGE_LIMIT.
     */
    private PagedProxy proxy = new PagedProxy(Commons.PAGE_LIMIT);

    private String typeId;

    /**
     * The type id is fixed for this source, so another type needs another instance.
     */
    public VoicePacketsDataSource(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<VoicePacketInfo>> sender) throws Exception {
        // reset gives the page number for a fresh start, and toNextPage in loadMore gives the next
        // one.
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
        // Single-slot array, because the anonymous subscriber must write this local variable and
        // the returned handle must read it.
        final Disposable[] disposable = new Disposable[1];

        Request<VoicePacketsParamsVO> request = new Request<>(new RequestHeader(), new VoicePacketsParamsVO(typeId, proxy.getPageSize(), nextPage));

        RetrofitManager.getService(PostRequest_Interface.class).source_by_type(request)
                .compose(SchedulersCompat.applyApiSchedulers())
                .subscribe(new SafeConsumer<ResultTBean<ResultVoicePackets>>() {
                    @Override
                    public void accept(ResultTBean<ResultVoicePackets> responseBean) {
                        proxy.setDataCount(responseBean.getData().getTotalCount());
                        List<VoicePacketInfo> list = responseBean.getData().getList();
                        // An empty or null page marks the end in the proxy, which is what hasMore
                        // then reports; the list, even when null, is passed on.
                        if (list == null || list.size() == 0) {
                            proxy.setReachEnd(true);
                        }
                        sender.sendData(list);
                        // Cleared after the reply, so a cancel that comes later has nothing to
                        // dispose.
                        disposable[0] = null;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable[0] = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Wrapping guarantees the sender an Exception even for a Throwable that is
                        // not one.
                        sender.sendError(new Exception(e));
                        disposable[0] = null;
                    }
                });

        // cancel stops only a request that is still outstanding; after a reply or an error the
        // slot is null and cancel does nothing.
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
