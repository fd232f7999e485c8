package com.zalrelia.voicechange.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrelia.voicechange.BaseFragment;
import com.zalrelia.voicechange.R;
import com.zalrelia.voicechange.activity.VoicePacketsDtlActivity;
import com.zalrelia.voicechange.adapter.VoicePacketsAdapter;
import com.zalrelia.voicechange.api.response.VoicePacketInfo;
import com.zalrelia.voicechange.datasouce.VoicePacketsDataSource;
import com.zalrelia.voicechange.util.T;
import com.zalrelia.voicechange.widget.ContentViewHolder;
import com.zalrelia.voicechange.widget.MVCSwipeRefreshHelper;
import com.zalrelia.voicechange.widget.MyLoadViewFactory;
import com.shizhefei.mvc.ILoadViewFactory;

import java.util.List;

/**
 * One category tab of the home screen: the category's voice packets in a grid, 12 per page, pull
 * to refresh and load more at the end. The first load, its failure (with retry) and an empty
 * category show in the ContentViewHolder. Tapping a packet opens its detail.
 */
public class VoicePacketsFragment extends BaseFragment implements VoicePacketsAdapter.OnItemClickListener {

    private ContentViewHolder contentSwitcher;
    private MVCSwipeRefreshHelper<List<VoicePacketInfo>> mvcHelper;
    private boolean requested;

    public static VoicePacketsFragment newInstance(String typeId) {
        VoicePacketsFragment fragment = new VoicePacketsFragment();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_voice_packets;
    }

    @Override
    public void onInflateView(View rootView) {
        super.onInflateView(rootView);
        contentSwitcher = (ContentViewHolder) rootView.findViewById(R.id.content_switcher);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.voice_packets_list);

        VoicePacketsAdapter adapter = new VoicePacketsAdapter(getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        mvcHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout, new ContentLoadView(),
                new MyLoadViewFactory().madeLoadMoreView());
        mvcHelper.setDataSource(new VoicePacketsDataSource(getArguments().getString("typeId")));
        mvcHelper.setAdapter(adapter);
        requested = false;
    }

    /**
     * Loads the first page once per view; later visits keep what is shown (pull to refresh).
     */
    @Override
    public void onPrepareData() {
        super.onPrepareData();
        if (!requested) {
            requested = true;
            mvcHelper.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvcHelper != null) {
            mvcHelper.destory();
            mvcHelper = null;
        }
    }

    @Override
    public void onItemClick(VoicePacketInfo info) {
        VoicePacketsDtlActivity.launch(getActivity(), info);
    }

    /**
     * Shows MVCHelper's first-load states in the ContentViewHolder.
     */
    private class ContentLoadView implements ILoadViewFactory.ILoadView {

        @Override
        public void init(View switchView, View.OnClickListener onClickRefreshListener) {
            contentSwitcher.setRetryListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            contentSwitcher.showLoading();
        }

        @Override
        public void showFail(Exception e) {
            contentSwitcher.showRetry(e);
        }

        @Override
        public void showEmpty() {
            contentSwitcher.showEmpty();
        }

        @Override
        public void tipFail(Exception e) {
            T.showShort("加载失败，请稍后重试");
        }

        @Override
        public void restore() {
            contentSwitcher.showContent();
        }
    }
}
