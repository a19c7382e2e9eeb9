/*
 * Issues the asynchronous network requests behind the Mine tab and hands each parsed result to a
 * view callback registered through a setter. Every fetch method builds a request from
 * OssRequestFactory and a DataModelParser for the expected model class, and returns silently if
 * the inherited requester is null. Otherwise it reports through its callback: true with data
 * (possibly null) on success, or false with null data on failure, followed by ErrorHandler. Some
 * callbacks serve several fetch methods, so they must tell results apart by the option argument.
 * The profile fetch also writes changed user info back to the account, and onDestroy cancels
 * requests and clears every callback.
 */
package com.talrira.youxuan.ui.mine.presenter;

import com.android.sdk.common.toolbox.LogUtils;
import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.api.OssRequestFactory;
import com.talrira.http.parser.DataModelParser;
import com.talrira.http.presenter.BaseHttpPresenter;
import com.talrira.http.response.ResponseCallback;
import com.talrira.youxuan.account.AccountManager;
import com.talrira.youxuan.account.AccountStore;
import com.talrira.youxuan.account.UserUpdateType;
import com.talrira.youxuan.model.biz.CouponDataModel;
import com.talrira.youxuan.model.biz.MiniProgramCodeDataModel;
import com.talrira.youxuan.model.biz.MyLinkMemberDataModel;
import com.talrira.youxuan.model.biz.MyVipTeamDataModel;
import com.talrira.youxuan.model.biz.OrderDataModel;
import com.talrira.youxuan.model.biz.OrderMemberDetailDataModel;
import com.talrira.youxuan.model.biz.VipListDataModel;
import com.talrira.youxuan.model.user.MineProfileDataModel;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.ProfileInfoModel;
import com.talrira.youxuan.model.user.UserInfoDataModel;
import com.talrira.youxuan.model.user.UserInfoModel;
import com.talrira.youxuan.ui.mine.view.callback.BenefitOrderView;
import com.talrira.youxuan.ui.mine.view.callback.ConsultantCallback;
import com.talrira.youxuan.ui.mine.view.callback.CouponDetailCallback;
import com.talrira.youxuan.ui.mine.view.callback.CouponInfoCallback;
import com.talrira.youxuan.ui.mine.view.callback.CouponListCallback;
import com.talrira.youxuan.ui.mine.view.callback.LinkMemberCallback;
import com.talrira.youxuan.ui.mine.view.callback.MineProfileCallback;
import com.talrira.youxuan.ui.mine.view.callback.MiniProgramCodeCallback;
import com.talrira.youxuan.ui.mine.view.callback.OrderDetailCallback;
import com.talrira.youxuan.ui.mine.view.callback.OrderMemberCallback;
import com.talrira.youxuan.ui.mine.view.callback.TeamPromotionView;
import com.talrira.youxuan.toast.ErrorHandler;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

/**
 * 我的tab页面Presenter
 */
public class MinePresenter extends BaseHttpPresenter {

    /**
     * Callback targets, each null until its setter runs; a result whose target is null is dropped,
     * while a failure is still passed to ErrorHandler.
     */
    private MineProfileCallback profileView;
    private LinkMemberCallback linkMemberView;
    private TeamPromotionView vipTeamView;
    private BenefitOrderView benefitOrderView;
    private MiniProgramCodeCallback miniProgramView;
    private ConsultantCallback consultantView;
    private OrderMemberCallback orderMemberView;
    private OrderDetailCallback orderMemberDetailView;
    private CouponInfoCallback couponView;
    private CouponListCallback couponListView;
    private CouponDetailCallback couponDetailView;

    /**
     * The anonymous callbacks read this field when the response arrives, not when the request
     * starts, so replacing it also redirects results of requests already in flight.
     */
    public void setProfileView(MineProfileCallback profileView) {
        this.profileView = profileView;
    }

    /**
     * Same rule as setProfileView: the latest value at response time receives fetchMyLinkMember
     * results.
     */
    public void setLinkMemberView(LinkMemberCallback linkMemberView) {
        this.linkMemberView = linkMemberView;
    }

    public void setVipTeamView(TeamPromotionView vipTeamView) {
        this.vipTeamView = vipTeamView;
    }

    /**
     * This one target receives the results of fetchOrderList, fetchExpiredOrderList and
     * fetchVipList.
     */
    public void setBenefitOrderView(BenefitOrderView benefitOrderView) {
        this.benefitOrderView = benefitOrderView;
    }

