/*
 * Lists the promotional materials of the good on the detail screen. initParam injects the shared
 * detail data and attaches a MomentsPresenter. fetchDataWithCusPresenter then asks the presenter
 * for a page of that good's materials by spu id, and the result comes back through
 * onMomentsMeterialListResult to the base class's list handling.
 */
package com.talrira.youxuan.ui.detail;

import android.os.Bundle;

import com.net.daylily.http.error.StatusError;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.ui.detail.delegate.CommodityDetailDataDelegate;
import com.talrira.youxuan.ui.moments.AbstractPromotionalMaterialListFragment;
import com.talrira.youxuan.ui.moments.presenter.MomentsPresenter;
import com.talrira.youxuan.ui.moments.presenter.view.MomentsListView;

import java.util.List;

import javax.inject.Inject;

/**
 * Page 1 of the detail screen: the promotional materials of the good shown.
 */
public class CommodityMaterialListFragment extends AbstractPromotionalMaterialListFragment implements MomentsListView {

    @Inject public CommodityDetailDataDelegate mCommodityDetailDataDelegate;

    private MomentsPresenter mMomentsPresenter;

    public static CommodityMaterialListFragment newInstance() {
        CommodityMaterialListFragment fragment = new CommodityMaterialListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        ((CommodityDetailActivity) getActivity()).getCommodityInfoComponent().inject(this);
        mMomentsPresenter = new MomentsPresenter().attachView(this);
    }

    @Override
    public void fetchDataWithCusPresenter(HTTP_REQUEST_OPTION option) {
        mMomentsPresenter.loadGoodMaterials(option, mCommodityDetailDataDelegate.getSpuId(), getOffset(), getPageSize());
    }

    @Override
    public void onMomentsMeterialListResult(HTTP_REQUEST_OPTION option, boolean isSuccess, List<MaterialModel> materials, StatusError error) {
        processPromotionalMaterialList(option, isSuccess, materials, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter made in initParam, so initParam must have run first.
        mMomentsPresenter.onDestroy();
    }
}
