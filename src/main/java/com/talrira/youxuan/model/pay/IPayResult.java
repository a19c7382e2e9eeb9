/*
 * Common view of a payment outcome: a status enum plus a free-text message.
 */
package com.talrira.youxuan.model.pay;

public interface IPayResult {
    PayLibResult getResultStatus();

    String getExtraMessage();
}
