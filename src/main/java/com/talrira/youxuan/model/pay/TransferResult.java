/*
 * Wraps a transfer_result bean and turns its integer result and status into enums.
 * getTransferResult and getTransferStatus look the codes up in Result and Status, which return
 * UNKNOWN for any unlisted code. Both read the bean, so it must be set before either is called.
 */
package com.talrira.youxuan.model.pay;

public class TransferResult {

    private TransferResultBean transfer_result;

    public Result getTransferResult() {
        // For example, result 3 maps to INSUFFICIENT and result 7 maps to UNKNOWN.
        return Result.getInstance(transfer_result.getResult());
    }

    public Status getTransferStatus() {
        return Status.getInstance(getTransfer_result().getStatus());
    }

    public TransferResultBean getTransfer_result() {
        return transfer_result;
    }

    public void setTransfer_result(TransferResultBean transfer_result) {
        this.transfer_result = transfer_result;
    }

    public enum Result {

        UNKNOWN(-1, "未知"),
        SUCCESS(0, "提现成功"),
        UNBIND(1, "未绑定"),
        UNVALIDPARAM(2, "金额不合法"),
        INSUFFICIENT(3, "帐户可提现余额不足"),
        METHODERROR(4, "转账方式不存在");

        private int code;

        /**
         * Each constant pairs the numeric code from the bean with a readable description.
         */
        Result(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        String desc;

        public String getDesc() {
            return desc;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear scan over values; the first constant whose code equals the input is returned.
         */
        public static Result getInstance(int code) {

            for (Result result : values()) {
                if (result.getCode() == code) {
                    return result;
                }
            }

            return UNKNOWN;
        }
    }

    public enum Status {
        UNKNOWN(-1, "发起转账"),
        CREATE(1, "发起转账"),
        TRANSFERED(2, "转账成功"),
        CANCELED(3, "转账已取消"),
        REMOVED(4, "转账已经移除");


        Status(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        int code;
        String desc;

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * For example, 2 returns TRANSFERED, and 0 returns UNKNOWN because no constant uses 0.
         */
        public static Status getInstance(int code) {
            for (Status status : values()) {
                if (status.getCode() == code) {
                    return status;
                }
            }

            return UNKNOWN;
        }
    }

}
