/*
 * Formats numbers and text for display and writes them into TextViews. Most setters feed into the
 * nine-argument setNum. It uses a placeholder when content is missing and rounds half-up with
 * BigDecimal. It then formats the value as plain, percent, money, 万/亿, or lots of 100, and can
 * colour the view against a reference value. Every setter returns the text it produced, and a null
 * TextView is accepted. The class also has percentage calculators and font-size helpers based on
 * text length.
 */
package com.nortevio.base.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.joda.time.DateTime;

public class DataHelper {

    /**
     * Default number of decimals. 万 and 亿 outputs always use this precision, whatever dec is
     * passed.
     */
    public static final int DECIMAL_NUM = 2;

    /**
     * These defaultType codes choose the placeholder for missing content. DATA_GONE hides the view
     * and leaves the result null.
     */
    public static final int DATA_GONE = -1;
    public static final int DATA__ = 1;
    public static final int DATA_NO = 2;
    public static final int DATA_NULL = 0;

    public static final String NULL_TXT0 = "";
    public static final String NULL_TXT1 = "--";
    public static final String NULL_TXT2 = "暂无数据";

    public static final RoundingMode ROUND_HU = RoundingMode.HALF_UP;

    /**
     * Returns firstNum * 100 / lastNum at 2 decimals, or "" when lastNum is 0. For example, (1, 3)
     * gives 100/3 = 33.333…, which is "33.33". new BigDecimal(double) uses the exact binary value
     * of firstNum.
     */
    public static String calculatePercent(double firstNum, double lastNum) {
        String result = "";
        if (lastNum != 0) {
            BigDecimal bd_1 = new BigDecimal(firstNum);
            BigDecimal bd_2 = new BigDecimal("100");
            result = bd_1.multiply(bd_2).divide(new BigDecimal(lastNum), DECIMAL_NUM, RoundingMode.HALF_UP).toString();
        }
        return result;
    }

    /**
     * Same as calculatePercent but returns a double. A zero divisor gives 0, which looks the same
     * as a true 0%.
     */
    public static double calculatePercentValue(double firstNum, double lastNum) {
        double result = 0;
        if (lastNum != 0) {
            BigDecimal bd_1 = new BigDecimal(firstNum);
            BigDecimal bd_2 = new BigDecimal("100");
            result = bd_1.multiply(bd_2).divide(new BigDecimal(lastNum), DECIMAL_NUM, RoundingMode.HALF_UP).doubleValue();
        }
        return result;
    }

    /**
     * Returns the change from lastNum in percent. The difference is rounded to 2 decimals before
     * the multiply and divide. For example, (11, 10) gives 1.00 * 100 / 10, which is "10.00".
     */
    public static String calculatePercent2(double firstNum, double lastNum) {
        String result = "";
        if (lastNum != 0) {
            BigDecimal bd_1 = new BigDecimal(firstNum);
            BigDecimal bd_2 = new BigDecimal(lastNum);
            BigDecimal bd_3 = new BigDecimal("100");
            result = bd_1.subtract(bd_2).setScale(DECIMAL_NUM, ROUND_HU).multiply(bd_3).divide(new BigDecimal(lastNum), DECIMAL_NUM, ROUND_HU).toString();
        }
        return result;
    }

    public static String setText(TextView tv, Object contentObj, int defaultType) {
        return setText(tv, tv, contentObj, defaultType);
    }

    /**
     * A null date becomes "", and the default DATA__ type then shows "--".
     */
    public static String setDate(TextView tv, DateTime dateTime, String format) {
        return setText(tv, dateTime == null ? "" : dateTime.toString(format));
    }

    public static String setText(TextView tv, Object contentObj) {
        return setText(tv, tv, contentObj, DATA__);
    }

    /**
     * Only Number and String count as content. Null, any other type, or an empty string falls to
     * the placeholder. showTv is the view hidden under DATA_GONE. An unknown defaultType leaves
     * the result empty or null.
     */
    public static String setText(TextView tv, View showTv, Object contentObj, int defaultType) {
        String result = null;
        if (contentObj instanceof Number) {
            result = String.valueOf(contentObj);
        } else if (contentObj instanceof String) {
            result = String.valueOf(contentObj);
        }
        if (TextUtils.isEmpty(result)) {
            switch (defaultType) {
                case DATA_NULL:
                    result = NULL_TXT0;
                    break;
                case DATA__:
                    result = NULL_TXT1;
                    break;
                case DATA_NO:
                    result = NULL_TXT2;
                    break;
                case DATA_GONE:
                    ViewUtils.setVisibility(showTv, View.GONE);
                    break;
            }
        }
        if (tv != null) {
            tv.setText(result);
        }
        return result;
    }

