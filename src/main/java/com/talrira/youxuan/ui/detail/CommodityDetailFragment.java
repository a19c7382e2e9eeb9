/*
 * Shows one commodity's details as a vertical list of cards and drives its load, refresh and
 * retry. When the view is created, the fragment injects itself from the hosting
 * CommodityDetailActivity's component and takes the spu id from the data delegate. It then
 * registers a binder per card class and asks the presenter for the detail. The presenter answers
 * through fetchCommodityDetailResult, which stores the model in the data delegate, rebuilds the
 * cards and sets the mask or refresh state. Pull-to-refresh and retry are debounced through a
 * WeakHandler. The share button either moves the activity to its second tab or opens a poster
 * dialog.
 */
package com.talrira.youxuan.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ViewUtils;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.di.component.CommodityInfoComponent;
import com.talrira.youxuan.model.biz.DetailTemplateInfo;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.SkuModel;
import com.talrira.youxuan.ui.detail.callback.CommodityDetailCallbacks;
import com.talrira.youxuan.ui.detail.callback.SkuSelectListener;
import com.talrira.youxuan.ui.detail.card.DescriptionBinder;
import com.talrira.youxuan.ui.detail.card.DescriptionCard;
import com.talrira.youxuan.ui.detail.card.DetailImageBinder;
import com.talrira.youxuan.ui.detail.card.DetailImageCard;
import com.talrira.youxuan.ui.detail.card.DetailTemplateBinder;
import com.talrira.youxuan.ui.detail.card.DetailTemplateCard;
import com.talrira.youxuan.ui.mine.member.MemberLabelBinder;
import com.talrira.youxuan.ui.mine.member.MemberLabelItem;
import com.talrira.youxuan.ui.detail.card.ProductImageBinder;
import com.talrira.youxuan.ui.detail.card.ProductImageCard;
import com.talrira.youxuan.ui.detail.card.RecommendWordBinder;
import com.talrira.youxuan.ui.detail.card.RecommendWordCard;
import com.talrira.youxuan.ui.detail.card.ReviewBinder;
import com.talrira.youxuan.ui.detail.card.ReviewCard;
import com.talrira.youxuan.ui.detail.card.ServicePromiseBinder;
import com.talrira.youxuan.ui.detail.card.ServicePromiseCard;
import com.talrira.youxuan.ui.detail.card.SkuBinder;
import com.talrira.youxuan.ui.detail.card.SkuCard;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.detail.card.TitleBinder;
import com.talrira.youxuan.ui.detail.card.TitleCard;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDataDelegate;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDispatchMsgDelegate;
import com.talrira.youxuan.ui.detail.presenter.CommodityDetailPresenter;
import com.talrira.youxuan.ui.detail.sheet.SkuOptionSelectDialogFragment;
import com.talrira.youxuan.ui.home.card.PlaceholderItemBinder;
import com.talrira.youxuan.ui.home.card.PlaceholderCard;
import com.talrira.youxuan.ui.moments.PosterGenerateDialog;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.drakeet.multitype.MultiTypeAdapter;

