/*
 * Search screen that hosts an empty-state fragment and a results fragment through a
 * FragmentSwitcher. Every edit of the search box posts a SearchEvent on the event bus with the
 * current tab index, and the fragments act on it. Launch extras choose the tab and an AI-boot
 * flag, and both are passed on as fragment arguments. When an AiSearchEvent arrives, the chosen
 * stock is returned as the activity result and the screen closes. The lifecycle overrides only
 * surround the super calls with tracing-agent hooks.
 */
package com.dx168.efsmobile.information.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseActivity;
import com.dx168.efsmobile.information.search.view.WholeSearchFragment;
import com.dx168.efsmobile.quote.Event;
import com.dx168.efsmobile.widgets.FragmentSwitcher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;

@NBSInstrumented
public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";

    /**
     * Extra key for the AI-boot flag, read from the launch intent and copied into both fragments'
     * arguments.
     */
    public static final String TAG_BOOT = "tagBoot";
    public static final String TAB_INDEX = "tab_index";
    /**
     * The three RESULT_AI_* keys carry the selected stock back to the caller in onAiSearchFinish.
     */
    public static final String RESULT_AI_MARKET = "resultAiMarket";
    public static final String RESULT_AI_CODE = "resultAiCode";
    public static final String RESULT_AI_NAME = "resultAiName";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.et_search)
    EditText searchEdit;
    @BindView(R.id.iv_clear)
    ImageView clearIv;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    Unbinder unbinder;

    private SearchEmptyDataFragment searchEmptyDataFragment;
    private WholeSearchFragment wholeSearchFragment;
    private FragmentSwitcher switcher;
    private boolean isBootFromAi = false;
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        unbinder = ButterKnife.bind(this);
        // Registration lets onAiSearchFinish receive bus events; it is undone in onDestroy.
        BusProvider.getInstance().register(this);

        // Extras are read before initView so the fragment arguments carry the launch values.
        initIntent();
        // On recreation initView is skipped, and onRestoreInstanceState rebuilds the switcher and
        // fragments instead.
        if (savedInstanceState == null) {
            initView();
        }
        setStatusBarColor(getResources().getColor(R.color.white));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        // Each piece is created only if still null, so repeated calls reuse existing instances.
        if (switcher == null) {
            switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.rl_fragment_content);
        }

        if (wholeSearchFragment == null) {
            wholeSearchFragment = new WholeSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(TAG_BOOT, isBootFromAi);
            bundle.putInt(TAB_INDEX, tabIndex);
            wholeSearchFragment.setArguments(bundle);
        }

        if (searchEmptyDataFragment == null) {
            searchEmptyDataFragment = new SearchEmptyDataFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(TAG_BOOT, isBootFromAi);
            searchEmptyDataFragment.setArguments(bundle);
        }
        // Insertion order sets the switcher indexes: 0 is the empty-state fragment and 1 is the
        // results fragment, as used by switchToFragment.
        switcher.addFragment(searchEmptyDataFragment, SearchEmptyDataFragment.class.getSimpleName());
        switcher.addFragment(wholeSearchFragment, WholeSearchFragment.class.getSimpleName());

        //默认显示空列表
        switcher.switchToFragment(0);

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                searchEdit.requestFocus();
                // Focus is requested now and the soft keyboard is shown 100 ms later.
                searchEdit.postDelayed(() -> imm.showSoftInput(searchEdit, 0), 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchEdit.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                search(tabIndex, searchEdit.getText().toString());
            }
            // Returning false leaves the IME action to its default handling as well.
            return false;
        });
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            isBootFromAi = intent.getExtras().getBoolean(TAG_BOOT, false);
            // Without extras, isBootFromAi stays false and tabIndex stays 0. With extras but no
            // tab entry, the Multiple tab index is used.
            tabIndex = intent.getExtras().getInt(TAB_INDEX, SearchTypeEnum.Multiple.getIndex());
        }
    }

    public String getEditTextStr() {
        return searchEdit.getText().toString();
    }

    @OnClick(R.id.iv_clear)
    public void clear() {
        SensorsAnalyticsData.sensorsCommonClick(SearchActivity.this, "home_search_clear");

        if (searchEdit != null) {
            // Clearing the text fires afterSearchTextChanged, which switches to the empty-state
            // fragment and posts SearchEmptyEvent.
            searchEdit.setText("");
        }
    }

    /**
     * 搜索取消
     */
    @OnClick(R.id.tv_cancel)
    public void onFinishSearch() {
        SensorsAnalyticsData.sensorsCommonClick(SearchActivity.this, "home_search_back");

        finish();
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterSearchTextChanged(Editable editable) {
        // The text watcher is attached by ButterKnife.bind before initView creates the switcher,
        // so early or late callbacks are ignored.
        if (switcher == null || isFinishing()) return;
        if (editable == null) return;
        // Input is trimmed, so "  " counts as empty, hides the clear icon and shows the
        // empty-state fragment.
        String str = editable.toString().trim();
        clearIv.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
        if (str.length() > 0) {
            switcher.switchToFragment(1);
        } else {
            BusProvider.getInstance().post(new Event.SearchEmptyEvent());
            switcher.switchToFragment(0);
        }
        // A search event is posted even for an empty key, after the fragment switch.
        search(tabIndex, str);
    }

    private void search(int searchType, String searchKey) {
        BusProvider.getInstance().post(new Event.SearchEvent(searchKey, searchType));
    }

    @Subscribe
    public void onAiSearchFinish(Event.AiSearchEvent event) {
        // The stock name, code and market go back under the RESULT_AI_* keys with RESULT_OK, then
        // the screen closes.
        if (event != null) {
            Log.d(TAG, "onAiSearchFinish: ");
            Intent intent = new Intent();
            intent.putExtra(RESULT_AI_NAME, event.stockName);
            intent.putExtra(RESULT_AI_CODE, event.stockCode);
            intent.putExtra(RESULT_AI_MARKET, event.market);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        BusProvider.getInstance().unregister(this);
        unbinder.unbind();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The switcher and fragments are rebuilt before super restores state, mirroring initView.
        // Any exception is only logged so restoration continues.
        try {
            if (switcher == null) {
                switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.rl_fragment_content);

                if (wholeSearchFragment == null) {
                    wholeSearchFragment = new WholeSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(TAG_BOOT, isBootFromAi);
                    bundle.putInt(TAB_INDEX, tabIndex);
                    wholeSearchFragment.setArguments(bundle);
                }

                if (searchEmptyDataFragment == null) {
                    searchEmptyDataFragment = new SearchEmptyDataFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(TAG_BOOT, isBootFromAi);
                    searchEmptyDataFragment.setArguments(bundle);
                }
                switcher.addFragment(searchEmptyDataFragment, SearchEmptyDataFragment.class.getSimpleName());
                switcher.addFragment(wholeSearchFragment, WholeSearchFragment.class.getSimpleName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tracing hooks here and below surround each super call; onKeyDown, onResume and
        // onRestart results are unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