    public void setMiniProgramView(MiniProgramCodeCallback miniProgramView) {
        this.miniProgramView = miniProgramView;
    }

    public void setConsultantView(ConsultantCallback consultantView) {
        this.consultantView = consultantView;
    }

    public void setOrderMemberView(OrderMemberCallback orderMemberView) {
        this.orderMemberView = orderMemberView;
    }

    /**
     * This one target receives the results of both fetchOrderMemberDetail and
     * fetchOrderMemberDetailById.
     */
    public void setOrderMemberDetailView(OrderDetailCallback orderMemberDetailView) {
        this.orderMemberDetailView = orderMemberDetailView;
    }

    public void setCouponView(CouponInfoCallback couponView) {
        this.couponView = couponView;
    }

    public void setCouponListView(CouponListCallback couponListView) {
        this.couponListView = couponListView;
    }

    public void setCouponDetailView(CouponDetailCallback couponDetailView) {
        this.couponDetailView = couponDetailView;
    }

    /**
     * 获取我的页面信息
     */
    public void fetchMineProfile() {
        // The request and parser are built before the requester check, so the factory runs even
        // when nothing is sent.
        DaylilyRequest request = OssRequestFactory.getMineProfileRequest();
        DataModelParser parser = new DataModelParser(MineProfileDataModel.class);
        // With no requester the call ends here and profileView is never called, so a caller
        // waiting for a result gets none.
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                // The response is cast to the parser's model class; bCache is not consulted, so
                // cached and fresh responses take the same path.
                MineProfileDataModel model = (MineProfileDataModel) response;
                if (model != null) {
                    ProfileInfoModel data = model.getData();
                    // The view is told first, with success true even when getData() is null, so it
                    // updates before any account write below.
                    if (profileView != null) {
                        profileView.fetchMineProfileInfoResult(true, data, null);
                    }
                    // Without data or user_info there is nothing to store, and the account is left
                    // as it is.
                    if (data == null) {
                        return;
                    }
                    //更新用户信息
                    UserInfoModel user_info = data.getUser_info();
                    if (user_info == null) {
                        return;
                    }
                    // Compared with UserInfoModel.equals against the stored user's info; an equal
                    // value skips both the write and the update call.
                    if (user_info.equals(AccountStore.getInstance().getUser().getUser_info())) {
                        //如果两次数据没发生改变，则不用进行更新用户信息操作
                        LogUtils.d("MineProfileInfoPresenter", "用户信息不用更新");
                        return;
                    }
                    // The stored user object is changed in place and then passed to
                    // AccountManager.updateUser with USER_UPDATE_TYPE.
                    MxYouXuanUser user = AccountStore.getInstance().getUser();
                    user.setUser_info(data.getUser_info());
                    LogUtils.d("MineProfileInfoPresenter", "我的页面更新用户信息");
                    AccountManager.getInstance().updateUser(user, UserUpdateType.USER_UPDATE_TYPE);

                } else {
                    // A null model still reports success with null data, so the view must handle a
                    // success without content.
                    if (profileView != null) {
                        profileView.fetchMineProfileInfoResult(true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure reports false to the view before the error goes to ErrorHandler.
                if (profileView != null) {
                    profileView.fetchMineProfileInfoResult(false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取链接会员数量
     *
     * @param option
     */
    public void fetchMyLinkMember(HTTP_REQUEST_OPTION option) {
        // The request takes no arguments; option is only carried back to the callback so the view
        // can match the result to its call.
        DaylilyRequest request = OssRequestFactory.getMyLinkMemberRequest();
        DataModelParser parser = new DataModelParser(MyLinkMemberDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                // Success with a model forwards model.getData(), not the whole model; the last
                // callback argument is null in every call in this class.
                MyLinkMemberDataModel model = (MyLinkMemberDataModel) response;
                if (model != null) {
                    if (linkMemberView != null) {
                        linkMemberView.fetchMyLinkMemberResult(option, true, model.getData(), null);
                    }
                } else {
                    // A null model is treated as a success with null data, the same convention as
                    // every other fetch here.
                    if (linkMemberView != null) {
                        linkMemberView.fetchMyLinkMemberResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // On failure the view first gets false with null data, then ErrorHandler receives
                // the StatusError.
                if (linkMemberView != null) {
                    linkMemberView.fetchMyLinkMemberResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取我的团队
     *
     * @param option
     */
    public void fetchMyVipTeam(HTTP_REQUEST_OPTION option, int offset) {
        // offset goes into the request but is not passed to the callback, so a view paging with it
        // must keep its own copy.
        DaylilyRequest request = OssRequestFactory.getMyVipTeamRequest(offset);
        DataModelParser parser = new DataModelParser(MyVipTeamDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                MyVipTeamDataModel model = (MyVipTeamDataModel) response;
                if (model != null) {
                    if (vipTeamView != null) {
                        // Results go to vipTeamView with the same option that was passed in.
                        vipTeamView.fetchMyVipTeamResult(option, true, model.getData(), null);
                    }
                } else {
                    if (vipTeamView != null) {
                        vipTeamView.fetchMyVipTeamResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure path: false with null data, then the error goes to ErrorHandler.
                if (vipTeamView != null) {
                    vipTeamView.fetchMyVipTeamResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取我的会员权益订单
     *
     * @param option
     * @param lowerBound
     * @param upperBound
     * @param page
     * @param pageSize
     */
    public void fetchOrderList(HTTP_REQUEST_OPTION option, long lowerBound, long upperBound, int page, int pageSize) {
        // lowerBound, upperBound, page and pageSize go straight to the request factory; this
        // method neither checks nor adjusts them.
        DaylilyRequest request = OssRequestFactory.getBenefitOrderListRequest(lowerBound, upperBound, page, pageSize);
        DataModelParser parser = new DataModelParser(OrderDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                OrderDataModel model = (OrderDataModel) response;
                if (model != null) {
                    if (benefitOrderView != null) {
                        // benefitOrderView is shared with fetchExpiredOrderList and fetchVipList,
                        // so option is the only argument that separates the three results.
                        benefitOrderView.fetchBenefitOrderResult(option, true, model.getData(), null);
                    }
                } else {
                    if (benefitOrderView != null) {
                        benefitOrderView.fetchBenefitOrderResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure reports false to the shared benefitOrderView, then passes the error to
                // ErrorHandler.
                if (benefitOrderView != null) {
                    benefitOrderView.fetchBenefitOrderResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取我的过期会员权益订单
     *
     * @param option
     * @param lowerBound
     * @param upperBound
     * @param page
     * @param pageSize
     */
    public void fetchExpiredOrderList(HTTP_REQUEST_OPTION option, long lowerBound, long upperBound, int page, int pageSize) {
        // Same flow and parser class as fetchOrderList; only the request built here differs.
        DaylilyRequest request = OssRequestFactory.getExpiredOrderListRequest(lowerBound, upperBound, page, pageSize);
        DataModelParser parser = new DataModelParser(OrderDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                OrderDataModel model = (OrderDataModel) response;
                if (model != null) {
                    if (benefitOrderView != null) {
                        // The result lands in the same callback method as fetchOrderList, so a
                        // caller running both at once must use distinct option values.
                        benefitOrderView.fetchBenefitOrderResult(option, true, model.getData(), null);
                    }
                } else {
                    if (benefitOrderView != null) {
                        benefitOrderView.fetchBenefitOrderResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (benefitOrderView != null) {
                    benefitOrderView.fetchBenefitOrderResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取我的会员列表
     *
     * @param option
     * @param lowerBound
     * @param upperBound
     * @param page
     * @param pageSize
     */
    public void fetchVipList(HTTP_REQUEST_OPTION option, long lowerBound, long upperBound, int page, int pageSize) {
        // Parses VipListDataModel yet reports through benefitOrderView.fetchBenefitOrderResult, so
        // that method also receives this model's data.
        DaylilyRequest request = OssRequestFactory.getVipListRequest(lowerBound, upperBound, page, pageSize);
        DataModelParser parser = new DataModelParser(VipListDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                VipListDataModel model = (VipListDataModel) response;
                if (model != null) {
                    if (benefitOrderView != null) {
                        // Same callback and argument order as the two order-list fetches; only
                        // option and the data's origin differ.
                        benefitOrderView.fetchBenefitOrderResult(option, true, model.getData(), null);
                    }
                } else {
                    if (benefitOrderView != null) {
                        benefitOrderView.fetchBenefitOrderResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (benefitOrderView != null) {
                    benefitOrderView.fetchBenefitOrderResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取小程序二维码
     *
     * @param scene
     */
    public void fetchMiniProgramCode(String scene) {
        // scene is forwarded to the request; there is no option here, so the view's result carries
        // only the success flag, data and a null last argument.
        DaylilyRequest request = OssRequestFactory.getMiniProgramCodeRequest(scene);
        DataModelParser parser = new DataModelParser(MiniProgramCodeDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                MiniProgramCodeDataModel model = (MiniProgramCodeDataModel) response;
                if (model != null) {
                    if (miniProgramView != null) {
                        // On success miniProgramView gets model.getData(), or null data when the
                        // model itself is null.
                        miniProgramView.fetchMiniProgramCodeResult(true, model.getData(), null);
                    }
                } else {
                    if (miniProgramView != null) {
                        miniProgramView.fetchMiniProgramCodeResult(true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure reports false, then the error goes to ErrorHandler.
                if (miniProgramView != null) {
                    miniProgramView.fetchMiniProgramCodeResult(false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取顾问信息
     *
     * @param option
     */
    public void fetchConsultant(HTTP_REQUEST_OPTION option) {
        DaylilyRequest request = OssRequestFactory.getConsultantRequest();
        // Parses UserInfoDataModel, the same model class fetchOrderMember uses, but reports to
        // consultantView instead.
        DataModelParser parser = new DataModelParser(UserInfoDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                UserInfoDataModel model = (UserInfoDataModel) response;
                if (model != null) {
                    if (consultantView != null) {
                        // The result goes to consultantView together with the caller's option.
                        consultantView.fetchYouXuanConsultantResult(option, true, model.getData(), null);
                    }
                } else {
                    if (consultantView != null) {
                        consultantView.fetchYouXuanConsultantResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (consultantView != null) {
                    // Failure reports false with null data, then the error goes to ErrorHandler.
                    consultantView.fetchYouXuanConsultantResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取订单会员详情
     *
     * @param option
     * @param consume_id
     */
    public void fetchOrderMemberDetail(HTTP_REQUEST_OPTION option, String consume_id) {
        // consume_id is forwarded unchecked; this method and fetchOrderMemberDetailById report to
        // orderMemberDetailView with the same result shape.
        DaylilyRequest request = OssRequestFactory.getOrderMemberDetailRequest(consume_id);
        DataModelParser parser = new DataModelParser(OrderMemberDetailDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                OrderMemberDetailDataModel model = (OrderMemberDetailDataModel) response;
                if (model != null) {
                    if (orderMemberDetailView != null) {
                        // The data comes from OrderMemberDetailDataModel.getData().
                        orderMemberDetailView.fetchOrderMemberDetailResult(option, true, model.getData(), null);
                    }
                } else {
                    if (orderMemberDetailView != null) {
                        orderMemberDetailView.fetchOrderMemberDetailResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (orderMemberDetailView != null) {
                    orderMemberDetailView.fetchOrderMemberDetailResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 根据 user_id 查询用户详情
     *
     * @param option
     * @param user_id
     */
    public void fetchOrderMemberDetailById(HTTP_REQUEST_OPTION option, String user_id) {
        // Differs from fetchOrderMemberDetail only in looking the record up by user_id; the view
        // can tell the two apart only by option.
        DaylilyRequest request = OssRequestFactory.getOrderMemberDetailByIdRequest(user_id);
        DataModelParser parser = new DataModelParser(OrderMemberDetailDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                OrderMemberDetailDataModel model = (OrderMemberDetailDataModel) response;
                if (model != null) {
                    if (orderMemberDetailView != null) {
                        // Same callback method as fetchOrderMemberDetail, so overlapping calls
                        // arrive in whatever order the responses complete.
                        orderMemberDetailView.fetchOrderMemberDetailResult(option, true, model.getData(), null);
                    }
                } else {
                    if (orderMemberDetailView != null) {
                        orderMemberDetailView.fetchOrderMemberDetailResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure reports false to orderMemberDetailView, then the error goes to
                // ErrorHandler.
                if (orderMemberDetailView != null) {
                    orderMemberDetailView.fetchOrderMemberDetailResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取订单会员信息
     *
     * @param option
     * @param invite_code
     */
    public void fetchOrderMember(HTTP_REQUEST_OPTION option, String invite_code) {
        // invite_code is forwarded to the request; the UserInfoDataModel result goes to
        // orderMemberView rather than consultantView.
        DaylilyRequest request = OssRequestFactory.getOrderMemberRequest(invite_code);
        DataModelParser parser = new DataModelParser(UserInfoDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                UserInfoDataModel model = (UserInfoDataModel) response;
                if (model != null) {
                    if (orderMemberView != null) {
                        // Success forwards model.getData() with the caller's option.
                        orderMemberView.fetchOrderMemberResult(option, true, model.getData(), null);
                    }
                } else {
                    if (orderMemberView != null) {
                        orderMemberView.fetchOrderMemberResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (orderMemberView != null) {
                    // Failure reports false with null data before ErrorHandler runs.
                    orderMemberView.fetchOrderMemberResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取优惠券信息
     *
     * @param option
     */
    public void fetchCouponInfo(HTTP_REQUEST_OPTION option) {
        // Builds the coupon-info request, which takes no parameters; option only travels back to
        // the callback.
        DaylilyRequest request = OssRequestFactory.getCouponInfoRequest();
        DataModelParser parser = new DataModelParser(CouponDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                CouponDataModel model = (CouponDataModel) response;
                if (model != null) {
                    if (couponView != null) {
                        // Unlike the other fetches, the coupon methods pass the whole
                        // CouponDataModel rather than getData().
                        couponView.fetchCouponInfoResult(option, true, model, null);
                    }
                } else {
                    if (couponView != null) {
                        couponView.fetchCouponInfoResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                // Failure reports false with a null model, then the error goes to ErrorHandler.
                if (couponView != null) {
                    couponView.fetchCouponInfoResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取优惠券列表信息
     *
     * @param option
     */
    public void fetchCouponList(HTTP_REQUEST_OPTION option) {
        // Uses the same parser class and callback method name as fetchCouponInfo, but a different
        // request and the couponListView target.
        DaylilyRequest request = OssRequestFactory.getCouponListRequest();
        DataModelParser parser = new DataModelParser(CouponDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                CouponDataModel model = (CouponDataModel) response;
                if (model != null) {
                    if (couponListView != null) {
                        // The whole model is passed, as in fetchCouponInfo.
                        couponListView.fetchCouponInfoResult(option, true, model, null);
                    }
                } else {
                    if (couponListView != null) {
                        couponListView.fetchCouponInfoResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (couponListView != null) {
                    couponListView.fetchCouponInfoResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    /**
     * 获取优惠券详情信息
     *
     * @param option
     */
    public void fetchCouponDetail(HTTP_REQUEST_OPTION option) {
        // The third coupon fetch: a detail request, CouponDataModel again, with the result sent to
        // couponDetailView.
        DaylilyRequest request = OssRequestFactory.getCouponDetailRequest();
        DataModelParser parser = new DataModelParser(CouponDataModel.class);
        if (requester == null) {
            return;
        }
        requester.startDataRequestAsync(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, boolean bCache) {
                CouponDataModel model = (CouponDataModel) response;
                if (model != null) {
                    if (couponDetailView != null) {
                        // The whole model is passed to couponDetailView on success.
                        couponDetailView.fetchCouponInfoResult(option, true, model, null);
                    }
                } else {
                    if (couponDetailView != null) {
                        couponDetailView.fetchCouponInfoResult(option, true, null, null);
                    }
                }
            }

            @Override
            public void onFailure(StatusError e) {
                if (couponDetailView != null) {
                    couponDetailView.fetchCouponInfoResult(option, false, null, null);
                }
                ErrorHandler.handleError(e);
            }
        }, parser);
    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled through the base class before the callbacks are cleared.
        // Any callback that still fires finds a null view and is skipped, though a failure still
        // reaches ErrorHandler.
        super.cancelRequests();
        // Each field ends up null whether or not it was set; the null checks do not change the
        // outcome.
        if (profileView != null) {
            profileView = null;
        }
        if (linkMemberView != null) {
            linkMemberView = null;
        }
        if (vipTeamView != null) {
            vipTeamView = null;
        }
        if (benefitOrderView != null) {
            benefitOrderView = null;
        }
        if (miniProgramView != null) {
            miniProgramView = null;
        }
        if (consultantView != null) {
            consultantView = null;
        }
        if (orderMemberView != null) {
            orderMemberView = null;
        }
        if (orderMemberDetailView != null) {
            orderMemberDetailView = null;
        }
        if (couponView != null) {
            couponView = null;
        }
        if (couponListView != null) {
            couponListView = null;
        }
        if (couponDetailView != null) {
            couponDetailView = null;
        }
    }
}
