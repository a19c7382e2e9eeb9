package com.talrira.youxuan.ui.withdrawals;

/**
 * The payment channel a pay processor works with.
 */
public enum PayProcessorType {
    Ali
}
