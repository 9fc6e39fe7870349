/*
 * One editable warning rule row. The WarningItem picks one of three modes: a numeric text field
 * when valueHint is set, a spinner when optionalValues exist, or a bare switch. The toggle switch
 * marks whether the rule is on, and every change of it goes to the CheckChangedListener and to the
 * event bus as a CheckedChangeEvent. setValue loads a saved value and turns the switch on;
 * getValue reads the value back in a type that depends on mode and switch state. When isDisabled
 * is true, each input control swallows touches and shows a toast instead.
 */
package com.dx168.efsmobile.warning.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nortevio.data.warning.WarningItem;
import com.nortevio.tools.BigDecimalUtil;
import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.warning.WarningEvent;
import com.dx168.efsmobile.warning.WarningUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class WarningChildView extends LinearLayout {

    public static final int TYPE_EDIT = 1;
    public static final int TYPE_OPTIONAL = 2;
    public static final int TYPE_SWITCH = 3;

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tb_switch)
    ToggleButton tbSwitch;
    @BindView(R.id.et_value)
    EditText etValue;
    @BindView(R.id.tv_et_surfix)
    TextView tvEtSurfix;
    @BindView(R.id.tv_sp_surfix)
    TextView tvSpSurfix;
    @BindView(R.id.sp_values)
    Spinner spValues;
    @BindView(R.id.sp_empty)
    Space vEmpty;

    private CheckChangedListener checkedChangedlistener;
    private int viewType;
    private final WarningItem item;
    /**
     * Digit count passed to BigDecimalUtil.format whenever edit-mode text is rewritten.
     */
    private int decimalNum;
    /**
     * Set just before this class calls setText itself, so that the onTextChanged call this causes
     * is skipped; that skipped call flips it back to false.
     */
    private boolean etFlag;


    public WarningChildView(final Context context, final WarningItem item, int decimalNum, boolean isDisabled) {
        super(context);
        this.item = item;
        this.decimalNum = decimalNum;
        LayoutInflater.from(context).inflate(R.layout.item_warning_setting_child, this, true);
        ButterKnife.bind(this);

        initView(context, item, isDisabled);
    }

    private void initView(final Context context, final WarningItem item, boolean isDisabled) {
        tvIntroduce.setText(item.introduce);
        // Reset before the listener below is attached, so this call notifies no one.
        tbSwitch.setChecked(false);
        // CompoundButton calls this only on a real state change, so checking an already checked
        // switch sends no event and no extra count.
        tbSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (checkedChangedlistener != null) {
                checkedChangedlistener.onCheckedChanged(isChecked);
            }
            BusProvider.getInstance().post(new WarningEvent.CheckedChangeEvent());

        });
        // A non-empty valueHint wins over optionalValues, even when both are set.
        if (!TextUtils.isEmpty(item.valueHint)) {
            viewType = TYPE_EDIT;
            etValue.setVisibility(VISIBLE);
            etValue.setHint(item.valueHint);
            if (!TextUtils.isEmpty(item.valueSurfix)) {
                tvEtSurfix.setVisibility(VISIBLE);
                tvEtSurfix.setText(item.valueSurfix);
            }
        } else if (item.optionalValues != null) {
            viewType = TYPE_OPTIONAL;
            spValues.setVisibility(VISIBLE);
            spValues.setAdapter(new ArrayAdapter(context, R.layout.item_warning_setting_spinner, item.optionalValues));
            // The tag true marks the next onItemSelected as not a user choice; see the selection
            // listener below.
            spValues.setTag(true);
            if (!TextUtils.isEmpty(item.optionalSurfix)) {
                tvSpSurfix.setVisibility(VISIBLE);
                tvSpSurfix.setText(item.optionalSurfix);
            }
        } else {
            viewType = TYPE_SWITCH;
            vEmpty.setVisibility(VISIBLE);
        }


        // Returning true from each touch listener consumes the touch, so the control cannot be
        // focused, typed into or toggled; only the toast appears. None of the change listeners in
        // the else branch are attached in this case.
        if (isDisabled) {
            tbSwitch.setOnTouchListener((v, event) -> {
                ToastUtil.getInstance().showToast("请先选择预警股票");
                return true;
            });
            etValue.setOnTouchListener((v, event) -> {
                ToastUtil.getInstance().showToast("请先选择预警股票");
                return true;
            });
            spValues.setOnTouchListener((v, event) -> {
                ToastUtil.getInstance().showToast("请先选择预警股票");
                return true;
            });
        } else {
            switch (viewType) {
                case TYPE_EDIT:
                    etValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            /**
                             * etFlag 第一次执行此方法只是为了改变EditText的值，不继续执行
                             */
                            if (!etFlag) {
                                // A lone "." becomes "0." with the cursor at the end. etFlag is
                                // set first because setText calls onTextChanged again right away,
                                // and that nested call only flips the flag.
                                if (TextUtils.equals(charSequence.toString(), ".")) {
                                    etFlag = true;
                                    etValue.setText("0.");
                                    etValue.setSelection(etValue.getText().length());
                                } else if (!TextUtils.isEmpty(etValue.getText().toString())) {
                                    WarningUtil.checkValue(etValue.getText().toString(), etValue, item, false);
                                }
                            } else {
                                // Reached for the nested call caused by this class's own setText;
                                // it resets the flag so the next user edit is checked again.
                                etFlag = !etFlag;
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) { }
                    });
                    etValue.setOnFocusChangeListener((v, hasFocus) -> {
                        // On blur, non-empty text is rewritten with decimalNum, with etFlag
                        // suppressing the live check that setText would cause, and is then checked
                        // once with true.
                        if (!hasFocus) {
                            if (!TextUtils.isEmpty(etValue.getText().toString())) {
                                etFlag = true;
                                etValue.setText(BigDecimalUtil.format(Double.parseDouble(etValue.getText().toString()), decimalNum));
                                WarningUtil.checkValue(etValue.getText().toString(), etValue, item, true);
                            }
                        }
                        // Focus alone turns the rule on, and leaving the field empty turns it off,
                        // which also reaches the listener and the bus.
                        tbSwitch.setChecked(hasFocus || !TextUtils.isEmpty(etValue.getText().toString()));
                    });
                    tbSwitch.setOnClickListener(v -> {
                        // The click has already toggled the switch when this runs, so isChecked is
                        // the new state. Turning on opens the keyboard for the field. Turning off
                        // clears the text, and the empty text passes neither branch of the live
                        // check.
                        if (tbSwitch.isChecked()) {
                            DeviceUtils.showInputSoftFromWindowMethod(context, etValue);
                        } else {
                            etValue.setText("");
                            if (etValue.hasFocus()) {
                                DeviceUtils.hideInputSoftFromWindowMethod(context, etValue);
                                etValue.clearFocus();
                            }
                        }
                    });
                    break;
                case TYPE_OPTIONAL:
                    spValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                            // The first selection callback after setup, such as the spinner's
                            // initial selection, only clears the tag. Later selections turn the
                            // switch on.
                            if (spValues.getTag() != null && (boolean)spValues.getTag()) {
                                spValues.setTag(null);
                            } else {
                                tbSwitch.setChecked(true);
                            }
                            NBSActionInstrumentation.onItemSelectedExit();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    break;
                case TYPE_SWITCH:
                    break;
            }
        }
    }

    public WarningItem getWarningItem() {
        return item;
    }


    public void setValue(String valueStr) {
        // valueStr must parse as a float. An empty or zero value returns early and leaves the
        // switch off; for example "0.00" returns here, while "5" turns the switch on.
        if (TextUtils.isEmpty(valueStr) || Float.valueOf(valueStr) == 0) {
            return;
        }
        tbSwitch.setChecked(true);
        switch (viewType) {
            case TYPE_EDIT:
                // This setText is not flagged, so onTextChanged runs the live check on the
                // formatted value.
                etValue.setText(BigDecimalUtil.format(Double.parseDouble(valueStr), decimalNum));
                break;
            case TYPE_OPTIONAL:
                String[] optionalValues = item.optionalValues;
                // Options are matched by exact string equality. If none matches, the switch is
                // still on and the spinner keeps its current selection.
                for (int i = 0; i < optionalValues.length; i++) {
                    if (optionalValues[i].equals(valueStr)) {
                        spValues.setSelection(i);
                        break;
                    }
                }
                break;
            case TYPE_SWITCH:
                break;
        }
    }

    /**
     * Checked edit mode returns a Float parsed from the text, or Integer 0 if the text is empty.
     * Checked option mode returns the selected item, and checked switch mode returns Integer 1.
     * When unchecked, option mode returns "" and the other modes return Integer 0. For example,
     * checked edit mode with text "2.5" returns 2.5f.
     */
    public Object getValue() {
        Object value = 0;
        if (tbSwitch.isChecked()) {
            switch (viewType) {
                case TYPE_EDIT:
                    String valStr = etValue.getText().toString();
                    value = TextUtils.isEmpty(valStr) ? 0 : Float.valueOf(valStr);
                    break;
                case TYPE_OPTIONAL:
                    value = spValues.getSelectedItem();
                    break;
                case TYPE_SWITCH:
                    value = 1;
                    break;
            }
        } else {
            switch (viewType) {
                case TYPE_OPTIONAL:
                    value = "";
                    break;
            }
        }
        return value;
    }

    public void setCheckedChangedlistener(CheckChangedListener checkedChangedlistener) {
        this.checkedChangedlistener = checkedChangedlistener;
    }

    /**
     * Receives every switch state change; WarningGroupView uses it to count checked rows.
     */
    public interface CheckChangedListener {
        void onCheckedChanged(boolean checked);
    }
}