    public static String setNum(TextView tv, Object contentObj) {
        return setNum(tv, contentObj, 0d, false);
    }

    /**
     * A zero value is passed as "", so it shows "--" instead of "0.00".
     */
    public static String setValueNum(TextView tv, double value) {
        return value == 0 ? setNum(tv, "", 0d, false) : setNum(tv, value, 0d, false);
    }

    public static String setNum(TextView tv, Object contentObj, double compareValue, boolean highLight) {
        return setNum(tv, tv, contentObj, DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_DEFAULT, 2);
    }

    /**
     * Same zero-as-missing rule. Here highLight can colour non-zero values against compareValue.
     */
    public static String setValueNum(TextView tv, double value, double compareValue, boolean highLight) {
        return value == 0 ? setNum(tv, tv, "", DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_DEFAULT, 2)
                : setNum(tv, tv, value, DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_DEFAULT, 2);
    }

    public static String setRate(TextView tv, Object contentObj) {
        // TYPE_PERCENET adds "%" to the rounded value. For example, 1.234 gives "1.23%".
        return setNum(tv, tv, contentObj, DECIMAL_NUM, 0d, false, DATA__, TYPE_PERCENET, 2);
    }

    public static String setRate(TextView tv, Object contentObj, double compareValue, boolean highLight) {
        return setNum(tv, tv, contentObj, DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_PERCENET, 2);
    }

    public static String setMoney(TextView tv, Object contentObj) {
        return setMoney(tv, contentObj, 0d, false);
    }

    public static String setMoney(TextView tv, Object contentObj, double compareValue, boolean highLight) {
        // unit 2 lets large amounts scale up to 亿元 as well as 万元.
        return setNum(tv, tv, contentObj, DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_MONEY, 2);
    }

    public static String setWanNum(TextView tv, Object contentObj, double compareValue, boolean highLight) {
        // Divides by 10000 with no unit suffix.
        return setNum(tv, tv, contentObj, DECIMAL_NUM, compareValue, highLight, DATA__, TYPE_WAN_NUM, 2);
    }

    public static String setFormatNum(TextView tv, Object contentObj) {
        return setNum(tv, tv, contentObj, DECIMAL_NUM, 0d, false, DATA__, TYPE_NUM, 2);
    }

    public static String setFormatNum(TextView tv, Object contentObj, int dec) {
        return setNum(tv, tv, contentObj, dec, 0d, false, DATA__, TYPE_NUM, 2);
    }

    public static String setValueFormatNum(TextView tv, double value, int dec) {
        return value == 0 ? setNum(tv, tv, "", dec, 0d, false, DATA__, TYPE_NUM, 2) : setNum(tv, tv, value, dec, 0d, false, DATA__, TYPE_NUM, 2);
    }

    /**
     * This gives the same output as setFormatNum(tv, contentObj, dec).
     */
    public static String setFormatBigNum(TextView tv, Object contentObj, int dec) {
        return setNum(tv, tv, contentObj, dec, 0d, false, DATA__, TYPE_NUM, 2);
    }

    public static String setFormatHandBigNum(TextView tv, double contentObj, int dec) {
        // Converts a count to hundreds with half-up rounding, e.g. 149 gives 1 and 150 gives 2.
        return setNum(tv, tv, Math.floor((contentObj + 50) / 100.0), dec, 0d, false, DATA__, TYPE_NUM, 2);
    }

    public static String setFormatBigNum(TextView tv, Object contentObj, int dec, boolean highLight) {
        return setNum(tv, tv, contentObj, dec, 0d, highLight, DATA__, TYPE_NUM, 2);
    }

    public static String setFormatBigNum(TextView tv, Object contentObj) {
        return setNum(tv, tv, contentObj, DECIMAL_NUM, 0d, false, DATA__, TYPE_NUM, 2);
    }


