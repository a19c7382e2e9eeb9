/*
 * Shows a paged list of records, either income or withdrawals, chosen by the EXTRA_FROM intent
 * extra, which sets both the title and the presenter request sent. startRequest sets the paging
 * offset for the request kind and calls WatercourseListPresenter; its answer arrives in
 * onWatercourseReturn, which sets the mask or pull-refresh state, moves offset and rebuilds or
 * extends mCardList. Each record becomes a WatercourseWrapper followed by a thin divider, and each
 * non-empty batch ends with a tall transparent spacer. Retry, pull-to-refresh and load-more each
 * map to one request option.
 */
package com.talrira.youxuan.ui.withdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.ToastUtils2;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.R;
import com.talrira.youxuan.model.biz.WatercourseModel;
import com.talrira.youxuan.ui.detail.card.SpaceItemViewBinder;
import com.talrira.youxuan.ui.detail.card.SpacerCard;
import com.talrira.youxuan.ui.withdrawals.callback.WatercourseListener;
import com.talrira.youxuan.ui.withdrawals.presenter.WatercourseListPresenter;
import com.talrira.youxuan.ui.withdrawals.watercourse.WatercourseBinder;
import com.talrira.youxuan.ui.withdrawals.watercourse.WatercourseWrapper;
import com.talrira.youxuan.widget.activity.BaseActivity;
import com.talrira.youxuan.widget.mask.CustomErrorMaskView;
import com.talrira.youxuan.widget.mask.PullRefreshLayoutErrorMaskViewController;
import com.talrira.youxuan.widget.recylerview.PullRefreshLayout;
import com.talrira.youxuan.widget.recylerview.PullRefreshLoadMoreListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRefreshListener;
import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;
import com.talrira.youxuan.widget.view.TitleBar;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class WatercourseActivity extends BaseActivity implements WatercourseListener, PullRefreshLoadMoreListener, PullRefreshRefreshListener, PullRefreshRetryClickListener {

    /**
     * Values of EXTRA_FROM; any value other than 1 is treated as withdrawal records.
     */
    public final static int FROM_INCOME_RECORDS = 1;
    public final static int FROM_WITHDRAWALS_RECORDS = 2;

    public final static int PAGE_SIZE = 20;

    private int mFrom;
    /**
     * Count of records received so far, sent as the start of the next page; set back to 0 for
     * DEFAULT and REFRESH.
     */
    private int offset;
    private ArrayList<Object> mCardList;
    private MultiTypeAdapter mMultiTypeAdapter;
    private PullRefreshLayoutErrorMaskViewController mViewController;
    private LinearLayoutManager mLinearLayoutManager;
    private WatercourseListPresenter mPresenter;


    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.srl_refreshLayout) PullRefreshLayout srlRefreshLayout;
    @BindView(R.id.vw_maskView) CustomErrorMaskView vwMaskView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watercourse);
        ButterKnife.bind(this);

        initWindowBackground();
        // finish only schedules closing, so the rest of onCreate still runs after a missing
        // intent.
        parseIntent();

        // initParam builds the adapter that registerMultiType fills, and initView's title needs
        // mFrom from parseIntent.
        initParam();
        registerMultiType();
        initView();
        initListener();

        // 开始请求
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            ToastUtils2.showToast(this, R.string.param_exception);
            finish();
            return;
        }

        // A missing extra defaults to income records.
        mFrom = intent.getIntExtra("EXTRA_FROM", FROM_INCOME_RECORDS);
    }

    @Override
    protected void initParam() {
        super.initParam();
        mCardList = new ArrayList<>();
        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
        mViewController = new PullRefreshLayoutErrorMaskViewController(srlRefreshLayout, vwMaskView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mPresenter = new WatercourseListPresenter(this);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mMultiTypeAdapter);
        if (mFrom == FROM_INCOME_RECORDS)
            titleBar.setDefaultTitleInfo(R.string.income_records);
        else
            titleBar.setDefaultTitleInfo(R.string.withdrawals_records);
    }

    private void registerMultiType() {
        if (mMultiTypeAdapter == null) return;
        // Binders for the two item kinds placed in mCardList.
        mMultiTypeAdapter.register(WatercourseWrapper.class, new WatercourseBinder());
        mMultiTypeAdapter.register(SpacerCard.Builder.class, new SpaceItemViewBinder());
    }

    @Override
    protected void initListener() {
        mViewController.setOnRetryClickListener((PullRefreshRetryClickListener) this);
        mViewController.setOnRefreshListener((PullRefreshRefreshListener) this);
        mViewController.setOnLoadMoreListener((PullRefreshLoadMoreListener) this);
    }

    private void startRequest(HTTP_REQUEST_OPTION option) {
        // DEFAULT shows the full-screen loading mask, REFRESH keeps the list visible, and LOADMORE
        // keeps the current offset, so after two full pages the next request starts at 40.
        if (option == HTTP_REQUEST_OPTION.DEFAULT) {
            offset = 0;
            mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_LOADING);
        } else if (option == HTTP_REQUEST_OPTION.REFRESH) {
            offset = 0;
        }
        if (mFrom == FROM_INCOME_RECORDS)
            mPresenter.requestWatercourse(option, offset, PAGE_SIZE);
        else
            mPresenter.requestWatercourseDetail(option, offset, PAGE_SIZE);
    }

    @Override
    public void onWatercourseReturn(boolean success, ArrayList<WatercourseModel> list, HTTP_REQUEST_OPTION requestOption, StatusError statusError) {
        if (success) {
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT) {
                // An empty first page shows the blank mask and leaves mCardList untouched.
                if (CollectionUtils.isEmpty(list)) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_HIDE_MASK);
                    mCardList.clear();
                    // A first page of 20 records sets offset to 20, the start of the next load.
                    offset = list.size();
                    assembleDefaultData(list);
                }
            } else if (requestOption == HTTP_REQUEST_OPTION.REFRESH) {
                if (CollectionUtils.isEmpty(list)) {
                    mCardList.clear();
                    offset = 0;
                    // With an empty list this only notifies the adapter, so the cleared list is
                    // drawn.
                    assembleDefaultData(list);
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_BLANK);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
                    offset = list.size();
                    mCardList.clear();
                    assembleDefaultData(list);
                }
            } else if (requestOption == HTTP_REQUEST_OPTION.LOADMORE) {
                if (CollectionUtils.isEmpty(list)) {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
                } else {
                    mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_HAS_MORE);
                    // Example: offset 20 and a page of 7 gives 27.
                    offset += list.size();
                }
                // Appends to the existing cards; an empty page adds nothing and only notifies the
                // adapter.
                assembleDefaultData(list);
            }
        } else {
            // On failure the cards and offset stay as they were; a failed first load offers retry
            // and a failed load-more shows no-more.
            if (requestOption == HTTP_REQUEST_OPTION.DEFAULT)
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_EMPTY_RETRY);
            else if (requestOption == HTTP_REQUEST_OPTION.REFRESH)
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_REFRESH_COMPLETE);
            else if (requestOption == HTTP_REQUEST_OPTION.LOADMORE)
                mViewController.setViewState(PullRefreshLayoutErrorMaskViewController.ListViewState.STATE_LIST_NO_MORE);
        }
    }

    /**
     * Adds two cards per record plus one closing spacer, so 20 records give 41 cards, then
     * notifies the whole adapter even for an empty list.
     */
    private void assembleDefaultData(ArrayList<WatercourseModel> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            for (WatercourseModel model : list) {
                mCardList.add(new WatercourseWrapper(mFrom, model));
                mCardList.add(new SpacerCard.Builder().setHeight(0.5f).setColor(R.color.c_e8e8e8));
            }

            mCardList.add(new SpacerCard.Builder().setHeight(50.0f).setColor(R.color.transparent));
        }

        mMultiTypeAdapter.notifyDataSetChanged();
    }



    @Override
    public void onRetryClick() {
        // Starts again from offset 0 with the full-screen loading mask.
        startRequest(HTTP_REQUEST_OPTION.DEFAULT);
    }

    @Override
    public void onRefresh() {
        startRequest(HTTP_REQUEST_OPTION.REFRESH);
    }

    @Override
    public void onLoadMore() {
        startRequest(HTTP_REQUEST_OPTION.LOADMORE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the presenter's onDestroy and drops the reference.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
