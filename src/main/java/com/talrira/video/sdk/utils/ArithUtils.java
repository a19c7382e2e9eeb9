package com.talrira.video.sdk.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 提供精确的加减乘除
 */
public class ArithUtils {

    // 默认除法运算精度
    private static final int DEF_DIV_SCALE = 10;

    // 这个类不能实例化
    private ArithUtils() {

    }

    // 提供精确的加法运算。 
    // @param v1被加数 @param v2加数 @return 两个参数的和 
    public static double add(double v1, double v2){       
        // Double.toString yields the shortest decimal form, so 0.1 is taken as exactly 0.1. For
        // example, add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));       
        BigDecimal b2 = new BigDecimal(Double.toString(v2));       
        return b1.add(b2).doubleValue();   
    }   

    // 提供精确的减法运算。 
    // @param v1被减数 @param v2减数 @return 两个参数的差 
    public static double sub(double v1, double v2){       
        BigDecimal b1 = new BigDecimal(Double.toString(v1));       
        BigDecimal b2 = new BigDecimal(Double.toString(v2));       
        return b1.subtract(b2).doubleValue();   
    }   

    // 提供精确的乘法运算。 
    // @param v1被乘数 @param v2乘数 @return 两个参数的积 
    public static double mul(double v1, double v2){       
        BigDecimal b1 = new BigDecimal(Double.toString(v1));       
        BigDecimal b2 = new BigDecimal(Double.toString(v2));       
        return b1.multiply(b2).doubleValue();   
    }   

    // 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到 
    // 小数点以后10位，以后的数字四舍五入。 
    // @param v1被除数 @param v2除数 
    // @return 两个参数的商 
    public static double div(double v1, double v2){   
        return div(v1, v2, DEF_DIV_SCALE);   
    }   

    // 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指 
    // 定精度，以后的数字四舍五入。 
    // @param v1被除数 @param v2除数 @param scale 表示表示需要精确到小数点以后几位。 
    // @return 两个参数的商 
    public static double div(double v1, double v2, int scale){   
        if(scale < 0){       
            throw new IllegalArgumentException(   
                    "The scale must be a positive integer or zero");       
        }       
        BigDecimal b1 = new BigDecimal(Double.toString(v1));       
        BigDecimal b2 = new BigDecimal(Double.toString(v2));       
        // A zero divisor throws ArithmeticException. For example, div(1, 3) gives 0.3333333333 at
        // the default scale of 10.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();   
    }   

    // 提供精确的小数位四舍五入处理。 
    // @param v需要四舍五入的数字 @param scale小数点后保留几位 
    // @return 四舍五入后的结果 
    public static double round(double v, int scale){   
        if(scale < 0){       
            throw new IllegalArgumentException(   
                    "The scale must be a positive integer or zero");       
        }       
        BigDecimal b = new BigDecimal(Double.toString(v));       
        BigDecimal one = new BigDecimal("1");       
        // Dividing by one only applies the scale with half-up rounding, for example round(2.345,
        // 2) = 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();   
    }

    // 提供精确的float类型转换
    // @param v需要转换类型的数字 @return 转换后的结果
    public static float convertsToFloat(double v){
        // new BigDecimal(double) keeps the exact binary value, unlike the string-based methods
        // above. NaN or infinity throws NumberFormatException.
        BigDecimal b = new BigDecimal(v);
        return b.floatValue();
    }

    // 提供精确的int类型转换
    // @param v需要转换类型的数字 @return 转换后的结果
    public static int convertsToInt(double v){
        // intValue drops the fraction, toward zero, and keeps only the low 32 bits when the value
        // is out of int range.
        BigDecimal b = new BigDecimal(v);
        return b.intValue();
    }

    // 提供精确的long类型转换
    // @param v需要转换类型的数字 @return 转换后的结果
    public static long convertsToLong(double v){
        BigDecimal b = new BigDecimal(v);
        return b.longValue();
    }

    // 提供精确的返回两个数中较大的那个
    // @param v 第一个数
    // @param v2 第二个数
    // @return 返回两个数中较大的那个
    public static double returnMax(double v, double v2){
        BigDecimal b = new BigDecimal(v);
        return b.max(new BigDecimal(v2)).doubleValue();
    }

    // 提供精确的返回两个数中较小的那个
    // @param v 第一个数
    // @param v2 第二个数
    // @return 返回两个数中较小的那个
    public static double returnMin(double v, double v2){
        BigDecimal b = new BigDecimal(v);
        return b.min(new BigDecimal(v2)).doubleValue();
    }

    // 提供精确的比较两个数的大小
    // @param v 第一个数
    // @param v2 第二个数
    // @return -1表示小于 0表示等于 1表示大于
    public static int compareTo(double v, double v2){
        BigDecimal b = new BigDecimal(v);
        return b.compareTo(new BigDecimal(v2));
    }

    /**
     * 除法，转成String,保留指定位的小数
     * @param v1
     * @param v2
     * @param scale 指定小数点后保留几位
     * @return
     */
    public static String divString(double v1, double v2, int scale) {
        BigDecimal divRet = (new BigDecimal(Double.toString(v1)).divide(
                new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP));

        // The pattern has exactly scale zeros after the point: scale 2 gives "#0.00", so
        // divString(1, 3, 2) returns "0.33", and scale 0 gives "#0".
        String formatStr = "#0";
        if (scale > 0) {
            formatStr += ".";
        }
        for (int i = 0; i < scale; i++) {
            formatStr += "0";
        }

        DecimalFormat df = new DecimalFormat(formatStr);

        return df.format(divRet.doubleValue());
    }

    /**
     * 除法结果，转成String,保留数字规则：
     * 如果有小数点，最多保留2位
     * @param v1
     * @param v2
     * @return
     */
    public static String divStringAutoScale(double v1, double v2) {

        BigDecimal divRet = (new BigDecimal(Double.toString(v1)).divide(
                new BigDecimal(Double.toString(v2)), 2, BigDecimal.ROUND_HALF_UP));

        // "#0.##" drops trailing zeros: 110/100 gives "1.1", 100/100 gives "1", and 10/100 gives
        // "0.1".
        String formatStr = "#0.##";

        DecimalFormat df = new DecimalFormat(formatStr);

        return df.format(divRet.doubleValue());
    }

    /**
     * Prints sample outputs of divStringAutoScale for a manual check.
     */
    public static void main(String... args) {
        System.out.println("110 is : === " + divStringAutoScale(110,100));
        System.out.println("100 is : === " + divStringAutoScale(100,100));
        System.out.println("10 is : === " + divStringAutoScale(10,100));
        System.out.println("111 is : === " + divStringAutoScale(111,100));
        System.out.println("111.1 is : === " + divStringAutoScale(111.1,100));
        System.out.println("119 is : === " + divStringAutoScale(119.0,100));
        System.out.println("119.9 is : === " + divStringAutoScale(119.9,100));
    }

    public static String convertToPercent(float f) {
        // The percent format multiplies by 100, keeps at most one fraction digit and follows the
        // default locale, for example 0.1234f gives "12.3%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(1);
        return nf.format(f);
    }
}
