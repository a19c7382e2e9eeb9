package com.talrira.youxuan.ui.withdrawals;

/**
 * Base of the payment processors: knows its channel and reports a payment's outcome to
 * mPayListener.
 */
public abstract class AbsPayProcessor {

    protected final PayProcessorType mType;
    protected PayListener mPayListener;

    public AbsPayProcessor(PayProcessorType type) {
        this.mType = type;
    }

    public interface PayListener {
        void onPaySuccess();

        void onPayDealing();

        void onPayFailure();

        void onPayCancel();

        void onPayError();
    }
}
