package com.talrira.youxuan.model;

public final class R {

  public static final class drawable {
    public static final int alipay = 2131230809;
    public static final int wechatpay = 2131231179;
  }

  public static final class string {
    public static final int ali_pay = 2131689522;
    public static final int days_pre_format = 2131689603;
    public static final int hours_pre_format = 2131689677;
    public static final int minutes_pre_format = 2131689785;
    public static final int qq_share = 2131689900;
    public static final int sina_share = 2131689953;
    public static final int time_just = 2131690153;
    public static final int wechat_pay = 2131690248;
    public static final int wx_share = 2131690255;
  }
}
