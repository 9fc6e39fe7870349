/*
 * Compound view that shows two instruments side by side, each with a name, a filled line chart,
 * the last price, the change amount and the change percent. The two-argument constructor inflates
 * the layout and binds the child views. onCreated creates a QuotePkPresenter for the chart message
 * type, and the presenter calls showData on the main thread. showData sends the shsz data to group
 * 1 and the future data to group 2. The lifecycle methods forward to the presenter and do nothing
 * before onCreated.
 */
package com.dx168.efsmobile.pk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.data.QuotePkChartResult;
import com.nortevio.data.QuotePkData;
import com.nortevio.data.QuotePkQuoteData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.pk.presenter.QuotePkPresenter;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 指数pk line chart
 */

public class QuotePkChartView extends LinearLayout implements IView<QuotePkChartResult<QuotePkData>> {
    @BindView(R.id.tv_top_1)
    TextView tvTop1;
    @BindView(R.id.linechart_1)
    PkLineChart linechart1;
    @BindView(R.id.tv_bottom_left_1)
    TextView tvBottomLeft1;
    @BindView(R.id.tv_bottom_center_1)
    TextView tvBottomCenter1;
    @BindView(R.id.tv_bottom_right_1)
    TextView tvBottomRight1;
    @BindView(R.id.tv_top_2)
    TextView tvTop2;
    @BindView(R.id.linechart_2)
    PkLineChart linechart2;
    @BindView(R.id.tv_bottom_left_2)
    TextView tvBottomLeft2;
    @BindView(R.id.tv_bottom_center_2)
    TextView tvBottomCenter2;
    @BindView(R.id.tv_bottom_right_2)
    TextView tvBottomRight2;

    private QuotePkPresenter quotePkPresenter;
    /**
     * Defaults to polling. setRepeated must be called before onCreated, because the value is read
     * only when the presenter is built.
     */
    private boolean isRepeated = true;

    public QuotePkChartView(Context context) {
        super(context);
    }

    public QuotePkChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates and binds the layout. Views made with the other
        // constructors have no children, and their bound fields stay null.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        ButterKnife.bind(this);
    }

    public QuotePkChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    protected int getLayoutResId() {
        return R.layout.lay_quote_pk_chart;
    }
    public void onCreated() {
        // A new presenter is built on every call, using the current isRepeated value.
        quotePkPresenter = new QuotePkPresenter(this, MessageType.TYPE_QUOTE_PK_CHART, isRepeated);
        quotePkPresenter.onCreated();
    }

    public void onResume() {
        if (quotePkPresenter != null) {
            quotePkPresenter.onResume();
        }
    }

    public void onPause() {
        if (quotePkPresenter != null) {
            quotePkPresenter.onPause();
        }
    }

    /**
     * Stops the presenter's timer for good; a later onResume will not restart it.
     */
    public void release() {
        if (quotePkPresenter != null) {
            quotePkPresenter.release();
        }
    }

    public void setRepeated(boolean repeated) {
        isRepeated = repeated;
    }

    /**
     * These callbacks are empty, so errors and empty results leave whatever was last drawn on
     * screen.
     */
    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<QuotePkChartResult<QuotePkData>> datas) {

    }

    //pkGroupColor 第一组为蓝色  第二组为红色
    private  int lineColor1 = Color.parseColor("#2873ff");
    private int  lineColor2  = Color.parseColor("#ff2f2f");
    private int  fillColor1 = Color.parseColor("#dbe8ff");
    private int  fillColor2 = Color.parseColor("#ffe0e0");

    public void setData1(QuotePkData quotePkData){
        float currPrice = quotePkData.getLastPrice();
        float preClosePrice = quotePkData.getPreClosePrice();
        // For example, a last price of 3.50 and a previous close of 3.40 give a change of about
        // 0.10, subject to float rounding.
        float updrop = currPrice - preClosePrice; // 涨跌额
        List<Entry> list1 = convertChartData(quotePkData.getQuote());
        // The chart is redrawn only when there are points; otherwise the old line stays while the
        // text fields still update.
        if (list1 != null && !list1.isEmpty()) {
            linechart1.drawChart(list1,lineColor1,fillColor1);
        }
        DataHelper.setText(tvTop1,quotePkData.getName()); // name
        DataHelper.setValueNum(tvBottomLeft1, currPrice, preClosePrice, true); // 当前价格
        DataHelper.setNum(tvBottomCenter1, updrop, 0.0, true); // 涨跌额
        String updropPercent = DataHelper.calculatePercent2(currPrice, preClosePrice);
        DataHelper.setRate(tvBottomRight1, updropPercent, 0.0, true); // 涨跌幅
    }

    /**
     * Same as setData1, but for the second group with the red line and fill colors.
     */
    public void setData2(QuotePkData quotePkData){
        float currPrice = quotePkData.getLastPrice();
        float preClosePrice = quotePkData.getPreClosePrice();
        float updrop = currPrice - preClosePrice; // 涨跌额
        List<Entry> list2 = convertChartData(quotePkData.getQuote());
        if (list2 != null && !list2.isEmpty()) {
            linechart2.drawChart(list2,lineColor2,fillColor2);
        }
        DataHelper.setText(tvTop2,quotePkData.getName()); // name
        DataHelper.setValueNum(tvBottomLeft2, currPrice, preClosePrice, true); // 当前价格
        DataHelper.setNum(tvBottomCenter2, updrop, 0.0, true); // 涨跌额
        String updropPercent = DataHelper.calculatePercent2(currPrice, preClosePrice);
        DataHelper.setRate(tvBottomRight2, updropPercent, 0.0, true); // 涨跌幅
    }
    /**
     * x is the item's index and y is its last price, and the source item is attached to the entry.
     * A null list gives an empty result. An item that throws is printed and skipped but keeps its
     * index, so three items with a failing middle one give x values 0 and 2.
     */
    private List<Entry> convertChartData(List<QuotePkQuoteData> list) {
        List<Entry> datas = new ArrayList<>();
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            QuotePkQuoteData gData = list.get(i);
            try {
                Entry data = new Entry(i, gData.getLastPrice(), gData);
                datas.add(data);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        return datas;
    }
    private void setDrawData(QuotePkChartResult<QuotePkData> data) {
        // shsz fills the first group and future the second, matching the presenter's rule that
        // shsz goes on the left.
        setData1(data.getShsz());
        setData2(data.getFuture());
    }
    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull QuotePkChartResult<QuotePkData> data) {
        setDrawData(data);
    }
}
