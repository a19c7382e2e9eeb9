/*
 * Shows one topic as a pull-to-refresh list: a header and a spacer when the topic has a picture,
 * then each good framed by spacers, with placeholders between goods. Refresh, load-more and retry
 * gestures are debounced through a WeakHandler, which reposts one of three Runnables after 200 ms;
 * each Runnable calls startRequest with its request option. startRequest resets offset for DEFAULT
 * and REFRESH and asks the TopicPresenter for SIZE goods from offset. fetchTopicPageResult,
 * implemented for TopicContract.TopicPageView, turns each outcome into a mask-controller view
 * state and rebuilds or extends mCardList. offset and mCardList are the paging state shared by
 * these methods. initParam must run before initListener and startRequest, because it creates the
 * presenter, the list and the adapter they use.
 */
package com.talrira.youxuan.ui.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.badoo.mobile.util.WeakHandler;
import com.blankj.utilcode.util.ToastUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.TopicModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.home.card.GoodItemBinder;
import com.talrira.youxuan.ui.home.card.PlaceholderItemBinder;
import com.talrira.youxuan.ui.home.card.PlaceholderCard;
import com.talrira.youxuan.ui.home.contract.CommodityClickListener;
import com.talrira.youxuan.ui.topic.card.TopicHeaderItem;
import com.talrira.youxuan.ui.topic.card.TopicHeaderViewBinder;
import com.talrira.youxuan.ui.topic.contract.TopicContract;
import com.talrira.youxuan.ui.topic.presenter.TopicPresenter;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class TopicFragment extends BaseFragment implements CommodityClickListener.CommodityItemCallback, TopicContract.TopicPageView, PullRefreshLoadMoreListener
        , PullRefreshRefreshListener, PullRefreshRetryClickListener {

    public static final String TAG = "TopicFragment";
    /**
     * Page size requested on every fetch. offset advances by the number of goods actually
     * returned, not by this value.
     */
    private static final int SIZE = 20;
    /**
     * Debounce window in milliseconds. A repeated gesture inside it cancels the pending request
     * and starts the wait again.
     */
    private static final long DELAY_TIME = 200;

    private TitleBar vwTitlebar;
    private RecyclerView mRecyclerView;
    private PullRefreshLayoutErrorMaskViewController mViewController;

    private MultiTypeAdapter mMultiTypeAdapter;
    private List<Object> mCardList;
    private TopicPresenter mTopicPresenter;
    /**
     * Index of the next good to request. It is reset to 0 for DEFAULT and REFRESH and raised in
     * assembleDefaultData; pages of 20 and then 7 goods leave it at 27.
     */
    private int offset;
    private long topicId;

    /**
     * The tasks are fields so that removeCallbacks can match the exact instance already posted.
     */
    private WeakHandler weakHandler = new WeakHandler();
    private Runnable defaultTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }
    };

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.REFRESH);
        }
    };

    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

    /**
     * Stores the id under the same "EXTRA_ID" key that onCreate reads back from the arguments.
     */
    public static TopicFragment newInstance(long topicId){
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_ID", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getLong("EXTRA_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only 0 is rejected here, which is also the default when the arguments are missing.
        if (topicId != 0) {
            initParam();
            initView(view);
            initListener();
            registPgmMultiTypeObj();
            // The first load runs at once, without the debounce used for gestures.
            startRequest(HTTP_REQUEST_OPTION.DEFAULT);
        }else {
            ToastUtils.showShort(R.string.param_exception);
            _mActivity.finish();
        }
    }

    @Override
    public void initParam() {
        //初始化
        mTopicPresenter = new TopicPresenter();
        mTopicPresenter.attachView(this);
        mCardList = new ArrayList<>();
        // The adapter is built on mCardList itself. The list must therefore be changed in place
        // and never replaced, and changes appear only after notifyDataSetChanged.
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView(View view) {
        vwTitlebar = (TitleBar) view.findViewById(R.id.vw_titlebar);
        PullRefreshLayout vwRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        CustomErrorMaskView vwMaskView = (CustomErrorMaskView) view.findViewById(R.id.vw_maskView);
        mViewController = new PullRefreshLayoutErrorMaskViewController(vwRefreshLayout,vwMaskView);
    }

    @Override
    public void initListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        mViewController.setOnRefreshListener((PullRefreshRefreshListener)this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener)this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener)this);

    }

    @Override
    public void onRefresh() {
        // Removing the task before posting keeps at most one refresh pending, so several pulls
        // within DELAY_TIME produce a single request.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask,DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask,DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        // Retry reruns the DEFAULT path, which resets offset and shows the full loading mask.
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask,DELAY_TIME);
    }



    /**
     * 注册列表卡片
     */
    private void registPgmMultiTypeObj() {
        if (mMultiTypeAdapter != null){
            mMultiTypeAdapter.register(TopicHeaderItem.class,new TopicHeaderViewBinder());
            mMultiTypeAdapter.register(GoodModelCardUnit.class, new GoodItemBinder(this));
            mMultiTypeAdapter.register(PlaceholderCard.class,new PlaceholderItemBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
        }
    }

    private void startRequest(HTTP_REQUEST_OPTION option){
        // DEFAULT and REFRESH both restart from offset 0. Only DEFAULT switches to the
        // empty-loading mask; REFRESH leaves the current list on screen.
        if(option == HTTP_REQUEST_OPTION.DEFAULT){
            offset = 0;
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        }else if(option == HTTP_REQUEST_OPTION.REFRESH){
            offset = 0;
        }
        // For LOADMORE, offset stays where the last assembled page left it.
        mTopicPresenter.fetchTopicPage(option,topicId,offset,SIZE);
    }

    private boolean isUiHasRendered() {
        // True when at least one card is listed. The result callback uses it to decide whether a
        // failed or empty result can keep old content instead of showing a full mask.
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    private void resetCardList() {
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    private void assembleDefaultData(TopicModel model){
        // An empty title leaves the title bar unchanged.
        if (StringUtils.isNotEmpty(model.getTitle())){
            vwTitlebar.setDefaultTitleInfo(model.getTitle());
        }
        if (CollectionUtils.isNotEmpty(model.getGoods())) {
            // offset counts goods, not cards: a page of 3 goods adds 3 here but adds 11 cards
            // below.
            offset += model.getGoods().size();
        }

        // The header goes in only while the list is empty. DEFAULT and REFRESH clear the list
        // first, so the header appears once at the top, and load-more pages skip it.
        if (StringUtils.isNotEmpty(model.getPicture_url()) && mCardList.isEmpty()){
            mCardList.add(new TopicHeaderItem(model));
            mCardList.add(new SpacerCard.Builder().setHeight(5.0F).setColor(R.color.transparent));
        }
        if (CollectionUtils.isNotEmpty(model.getGoods())){
            List<GoodModel> goodModels = model.getGoods();
            int size = goodModels.size();
            // Each good contributes a spacer, the good and a spacer, plus a placeholder after
            // every good except the last. For 3 goods that is 3×3 + 2 = 11 cards.
            for (int i = 0; i < size; i++) {
                GoodModel goodModel = goodModels.get(i);
                mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                mCardList.add(new GoodModelCardUnit(goodModel));
                mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                if (i != size - 1) {
                    mCardList.add(new PlaceholderCard());
                }
            }
        }
        // The whole list is rebound after every page, including pages appended by load-more.
        mMultiTypeAdapter.notifyDataSetChanged();
    }


    @Override
    public void fetchTopicPageResult(HTTP_REQUEST_OPTION option, boolean isSuccess, TopicModel topicModel, StatusError error) {
        if (isSuccess) {
            if (topicModel != null) {
                // REFRESH and DEFAULT clear the list before assembling, so the new page replaces
                // old content. offset was already reset to 0 in startRequest.
                if (option == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    resetCardList();
                    assembleDefaultData(topicModel);
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    assembleDefaultData(topicModel);
                } else {
                    // 处理分页
                    if (CollectionUtils.isNotEmpty(topicModel.getGoods())) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                        assembleDefaultData(topicModel);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                    }
                }
            } else {
                if (option == HTTP_REQUEST_OPTION.REFRESH) {
                    // A null model keeps earlier content if there is any; otherwise it shows the
                    // blank empty state.
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                }
            }
        } else {
            // After a failure, the retry mask appears only when nothing has been rendered yet, so
            // existing content stays visible.
            if (option == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else {
                // A failed load-more sets the same no-more state as an empty page.
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
            }
        }
    }

    @Override
    public void onClickCommodityItemCallBack(GoodModel goodModel) {
        // A detail page opens only for a non-null good with an id above zero; any other good
        // produces the parameter-error toast.
        if (goodModel != null && goodModel.getId() > 0){
            startActivity(IntentFactory.commodityDetailIntent(getContext(),goodModel.getId()));
        }else {
            ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
        }
    }

    @Override
    public void onClickShareCommodityItemCallBack(GoodModel goodModel) {
        if (goodModel != null && goodModel.getId() > 0){
            // Same check as the plain click, but the intent comes from commodityDetailIntentFrom
            // with the extra arguments 0 and 1.
            startActivity(IntentFactory.commodityDetailIntentFrom(getContext(),goodModel.getId(),0,1));
        }else {
            ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(weakHandler != null){
            // Passing null drops every pending callback and message, so no debounced task calls
            // startRequest after the fragment is destroyed.
            weakHandler.removeCallbacksAndMessages(null);
        }
    }
}
