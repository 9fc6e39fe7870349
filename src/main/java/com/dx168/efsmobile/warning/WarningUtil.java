/*
 * Checks a user's alert threshold against the shared static quote, and turns a triggered history
 * record into display strings. checkValue takes text from an EditText and a WarningItem. It reads
 * quote.LsPri or quote.PreClPri and shows a toast with either an error or a preview of the implied
 * price or percentage. It then returns whether the value is acceptable. formatHistoryWarning
 * builds a HistoryWarning.FormatInfo from the record's trigger time, type and numbers and stores
 * it on the record, where HistoryWarningsAdapter reads it. The static quote must be set before
 * checkValue can reject anything.
 */
package com.dx168.efsmobile.warning;

import android.text.format.DateUtils;
import android.widget.EditText;

import com.nortevio.data.warning.HistoryWarning;
import com.nortevio.data.warning.WarningItem;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.prisalio.gbs.quote.model.StockQuote;

import java.text.SimpleDateFormat;

public class WarningUtil {
    /**
     * Shared by every checkValue call. While it is null, checkValue accepts any input without even
     * parsing it.
     */
    public static StockQuote quote;

    /**
     * Returns true when valueStr is within the bounds for warningItem, false otherwise. Error
     * toasts appear in both modes. showImmediately decides whether a rejected value is also
     * cleared from et, and whether an accepted value gets a preview toast; when it is false, an
     * accepted value instead cancels any toast on screen. Items that match no case below pass as
     * soon as the text parses.
     */
    public static boolean checkValue(String valueStr, EditText et, WarningItem warningItem, boolean showImmediately) {
        if (quote == null) {
            return true;
        }
        double lsPrice = quote.LsPri;

        double value;
        try {
            // Unparseable text, including an empty string, returns false with no toast and leaves
            // et untouched.
            value = Double.parseDouble(valueStr);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        switch (warningItem) {
            case PRICE_2_MAX:
            case BUY_ONE_PRICE_MAX:
                // Upper price targets must be strictly above LsPri and strictly below 100000.
                if (value <= lsPrice) {
                    ToastUtil.getInstance().showToast("目标价必须高于最新价");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value >= 100000) {
                    ToastUtil.getInstance().showToast("目标价过高");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    // The preview is the distance from LsPri as a percentage: value 11 with LsPri
                    // 10 gives |11 - 10| / 10 * 100 = 10, which is passed with 2 to
                    // BigDecimalUtil.format.
                    ToastUtil.getInstance().showToast("较最新价涨 " + BigDecimalUtil.format(Math.abs(value - lsPrice) / lsPrice * 100, 2) + "%");
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            case PRICE_2_MIN:
            case SELL_ONE_PRICE_MIN:
                // Lower price targets must lie strictly between 0 and LsPri.
                if (value >= lsPrice) {
                    ToastUtil.getInstance().showToast("目标价必须低于最新价");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value <= 0) {
                    ToastUtil.getInstance().showToast("目标价不能为0");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    ToastUtil.getInstance().showToast("较最新价跌 " + BigDecimalUtil.format(Math.abs(value - lsPrice) / lsPrice * 100, 2) + "%");
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            case MAX_IN_CREASE:
                // Percentage items accept values in the open range 0 to 100. The same bounds hold
                // for the three other percentage cases below.
                if (value >= 100) {
                    ToastUtil.getInstance().showToast("目标涨幅过大");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value <= 0) {
                    ToastUtil.getInstance().showToast("目标涨幅不能为0");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    // This preview price is based on PreClPri, while THREE_MINUTE_MAX_INCRE below
                    // uses LsPri. For example, PreClPri 20 and value 5 give 20 * 1.05 = 21,
                    // formatted with quote.decimalDigits.
                    ToastUtil.getInstance().showToast("股价 " + BigDecimalUtil.format(quote.PreClPri * (1 + value / 100), quote.decimalDigits));
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            case THREE_MINUTE_MAX_INCRE:
                if (value >= 100) {
                    ToastUtil.getInstance().showToast("目标涨幅过大");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value <= 0) {
                    ToastUtil.getInstance().showToast("目标涨幅不能为0");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    ToastUtil.getInstance().showToast("股价 " + BigDecimalUtil.format(lsPrice * (1 + value / 100), quote.decimalDigits));
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            case MIN_DECLINES:
                if (value >= 100) {
                    ToastUtil.getInstance().showToast("目标跌幅过大");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value <= 0) {
                    ToastUtil.getInstance().showToast("目标跌幅不能为0");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    // Decline previews subtract the percentage: PreClPri 20 and value 5 give 20 *
                    // 0.95 = 19.
                    ToastUtil.getInstance().showToast("股价 " + BigDecimalUtil.format(quote.PreClPri * (1 - value / 100), quote.decimalDigits));
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            case THREE_MINUTE_MIN_IDEC:
                if (value >= 100) {
                    ToastUtil.getInstance().showToast("目标跌幅过大");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (value <= 0) {
                    ToastUtil.getInstance().showToast("目标跌幅不能为0");
                    if (showImmediately) {
                        et.setText("");
                    }
                    return false;
                }

                if (showImmediately) {
                    ToastUtil.getInstance().showToast("股价 " + BigDecimalUtil.format(lsPrice * (1 - value / 100), quote.decimalDigits));
                } else {
                    ToastUtil.getInstance().cancel();
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Replaces historyWarning.formatInfo in place with a fresh FormatInfo, discarding any earlier
     * one, so it can safely run again on every bind.
     */
    public static void formatHistoryWarning(HistoryWarning historyWarning) {
        HistoryWarning.FormatInfo formatInfo = new HistoryWarning.FormatInfo();

        // triTime is treated as seconds. The 1000L factor turns it into epoch milliseconds using
        // long arithmetic, and the result is formatted in the device's default time zone.
        formatInfo.formatTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(historyWarning.triTime * 1000L);
        if (DateUtils.isToday(historyWarning.triTime * 1000L)) {
            formatInfo.transformTime = new SimpleDateFormat("HH:mm").format(historyWarning.triTime * 1000L);
        } else {
            // Adding one day and asking whether that lands today detects yesterday. A trigger at
            // 23:10 yesterday lands at 23:10 today and is shown as the 昨天 prefix plus 23:10; older
            // times get the full date.
            if (DateUtils.isToday(historyWarning.triTime * 1000L + 24 * 60 * 60 * 1000)) {
                formatInfo.transformTime = "昨天 " + new SimpleDateFormat("HH:mm").format(historyWarning.triTime * 1000L);
            } else {
                formatInfo.transformTime = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(historyWarning.triTime * 1000L);
            }
        }

        // The type may map to no item; the null branch below then falls back to the record's own
        // content.
        WarningItem warningItem = WarningItem.getItemByType(historyWarning.type);

        // Announcement records keep only their raw content and leave info1 and info2 unset, so the
        // adapter hides both info rows.
        if (warningItem == WarningItem.ANNOUNCE_WARNING) {
            formatInfo.content = historyWarning.content;
            formatInfo.contentValue = "";
        } else {
            if (warningItem == WarningItem.DAY_MAX_PRICE) {
                formatInfo.content = warningItem.introduce;
                formatInfo.contentValue = "";
            } else {
                if (warningItem != null) {
                    formatInfo.content = warningItem.introduce + "您预设的";
                    if (warningItem == WarningItem.N_DAY_VOLUME_MAX) {
                        // N_DAY_VOLUME_MAX shows preset2 with optionalSurfix; every other known
                        // item shows preset1 with valueSurfix. When the item is null, contentValue
                        // stays unset and the adapter hides it.
                        formatInfo.contentValue = historyWarning.preset2 + warningItem.optionalSurfix;
                    } else {
                        formatInfo.contentValue = BigDecimalUtil.format(historyWarning.preset1, 2) + warningItem.valueSurfix;
                    }
                } else {
                    formatInfo.content = historyWarning.content;
                }
            }

            // Every non-announcement record gets both info rows, including DAY_MAX_PRICE and
            // unknown types.
            formatInfo.info1 = "最新价：";
            formatInfo.value1 = BigDecimalUtil.format(historyWarning.lastPrice, 2);

            if (warningItem == WarningItem.N_DAY_VOLUME_MAX) {
                formatInfo.info2 = "成交量：";
                formatInfo.value2 = BigDecimalUtil.format(historyWarning.addition, 2);
            } else {
                formatInfo.info2 = "涨跌幅：";
                // addition is scaled by 100 here, so 0.0321 becomes 3.21 before formatting and a
                // percent sign is appended. For N_DAY_VOLUME_MAX it is shown unscaled.
                formatInfo.value2 = BigDecimalUtil.format(historyWarning.addition * 100, 2) + "%";
            }
        }

        historyWarning.formatInfo = formatInfo;
    }
}
