/*
 * Provides the abstract base for K-line stock chart views built on CombinedChart, tracking which
 * category, line type and index are shown and which half-open window [startIndex, endIndex) of
 * quotes is visible. updateChartView must run once the data provider is initialized; until then
 * rendering does nothing. Every later change (a gesture, new data, an index switch or a settings
 * change) updates that state and ends in reRenderData. reRenderData sets the left axis, refreshes
 * the index lines, asks the subclass for chart data and repaints. Gesture callbacks also decide
 * whether the parent view may take over touch events.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.base.charts.CombinedChart;
import com.nortevio.chart.base.components.YAxis;
import com.nortevio.chart.base.data.CombinedData;
import com.nortevio.chart.base.data.DataSet;
import com.nortevio.chart.base.data.Entry;
import com.nortevio.chart.base.data.LineData;
import com.nortevio.chart.base.data.LineDataSet;
import com.nortevio.chart.base.formatter.ValueFormatter;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.index.StockIndexFactory;
import com.nortevio.chart.stock.index.StockIndexLabel;
import com.nortevio.chart.stock.index.StockIndexLine;
import com.nortevio.chart.stock.index.StockIndexLineData;
import com.nortevio.chart.stock.listener.StockKlineChartGestureListener;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.renderer.StockIndexLabelRendererBase;
import com.nortevio.chart.stock.util.StockChartUtil;
import com.google.common.base.Joiner;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStockKlineChartView extends CombinedChart implements StockKlineChartGestureListener.GestureObserver {
    /**
     * Uses the runtime class's simple name, so log lines name the concrete subclass.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Compared with equals() in notifyIndexSettingChanged and switchIndex, so it must stay
     * non-null.
     */
    protected String indexName = "EMPTY";
    /**
     * Replaced in updateChartView and switchIndex each time the shown index changes;
     * drawIndexLabel reads its formatter and draws through it.
     */
    protected StockIndexLabelRendererBase indexLabelRenderer;


    protected String categoryId;
    /**
     * startIndex and endIndex bound a half-open window into the provider's quote list, as used by
     * subList(startIndex, endIndex) and the i < endIndex loops.
     */
    protected int startIndex;
    protected int endIndex;

    protected StockLineType stockLineType;

    public BaseStockKlineChartView(Context context) {
        super(context);
    }

    public BaseStockKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStockKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The category, line type and index name are stored first because getDataProvider and
     * computeIndexLineData read them. The window, renderer and index computation are applied only
     * when the provider's data is initialized; otherwise the call just records the selection.
     */
    public final void updateChartView(int startIndex, int endIndex, String indexName, StockLineType stockLineType, String categoryId) {
        this.categoryId = categoryId;
        this.stockLineType = stockLineType;
        this.indexName = indexName;
        if (getDataProvider().isDataInitial()) {
            this.indexLabelRenderer = StockIndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            computeIndexLineData();
            setUpWhenSwitchIndex(this.indexName);
            reRenderData();
        }
    }

    /**
     * Empty hook for subclasses, called after the label renderer is replaced and before
     * reRenderData.
     */
    protected void setUpWhenSwitchIndex(String indexName) {
    }

    public final void resetChartView() {
        resetScaleX();
        setFullScreen(false);
    }

    /**
     * Any exception while building is logged and swallowed, so the chart keeps its previous data.
     * The axis formatter and latest index values are updated before buildChartData because the
     * built data reads them.
     */
    protected void reRenderData() {
        try {
            if (getDataProvider().isDataInitial()) {
                int startIndex = this.startIndex;
                int endIndex = this.endIndex;
                updateLeftAxis();
                updateIndexLineData();
                CombinedData data = buildChartData(startIndex, endIndex);
                setData(data);
                postInvalidate();
            }
        } catch (Exception e) {
            Log.e(TAG, "reRenderData error ", e);
        }
    }

    protected abstract void updateLeftAxis();

    protected abstract CombinedData buildChartData(int startIndex, int endIndex);

    /**
     * Looked up again on every call from the current categoryId and stockLineType, so changing
     * those fields changes which provider every later step uses.
     */
    protected final StockQuoteDataProvider getDataProvider() {
        return StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
    }

    /**
     * 根据指标计算指标线， 如:MA指标，计算出N条线，长度和行情数据集一致
     */
    private void computeIndexLineData() {
        // Runs the full index computation over all quotes for this category and line type; nothing
        // happens for an index name the factory does not accept.
        StockQuoteDataProvider quoteDataProvider = getDataProvider();
        if (quoteDataProvider.isDataInitial() && StockIndexFactory.isValidIndexLine(indexName)) {
            StockIndexLine stockIndexLine = StockIndexFactory.getIndexLine(indexName);
            stockIndexLine.computeIndexData(quoteDataProvider.getQuoteDatas(), categoryId, stockLineType);
        }
    }

    /**
     * Called by the gesture listener with the new window. "drag" turns full-screen off, "scale"
     * turns it on, and any other action leaves it as is; action must be non-null.
     */
    @Override
    public final void updateChart(int startIndex, int endIndex, String action) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        if (action.equals("drag")) {
            setFullScreen(false);
        } else if (action.equals("scale")) {
            setFullScreen(true);
        }
        reRenderData();
    }

    /**
     * NotifyHasLatestData 有可能导致引用进来的kline移动，所以固定需要调用updateIndexLineData
     *
     * @param preSize 没有latest data之前的size
     */
    public final void notifyHasLatestData(int preSize, String categoryId, StockLineType stockLineType) {
        // 是当前展示的那一个，并且本次最后一条数据是需要显示的
        boolean isNeedUpdate = isValidState(categoryId, stockLineType) && endIndex == preSize;
        // Updates only when this view shows the same category and line type and the window ended
        // at the old data end, i.e. it was following the newest bar.
        if (isNeedUpdate) {
            int size = getDataProvider().getDataSize();
            // 保持最后一个位置一致的同时，显示的数量保持不变
            int numberToShow = endIndex - startIndex;
            endIndex = size;
            startIndex = endIndex - numberToShow;
            reRenderData();
        }
    }

    /**
     * The categoryId argument must be non-null because equals is called on it.
     */
    private boolean isValidState(String categoryId, StockLineType stockLineType) {
        return categoryId.equals(this.categoryId) && stockLineType == this.stockLineType;
    }

    /**
     * 行情指标变更， 重新计算指标线
     */
    public final void notifyIndexSettingChanged(String indexName) {
        // Settings for an index that is not currently shown are ignored here.
        if (this.indexName.equals(indexName)) {
            computeIndexLineData();
            reRenderData();
        }
    }

    /**
     * 切换指标线显示
     */
    public final void switchIndex(String index, String categoryId, StockLineType stockLineType) {
        // Ignored for another category or line type, and when the requested index is already
        // shown.
        boolean isNeedSwitch = isValidState(categoryId, stockLineType) && !index.equals(this.indexName);
        if (isNeedSwitch) {
            this.indexName = index;
            boolean isExpectIndex = StockIndexFactory.isValidIndexLine(this.indexName);
            // 指标可能没有计算过，重新计算
            if (isExpectIndex && !StockIndexFactory.getIndexLine(this.indexName).isComputed(this.categoryId, this.stockLineType)) {
                computeIndexLineData();
            }
            this.indexLabelRenderer = StockIndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
            setUpWhenSwitchIndex(this.indexName);
            reRenderData();
        }
    }

    /**
     * Refreshes the index line's latest values from the current quotes and then its live-price
     * values; reRenderData calls it before building data.
     */
    protected final void updateIndexLineData() {
        if (StockIndexFactory.isValidIndexLine(indexName)) {
            StockIndexFactory.getIndexLine(indexName).updateLatest(categoryId, stockLineType, getDataProvider().getQuoteDatas());
        }
        updateLatestQuotePrice();
    }

    /**
     * When the provider holds no latest quote price, the index line's live-price values are
     * cleared. Otherwise they are recomputed from the quote list that includes that price.
     */
    private void updateLatestQuotePrice() {
        if (StockIndexFactory.isValidIndexLine(indexName)) {
            StockQuoteDataProvider dp = getDataProvider();
            boolean isEmpty = dp.latestQuotePriceIsEmpty();
            if (isEmpty) {
                StockIndexFactory.getIndexLine(indexName).clearLatestQuotePrice(); //清理
            } else {
                List<StockQuoteData> stockQuoteDatas = dp.getQuoteDatasWithQuotePrice();
                StockIndexFactory.getIndexLine(indexName).updateLatestQuotePrice(categoryId, stockLineType, stockQuoteDatas);
            }
        }
    }

    /**
     * Returns an empty LineData when there is no index line or it has no lines for this category
     * and line type. Lines flagged barLine are left out, so only true lines become LineDataSets.
     * Highlighting is turned off only on the non-empty path.
     */
    protected final LineData buildLineData(int startIndex, int endIndex, StockIndexLine stockIndexLine, List<StockQuoteData> stockQuoteData) {
        List<LineDataSet> dataSets = new ArrayList<>();
        if (stockIndexLine != null) {
            List<StockIndexLineData> lines = stockIndexLine.getLine(categoryId, stockLineType);
            if (lines != null && !lines.isEmpty()) {
                int lineSize = lines.size();
                for (int i = 0; i < lineSize; i++) {
                    StockIndexLineData stockIndexLineData = lines.get(i);
                    //是否绘制柱子，如果是则不添加LineData
                    if (!stockIndexLineData.barLine) {
                        LineDataSet lineDataSet = newLineDataSetFromIndexData(stockIndexLineData, startIndex, endIndex);
                        dataSets.add(lineDataSet);
                    }
                }
                LineData lineData = new LineData(dataSets);
                lineData.setHighlightEnabled(false);
                return lineData;
            }
        }
        return new LineData(dataSets);
    }

    @NonNull
    private LineDataSet newLineDataSetFromIndexData(StockIndexLineData stockIndexLineData, int startIndex, int endIndex) {
        List<Entry> entries = new ArrayList<>();
        // Clamping to the data length stops the loop early when the window runs past the computed
        // values. Example: startIndex 40, endIndex 100, length 95 gives i 40..94 and j 0..54.
        int minLength = Math.min(endIndex, stockIndexLineData.data.length);
        int j = 0;
        // j is the x index relative to the window start, matching candle entries that start at 0.
        // It advances even when a point is rejected, so gaps keep their x positions.
        for (int i = startIndex; i < minLength; j++, i++) {
            float v = stockIndexLineData.data[i];
            if (isValidLineData(stockIndexLineData, i)) {
                entries.add(new Entry(v, j));
            }
        }
        return StockChartUtil.newLineDataSet(entries, YAxis.AxisDependency.LEFT, stockIndexLineData.name, stockIndexLineData.color);
    }

    protected abstract boolean isValidLineData(StockIndexLineData stockIndexLineData, int i);

    /**
     * Collects bar data sets, then line data sets, and picks one x index to label: the first set's
     * last entry, or endIndex - 1 when that set is empty. A highlighted index overrides this when
     * it qualifies.
     */
    protected final void drawIndexLabel(Canvas canvas, int startIndex, int endIndex) {
        if (StockIndexFactory.isValidIndexLine(indexName)) {
            List<DataSet> dataSets = new ArrayList<>();
            if (hasBarData()) {
                dataSets.addAll(getBarData().getDataSets());
            }
            List<LineDataSet> lineDataSets = getLineData().getDataSets();
            if (lineDataSets != null) {
                dataSets.addAll(lineDataSets);
            }

            if (!dataSets.isEmpty()) {
                // 默认显示末尾（默认显示当前触发行情时间）
                int labelXIndex = 0 + endIndex - 1;    //defaultXIndex
                if (dataSets.get(0).getEntryCount() != 0) {
                    labelXIndex = dataSets.get(0).getLastEntry().getXIndex();
                }
                if (mIndicesToHighlight != null && mIndicesToHighlight.length > 0) {
                    // When several highlights qualify, the last one in the array wins. Each must
                    // lie within mDeltaX and within the part revealed by the animation phase.
                    for (int i = 0; i < mIndicesToHighlight.length; i++) {
                        int temp = mIndicesToHighlight[i].getXIndex();
                        if (temp <= mDeltaX && temp <= mDeltaX * mAnimator.getPhaseX()) {
                            labelXIndex = temp;
                        }
                    }
                }

                StockIndexLine stockIndexLine = StockIndexFactory.getIndexLine(indexName);
                List<StockIndexLabel> indexLabels = new ArrayList<>();
                // Index parameters become one header label; for values 5, 10 and 20 the text is
                // "(5,10,20)".
                int[] indexValues = stockIndexLine.getIndexValues();
                if (indexValues.length > 0) {
                    String indexValuesStr = "(";
                    indexValuesStr = Joiner.on(",").appendTo(new StringBuilder(indexValuesStr), Ints.asList(indexValues)) + ")";
                    indexLabels.add(new StockIndexLabel(indexValuesStr, Color.BLUE));
                }
                ValueFormatter indexValueFormatter = indexLabelRenderer.getValueFormatter();
                for (DataSet dataSet : dataSets) {
                    String label = dataSet.getLabel() + ":";
                    float indexValue = 0;
                    Entry entry = dataSet.getEntryForXIndexWithNull(labelXIndex);
                    if (entry != null) {
                        indexValue = entry.getVal();
                    }
                    // A missing entry and a real value of 0 both show as "--".
                    if (indexValue == 0) {
                        label += "--";
                    } else {
                        label += indexValueFormatter.getFormattedValue(indexValue, entry, mViewPortHandler);
                    }
                    indexLabels.add(new StockIndexLabel(label, dataSet.getColor()));
                }
                // 绘制指标标签
                indexLabelRenderer.drawData(canvas, indexLabels);
            }
        }
    }

    /**
     * Called when a long press opens the crosshair, so the parent cannot intercept the drag that
     * follows.
     */
    @Override
    public void onLongClickIntercept() {
        // 十字环展开，禁止事件向上传递
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onDownIntercept() {
        // 事件又交予父控件处理
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onUpIntercept() {
        // 事件又交予父控件处理
        getParent().requestDisallowInterceptTouchEvent(false);
    }
}
