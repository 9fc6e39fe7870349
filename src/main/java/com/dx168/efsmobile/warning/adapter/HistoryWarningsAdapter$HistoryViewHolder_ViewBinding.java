/*
 * Connects a HistoryWarningsAdapter.HistoryViewHolder to the views inside its inflated item
 * layout, and later releases them. The constructor looks up each view by id under source and
 * assigns it to the matching holder field; the string argument names that field. unbind sets the
 * same thirteen fields back to null. Both lists must name the same fields so that nothing keeps a
 * reference to the layout after unbind.
 */
package com.dx168.efsmobile.warning.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dx168.efsmobile.R;
import com.dx168.efsmobile.widgets.FontTextView;

public class HistoryWarningsAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; null means the binding has already been cleared.
     */
    private HistoryWarningsAdapter.HistoryViewHolder target;

    @UiThread
    public HistoryWarningsAdapter$HistoryViewHolder_ViewBinding(HistoryWarningsAdapter.HistoryViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view that is not of the given class, makes
        // Utils.findRequiredViewAsType throw. The layout must therefore contain every one of these
        // ids.
        target.tvTransformTime = Utils.findRequiredViewAsType(source, R.id.tv_transform_time, "field 'tvTransformTime'", TextView.class);
        target.tvInstName = Utils.findRequiredViewAsType(source, R.id.tv_inst_name, "field 'tvInstName'", TextView.class);
        target.tvInstCode = Utils.findRequiredViewAsType(source, R.id.tv_inst_code, "field 'tvInstCode'", FontTextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvContentValue = Utils.findRequiredViewAsType(source, R.id.tv_content_value, "field 'tvContentValue'", FontTextView.class);
        target.tvInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_info1, "field 'tvInfo1'", TextView.class);
        target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tvValue1'", FontTextView.class);
        target.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
        target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tvValue2'", FontTextView.class);
        target.tvFormatTime = Utils.findRequiredViewAsType(source, R.id.tv_format_time, "field 'tvFormatTime'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.llInfo1 = Utils.findRequiredViewAsType(source, R.id.ll_info1, "field 'llInfo1'", LinearLayout.class);
        target.llInfo2 = Utils.findRequiredViewAsType(source, R.id.ll_info2, "field 'llInfo2'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryWarningsAdapter.HistoryViewHolder target = this.target;
        // A second unbind call fails at once instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields ensures the check above catches any later call.
        this.target = null;

        target.tvTransformTime = null;
        target.tvInstName = null;
        target.tvInstCode = null;
        target.tvContent = null;
        target.tvContentValue = null;
        target.tvInfo1 = null;
        target.tvValue1 = null;
        target.tvInfo2 = null;
        target.tvValue2 = null;
        target.tvFormatTime = null;
        target.tvDetail = null;
        target.llInfo1 = null;
        target.llInfo2 = null;
    }
}