    /**
     * These codes choose the formatter in setNum. TYPE_STOCK, which counts lots of 100, has no
     * wrapper here and is reached only by calling setNum directly.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PERCENET = 3;
    public static final int TYPE_NUM = 2;
    public static final int TYPE_MONEY = 1;
    public static final int TYPE_STOCK = 4;
    public static final int TYPE_WAN_NUM = 5;


    /**
     * unit is passed on to formatMoney, formatNum and formatStock, and only the value 2 turns on 亿
     * scaling. A String that is not a decimal number makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static String setNum(TextView tv, View showTv, Object contentObj, int bigDecimalNum, double compareValue, boolean highLight, int defauleType, int type, int unit) {
        String result = null;
        BigDecimal bg = null;
        if (!"".equals(contentObj)) {
            if (contentObj instanceof BigDecimal) {
                bg = (BigDecimal) contentObj;
            } else if (contentObj instanceof Number) {
                // The value goes through String.valueOf, so a double 0.1 becomes exactly 0.1
                // rather than its long binary expansion.
                bg = new BigDecimal(String.valueOf(contentObj));
            } else if (contentObj instanceof String) {
                bg = new BigDecimal((String) contentObj);
            }
        }

        if (bg == null) {
            switch (defauleType) {
                case DATA_NULL:
                    result = NULL_TXT0;
                    break;
                case DATA__:
                    result = NULL_TXT1;
                    break;
                case DATA_NO:
                    result = NULL_TXT2;
                    break;
                case DATA_GONE:
                    ViewUtils.setVisibility(showTv, View.GONE);
                    break;
            }
        } else {
            // Rounding happens before formatting and before the highlight check, so the colour
            // follows the shown precision. For example, 1.004 against 1.0 at 2 decimals counts as
            // equal and shows black.
            bg = bg.setScale(bigDecimalNum, ROUND_HU);
            switch (type) {
                case TYPE_PERCENET:
                    result = formatF(bg.doubleValue(), bigDecimalNum) + "%";
                    break;
                case TYPE_MONEY:
                    result = formatMoney(bg.floatValue(), unit);
                    break;
                case TYPE_NUM:
                    result = formatNum(bg.doubleValue(), unit, bigDecimalNum);
                    break;
                case TYPE_STOCK:
                    result = formatStock(bg.doubleValue(), unit, bigDecimalNum);
                    break;
                case TYPE_WAN_NUM:
                    result = formatWanNum(bg.doubleValue(), bigDecimalNum);
                    break;
                default:
                    result = formatF(bg.doubleValue(), bigDecimalNum);
                    break;
            }
        }
        // Above the reference shows red_rise, below shows green_fall, and equal or missing content
        // shows black_equal.
        if (tv != null && highLight) {
            BigDecimal bdCompareNum = new BigDecimal(compareValue).setScale(bigDecimalNum, ROUND_HU);
            if (bg != null && bg.compareTo(bdCompareNum) > 0) {
                tv.setTextColor(tv.getResources().getColor(R.color.red_rise));
            } else if (bg != null && bg.compareTo(bdCompareNum) < 0) {
                tv.setTextColor(tv.getResources().getColor(R.color.green_fall));
            } else {
                tv.setTextColor(tv.getResources().getColor(R.color.black_equal));
            }
        }
        if (tv != null) {
            tv.setText(result);
        }
        return result;
    }


    /**
     * Takes an amount in yuan as a float, so only about 7 significant digits are kept. With unit
     * 2, 250,000,000 gives "2.50亿元". With any other unit, the same value gives "25000.00万元".
     * 50,000 gives "5.00万元" and 999 gives "999.00元".
     */
    public static String formatMoney(float money10subMoney, int unit) {
        if (unit == 2) {
            if (Math.abs(money10subMoney) >= 100000000) {
                money10subMoney /= 10000;
                if (Math.abs(money10subMoney) >= 10000) {
                    return formatF(money10subMoney / 10000, DECIMAL_NUM) + "亿元";
                } else {
                    return formatF(money10subMoney, DECIMAL_NUM) + "万元";
                }

            } else if (Math.abs(money10subMoney) >= 10000) {
                return formatF(money10subMoney / 10000, DECIMAL_NUM) + "万元";
            } else {
                return formatF(money10subMoney, DECIMAL_NUM) + "元";
            }
        } else {
            if (Math.abs(money10subMoney) >= 10000) {
                return formatF(money10subMoney / 10000, DECIMAL_NUM) + "万元";
            } else {
                return formatF(money10subMoney, DECIMAL_NUM) + "元";
            }
        }
    }

    /**
     * Uses the same scaling as formatMoney without "元". Values below 10,000 use dec, and scaled
     * values use 2 decimals. For example, 123456 gives "12.35万".
     */
    public static String formatNum(double value, int unit, int dec) {
        if (unit == 2) {
            if (Math.abs(value) >= 100000000) {
                value /= 10000;
                if (Math.abs(value) >= 10000) {
                    return formatF(value / 10000, DECIMAL_NUM) + "亿";
                } else {
                    return formatF(value, DECIMAL_NUM) + "万";
                }

            } else if (Math.abs(value) >= 10000) {
                return formatF(value / 10000, DECIMAL_NUM) + "万";
            } else {
                return formatF(value, dec);
            }
        } else {
            if (Math.abs(value) >= 10000) {
                return formatF(value / 10000, DECIMAL_NUM) + "万";
            } else {
                return formatF(value, dec);
            }
        }
    }

    /**
     * For example, 123456 with dec 2 gives "12.35".
     */
    public static String formatWanNum(double value, int dec) {
        return formatF(value / 10000, dec);
    }

