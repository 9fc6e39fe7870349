/*
 * Builds a quote snapshot dialog whose layout depends on the market and stock type, then fills
 * that layout's text views from a quote. The four-argument constructor calls init. For MARKET_CN,
 * init inflates either an index layout or a stock layout and binds only the views that layout
 * holds. For any other market, init inflates nothing and the dialog gets no content view. setData
 * must later get the same market and stock type, so it writes only to views init bound. A close
 * icon in the inflated layout dismisses the dialog.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.R;
import com.prisalio.gbs.quote.model.StockBaseInfo;
import com.prisalio.gbs.quote.model.StockQuote;

public class QuoteDialog extends AlertDialog {


    /**
     * Each view field is bound by init only when the chosen layout holds it. The index branch
     * leaves the limit, change-percent, committee, inner/outer, share-count, market-value, PE and
     * PB fields null, and the stock branch leaves the rise/equal/fall fields null.
     */
    private TextView tvAlertUpLimitValue;
    private TextView tvAlertDownLimitValue;
    private TextView tvAlertHighValue;
    private TextView tvAlertLowValue;
    private TextView tvAlertChangePercentValue;
    private TextView tvAlertAmplitudeValue;
    private TextView tvAlertOpenValue;
    private TextView tvAlertPreCloseValue;
    private TextView tvAlertVolumeRatioValue;
    private TextView tvAlertCommitteeValue;
    private TextView tvAlertInnerDiskValue;
    private TextView tvAlertOuterDiskValue;
    private TextView tvAlertVolumeValue;
    private TextView tvAlertTurnoverValue;
    private TextView tvAlertCirculationStockValue;
    private TextView tvAlertCirculationValue;
    private TextView tvAlertTotalStockValue;
    private TextView tvAlertTotalMarketValue;
    private TextView tvAlertPedValue;
    private TextView tvAlertPesValue;
    private TextView tvAlertPbValue;
    private TextView tvAlertRiseValue;
    private TextView tvAlertEqualValue;
    private TextView tvAlertFallValue;


    /**
     * Unlike the four-argument constructor, these protected constructors do not call init, so no
     * view field is bound and no content view is set.
     */
    protected QuoteDialog(Context context) {
        super(context);
    }

    protected QuoteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected QuoteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The theme is applied by the superclass before init inflates and attaches the layout.
     */
    public QuoteDialog(Context context, @StyleRes int themeResId, Market market, String stockType) {
        super(context, themeResId);
        init(context, market, stockType);
    }

    /**
     * Inflates with a null root, so the inflated view is not attached to any parent until setView
     * installs it.
     */
    public void init(Context context, Market market, String stockType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertView = null;
        // market must not be null, because switching on a null enum throws NullPointerException.
        switch (market) {
            case MARKET_CN:
                // When MarketUtil reports the type as an index, the index layout is used, which
                // adds the rise, equal and fall counts in place of the per-stock rows.
                if (MarketUtil.isIndex(stockType)) {
                    alertView = inflater.inflate(R.layout.dlg_cn_index_snap_info,null);
                    tvAlertOpenValue = (TextView) alertView.findViewById(R.id.tv_alert_open_value);
                    tvAlertPreCloseValue = (TextView) alertView.findViewById(R.id.tv_alert_pre_close_value);
                    tvAlertHighValue = (TextView) alertView.findViewById(R.id.tv_alert_high_value);
                    tvAlertLowValue = (TextView) alertView.findViewById(R.id.tv_alert_low_value);
                    tvAlertVolumeRatioValue = (TextView) alertView.findViewById(R.id.tv_alert_volume_ratio_value);
                    tvAlertAmplitudeValue = (TextView) alertView.findViewById(R.id.tv_alert_amplitude_value);
                    tvAlertVolumeValue = (TextView) alertView.findViewById(R.id.tv_alert_volume_value);
                    tvAlertTurnoverValue = (TextView) alertView.findViewById(R.id.tv_alert_turnover_value);
                    tvAlertRiseValue = (TextView) alertView.findViewById(R.id.tv_alert_rise_value);
                    tvAlertEqualValue = (TextView) alertView.findViewById(R.id.tv_alert_equal_value);
                    tvAlertFallValue = (TextView) alertView.findViewById(R.id.tv_alert_fall_value);
                } else {
                    // Every non-index CN type gets the full stock layout with limits, capital and
                    // valuation rows.
                    alertView = inflater.inflate(R.layout.dlg_cn_stock_snap_info,null);
                    tvAlertUpLimitValue = (TextView) alertView.findViewById(R.id.tv_alert_up_limit_value);
                    tvAlertDownLimitValue = (TextView) alertView.findViewById(R.id.tv_alert_down_limit_value);
                    tvAlertHighValue = (TextView) alertView.findViewById(R.id.tv_alert_high_value);
                    tvAlertLowValue = (TextView) alertView.findViewById(R.id.tv_alert_low_value);
                    tvAlertChangePercentValue = (TextView) alertView.findViewById(R.id.tv_alert_change_percent_value);
                    tvAlertAmplitudeValue = (TextView) alertView.findViewById(R.id.tv_alert_amplitude_value);
                    tvAlertOpenValue = (TextView) alertView.findViewById(R.id.tv_alert_open_value);
                    tvAlertPreCloseValue = (TextView) alertView.findViewById(R.id.tv_alert_pre_close_value);
                    tvAlertVolumeRatioValue = (TextView) alertView.findViewById(R.id.tv_alert_volume_ratio_value);
                    tvAlertCommitteeValue = (TextView) alertView.findViewById(R.id.tv_alert_committee_value);
                    tvAlertInnerDiskValue = (TextView) alertView.findViewById(R.id.tv_inner_disk_value);
                    tvAlertOuterDiskValue = (TextView) alertView.findViewById(R.id.tv_outer_disk_value);
                    tvAlertVolumeValue = (TextView) alertView.findViewById(R.id.tv_alert_volume_value);
                    tvAlertTurnoverValue = (TextView) alertView.findViewById(R.id.tv_alert_turnover_value);
                    tvAlertCirculationStockValue = (TextView) alertView.findViewById(R.id.tv_alert_circulation_stock_value);
                    tvAlertCirculationValue = (TextView) alertView.findViewById(R.id.tv_alert_circulation_value);
                    tvAlertTotalStockValue = (TextView) alertView.findViewById(R.id.tv_alert_total_stock_value);
                    tvAlertTotalMarketValue = (TextView) alertView.findViewById(R.id.tv_alert_total_market_value);
                    tvAlertPedValue = (TextView) alertView.findViewById(R.id.tv_alert_ped_value);
                    tvAlertPesValue = (TextView) alertView.findViewById(R.id.tv_alert_pes_value);
                    tvAlertPbValue = (TextView) alertView.findViewById(R.id.tv_alert_pb_value);
                }
                break;
            // Markets other than MARKET_CN leave alertView null, so the dialog is shown without
            // custom content.
            default:
                break;

        }
        // Taps outside the dialog do not close it, so the close icon is the layout's own way to
        // close it.
        setCanceledOnTouchOutside(false);
        // The null check passes null rather than dereferencing alertView when no layout was
        // inflated.
        ViewUtils.setOnClickListener(alertView == null ? null : alertView.findViewById(R.id.iv_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Installs the inflated layout, or null for non-CN markets, as the dialog's content.
        setView(alertView);
    }

    /**
     * Does nothing when stockQuote is null. It must use the market and stock type given to init,
     * or it would write to views that were never bound.
     */
    public void setData(StockQuote stockQuote, StockBaseInfo stockBaseInfo, Market market, String stockType) {
        if(stockQuote != null) {
            // The previous close is passed as the reference value to each price setter that takes
            // the extra true argument.
            double preClosePrice = stockQuote.PreClPri;
            switch (market) {
                case MARKET_CN:
                    if (MarketUtil.isIndex(stockType)) {
                        DataHelper.setValueNum(tvAlertOpenValue, stockQuote.OpPri, preClosePrice, true);
                        DataHelper.setValueNum(tvAlertPreCloseValue, preClosePrice);
                        DataHelper.setValueNum(tvAlertHighValue, stockQuote.HiPri, preClosePrice, true);
                        DataHelper.setValueNum(tvAlertLowValue, stockQuote.LoPri, preClosePrice, true);
                        DataHelper.setFormatNum(tvAlertVolumeRatioValue, stockQuote.VolumeRatio, 2);
                        // SA is scaled by 100 before setRate, so a stored 0.0352 reaches setRate
                        // as 3.52.
                        DataHelper.setRate(tvAlertAmplitudeValue, stockQuote.SA * 100);
                        DataHelper.setFormatHandBigNum(tvAlertVolumeValue, stockQuote.TotalVol, 0);
                        DataHelper.setFormatBigNum(tvAlertTurnoverValue, stockQuote.TotalTuov);
                        // The Z, P and D values of the quote go as text into the rise, equal and
                        // fall fields in that order.
                        DataHelper.setText(tvAlertRiseValue,stockQuote.Z);
                        DataHelper.setText(tvAlertEqualValue,stockQuote.P);
                        DataHelper.setText(tvAlertFallValue,stockQuote.D);
                    } else {
                            // A negative limit price is shown as 0, so ULP = -1 is displayed as 0
                            // while ULP = 10.5 passes through unchanged.
                            DataHelper.setValueNum(tvAlertUpLimitValue, stockQuote.ULP < 0 ? 0 : stockQuote.ULP, preClosePrice, true);
                            DataHelper.setValueNum(tvAlertDownLimitValue, stockQuote.LLP < 0 ? 0 : stockQuote.LLP, preClosePrice, true);
                            DataHelper.setValueNum(tvAlertHighValue, stockQuote.HiPri, preClosePrice, true);
                            DataHelper.setValueNum(tvAlertLowValue, stockQuote.LoPri, preClosePrice, true);
                            // This field receives TuovRate scaled by 100, so 0.0125 reaches
                            // setRate as 1.25.
                            DataHelper.setRate(tvAlertChangePercentValue, stockQuote.TuovRate * 100);
                            DataHelper.setRate(tvAlertAmplitudeValue, stockQuote.SA * 100);
                            DataHelper.setValueNum(tvAlertOpenValue, stockQuote.OpPri, preClosePrice, true);
                            DataHelper.setValueNum(tvAlertPreCloseValue, preClosePrice);
                            DataHelper.setFormatNum(tvAlertVolumeRatioValue, stockQuote.VolumeRatio, 2);
                            // Committee is scaled by 100 and passed with 0 and true as the extra
                            // setRate arguments.
                            DataHelper.setRate(tvAlertCommitteeValue, stockQuote.Committee * 100, 0, true);
                            // NP and WP feed the inner and outer fields through the same
                            // hand-count formatter as total volume, with 0 decimals.
                            DataHelper.setFormatHandBigNum(tvAlertInnerDiskValue, stockQuote.NP, 0);
                            DataHelper.setFormatHandBigNum(tvAlertOuterDiskValue, stockQuote.WP, 0);
                            DataHelper.setFormatHandBigNum(tvAlertVolumeValue, stockQuote.TotalVol, 0);
                            DataHelper.setFormatBigNum(tvAlertTurnoverValue, stockQuote.TotalTuov);
                            // Share counts are multiplied by 10000 before formatting, so CirStock
                            // = 12345.6 is formatted as 123456000 with 0 decimals, and TotStock is
                            // handled the same way.
                            DataHelper.setFormatBigNum(tvAlertCirculationStockValue, stockQuote.CirStock * 10000, 0);
                            DataHelper.setFormatBigNum(tvAlertCirculationValue, stockQuote.CirVal, 2);
                            DataHelper.setFormatBigNum(tvAlertTotalStockValue, stockQuote.TotStock * 10000, 0);
                            DataHelper.setFormatBigNum(tvAlertTotalMarketValue, stockQuote.TotVal, 2);
                            // PED and PES use setValueFormatNum with 2 decimals, while the PB
                            // field is filled from NAV through setFormatNum.
                            DataHelper.setValueFormatNum(tvAlertPedValue, stockQuote.PED, 2);
                            DataHelper.setValueFormatNum(tvAlertPesValue, stockQuote.PES, 2);
                            DataHelper.setFormatNum(tvAlertPbValue, stockQuote.NAV, 2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
