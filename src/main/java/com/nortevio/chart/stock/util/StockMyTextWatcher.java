/*
 * Keeps a numeric EditText, the selected maximum of a StockRangeSeekBar and a mirror TextView in
 * step. Each text change clamps the typed value to the range and pushes it to the bar and label,
 * and losing focus resets empty or too-small input to the minimum. The no-argument constructor
 * leaves every field unset.
 */
package com.nortevio.chart.stock.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.stock.view.StockRangeSeekBar;

public class StockMyTextWatcher implements TextWatcher {
    //范围的上下限
    private int mRangeMax;
    private int mRangeMin;
    //输入的范围值
    private String mRangeStr;
    //SeekBar
    private StockRangeSeekBar mStockRangeSeekBar;
    //EditText,TextView
    private EditText mEditText;
    private TextView mTextView;

    public StockMyTextWatcher() {
    }


    /**
     * Note the order: max comes before min. The focus listener set here replaces any earlier one
     * on the edit text.
     */
    public StockMyTextWatcher(int max, int min, StockRangeSeekBar seekBar, EditText editText, TextView textView) {
        mRangeMax = max;
        mRangeMin = min;
        mStockRangeSeekBar = seekBar;
        mEditText = editText;
        mTextView = textView;
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditText.setText(String.valueOf(mRangeMin));
                    } else {
                        if (Integer.parseInt(mEditText.getText().toString()) < mRangeMin) {
                            mEditText.setText(String.valueOf(mRangeMin));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        mRangeStr = charSequence.toString();
        System.out.println("rangeStr:" + charSequence.toString());
        // Empty text and text over four characters are skipped. Above the max, the edit text is
        // also rewritten, which runs this method again with the max: with max 250, typing 300
        // leaves 250 everywhere. Below the min, only the bar and label show the min, so typing can
        // go on, such as 1 on the way to 15 with min 5; focus loss fixes what remains.
        if (mRangeStr != null && mRangeStr.length() <= 4 && !TextUtils.isEmpty(mRangeStr)) {
            int range = Integer.parseInt(mRangeStr);
            System.out.println("range:" + range);
            if (range > mRangeMax) {
                mStockRangeSeekBar.setSelectedMaxValue(Double.valueOf(mRangeMax).intValue());
                mEditText.setText(String.valueOf(mRangeMax));
                mTextView.setText(String.valueOf(mRangeMax));
            } else if (range < mRangeMin) {

                mStockRangeSeekBar.setSelectedMaxValue(Double.valueOf(mRangeMin).intValue());
                mTextView.setText(String.valueOf(mRangeMin));
            } else {
                mStockRangeSeekBar.setSelectedMaxValue(range);
                mTextView.setText(String.valueOf(range));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
