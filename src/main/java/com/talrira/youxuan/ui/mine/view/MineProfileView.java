package com.talrira.youxuan.ui.mine.view;

import com.talrira.youxuan.model.biz.GoodModel;
import com.talrira.youxuan.ui.mine.view.callback.CouponDetailCallback;
import com.talrira.youxuan.ui.mine.view.callback.CouponInfoCallback;
import com.talrira.youxuan.ui.mine.view.callback.CouponListCallback;
import com.talrira.youxuan.ui.mine.view.callback.MineProfileCallback;

/**
 * The views of the mine screens. Each nested type is the screen side of one MinePresenter callback
 * (ui.mine.view.callback), so a screen that implements it can be handed to the presenter's setter.
 */
public interface MineProfileView {

    interface MineProfileInfoView extends MineProfileCallback {
    }

    interface MiniProgramCodeCallback extends com.talrira.youxuan.ui.mine.view.callback.MiniProgramCodeCallback {
    }

    interface BenefitOrderView extends com.talrira.youxuan.ui.mine.view.callback.BenefitOrderView {
    }

    interface LinkMemberCallback extends com.talrira.youxuan.ui.mine.view.callback.LinkMemberCallback {
    }

    interface TeamPromotionView extends com.talrira.youxuan.ui.mine.view.callback.TeamPromotionView {
    }

    interface ConsultantCallback extends com.talrira.youxuan.ui.mine.view.callback.ConsultantCallback {
    }

    interface OrderMemberCallback extends com.talrira.youxuan.ui.mine.view.callback.OrderMemberCallback {
    }

    interface OrderDetailCallback extends com.talrira.youxuan.ui.mine.view.callback.OrderDetailCallback {
    }

    /** unreceived coupons tab */
    interface ProfileInfoView extends CouponInfoCallback {
    }

    /** received coupons tab */
    interface CouponListContentView extends CouponListCallback {
    }

    /** expired coupons tab */
    interface CouponDetailView extends CouponDetailCallback {
    }

    interface PromotionCallback {
        void onClickPromotionItemCallBack();
    }

    interface MemberPresenter {
        void onClickOrderSpuItemCallBack(GoodModel good);
    }
}
