/*
 * Shows one warning rule read-only: the item's introduce text and a status string built from
 * value. The status format follows the same branch order WarningChildView uses to pick its input
 * mode. An edit-type rule shows a formatted number, and an option-type rule shows the raw value.
 */
package com.dx168.efsmobile.warning.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.warning.WarningItem;
import com.nortevio.tools.BigDecimalUtil;
import com.dx168.efsmobile.R;

public class MyWarningStatusView extends RelativeLayout {

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    public MyWarningStatusView(Context context, final WarningItem item, String value, int decimalNum) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_my_warning_status_child, this, true);
        ButterKnife.bind(this);

        tvIntroduce.setText(item.introduce);
        String statusStr = "";
        // Edit-type rule: value must parse as a double; it is formatted by BigDecimalUtil with
        // decimalNum and followed by valueSurfix. With neither a hint nor options, the status text
        // stays empty.
        if (!TextUtils.isEmpty(item.valueHint)) {
            statusStr = BigDecimalUtil.format(Double.parseDouble(value), decimalNum) + item.valueSurfix;
        } else if (item.optionalValues != null) {
            statusStr = value + item.optionalSurfix;
        }
        tvStatus.setText(statusStr);
    }
}
