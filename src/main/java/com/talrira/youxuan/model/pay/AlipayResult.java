/*
 * Interprets the string returned by an Alipay payment call, which is read through the markers
 * resultStatus=, ;memo, memo= and ;result. getResultStatus strips braces and maps the numeric
 * status to a PayLibResult. As a side effect it verifies the RSA signature inside result and
 * stores the outcome, so isSignOk means something only after getResultStatus has run. Any failure
 * while parsing maps to ALIPAY_UNDIFINE.
 */
package com.talrira.youxuan.model.pay;

import com.android.sdk.common.encrypt.EncryptUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.android.sdk.common.toolbox.StringUtils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

public class AlipayResult implements IPayResult {

    private String resultStatus = null;

    private String memo = null;

    private String mResult = null;

    // 1.商户需要从服务器端获取商家申请的公钥
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Stays false until getResultStatus runs and verification succeeds.
     */
    private boolean isSignOk = false;

    private String info;

    public AlipayResult(String info) {
        this.info = info;
    }

    @Override
    public PayLibResult getResultStatus() {
        try {
            // For example, resultStatus={9000};memo={};result={x} becomes
            // resultStatus=9000;memo=;result=x, so the status slice is "9000", which maps to
            // ALIPAY_SUCCESS.
            String tmpInfo = info.replace("{", "").replace("}", "");
            String resultStatusStr = getContent(tmpInfo, "resultStatus=", ";memo");
            // A non-numeric slice throws NumberFormatException, which is caught below as
            // ALIPAY_UNDIFINE; a numeric code missing from PayLibResult yields RESULT_UNKNOWN.
            int status = Integer.parseInt(resultStatusStr);

            isSignOk = checkSign(getContent(tmpInfo, "result=", null));
            return PayLibResult.getInstance(status);
        } catch (Exception e) {
            return PayLibResult.ALIPAY_UNDIFINE;
        }
    }

    private String getContent(String myContent, String start, String end) {
        int begin = myContent.indexOf(start);
        begin = begin + start.length();
        // on failure the untouched input is returned
        String content = myContent;
        try {
            if (end != null) {
                int endpos = myContent.indexOf(end);
                // The end marker is searched from the start of the whole string, so it must occur
                // after the start marker for the slice to be valid.
                content = myContent.substring(begin, endpos);
            } else {
                content = myContent.substring(begin);
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
        }

        return content;
    }

    /**
     * 验签
     */
    private boolean checkSign(String signInfo) {
        boolean bRet = false;
        if (StringUtils.isEmpty(signInfo)) return bRet;

        try {
            // Splits result on "&" into key-value pairs so that sign_type and sign can be read by
            // name.
            JSONObject object = string2JSON(signInfo, "&");

            // The signed content is everything before "&sign_type=", so sign_type and sign must
            // come after all signed fields.
            String content = signInfo.substring(0, signInfo.indexOf("&sign_type="));
            String signType = object.getString("sign_type").replace("\"", "");
            String sign = object.getString("sign").replace("\"", "");

            // Only RSA is verified; any other sign type leaves the result false.
            if (signType.equalsIgnoreCase("RSA")) {
                bRet = doCheck(content, sign, PUBLIC);
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
            LogUtils.i("Result", "Exception =" + exception);
        }

        LogUtils.i("Result", "checkSign =" + bRet);

        return bRet;
    }

    private JSONObject string2JSON(String src, String split) {
        JSONObject object = new JSONObject();
        try {
            String[] arr = src.split(split);
            for (int i = 0; i < arr.length; i++) {
                String[] key = arr[i].split("=");
                // The "=" split only finds the key; the value is the substring after the first
                // "=", so a value that itself contains "=" stays whole.
                object.put(key[0], arr[i].substring(key[0].length() + 1));
            }
        } catch (Exception exception) {
            LogUtils.e(exception);
        }

        return object;
    }

    @Override
    public String getExtraMessage() {
        String tmpInfo = info.replace("{", "").replace("}", "");
        // Reads the text between "memo=" and ";result" from the same brace-stripped format that
        // getResultStatus uses.
        return getContent(tmpInfo, "memo=", ";result");
    }

    public boolean isSignOk() {
        return isSignOk;
    }

    public void setSignOk(boolean isSignOk) {
        this.isSignOk = isSignOk;
    }

    /**
     * Decodes the key with EncryptUtils into an X.509-encoded RSA public key, feeds the content's
     * UTF-8 bytes to a SHA1WithRSA verifier and checks them against the decoded sign; any
     * exception gives false.
     */
    public static boolean doCheck(String content, String sign, String ali_public_key) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = EncryptUtils.decode(ali_public_key);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            LogUtils.i("Result", "content :   " + content);
            LogUtils.i("Result", "sign:   " + sign);
            boolean bverify = signature.verify(EncryptUtils.decode(sign));
            LogUtils.i("Result", "bverify = " + bverify);
            return bverify;
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return false;
    }
}