    /**
     * Turns a share count into lots of 100, rounding half-up, and then scales like formatNum.
     * Counts whose absolute value is below 50 give "0". For example, 1,234,567 becomes
     * floor(12346.17) = 12346 lots, which shows as "1.23万".
     */
    public static String formatStock(double valued, int unit, int dec) {
        String result = "";
        if (Math.abs(valued) < 50) {
            return "0";
        } else {
            valued = (valued + 50) / 100;
            valued = Math.floor(valued);
        }
        if (unit == 2) {
            if (Math.abs(valued) >= 100000000) {
                valued /= 10000;
                if (Math.abs(valued) >= 10000) {
                    result = formatF(valued / 10000, DECIMAL_NUM) + "亿";
                } else {
                    result = formatF(valued, DECIMAL_NUM) + "万";
                }
            } else if (Math.abs(valued) >= 10000) {
                result = formatF(valued / 10000, DECIMAL_NUM) + "万";
            } else {
                result = formatF(valued, dec);
            }
        } else {
            if (Math.abs(valued) >= 10000) {
                result = formatF(valued / 10000, DECIMAL_NUM) + "万";
            } else {
                result = formatF(valued, dec);
            }
        }

        return result;
    }


    /**
     * Builds a pattern such as "%1$.3f" for dec 3, so 1.23456 gives "1.235". The decimal separator
     * follows the default locale. A negative dec, or any formatting exception, falls back to
     * Double's toString.
     */
    public static String formatF(double v, int dec) {
        try {
            if(dec>=0){
                String decs = "%1$.#f".replace("#", dec + "");
                return String.format(decs, v);
            }
        } catch (Exception ignore) {
        }
        return v + "";
    }

    /**
     * resId 0 clears the left drawable. setCompoundDrawables needs bounds already set, so they are
     * set here to the drawable's minimum size.
     */
    public static void setCompoundDrawables(TextView tv, int resId) {
        if (tv != null) {
            Drawable drawable;
            if (resId == 0) {
                drawable = null;
            } else {
                drawable = tv.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void setTextColorResId(TextView tv, int resId) {
        if (tv != null) {
            tv.setTextColor(tv.getResources().getColor(resId));
        }
    }


    /**
     * 根据文本长度设置字体大小
     */
    public static void setTextSize(TextView tv, String text, float oriTextSize) {
        // A null TextView does nothing. Text longer than 8 chars is shrunk by 3sp, exactly 8 by
        // 2sp and exactly 7 by 1sp. For example, "12345.678" (9 chars) gets oriTextSize - 3.
        if (tv != null) {
            int length = TextUtils.isEmpty(text) ? 0 : text.length();
            if (length > 8) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, oriTextSize - 3);
            } else if (length > 7) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, oriTextSize - 2);
            } else if (length > 6) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, oriTextSize - 1);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, oriTextSize);
            }
        }
    }

    /**
     * 根据文本长度获取新的字体大小
     */
    public static float getScaleTextSize(String text, float oriTextSize) {
        // The steps are one larger than setTextSize: 9 or more chars -4, 8 chars -3, 7 chars -2.
        // Empty text or 6 chars or fewer keep oriTextSize.
        if (!TextUtils.isEmpty(text)) {
            int cur = text.length();
            if (cur > 8) {
                return oriTextSize - 4;
            } else if (cur > 7) {
                return oriTextSize - 3;
            } else if (cur > 6) {
                return oriTextSize - 2;
            }
        }
        return oriTextSize;
    }

    /**
     * 根据文本长度获取新的字体大小 （大分时成交量比较大 单独处理）
     */
    public static float getBigScaleVolTextSize(String text, float oriTextSize) {
        // The thresholds start one char earlier than getScaleTextSize, so 6 chars already shrink
        // by 1.
        if (!TextUtils.isEmpty(text)) {
            int cur = text.length();
            if (cur > 7) {
                return oriTextSize - 3;
            } else if (cur > 6) {
                return oriTextSize - 2;
            } else if (cur > 5) {
                return oriTextSize - 1;
            }
        }
        return oriTextSize;
    }

    /**
     * 根据文本长度获取新的字体大小(超长则必须缩放) （大分时价格比较大 单独处理）
     */
    public static float getBigScalePriceTextSize(String text, float oriTextSize) {
        // Uses the same thresholds and steps as getBigScaleVolTextSize.
        if (!TextUtils.isEmpty(text)) {
            int cur = text.length();
            if (cur > 7) {
                return oriTextSize - 3;
            } else if (cur > 6) {
                return oriTextSize - 2;
            } else if (cur > 5) {
                return oriTextSize - 1;
            }
        }
        return oriTextSize;
    }

}
