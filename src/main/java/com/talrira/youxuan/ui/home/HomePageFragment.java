/*
 * Shows the home page as a RecyclerView of cards built from SectionModel lists coming from
 * HomePagePresenter and HomePageCache. When the view is created it asks the presenter for DEFAULT
 * data and at once draws any cached sections. The presenter answers through fetchHomePageResult,
 * which caches successful results, rebuilds the shared card list and sets the mask or refresh
 * state. Pull-to-refresh and the retry button post delayed REFRESH or DEFAULT requests through a
 * WeakHandler, and card or commodity clicks open detail pages or navigate by URL.
 */
package com.talrira.youxuan.ui.home;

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
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.event.TabSelectedEvent;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.NavigatorModel;
import com.talrira.youxuan.model.biz.PromotionModel;
import com.talrira.youxuan.model.biz.SectionModel;
import com.talrira.youxuan.router.url.MxNavigator;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.system.MxYouXuanApplication;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.home.card.GoodItemBinder;
import com.talrira.youxuan.ui.home.card.GoodModelCardUnit;
import com.talrira.youxuan.ui.home.card.PlaceholderCard;
import com.talrira.youxuan.ui.home.card.PlaceholderItemBinder;
import com.talrira.youxuan.ui.home.card.PromotionBinder2;
import com.talrira.youxuan.ui.home.card.PromotionCardUnit;
import com.talrira.youxuan.ui.home.contract.CommodityClickListener;
import com.talrira.youxuan.ui.home.contract.HomePageContract;
import com.talrira.youxuan.ui.home.presenter.HomePagePresenter;
import com.talrira.youxuan.widget.activity.fragment.BaseMainFragment;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController.ListViewState;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends BaseMainFragment implements CommodityClickListener.CommodityItemCallback, HomePageContract.View2, CardItemClickListener,
        PullRefreshRefreshListener, PullRefreshRetryClickListener {
    /**
     * Delay in milliseconds before a posted refresh or retry request runs.
     */
    private static final long DELAY_TIME = 200;
    public static final String TAG = "HomePageFragment";

    private PullRefreshLayoutErrorMaskViewController mViewController;

    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Backing list handed to mMultiTypeAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so swapping in a new list object would leave the adapter showing the
     * old one.
     */
    private List<Object> mCardList;

    private HomePagePresenter mHomePagePresenter;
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

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initParam must come first: it creates the presenter, list and adapter that initListener
        // attaches to the RecyclerView and that registPgmMultiTypeObj registers binders on.
        initParam();
        initView(view);
        initListener();

        //界面初始化完毕,开始注册多布局消息
        registPgmMultiTypeObj();

        //首先应该先请求接口，然后从缓存读取数据
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);

        // Runs synchronously after the request has started; if the cache holds sections they are
        // drawn and the loading mask set by startRequest is hidden, and a later successful network
        // result clears and replaces these cards.
        loadDataFromCache(HTTP_REQUEST_OPTION.DEFAULT);
    }

    /**
     * 读取缓存的首页数据并渲染
     */
    private void loadDataFromCache(HTTP_REQUEST_OPTION httpOption){
        List<SectionModel> defaultList = HomePageCache.getInstance().loadHomePageData();
        // With nothing cached the view state is left unchanged, so a DEFAULT start keeps its
        // loading mask until the presenter answers.
        if(CollectionUtils.isNotEmpty(defaultList)){
            // Appends without clearing; when called from onViewCreated the list is still the empty
            // one made in initParam.
            assembleDefaultData(defaultList);
            if(httpOption == HTTP_REQUEST_OPTION.DEFAULT){
                mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
            }else{
                mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
            }
        }
    }

    @Override
    public void initParam() {
        mHomePagePresenter = new HomePagePresenter();
        mHomePagePresenter.setView(this);

        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView(View view) {
        PullRefreshLayout mPullRefreshLayout = view.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        CustomErrorMaskView maskView = view.findViewById(R.id.vw_maskView);
        mViewController = new PullRefreshLayoutErrorMaskViewController(mPullRefreshLayout, maskView);
        // Paired with the unregister in onDestroyView, so the subscription lives as long as the
        // view.
        EventBusActivityScope.getDefault(_mActivity).register(this);
    }

    @Override
    public void initListener() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
    }

    @Override
    public void onRefresh() {
        // Removing the pending task first debounces refreshes: three pulls within 200 ms end in a
        // single REFRESH request sent 200 ms after the last one.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        // Same debounce as onRefresh, but for DEFAULT requests, which also bring back the loading
        // mask.
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    private void registPgmMultiTypeObj(){
        if(mMultiTypeAdapter != null){
            // Each card class added to mCardList needs a binder registered here, or the adapter
            // cannot bind it.
            mMultiTypeAdapter.register(PromotionCardUnit.class,new PromotionBinder2(this));
            mMultiTypeAdapter.register(GoodModelCardUnit.class, new GoodItemBinder(this));
            mMultiTypeAdapter.register(PlaceholderCard.class,new PlaceholderItemBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class,new SpaceItemViewBinder());
        }
    }

    private void startRequest(HTTP_REQUEST_OPTION httpOption) {
        // DEFAULT covers the screen with the loading mask before fetching, REFRESH relies on the
        // pull indicator already showing, and any other option sends nothing.
        if (httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(ListViewState.STATE_EMPTY_LOADING);
            mHomePagePresenter.fetchHomePage(httpOption);
        } else if(httpOption == HTTP_REQUEST_OPTION.REFRESH){
            mHomePagePresenter.fetchHomePage(httpOption);
        }
    }

    /**
     * 界面是否已经有数据
     */
    private boolean isUiHasRendered() {
        // Used on empty or failed responses to decide whether the cards already on screen stay
        // visible instead of a blank or retry mask.
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    private void resetCardList(){
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    /**
     * 把Section组装成卡片：推广与导航合用一张卡片，货架商品之间插入间隔卡片
     */
    private void assembleDefaultData(List<SectionModel> listData) {
        // One unit is shared by every content_type 2 or 3 section in the list: it is added to the
        // cards each time such a section has promotions, and a section without promotions sets its
        // navigators on that same unit.
        PromotionCardUnit promotionCardUnit = new PromotionCardUnit();
        for (SectionModel sectionModel : listData) {
            if (sectionModel.getContent_type() == 3 || sectionModel.getContent_type() == 2) {
                if (CollectionUtils.isNotEmpty(sectionModel.getPromotions())) {
                    mCardList.add(promotionCardUnit);
                }
                List<PromotionModel> promotions = sectionModel.getPromotions();
                List<NavigatorModel> navigators = sectionModel.getNavigators();
                // Promotions take priority; navigators are set only when the section has no
                // promotions.
                if (CollectionUtils.isNotEmpty(promotions)) {
                    promotionCardUnit.setPromotions(promotions);
                } else {
                    promotionCardUnit.setNavigators(navigators);
                }
            } else if (sectionModel.getContent_type() == 1) {
                // Sections of content_type 1 without a shelf or with no goods add no cards.
                if (sectionModel.getShelve() != null && CollectionUtils.isNotEmpty(sectionModel.getShelve().getGoods())) {
                    List<GoodModel> commodityModelList = sectionModel.getShelve().getGoods();
                    // Each good gets a 20 spacer before it; all but the last get a 20 spacer and a
                    // 0.5 divider after, the last a 30 spacer. For 3 goods that gives 4 + 4 + 3 =
                    // 11 cards.
                    int closeIdx = commodityModelList.size();
                    for(int i = 0;i < closeIdx;i++){
                        GoodModel model = commodityModelList.get(i);
                        mCardList.add(new SpacerCard.Builder().setHeight(20F).setColor(R.color.transparent));
                        mCardList.add(new GoodModelCardUnit(model));
                        if(i != closeIdx -1){
                            mCardList.add(new SpacerCard.Builder().setHeight(20F).setColor(R.color.transparent));
                            mCardList.add(new SpacerCard.Builder().setHeight(0.5F).setColor(R.color.c_e8e8e8));
                        }else{
                            mCardList.add(new SpacerCard.Builder().setHeight(30F).setColor(R.color.transparent));
                        }
                    }
                }
            }
        }

        // One full refresh after all sections are added, since items are appended without per-item
        // notifications.
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void fetchHomePageResult(HTTP_REQUEST_OPTION httpOption, boolean bResult, List<SectionModel> dataList, StatusError mStatusError) {
        if (bResult) {
            if (httpOption == HTTP_REQUEST_OPTION.REFRESH || httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
                // Saved for both options before the emptiness check; an empty list is ignored by
                // the cache, so the old cached data survives.
                HomePageCache.getInstance().saveHomePageData(dataList, 259200);//3天
            }
            if (CollectionUtils.isNotEmpty(dataList)) {
                if (httpOption == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    // Old cards are dropped only once new non-empty data has arrived, so the
                    // screen never goes blank between clear and rebuild.
                    resetCardList();
                    assembleDefaultData(dataList);
                } else if (httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    assembleDefaultData(dataList);
                }
            } else {
                // Successful but empty response: existing cards stay and only the indicator or
                // mask is closed; with nothing on screen a blank page is shown.
                if (httpOption == HTTP_REQUEST_OPTION.REFRESH) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(ListViewState.STATE_EMPTY_BLANK);
                    }
                }
            }
        } else {
            // Failed request: earlier cards, for example from the cache, stay on screen; only an
            // empty list falls back to the retry mask, whose click calls onRetryClick.
            if (httpOption == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (httpOption == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(ListViewState.STATE_EMPTY_RETRY);
                }
            }
        }
    }

    @Override
    public void onClickCommodityItemCallBack(GoodModel model) {
        // Ids of zero or below are treated like a missing model and only show the parameter error
        // toast.
        if(model != null && model.getId() > 0){
            startActivity(IntentFactory.commodityDetailIntent(getContext(),model.getId()));
        }else{
            ToastUtils2.show(MxYouXuanApplication.getInstance(),getString(R.string.param_exception));
        }
    }

    @Override
    public void onClickShareCommodityItemCallBack(GoodModel model) {
        if(model != null && model.getId() > 0){
            // Opens the same detail page as a normal item click, but through
            // commodityDetailIntentFrom with the extra arguments 0 and 1.
            startActivity(IntentFactory.commodityDetailIntentFrom(getContext(),model.getId(),0,1));
        }else{
            ToastUtils2.show(MxYouXuanApplication.getInstance(),getString(R.string.param_exception));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weakHandler != null) {
            // Passing null clears every pending refresh or retry task, so no request starts after
            // the fragment is destroyed.
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onCardItemClick(int position, int cardType, Object itemData) {
        //按回卡片的类型，判断所拥有的动作
        switch (cardType) {
            case 36:
                // Card type 36 is expected to carry a PromotionModel; the click is ignored when
                // the check fails, before the cast.
                if(!ObjectUtils.checkFirstValidElement(PromotionModel.class,itemData)) {
                    return;
                }
                PromotionModel mPromotion = (PromotionModel) itemData;
                if (StringUtils.isEmpty(mPromotion.getAction_url())) {
                    ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                    break;
                }
                String url = mPromotion.getAction_url();
                if(StringUtils.isNotEmpty(url)){
                    // navigate returns false when the URL cannot be handled, which shows the same
                    // parameter error toast as an empty URL.
                    if(!new MxNavigator(getContext()).navigate(url)){
                        ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                    }
                }else{
                    ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                }
                break;
            case 37:
                // Card type 37 follows the same steps as 36 with a NavigatorModel and its action
                // URL.
                if(!ObjectUtils.checkFirstValidElement(NavigatorModel.class,itemData)) {
                    return;
                }
                NavigatorModel mNavigator = (NavigatorModel) itemData;
                if (StringUtils.isEmpty(mNavigator.getAction_url())) {
                    ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                    break;
                }
                String url1 = mNavigator.getAction_url();
                if(StringUtils.isNotEmpty(url1)){
                    if(!new MxNavigator(getContext()).navigate(url1)){
                        ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                    }
                }else{
                    ToastUtils2.show(MxYouXuanApplication.getInstance(), getString(R.string.param_exception));
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Events for tab positions other than 0 return here; position 0 currently does nothing
        // either.
        if(event.position != 0){
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in initView, so a recreated view registers again without double
        // subscription.
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }
}
