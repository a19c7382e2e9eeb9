/*
 * View model for one selectable payment method: its identifier, display-name string resource, icon
 * resource and selection state. setIconResIdAndChineseName fills both resources from the
 * identifier through PayMethod.
 */
package com.talrira.youxuan.model.pay;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.model.R;

public class PayMethodUIModel {

    private String name;

    /**
     * Holds a string resource id from R.string, which the caller resolves into text.
     */
    private int chineseName;

    private int iconResId;

    private boolean selected;

    public String getName() {
        return name;
    }

    public int getChineseName() {
        return chineseName;
    }

    public void setChineseName(int chineseName) {
        this.chineseName = chineseName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIconResIdAndChineseName(String name) {
        // Null or blank input returns early and leaves the current icon and name untouched.
        if (StringUtils.isBlank(name)) {
            return;
        }

        PayMethod method = PayMethod.getInstance(name);
        switch (method) {
            case WECHAT:
                setIconResId(R.drawable.wechatpay);
                setChineseName(R.string.wechat_pay);
                break;
            case ALIPAY:
                setIconResId(R.drawable.alipay);
                setChineseName(R.string.ali_pay);
                break;
            // Other methods, such as free_pay or mibi, keep whatever resources were already set.
            default:
                break;
        }
    }
}
