/*
 * Rounding, arithmetic and display helpers for double amounts. format, scale and formatWithType
 * build BigDecimal directly from the double, so they see its exact binary value. The arithmetic
 * methods go through String.valueOf, so they work on the short decimal form instead. Most results
 * are rounded HALF_UP to a caller-given scale and returned as double or String.
 * formatBigDecimalAmount shortens large amounts with 万 and 亿 units.
 */
package com.nortevio.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 处理各种格式
 */
public class BigDecimalUtil {

    public static String format(double amount, int newScale) {
        // new BigDecimal(double) keeps the binary error: 2.675 is stored as 2.67499999…, so
        // format(2.675, 2) yields "2.67", not "2.68".
        BigDecimal bd = new BigDecimal(amount);
        BigDecimal retBd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);

        return retBd.toString();
    }

    public static double scale(double amount, int newScale) {
        BigDecimal bd = new BigDecimal(amount);
        BigDecimal retBd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);

        return retBd.doubleValue();
    }
    /**
     * 数据转为字符串，去掉末尾 的0
     */
    public static String formatWithoutZero(double amount) {
        // At most two decimals, with trailing zeros dropped (1.50 gives "1.5", 2.0 gives "2").
        // DecimalFormat rounds HALF_EVEN by default.
        NumberFormat nf = new DecimalFormat("#.##");
        return nf.format(amount);
    }

    public static String formatWithType(double amount, int newScale, int type) {
        BigDecimal bd = new BigDecimal(amount);
        // type must be a BigDecimal rounding-mode constant; an invalid value makes setScale throw
        // IllegalArgumentException.
        BigDecimal retBd = bd.setScale(newScale, type);

        return retBd.toString();
    }

    /**
     * 减法运算
     *
     */
    public static double sub(double v1, double v2) {
        // String.valueOf gives the shortest decimal form, so 0.3 - 0.1 is computed as exactly 0.2.
        // The result is fixed to one decimal, e.g. sub(5.26, 1.0) gives 4.3.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        BigDecimal sub = b1.subtract(b2);
        //避免产生的精度很惊人
        return sub.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 减法运算
     *
     */
    public static double sub(int newScale,double v1, double v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));

        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        BigDecimal sub = b1.subtract(b2);
        //避免产生的精度很惊人
        return sub.setScale(newScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 除法运算
     *
     * @return v1 / v2
     */
    public static double div(double v1, double v2, int newScale) {

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));

        BigDecimal b2 = new BigDecimal(String.valueOf(v2));


        // A zero v2 makes divide throw ArithmeticException.
        BigDecimal div = b1.divide(b2, newScale, BigDecimal.ROUND_HALF_UP);

        return div.doubleValue();
    }
    /**
     * 乘法运算
     *
     */
    public static double mul(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(String.valueOf(v1));

        BigDecimal b2 = new BigDecimal(String.valueOf(v2));

        BigDecimal mult = b1.multiply(b2);

        // Unlike the other helpers, the product is not rounded before the double conversion.
        return mult.doubleValue();
    }

    /**
     * 乘法运算
     *
     */
    public static double mulRoundDown(double v1, double v2,int newScale) {

        // A factor of at least 1 truncates toward zero; a smaller factor rounds away from zero.
        // Example: (1.13, 1.5, 2) gives 1.695, which becomes 1.69; (3.0, 0.55, 1) gives 1.65,
        // which becomes 1.7.
        if (v2>=1) {
            BigDecimal b1 = new BigDecimal(String.valueOf(v1));

            BigDecimal b2 = new BigDecimal(String.valueOf(v2));

            BigDecimal mult = b1.multiply(b2);

            return mult.setScale(newScale,BigDecimal.ROUND_DOWN).doubleValue();
        }
        else{
            BigDecimal b1 = new BigDecimal(String.valueOf(v1));

            BigDecimal b2 = new BigDecimal(String.valueOf(v2));

            BigDecimal mult = b1.multiply(b2);

            return mult.setScale(newScale,BigDecimal.ROUND_UP).doubleValue();
        }
    }

    public static double mul(double... values) {
        // A null or empty argument list returns 0, not 1.
        double result=0;
        if(values!=null&&values.length!=0){
            BigDecimal multi =new BigDecimal(1);
            for(double value:values){
                multi=multi.multiply(new BigDecimal(String.valueOf(value)));
            }
            result=multi.doubleValue();
        }
        return result;
    }


    public static double add(double... values) {
        double result=0;
        if(values!=null&&values.length!=0){
            BigDecimal addResult =new BigDecimal(0);
            for(double value:values){
                addResult=addResult.add(new BigDecimal(String.valueOf(value)));
            }
            result=addResult.doubleValue();
        }
        return result;
    }
    public static double add(int newScale,double... values) {
        double result=0;
        if(values!=null&&values.length!=0){
            BigDecimal addResult =new BigDecimal(0);
            for(double value:values){
                addResult=addResult.add(new BigDecimal(String.valueOf(value)));
            }
            // Rounding happens once, on the full sum, not per term.
            result=addResult.setScale(newScale,BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return result;
    }

    public static String formatBigDecimalAmount(double pl) {
        return formatBigDecimalAmount(pl,2);
    }
    public static String formatBigDecimalAmount(double pl,int len) {
        // Below 10,000 the amount is truncated toward zero (9999.9 gives "9999"). Otherwise it is
        // divided and passed through format: 123456 becomes 12.3456, shown as "12.35万".
        String s = String.valueOf((int) pl);
        if (Math.abs(pl) < Math.pow(10, 4)) {
            s = (int)pl+"";
        }
        else {
            if (Math.abs(pl) < Math.pow(10, 8)) {
                s = format(pl / Math.pow(10, 4),len) + "万";
            }
            else {
                s = format(pl / Math.pow(10, 8),len) + "亿";
            }
        }
        return s;
    }

}
