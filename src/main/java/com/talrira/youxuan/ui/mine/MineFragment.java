/*
 * Builds the member "mine" screen as a single RecyclerView of typed card objects drawn by a
 * MultiTypeAdapter, and sends taps on those cards to other pages or dialogs. onViewCreated creates
 * the presenter, list and adapter, and registers one binder per card class. It then fills the list
 * from the cached account user so the screen has content before any request returns. Each time the
 * fragment becomes visible it asks the presenter for the profile, and a successful result rebuilds
 * the whole list from the server model. Binders report taps through onCardItemClick with a numeric
 * click type, and navigation goes through the parent MainFragment.
 */
package com.talrira.youxuan.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.talrira.http.api.ApiUrls;
import com.talrira.youxuan.R;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.event.TabSelectedEvent;
import com.talrira.youxuan.helper.MainFragmentFactory;
import com.talrira.youxuan.helper.QrCodeHelper;
import com.talrira.youxuan.model.biz.MiniProgramCodeModel;
import com.talrira.youxuan.model.biz.VipCodeModel;
import com.talrira.youxuan.model.user.MxYouXuanUser;
import com.talrira.youxuan.model.user.ProfileInfoModel;
import com.talrira.youxuan.ui.mine.view.MineProfileView;
import com.talrira.youxuan.ui.mine.member.BlankCard;
import com.talrira.youxuan.ui.mine.member.BlankCardHolder;
import com.talrira.youxuan.ui.mine.member.IncomeBinder;
import com.talrira.youxuan.ui.mine.member.IncomeCard;
import com.talrira.youxuan.ui.mine.member.MenuItem;
import com.talrira.youxuan.ui.mine.member.MenuItemBinder;
import com.talrira.youxuan.ui.mine.member.OrderBinder;
import com.talrira.youxuan.ui.mine.member.OrderCard;
import com.talrira.youxuan.ui.mine.member.ProfileInfoBinder;
import com.talrira.youxuan.ui.mine.member.ProfileInfoCard;
import com.talrira.youxuan.ui.mine.member.PromoBinder;
import com.talrira.youxuan.ui.mine.member.PromoCard;
import com.talrira.youxuan.ui.mine.member.VipInfoBinder;
import com.talrira.youxuan.ui.mine.member.VipInfoCard;
import com.talrira.youxuan.ui.mine.presenter.MinePresenter;
import com.talrira.youxuan.ui.mine.dialog.IncomeMulripleDialog;
import com.talrira.youxuan.ui.mine.dialog.VipOrderDialog;
import com.talrira.youxuan.ui.tab.MainFragment;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;
import com.talrira.youxuan.widget.listener.CardItemClickListener;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as both the profile and the mini program code callback for its own presenter, and as the
 * click listener handed to the card binders.
 */
