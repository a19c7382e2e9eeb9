/*
 * Bottom-tab container of the fragment-based screen: three child fragments sit in mFragments by
 * TAB_* index and are shown one at a time through showHideFragment. Clicks on the three radio
 * buttons and TabSelectedEvents on the activity-scoped event bus both lead to updateFragment,
 * which checks the button, posts a TabSelectedEvent and swaps the visible child. The order
 * matters: onCreate reads param_position, onCreateView checks the default button and sets
 * curPosition, onViewCreated wires the listeners and registers on the bus, and onActivityCreated
 * creates or recovers the children. The bus registration is undone in onDestroyView.
 */
package com.talrira.youxuan.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.talrira.youxuan.R;
import com.talrira.youxuan.event.TabSelectedEvent;
import com.talrira.youxuan.ui.home.HomePageFragment;
import com.talrira.youxuan.ui.mine.MineFragment;
import com.talrira.youxuan.ui.moments.MomentsPageFragment;
import com.talrira.youxuan.widget.activity.fragment.BaseFragment;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {
    public static final int TAB_HOME = 0;
    public static final int TAB_MOMENT = 1;
    public static final int TAB_MINE = 2;
    private RadioButton rbHomepage;
    private RadioButton rbMoments;
    private RadioButton rbMine;
    /**
     * Starting tab from the "param_position" argument; 0 when there are no arguments or the key is
     * missing.
     */
    private int defaultPosition;
    /**
     * -1 until the first updateFragment call, which adopts the requested position directly.
     */
    private int curPosition = -1;
    /**
     * Indexed by TAB_HOME, TAB_MOMENT and TAB_MINE.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public static MainFragment newInstance(Bundle args) {
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initView(view);
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Override
    public void initParam() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }

        if(bundle.containsKey("param_position")){
            defaultPosition = bundle.getInt("param_position", -1);
        }else{
            defaultPosition = 0;
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore the children already exist in the child fragment manager, so references are
        // looked up rather than creating a second set; a present HomePageFragment is taken to mean
        // all three exist.
        HomePageFragment firstFragment = findChildFragment(HomePageFragment.class);
        if (firstFragment == null) {
            mFragments[TAB_HOME] = HomePageFragment.newInstance();
            mFragments[TAB_MOMENT] = MomentsPageFragment.newInstance();
            mFragments[TAB_MINE] = MineFragment.newInstance();
            // curPosition was already set to defaultPosition by initView, so it picks the child
            // shown first.
            loadMultipleRootFragment(R.id.fl_tab_container, curPosition,
                    mFragments[TAB_HOME],
                    mFragments[TAB_MOMENT],
                    mFragments[TAB_MINE]
            );
        } else {
            // 这里需要拿到已存在的子Fragment的引用
            mFragments[TAB_HOME] = firstFragment;
            mFragments[TAB_MOMENT] = findChildFragment(MomentsPageFragment.class);
            mFragments[TAB_MINE] = findChildFragment(MineFragment.class);
        }
    }

    @Override
    public void initView(View view) {
        rbHomepage = view.findViewById(R.id.rb_homepage);
        rbMoments = view.findViewById(R.id.rb_moments);
        rbMine = view.findViewById(R.id.rb_mine);
        updateFragment(defaultPosition);
    }

    @Override
    public void initListener() {
        rbHomepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFragment(TAB_HOME);
            }
        });
        rbMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFragment(TAB_MOMENT);
            }
        });
        rbMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFragment(TAB_MINE);
            }
        });
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime.
        EventBusActivityScope.getDefault(_mActivity).register(this);
    }

    /**
     * Example: curPosition 0 and position 2 checks rbMine, posts the event, then shows
     * mFragments[2] and hides mFragments[0]. On the first call curPosition goes from -1 to
     * position, so both arguments to showHideFragment are the same fragment.
     */
    public void updateFragment(int position){
        if(curPosition == position) {
            return;
        }
        if(curPosition == -1) {
            curPosition = position;
        }
        switch (position) {
            case TAB_HOME:
                rbHomepage.setChecked(true);
                break;
            case TAB_MOMENT:
                rbMoments.setChecked(true);
                break;
            case TAB_MINE:
                rbMine.setChecked(true);
                break;
        }
        EventBusActivityScope.getDefault(_mActivity).post(new TabSelectedEvent(position));
        int lastIndex = curPosition;
        curPosition = position;
        showHideFragment(mFragments[curPosition], mFragments[lastIndex]);
    }

    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        // Negative positions are ignored.
        if(event.position < 0) {
            return;
        }
        updateFragment(event.position);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }


    /**
     * Opens the given fragment through this fragment's start, above the tab container.
     */
    public void startBrotherFragment(SupportFragment fragment) {
        start(fragment);
    }

}
