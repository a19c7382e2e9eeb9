package com.talrira.youxuan.ui.moments.contract.listener;

import android.support.v7.widget.RecyclerView;

import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.model.biz.MaterialModel;

/**
 * Actions on a material card: poster, save, fast share, open the good.
 */
public interface MaterialClickListener {

    void onClickGeneratePoster(MaterialModel material, int position);

    void onClickSaveLocal(MaterialModel material, int position);

    void onClickFastShare(MaterialModel material, int position);

    void onClickGoodInfo(MaterialModel material, GoodModel good, int position);

    RecyclerView getParenRecyclerView();
}