public class MineFragment extends BaseFragment implements
        MineProfileView.MineProfileInfoView, MineProfileView.MiniProgramCodeCallback, CardItemClickListener {
    public static final String TAG = "MineFragment";

    /**
     * Created in initParam over mCardList; until then it is null, which is what the guard in
     * registerMultiTypeView checks.
     */
    private MultiTypeAdapter mMultiTypeAdapter;

    /** 业务逻辑P层 */
    private MinePresenter mMineProfileInfoPresenter;

    /**
     * Backing list shared with the adapter; assembleCardList clears and refills this same object
     * in place, so the adapter only needs notifyDataSetChanged and never a new list.
     */
    private ArrayList<Object> mCardList;

    private boolean mIsRealName;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initParam must run first because it creates the adapter that registerMultiTypeView
        // registers binders on and initView attaches; in the other order the registration would be
        // skipped by its null guard.
        initParam();
        registerMultiTypeView();
        initView(view);
        initListener();
    }

    /**
     * Every card class placed in mCardList needs its binder registered here before the adapter
     * binds a row of that class; binders built with this send their taps back to onCardItemClick.
     */
    private void registerMultiTypeView() {
        if (mMultiTypeAdapter == null) {
            return;
        }
        mMultiTypeAdapter.register(VipInfoCard.class, new VipInfoBinder(this));
        mMultiTypeAdapter.register(ProfileInfoCard.class, new ProfileInfoBinder(this));
        mMultiTypeAdapter.register(BlankCard.class, new BlankCardHolder());
        mMultiTypeAdapter.register(PromoCard.class, new PromoBinder(this));
        mMultiTypeAdapter.register(OrderCard.class, new OrderBinder(this));
        mMultiTypeAdapter.register(IncomeCard.class, new IncomeBinder(this));
        mMultiTypeAdapter.register(MenuItem.class, new MenuItemBinder(this));
    }

    @Override
    public void initParam() {
        mMineProfileInfoPresenter = new MinePresenter();
        mMineProfileInfoPresenter.setProfileView(this);
        mMineProfileInfoPresenter.setMiniProgramView(this);

        mCardList = new ArrayList<>();

        mMultiTypeAdapter = new MultiTypeAdapter(mCardList);
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mMultiTypeAdapter);
        // Passing null fills the list from the locally cached account rather than a server
        // response.
        assembleCardList(null);
    }

    /**
     * Rebuilds every row from scratch. A non-null item comes from a profile request. Null uses the
     * cached user, passes null to the profile, order and income cards, and shows the coupon row
     * with count -1. Both branches then add the same service, consultant and settings rows. With
     * an item the list holds 15 entries; with null and no cached user it holds 14, because the VIP
     * card is left out.
     */
    private void assembleCardList(ProfileInfoModel item) {
        mCardList.clear();
        if (item == null) {
            MxYouXuanUser user = AccountManager2.getInstance().getUser();
            if (user != null) {
                mCardList.add(new VipInfoCard(user.getVip_info(), user.getUser_info()));
            }
            mCardList.add(new ProfileInfoCard(null));
            mCardList.add(new BlankCard());
            mCardList.add(new PromoCard());
            mCardList.add(new OrderCard(null));
            mCardList.add(new BlankCard());
            mCardList.add(new IncomeCard(null));
            mCardList.add(new BlankCard());
            // The last argument of each MenuItem here, 19 to 22, is the same number handled by the
            // coupon, customer service, consultant detail and settings cases of onCardItemClick.
            mCardList.add(new MenuItem(R.string.label_coupon, -1, 19));
        } else {
            // The cached real-name flag is updated only when AccountManager2 holds a user with
            // user_info.
            MxYouXuanUser user = AccountManager2.getInstance().getUser();
            if (user != null && user.getUser_info() != null) {
                user.getUser_info().setRealname_certificated(item.isRealname_certificated());
            }
            mCardList.add(new VipInfoCard(item.getVip_info(), item.getUser_info()));
            mCardList.add(new ProfileInfoCard(item));
            mCardList.add(new BlankCard());
            mCardList.add(new PromoCard());
            mCardList.add(new OrderCard(item));
            mCardList.add(new BlankCard());
            mCardList.add(new IncomeCard(item));
            mCardList.add(new BlankCard());
            mCardList.add(new MenuItem(R.string.label_coupon, item.getCoupon_count(), 19));

        }
        mCardList.add(new BlankCard());
        mCardList.add(new MenuItem(R.string.label_customer_service, -1, 20));
        mCardList.add(new BlankCard());
        mCardList.add(new MenuItem(R.string.label_youxuan_consultant, -1, 21));
        mCardList.add(new BlankCard());
        mCardList.add(new MenuItem(R.string.label_setting, -1, 22));
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        // Registers on the activity-scoped event bus; onDestroyView unregisters, so registration
        // and unregistration stay paired with each view creation and destruction.
        EventBusActivityScope.getDefault(_mActivity).register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called from onSupportVisible, so the profile is fetched again every time this page becomes
     * visible, not only once.
     */
    private void startRequest() {
        mMineProfileInfoPresenter.fetchMineProfile();
    }

    @Override
    public void fetchMineProfileInfoResult(boolean isSucc, ProfileInfoModel userInfo, StatusError error) {
        if (isSucc && userInfo != null) {
            assembleCardList(userInfo);
        }
    }

    @Override
    public void fetchMiniProgramCodeResult(boolean isSucc, MiniProgramCodeModel data, StatusError error) {
        LogUtils.d(TAG, "fetchMiniProgramCodeResult isSucc ===  " + isSucc);
        if (isSucc) {
            LogUtils.d(TAG, "fetchMiniProgramCodeResult ===  " + data.getCode());
            String bitmap = data.getCode();
            QrCodeHelper.showQrCode(getActivity(), bitmap);
        }
    }

    /**
     * Serializes the cached VIP info and a fixed target page of 5 to a JSON string with fastjson,
     * then asks the presenter for a mini program code; the answer arrives in
     * fetchMiniProgramCodeResult.
     */
    private void shareToMiniProgram() {
        VipCodeModel vipCodeModel = new VipCodeModel();
        vipCodeModel.setVip(AccountManager2.getInstance().getVipInfo());
        vipCodeModel.setToPage(5);
        String param = JSON.toJSONString(vipCodeModel);
        LogUtils.d(TAG, "shareToMiniProgram ===  " + param);
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.fetchMiniProgramCode(param);
        }
    }

    @Override
    public void onCardItemClick(int itemPosition, int clickType, Object value) {
        switch (clickType) {
            case 4:
                startFragment(MainFragmentFactory.createOrderFragment());
                break;
            case 5:
                startFragment(MainFragmentFactory.createVipFragment());
                break;
            case 6:
                startFragment(MainFragmentFactory.createConsultantFragment());
                break;
            case 8:
                shareToMiniProgram();
                break;
            case 7:
                startFragment(MainFragmentFactory.createOrderDetailFragment((Long) value));
                break;
            case 9:
                startFragment(MainFragmentFactory.createWebFragment(ApiUrls.getMemberOrderUrl()));
                break;
            case 16:
                startFragment(MainFragmentFactory.createIncomeFragment());
                break;
            case 17:
                new IncomeMulripleDialog().display(getContext(), getFragmentManager());
                break;
            case 18:
                new VipOrderDialog().display(getContext(), getFragmentManager());
                break;
            case 19:
                startFragment(MainFragmentFactory.createCouponListFragment());
                break;
            case 20:
                startFragment(MainFragmentFactory.createWebFragment(ApiUrls.getCustomerServiceUrl()));
                break;
            case 21:
                startFragment(MainFragmentFactory.createConsultantDetailFragment());
                break;
            case 22:
                startFragment(MainFragmentFactory.createSettingFragment());
                break;
        }
    }

    /**
     * Pages open as siblings through the parent MainFragment; when this fragment is not inside a
     * MainFragment, the navigation request does nothing.
     */
    private void startFragment(SupportFragment fragment) {
        Fragment parent = getParentFragment();
        if (parent instanceof MainFragment) {
            ((MainFragment) parent).startBrotherFragment(fragment);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.d("我的页面可见");
        startRequest(); //请求数据
    }

    @Override
    public boolean onBackPressedSupport() {
        // Inside a MainFragment, back calls updateFragment(0) on the parent and is consumed;
        // otherwise the default back handling runs.
        Fragment parent = getParentFragment();
        if (parent instanceof MainFragment) {
            ((MainFragment) parent).updateFragment(0);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        if (event.position != 2) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the presenter created in initParam.
        if (mMineProfileInfoPresenter != null) {
            mMineProfileInfoPresenter.onDestroy();
        }
    }
}
