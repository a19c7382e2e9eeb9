/*
 * Shows the user's material list in a paged list fragment, fetching each page through a
 * MomentsPresenter and handing the results to the inherited list processing. The presenter is
 * attached in initParam, fetchDataWithCusPresenter passes the request option with the current
 * offset and page size, and the presenter answers through onMomentsMeterialListResult.
 */
package com.talrira.youxuan.ui.moments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.sdk.common.toolbox.ViewUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.youxuan.model.biz.MaterialModel;
import com.talrira.youxuan.ui.moments.presenter.MomentsPresenter;
import com.talrira.youxuan.ui.moments.presenter.view.MomentsListView;
import com.talrira.youxuan.ui.tab.MainFragment;
import com.net.daylily.http.error.StatusError;

import java.util.List;

/**
 * 我的素材
 */
public class MomentsPageFragment extends AbstractPromotionalMaterialListFragment implements MomentsListView {

    public static final String TAG = "MomentsPageFragment";

    private MomentsPresenter mMomentsPresenter;

    public static MomentsPageFragment newInstance() {
        MomentsPageFragment fragment = new MomentsPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParam() {
        super.initParam();
        this.mMomentsPresenter = new MomentsPresenter().attachView(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewUtils.setVisibility(this.titleBar, View.VISIBLE);
    }

    @Override
    public void fetchDataWithCusPresenter(HTTP_REQUEST_OPTION option) {
        mMomentsPresenter.loadMaterials(option, getOffset(), getPageSize());
    }

    @Override
    public void onMomentsMeterialListResult(HTTP_REQUEST_OPTION op, boolean isSuccess, List<MaterialModel> goodModels, StatusError error) {
        processPromotionalMaterialList(op, isSuccess, goodModels, error);
    }

    /**
     * Inside a MainFragment, back switches the parent to index 0 and is consumed; anywhere else
     * the default handling applies.
     */
    @Override
    public boolean onBackPressedSupport() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof MainFragment) {
            ((MainFragment) parentFragment).updateFragment(0);
            return true;
        }
        return super.onBackPressedSupport();
    }

}
