package com.talrira.youxuan.widget.activity;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

/**
 * 只是起一个包装作用
 */

public class DelegateActivity extends SwipeBackActivity {
}