public class CommodityDetailFragment extends BaseFragment implements CommodityDetailCallbacks.CommodityDetailView,
        CommodityDetailCallbacks.SkuOptionListener,
        PullRefreshRefreshListener, PullRefreshRetryClickListener {

    private static final String TAG = "CommodityDetailFragment";
    /**
     * Debounce delay in milliseconds for refresh and retry requests posted to weakHandler.
     */
    private static final long DELAY_TIME = 200;

    public CommodityInfoComponent albumInfoComponent;

    @Inject public CommodityDetailPresenter mCommodityDetailPresenter;
    @Inject public CommodityDetailDispatchMsgDelegate mCommodityDetailDispatchMsgDelegate;
    @Inject public CommodityDetailDataDelegate mCommodityDetailDataDelegate;

    private long spuId;
    private int mFrom;
    /**
     * Lets the share popup open automatically at most once per fragment instance, even if a later
     * default load succeeds again.
     */
    private boolean isFirst = true;

    private LinearLayout llShareLayout;

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The same list instance the adapter was built with. It is cleared and refilled in place,
     * never reassigned, so the adapter keeps seeing the current cards.
     */
    private List<Object> mCardList;
    private MultiTypeAdapter mMultiTypeAdapter;
    private PullRefreshLayoutErrorMaskViewController mViewController;

    /**
     * Created on the first SKU click and reused afterwards.
     */
    private SkuOptionSelectDialogFragment skuOptionSelectDialogFragment;

    private TextView tvShare;
    private WeakHandler weakHandler = new WeakHandler();
    /**
     * Both tasks are fixed instances, so removeCallbacks can cancel a pending copy before a new
     * one is posted.
     */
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

    /**
     * The from value travels in the arguments bundle, which survives fragment recreation;
     * initParam reads it back.
     */
    public static CommodityDetailFragment newInstance(int from) {
        CommodityDetailFragment fragment = new CommodityDetailFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_FROM", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commodity_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initParam injects and creates the adapter, and initView finds the views
        // that initListener wires up. Binders are registered before the first request can deliver
        // cards, and only then is the detail requested.
        initParam();
        initView(view);
        initListener();
        registPgmMultiTypeObj();

        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override public void initParam() {
        if (getArguments() != null) {
            mFrom = getArguments().getInt("EXTRA_FROM", 0);
        }
        // The cast means this fragment only works inside CommodityDetailActivity; injection comes
        // first because the next line uses the injected delegate.
        CommodityDetailActivity activity = (CommodityDetailActivity)getActivity();
        initDagger2(activity .getCommodityInfoComponent());

        spuId = mCommodityDetailDataDelegate.getSpuId();

        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override public void initView(View view) {
        llShareLayout = (LinearLayout) view.findViewById(R.id.ll_share_layout);
        pullRefreshLayout= (PullRefreshLayout) view.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        CustomErrorMaskView maskView = (CustomErrorMaskView) view.findViewById(R.id.vw_maskView);
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, maskView);

        tvShare = (TextView) view.findViewById(R.id.tv_share);
        // The share bar stays hidden until a load succeeds with a model or cards are already
        // shown.
        ViewUtils.setVisibility(llShareLayout, View.GONE);
    }

    @Override public void initListener() {
        // Attaching lets the presenter deliver results to fetchCommodityDetailResult.
        mCommodityDetailPresenter.attachView(this);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        mViewController.setOnRefreshListener(this);
        mViewController.setOnRetryClickListener(this);

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareFragment();
            }
        });
    }

    /**
     * Returns early when the activity is gone or finishing. Otherwise it reads the model that the
     * last successful load stored in the data delegate. With at least one material it moves the
     * activity's pager to index 1; otherwise it builds a poster dialog for the model.
     */
    private void showShareFragment() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        GoodModel goodModel = mCommodityDetailDataDelegate.getGoodModel();
        if (goodModel.getMaterial_count() > 0) {
            ((CommodityDetailActivity) getActivity()).switchToPage(1);
        } else {
            // 获取海报数据
            PosterGenerateDialog dialog = new PosterGenerateDialog();
            dialog.display(goodModel, -1, getChildFragmentManager());
        }
    }

    protected void initDagger2(CommodityInfoComponent component) {
        component.inject(this);
    }

    @Override
    public void onRefresh() {
        // Cancelling before posting collapses bursts: three pulls within 200 ms produce one
        // REFRESH request, fired 200 ms after the last pull.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        // Same debounce as onRefresh, but it issues a DEFAULT request, which also shows the
        // loading mask.
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    public void onClickBannerItemCallBack(GoodModel goodModel, int position) {
    }

    /**
     * Every card class that assembleDefaultData adds to mCardList has a binder registered here,
     * and the adapter can only bind classes it knows.
     */
    private void registPgmMultiTypeObj() {
        if(mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(ProductImageCard.class, new ProductImageBinder(this));
            mMultiTypeAdapter.register(TitleCard.class, new TitleBinder());
            mMultiTypeAdapter.register(SkuCard.class, new SkuBinder(this));
            mMultiTypeAdapter.register(ServicePromiseCard.class, new ServicePromiseBinder());
            mMultiTypeAdapter.register(RecommendWordCard.class, new RecommendWordBinder());
            mMultiTypeAdapter.register(MemberLabelItem.class, new MemberLabelBinder());
            mMultiTypeAdapter.register(DescriptionCard.class, new DescriptionBinder());
            mMultiTypeAdapter.register(DetailTemplateCard.class, new DetailTemplateBinder());
            mMultiTypeAdapter.register(DetailImageCard.class, new DetailImageBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
            mMultiTypeAdapter.register(ReviewCard.class, new ReviewBinder());
            mMultiTypeAdapter.register(PlaceholderCard.class, new PlaceholderItemBinder());
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());

        }
    }

    private void startRequest(HTTP_REQUEST_OPTION option) {
        // Only initial loads and retries switch to the full loading mask; a REFRESH keeps the
        // current view state while the request runs.
        if(option == HTTP_REQUEST_OPTION.DEFAULT)
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        mCommodityDetailPresenter.requestDetail(option, spuId);
    }

    private boolean isUiHasRendered() {
        // True once at least one card is in the list. The result handlers use it to keep old
        // content visible instead of showing an empty or error mask.
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    private void resetCardList() {
        if (ObjectUtils.checkNonNull(mCardList)) {
            mCardList.clear();
        }
    }

    /**
     * Appends cards in display order, separated by spacer cards of set heights and colors, then
     * redraws once. Images, SKUs, service promises, the recommend word and detail info add cards
     * only when present; title, placeholder, member label and description are always added.
     * Example: a model with images and SKUs, no promises, no recommend word and detail info of
     * types 2 then 3 yields 18 entries.
     */
    private void assembleDefaultData(GoodModel mGoodModel) {
        if (CollectionUtils.isNotEmpty(mGoodModel.getImages())) {
            mCardList.add(new ProductImageCard(mGoodModel));
        }

        mCardList.add(new SpacerCard.Builder().setHeight(24.0F).setColor(R.color.transparent));

        // title
        mCardList.add(new TitleCard(mGoodModel));
        mCardList.add(new SpacerCard.Builder().setHeight(20.0F).setColor(R.color.transparent));

        // sku
        if (CollectionUtils.isNotEmpty(mGoodModel.getSkus())) {
            mCardList.add(new SkuCard(mGoodModel));
            mCardList.add(new SpacerCard.Builder().setHeight(20.0F).setColor(R.color.transparent));
        }

        //占位
        mCardList.add(new PlaceholderCard());

        // service promise
        if (CollectionUtils.isNotEmpty(mGoodModel.getService_promises())) {
            mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
            mCardList.add(new ServicePromiseCard(mGoodModel));
            mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
        }

        // 分割线
        mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));

        if (StringUtils.isNotEmpty(mGoodModel.getCo_recommend_word())) {
            mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
            mCardList.add(new RecommendWordCard(mGoodModel));
            mCardList.add(new SpacerCard.Builder().setHeight(20.0F).setColor(R.color.transparent));

            // 分割线
            mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));
        }
        mCardList.add(new MemberLabelItem(getString(R.string.comodity_detail_label)));
        mCardList.add(new SpacerCard.Builder().setHeight(0.5F).setColor(R.color.c_e8e8e8));
        mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
        mCardList.add(new DescriptionCard(mGoodModel));
        mCardList.add(new SpacerCard.Builder().setHeight(30.0F).setColor(R.color.transparent));

        if (CollectionUtils.isNotEmpty(mGoodModel.getDetail_info())) {
            List<DetailTemplateInfo> detailTemplateInfos = mGoodModel.getDetail_info();
            int size = detailTemplateInfos.size();
            for (int i = 0; i < size; i ++) {
                DetailTemplateInfo detailTemplateInfo = detailTemplateInfos.get(i);
                // A type 2 entry gets a template card padded by 20-unit spacers, and a type 3
                // entry gets an image card without spacers; other types add nothing.
                if (detailTemplateInfo.getType() == 2 ) {
                    mCardList.add(new SpacerCard.Builder().setHeight(20.0F).setColor(R.color.transparent));
                    mCardList.add(new DetailTemplateCard(detailTemplateInfo));
                    mCardList.add(new SpacerCard.Builder().setHeight(20.0F).setColor(R.color.transparent));
                } else if (detailTemplateInfo.getType() == 3) {
                    mCardList.add(new DetailImageCard(detailTemplateInfo));
                }
            }
        }

        // 分割线
        mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f6f6f6));

        // Callers clear the list first, since this method only appends and would otherwise place
        // the new cards after the old ones.
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void fetchCommodityDetailResult(HTTP_REQUEST_OPTION option, boolean isSuccess, GoodModel mGoodModel,
            StatusError mStatus) {
        // There are three outcomes. Success with a model rebuilds the list, success without a
        // model keeps whatever is shown, and failure also keeps it but shows the retry mask when
        // nothing is shown.
        if(isSuccess) {
            if (mGoodModel != null) {
                ViewUtils.setVisibility(llShareLayout, View.VISIBLE);
                if(option == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    resetCardList();
                    // Saving before rebuilding lets showShareFragment, called further down on the
                    // default path, read this model from the delegate.
                    saveLocalGoodModel(mGoodModel);
                    assembleDefaultData(mGoodModel);
                } else if(option == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    saveLocalGoodModel(mGoodModel);
                    assembleDefaultData(mGoodModel);

                    // 分享进入时直接弹框
                    if (mFrom == CommodityDetailActivity.FROM_SHARE && isFirst) {
                        isFirst = false;
                        showShareFragment();
                    }
                }
            } else {

                // Share bar visibility follows whether earlier cards are still displayed.
                if (CollectionUtils.isNotEmpty(mCardList)) {
                    ViewUtils.setVisibility(llShareLayout, View.VISIBLE);
                } else {
                    ViewUtils.setVisibility(llShareLayout, View.GONE);
                }

                if(option == HTTP_REQUEST_OPTION.REFRESH) {
                    // With cards still shown, only the refresh indicator finishes; with none, the
                    // blank empty state appears.
                    if(isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if(option == HTTP_REQUEST_OPTION.DEFAULT) {
                    if(isUiHasRendered()) {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                    }
                }
            }
        } else {
            // On failure the old cards stay in place; only an empty screen switches to the retry
            // state.
            if (CollectionUtils.isNotEmpty(mCardList)) {
                ViewUtils.setVisibility(llShareLayout, View.VISIBLE);
            } else {
                ViewUtils.setVisibility(llShareLayout, View.GONE);
            }
            if(option == HTTP_REQUEST_OPTION.DEFAULT) {
                if(isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            } else if(option == HTTP_REQUEST_OPTION.REFRESH) {
                if(isUiHasRendered()) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
                }
            }
        }
    }

    private void saveLocalGoodModel(GoodModel mGoodModel) {
        // The model goes into the data delegate, where showShareFragment reads it back.
        if(mCommodityDetailDataDelegate != null) {
            mCommodityDetailDataDelegate.setGoodModel(mGoodModel);
        }
    }

    @Override
    public void onClickSkuOptionsItemCallBack(final GoodModel mGoodModel) {
        // The dialog is created once and reused, and it receives the latest model on every click.
        if (skuOptionSelectDialogFragment == null) {
            skuOptionSelectDialogFragment = new SkuOptionSelectDialogFragment();
        }
        skuOptionSelectDialogFragment.setGoodModel(mGoodModel);
        skuOptionSelectDialogFragment.show(getChildFragmentManager(), new SkuSelectListener() {
            @Override
            public boolean onSkuSelected(SkuModel skuModel) {
                // A null selection is ignored; any other selection redraws every card.
                if (skuModel == null)
                    return false;

                if (mMultiTypeAdapter != null) {
                    mMultiTypeAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh or retry tasks, so none of them runs startRequest after the
        // fragment is destroyed.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
    }
}
