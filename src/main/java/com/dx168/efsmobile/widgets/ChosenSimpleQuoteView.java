/*
 * Quote view that shows the gain or loss of the latest price against a chosen reference price. On
 * each update, onQuoteUpdate compares the quote's LsPri with chosenPrice and picks rise, flat or
 * drop styling by the sign of the difference. It applies that styling according to the
 * colorEffectMode bits, then writes the price, the profit and the profit percentage. On the first
 * update, the percentage counts up from 0 over two seconds; later updates write it directly.
 * Nothing is shown until chosenPrice is positive.
 */
package com.dx168.efsmobile.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;
import com.prisalio.gbs.quote.model.StockQuote;

public class ChosenSimpleQuoteView extends SimpleQuoteView {
    /**
     * A zero or negative value makes onQuoteUpdate ignore quotes, which also avoids dividing by
     * zero.
     */
    private double chosenPrice;

    /**
     * Set once the count-up has been scheduled and never reset, so the animation plays at most
     * once per view instance.
     */
    private boolean isAnimStarted = false;

    public double getChosenPrice() {
        return chosenPrice;
    }

    public void setChosenPrice(double chosenPrice) {
        this.chosenPrice = chosenPrice;
    }

    public ChosenSimpleQuoteView(Context context) {
        super(context);
    }

    public ChosenSimpleQuoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChosenSimpleQuoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts only on the percentage view and only before the animation has started; any other call
     * does nothing. value is the raw ratio string: for example, "0.05" animates up to "+5.00%".
     */
    private void setText(TextView tv, String value, boolean isPlus) {
        if (tv != null && tv.getId() == R.id.tv_profit_percent && !isAnimStarted) {
            this.post(() -> {
                ValueAnimator va = ValueAnimator.ofFloat(0.0f,
                        Float.parseFloat(value));
                va.setDuration(2000);
                va.addUpdateListener(animation -> {
                    String first0 = "";
                    first0 = isPlus ? "+" : "";
                    first0 = first0 +
                            BigDecimalUtil.format((float) animation.getAnimatedValue() * 100f, 2)
                            + "%";
                    tv.setText(first0);
                    if (animation.getAnimatedValue().equals(value)) {
                        va.cancel();
                    }
                });
                va.start();
            });

            isAnimStarted = true;
        }
    }

    @Override
    protected void onQuoteUpdate(StockQuote stockQuote) {
        if (chosenPrice > 0) {
            // Example: chosenPrice 10 and LsPri 10.5 give a profit of 0.5, which selects the rise
            // styling.
            double profit = stockQuote.LsPri - chosenPrice;
            int textColor;
            if (profit > 0) {
                textColor = riseTextColor;
            } else if (profit == 0) {
                textColor = defaultTextColor;
            } else {
                textColor = dropTextColor;
            }
            // Bit 1 colours the price, profit and percentage, bit 2 the name, and bit 4 swaps the
            // background. The bits combine, so 5 colours the text and the background.
            if ((colorEffectMode & 1) == 1) {
                setTextColor(tvPrice, textColor);
                setTextColor(tvProfit, textColor);
                setTextColor(tvProfitPercent, textColor);
            }
            if ((colorEffectMode & 2) == 2) {
                setTextColor(tvName, textColor);
            }
            if ((colorEffectMode & 4) == 4) {
                int bgResId;
                if (profit > 0) {
                    bgResId = riseBgResId;
                } else if (profit == 0) {
                    bgResId = defaultBgResId;
                } else {
                    bgResId = dropBgResId;
                }
                setBackgroundResource(bgResId);
            }

            setText(tvPrice, BigDecimalUtil.format(stockQuote.LsPri, 2));
            setText(tvProfit, BigDecimalUtil.format(profit, 2));
            if (isAnimStarted) {
                // After the first update the percentage is computed directly. For example, 0.5 /
                // 10 × 100 is written as "+5.00%".
                setText(tvProfitPercent, (profit > 0 ? "+" : "") +
                        BigDecimalUtil.format(profit / chosenPrice * 100, 2) + "%");
            } else {
                // The first update passes the unscaled ratio and its sign to the animated
                // overload, which does the ×100 itself.
                double value = profit / chosenPrice;
                String valueStr;

                valueStr = Double.toString(value);
                setText(tvProfitPercent, valueStr, profit > 0);
            }

        }
    }
}
