/*
 * Callback set for events around the stock screen: resume and pause, addOptional and
 * deleteOptional, tab and line-type switches, and panel display. DEFAULT implements every method
 * as a no-op. The chart fragment starts with DEFAULT, so it can call onResumeStock and
 * onPauseStock without a null check, and these events only become observable when another
 * implementation is supplied.
 */
package com.nortevio.chart.stock;

import com.nortevio.chart.stock.model.StockLineType;

public interface IStatisticalAnalysisListener {

    IStatisticalAnalysisListener DEFAULT = new IStatisticalAnalysisListener() {
        @Override
        public void onResumeStock() {

        }

        @Override
        public void onPauseStock() {

        }

        @Override
        public void addOptional() {

        }

        @Override
        public void deleteOptional() {

        }

        @Override
        public void aiDiagnoseStock() {

        }

        @Override
        public void similarKline() {

        }

        @Override
        public void warningSetting() {

        }

        @Override
        public void switchTradeTab(int position) {

        }

        @Override
        public void switchStockTab(int position) {

        }

        @Override
        public void switchLineType(StockLineType stockLineType) {

        }

        @Override
        public void showPanel() {

        }
    };

    void onResumeStock();

    void onPauseStock();

    void addOptional();

    void deleteOptional();

    void aiDiagnoseStock();

    void similarKline();

    void warningSetting();

    void switchTradeTab(int position);

    void switchStockTab(int position);

    void switchLineType(StockLineType stockLineType);

    void showPanel();
}
