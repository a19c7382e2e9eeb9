/*
 * Loads pages of promotional materials through a subclass-supplied fetch and shows them as a
 * pull-to-refresh list. Each material is expanded into several cards in one shared list that backs
 * a multi-type RecyclerView adapter. onViewCreated runs the setup steps and then a DEFAULT
 * request. Refresh, load-more and retry callbacks post delayed runnables that reach startRequest
 * and then fetchDataWithCusPresenter. processPromotionalMaterialList takes a request's outcome and
 * updates the offset, the mask/list state and the cards. Card callbacks open poster or cache
 * dialogs, share text to WeChat Moments through ShareSDK, or start detail and player screens.
 */
package com.talrira.youxuan.ui.moments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.badoo.mobile.util.WeakHandler;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.video.sdk.utils.ObjectUtils;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.model.biz.WrapperMediaModel;
import com.talrira.youxuan.system.IntentFactory;
import com.talrira.youxuan.toast.ErrorHandler2;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.moments.contract.listener.MaterialClickListener;
import com.talrira.youxuan.ui.moments.material.GoodCardBinder;
import com.talrira.youxuan.ui.moments.material.GoodCardItem;
import com.talrira.youxuan.ui.moments.material.ImageCardBinder;
import com.talrira.youxuan.ui.moments.material.ImageCardItem;
import com.talrira.youxuan.ui.moments.material.OperateCardBinder;
import com.talrira.youxuan.ui.moments.material.OperateCardItem;
import com.talrira.youxuan.ui.moments.material.TextCardBinder;
import com.talrira.youxuan.ui.moments.material.TextCardItem;
import com.talrira.youxuan.ui.moments.material.VideoCardBinder;
import com.talrira.youxuan.ui.moments.material.VideoCardItem;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.listener.OnMaterialItemListener;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController.ListViewState;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public abstract class AbstractPromotionalMaterialListFragment extends BaseFragment implements MaterialClickListener, OnMaterialItemListener, PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {

    public static final String TAG = "AbstractPromotionalMaterialListFragment";
    /**
     * Delay in milliseconds before a triggered request runs. Each trigger first removes its own
     * pending runnable, so repeated triggers within 200 ms collapse into one request.
     */
    private static final long DELAY_TIME = 200;

    /**
     * Holds the pending request runnables. onDestroy clears it and sets it to null, so a queued
     * request cannot run after the fragment is destroyed.
     */
    private WeakHandler weakHandler = new WeakHandler();

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView mRecyclerView;
    private PullRefreshLayoutErrorMaskViewController mViewController;
    private LinearLayoutManager mLinearLayoutManager;
    protected TitleBar titleBar;

    protected MultiTypeAdapter mMultiTypeAdapter;

    /**
     * The adapter is built on this exact instance in initParam, so the cards must be changed in
     * place with clear and add. Assigning a new list would leave the adapter showing the old one.
     */
    protected List<Object> mCardList;

    /**
     * Each runnable is bound to one request option, so removeCallbacks cancels only the pending
     * request of that kind.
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

    private Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startRequest(HTTP_REQUEST_OPTION.LOADMORE);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_base_promotional_material_list, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters. initParam creates the adapter before initView attaches it,
        // initListener needs the controller built in initView, and the binders are registered
        // before the first request can add cards.
        super.onViewCreated(view, savedInstanceState);
        initParam();
        initView(view);
        initListener();
        registerPgmMultiTypeObj();
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void initParam() {
        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView(View root) {
        pullRefreshLayout = (PullRefreshLayout) root.findViewById(R.id.srl_refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        CustomErrorMaskView mCusErrorMaskView = (CustomErrorMaskView) root.findViewById(R.id.vw_maskView);
        // All mask and list states, such as loading, blank, retry and refresh complete, are
        // switched through this controller.
        mViewController = new PullRefreshLayoutErrorMaskViewController(pullRefreshLayout, mCusErrorMaskView);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        titleBar = (TitleBar) root.findViewById(R.id.title_bar);
    }

    @Override
    public void initListener() {
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
    }

    @Override
    public void onRefresh() {
        // Debounces refresh. For example, two pulls 100 ms apart give one REFRESH request 200 ms
        // after the second pull.
        weakHandler.removeCallbacks(refreshTask);
        weakHandler.postDelayed(refreshTask, DELAY_TIME);
    }

    @Override
    public void onLoadMore() {
        weakHandler.removeCallbacks(loadMoreTask);
        weakHandler.postDelayed(loadMoreTask, DELAY_TIME);
    }

    @Override
    public void onRetryClick() {
        weakHandler.removeCallbacks(defaultTask);
        weakHandler.postDelayed(defaultTask, DELAY_TIME);
    }

    /**
     * Maps each card class to its binder. The spacer list item is the SpacerCard.Builder object
     * itself, so the builder class is registered. The binders that take this fragment get it as
     * their click target.
     */
    private void registerPgmMultiTypeObj() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
            mMultiTypeAdapter.register(TextCardItem.class, new TextCardBinder());
            mMultiTypeAdapter.register(ImageCardItem.class, new ImageCardBinder(this));
            mMultiTypeAdapter.register(VideoCardItem.class, new VideoCardBinder(this));
            mMultiTypeAdapter.register(GoodCardItem.class, new GoodCardBinder(this));
            mMultiTypeAdapter.register(OperateCardItem.class, new OperateCardBinder(this));
        }
    }

    /**
     * A DEFAULT request shows the full-screen loading mask first. A REFRESH sets the offset to 0
     * before fetching. A LOADMORE keeps the current offset, which processPromotionalMaterialList
     * has advanced.
     */
    private void startRequest(HTTP_REQUEST_OPTION option) {
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            mViewController.setViewState(ListViewState.STATE_EMPTY_LOADING);
            fetchDataWithCusPresenter(option);
        } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
            setOffset(0);
            fetchDataWithCusPresenter(option);
        } else {
            fetchDataWithCusPresenter(option);
        }
    }

    /**
     * True when at least one card is shown. An empty or failed DEFAULT or REFRESH then keeps the
     * current list instead of showing the blank or retry mask.
     */
    private boolean isUiHasRendered() {
        return ObjectUtils.checkNonNull(mCardList) && CollectionUtils.isNotEmpty(mCardList);
    }

    private void resetCardList() {
        if (ObjectUtils.checkNonNull(mCardList))
            mCardList.clear();
    }

    /**
     * Every non-null material adds exactly one OperateCardItem in assembleDataList, so this count
     * equals the number of materials on screen. For example, three materials shown gives 3.
     */
    private int countRenderedMaterials() {
        int count = 0;
        for (Object card : mCardList) {
            if (card instanceof OperateCardItem)
                count++;
        }
        return count;
    }

    /**
     * Appends cards to the list and never clears it. REFRESH and DEFAULT call resetCardList first,
     * while LOADMORE adds after the existing cards. A null or empty list returns before notifying
     * the adapter, and null entries are skipped.
     */
    protected void assembleDataList(List<MaterialModel> mList) {
        if (CollectionUtils.isEmpty(mList))
            return;
        for (MaterialModel mMaterialInfo : mList) {
            if (mMaterialInfo != null) {
                mCardList.add(new TextCardItem(mMaterialInfo));
                // 如果是视频卡片和图片卡片，则于商品数据/无商品数据卡片之间添加一个间隔符
                if (ErrorHandler2.getMaterialType(mMaterialInfo) == 1) {
                    mCardList.add(new VideoCardItem(mMaterialInfo.getVideo()));
                    mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                    // 如果该物料包含商品信息，则显示推广商品卡片
                    if (mMaterialInfo.getGood() != null) {
                        mCardList.add(new GoodCardItem(mMaterialInfo));
                        mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                    }
                    mCardList.add(new OperateCardItem(mMaterialInfo, fetchGoodModel(mMaterialInfo)));
                } else if (ErrorHandler2.getMaterialType(mMaterialInfo) == 2) {
                    mCardList.add(new ImageCardItem(mMaterialInfo));
                    mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                    // 如果该物料包含商品信息，则显示推广商品卡片
                    if (mMaterialInfo.getGood() != null) {
                        mCardList.add(new GoodCardItem(mMaterialInfo));
                        mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                    }
                    mCardList.add(new OperateCardItem(mMaterialInfo, fetchGoodModel(mMaterialInfo)));
                } else {
                    // 如果该物料包含商品信息，则显示推广商品卡片
                    if (mMaterialInfo.getGood() != null) {
                        mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                        mCardList.add(new GoodCardItem(mMaterialInfo));
                    }
                    mCardList.add(new SpacerCard.Builder().setHeight(15.0F).setColor(R.color.transparent));
                    mCardList.add(new OperateCardItem(mMaterialInfo, fetchGoodModel(mMaterialInfo)));
                }
                // Ends every material with a grey divider that separates it from the next
                // material.
                mCardList.add(new SpacerCard.Builder().setHeight(10.0F).setColor(R.color.c_f0f0f0));
            }
        }
        mMultiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * On success with data, the offset grows by the number of materials returned. For example, an
     * offset of 20 plus a load-more of 10 gives 30. After a REFRESH, startRequest has zeroed the
     * offset, so a 10-item reply sets it to 10 and the list is rebuilt from scratch.
     */
    protected void processPromotionalMaterialList(HTTP_REQUEST_OPTION mOption, boolean isSucess, List<MaterialModel> dataList, StatusError mError) {
        if (isSucess) {
            if (CollectionUtils.isNotEmpty(dataList)) {
                setOffset(getOffset() + dataList.size());
                // The view state is set before the cards are rebuilt. REFRESH and DEFAULT replace
                // the list, while LOADMORE appends to it.
                if (mOption == HTTP_REQUEST_OPTION.REFRESH) {
                    mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    resetCardList();
                    assembleDataList(dataList);
                } else if (mOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                    resetCardList();
                    assembleDataList(dataList);
                } else if (mOption == HTTP_REQUEST_OPTION.LOADMORE) {
                    mViewController.setViewState(ListViewState.STATE_LIST_HAS_MORE);
                    assembleDataList(dataList);
                }
            } else {
                // A successful but empty reply leaves the cards as they are. Only the mask or list
                // state changes.
                if (mOption == HTTP_REQUEST_OPTION.REFRESH) {
                    if (isUiHasRendered()) {
                        // startRequest zeroed the offset for this refresh, so it is rebuilt from
                        // the materials still on screen. For example, three shown materials give
                        // an offset of 3, so the next load-more continues after them.
                        setOffset(countRenderedMaterials());
                        mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    } else {
                        mViewController.setViewState(ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (mOption == HTTP_REQUEST_OPTION.DEFAULT) {
                    if (isUiHasRendered()) {
                        mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                    } else {
                        mViewController.setViewState(ListViewState.STATE_EMPTY_BLANK);
                    }
                } else if (mOption == HTTP_REQUEST_OPTION.LOADMORE) {
                    // An empty load-more still sets STATE_LIST_HAS_MORE, the same state used after
                    // a load-more that returned data.
                    mViewController.setViewState(ListViewState.STATE_LIST_HAS_MORE);
                }
            }
        } else {
            // On failure the offset and cards are untouched, except that a REFRESH restores the
            // offset zeroed by startRequest. The retry mask appears only when nothing is shown
            // yet.
            if (mOption == HTTP_REQUEST_OPTION.DEFAULT) {
                if (isUiHasRendered()) {
                    mViewController.setViewState(ListViewState.STATE_HIDE_MASK);
                } else {
                    mViewController.setViewState(ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (mOption == HTTP_REQUEST_OPTION.REFRESH) {
                if (isUiHasRendered()) {
                    setOffset(countRenderedMaterials());
                    mViewController.setViewState(ListViewState.STATE_LIST_REFRESH_COMPLETE);
                } else {
                    mViewController.setViewState(ListViewState.STATE_EMPTY_RETRY);
                }
            } else if (mOption == HTTP_REQUEST_OPTION.LOADMORE) {
                mViewController.setViewState(ListViewState.STATE_LIST_HAS_MORE);
            }
        }
    }

    /**
     * Returns the material's good, or null when the material or its good is missing.
     * OperateCardItem and the dialogs then receive null.
     */
    public GoodModel fetchGoodModel(MaterialModel mMaterialInfo) {
        GoodModel mGoodInfo = null;
        if (mMaterialInfo != null) {
            mGoodInfo = mMaterialInfo.getGood();
        }
        return mGoodInfo;
    }

    /**
     * @description 生成海报
     */
    @Override
    public void onClickGeneratePoster(MaterialModel mModel, int changeTag) {
        new PosterGenerateDialog().display(fetchGoodModel(mModel), mModel.getId(), getChildFragmentManager());
    }

    /**
     * @description 保存到本地
     */
    @Override
    public void onClickSaveLocal(MaterialModel mModel, int changeTag) {
        // Type 2 uses the four-argument display. Every other type passes 1 and the context as
        // well. Both use false, where onClickFastShare passes true.
        if (ErrorHandler2.getMaterialType(mModel) == 2) {
            new CacheMaterialsBackgroundDialog().display(fetchGoodModel(mModel), mModel, false, getChildFragmentManager());
        } else {
            new CacheMaterialsBackgroundDialog().display(fetchGoodModel(mModel), mModel, false, getChildFragmentManager(), 1, getContext());
        }
    }

    @Override
    public void onClickFastShare(MaterialModel mModel, int changeTag) {
        if (ErrorHandler2.getMaterialType(mModel) == 2) {
            new CacheMaterialsBackgroundDialog().display(fetchGoodModel(mModel), mModel, true, getChildFragmentManager());
        } else if (ErrorHandler2.getMaterialType(mModel) == 1) {
            new CacheMaterialsBackgroundDialog().display(fetchGoodModel(mModel), mModel, true, getChildFragmentManager(), 1, getContext());
        } else {
            if (mModel != null && !StringUtils.isEmpty(mModel.getDescription())) {
                Platform.ShareParams mShareParams = new Platform.ShareParams();
                mShareParams.setText(mModel.getDescription());
                mShareParams.setShareType(Platform.SHARE_TEXT);
                Platform mPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                // Each outcome is logged and shown as a toast through runOnUiThread, so it reaches
                // the main thread whatever thread delivers the callback. The activity and context
                // checks skip the toast once the fragment is detached.
                mPlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        LogUtils.d("ShareSDK", "onComplete ---->  分享成功");
                        if (getActivity() != null && getContext() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils2.show(getContext(), R.string.shareresult_success);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        LogUtils.d("ShareSDK", "onError ---->  分享失败"
                                + throwable.getMessage());
                        if (getActivity() != null && getContext() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils2.show(getContext(), R.string.shareresult_fail);
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        LogUtils.d("ShareSDK", "onCancel ---->  分享取消");

                        if (getActivity() != null && getContext() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils2.show(getContext(), R.string.shareresult_cancel);
                                }
                            });
                        }
                    }
                });
                mPlatform.share(mShareParams);
            }
        }
    }

    /**
     * @param mModel 当前物料
     * @description 点击商品详情
     */
    @Override
    public void onClickGoodInfo(MaterialModel mModel, GoodModel mGoodModel, int changeTag) {
        // Uses the good passed in by the card, not the material's own good. A null good does
        // nothing.
        if (mGoodModel != null) {
            startActivity(IntentFactory.commodityDetailIntent(getContext(), mGoodModel.getId()));
        }
    }

    @Override
    public RecyclerView getParenRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weakHandler != null) {
            // Passing null removes every pending runnable and message. This drops any queued
            // request before the handler is set to null.
            weakHandler.removeCallbacksAndMessages(null);
            weakHandler = null;
        }
    }

    @Override
    public void onMultiParamCardItemClick(int position, int broadcastId, Object... args) {
        if (broadcastId == 35) {
            if (!ObjectUtils.checkFirstValidElement(WrapperMediaModel.class, args))
                return;
            if (!ObjectUtils.checkIndexValidElement(ImageView.class, 1, args))
                return;
            if (getActivity() == null || getContext() == null)
                return;
            startActivity(IntentFactory.playerIntent(getContext(), (WrapperMediaModel) args[0], false));
        }
    }

    /**
     * Performs the fetch for the given option. For REFRESH the offset has already been set to 0,
     * and for DEFAULT the loading mask is already showing.
     */
    public abstract void fetchDataWithCusPresenter(HTTP_REQUEST_OPTION mOption);
}
