package com.talrira.youxuan.model.utils;

import com.android.sdk.common.toolbox.StringUtils;

/**
 * The text of a missing-permission tip: the permissions' names and what they affect.
 */
public class PermissionTip {

    private String name;
    private String affect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAffect() {
        return affect;
    }

    public void setAffect(String affect) {
        this.affect = affect;
    }

    /**
     * A tip is shown only when it names at least one permission and what it affects.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(affect);
    }
}
