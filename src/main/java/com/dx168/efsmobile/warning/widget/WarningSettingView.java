/*
 * Builds a scrollable vertical list of warning settings: setItems groups consecutive items by
 * groupName into WarningGroupView sections of WarningChildView rows and keeps flat lists of both.
 * feedWarningSetting fills the rows from a WarningSettings object by turning it into a JSON map
 * keyed by each item's requestParam. buildWarningSettingParam does the reverse, collecting row
 * values into a map and converting it to a SetWarning. The other two methods act only on the rows
 * created by the last setItems call, so it must run first.
 */
package com.dx168.efsmobile.warning.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nortevio.data.warning.WarningItem;
import com.nortevio.data.warning.WarningSettings;
import com.nortevio.data.warning.WarninigParam;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class WarningSettingView extends ScrollView {
    /**
     * A ScrollView holds one child, so every group is added to this vertical container instead.
     */
    private LinearLayout llContainer;

    private List<WarningItem> items = new ArrayList<>();
    private List<WarningGroupView> groupViews = new ArrayList<>();
    private List<WarningChildView> childViews = new ArrayList<>();

    public WarningSettingView(Context context) {
        this(context, null);
    }

    public WarningSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        llContainer = new LinearLayout(context);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(llContainer, params);
    }

    public boolean hasCheckedItem() {
        if (groupViews == null || groupViews.isEmpty()) {
            return false;
        }
        for (WarningGroupView view : groupViews) {
            if (view.getCheckedCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds from scratch; groups follow runs of equal names, so items named A, A, B, A produce
     * three groups A, B, A.
     */
    public void setItems(List<WarningItem> items, int decimalNum, boolean isArrayInit) {
        this.items.clear();
        this.items.addAll(items);
        childViews.clear();
        groupViews.clear();
        llContainer.removeAllViews();
        String groupName = "";
        WarningGroupView groupView = null;
        for (WarningItem item : items) {
            // Only the first row of each new group is created with isOpenDefault true.
            boolean isOpenDefault = false;
            if (!item.groupName.equals(groupName)) {
                groupName = item.groupName;
                groupView = new WarningGroupView(getContext(), item.groupName);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                llContainer.addView(groupView, params);
                groupViews.add(groupView);
                isOpenDefault = true;
            }
            WarningChildView childView = groupView.addChildView(item, isOpenDefault, decimalNum, isArrayInit);
            childViews.add(childView);
        }
        // Every group after the first gets a simulated group click once building ends, while the
        // first is left as built.
        if (groupViews.size() > 1) {
            for (int i = 1; i < groupViews.size(); i++) {
                groupViews.get(i).performGroupClick();
            }
        }
    }

    public void feedWarningSetting(WarningSettings result) {
        // The settings are serialised and parsed back as a raw Map so each value can be looked up
        // by its JSON field name, which must match requestParam.
        Gson j2mGson = new GsonBuilder().enableComplexMapKeySerialization().create();
        Gson gson = new Gson();
        String json = gson.toJson(result);
        Type type = new TypeToken<Map>() {
        }.getType();
        Map map = j2mGson.fromJson(json, type);
        for (WarningChildView childView : childViews) {
            String key = childView.getWarningItem().requestParam;
            // Fields missing from the JSON leave their row unchanged; values become text by
            // concatenation, so a numeric 5 parsed by Gson into a raw map comes back as the Double
            // 5.0 and is set as "5.0".
            if (map.containsKey(key)) {
                childView.setValue(map.get(key) + "");
            }
        }
    }

    public WarninigParam.SetWarning buildWarningSettingParam() {
        if (childViews == null && childViews.isEmpty()) {
            return null;
        }
        // Rows sharing a requestParam overwrite each other, and the last row wins.
        Map<String, Object> param = new HashMap<>();
        for (WarningChildView childView : childViews) {
            param.put(childView.getWarningItem().requestParam, childView.getValue());
        }
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        String json = gson.toJson(param);
        // The map is converted to SetWarning through JSON, so only keys matching SetWarning's
        // field names reach the result.
        return new Gson().fromJson(json, WarninigParam.SetWarning.class);
    }
}
