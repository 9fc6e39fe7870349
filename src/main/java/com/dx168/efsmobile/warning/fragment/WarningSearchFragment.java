/*
 * Provides the search layer for picking a security. Typing queries a product search API and lists
 * up to 10 matches, while an empty field hides the list and shows a preview settings view built
 * from default settings. Tapping a match posts a SelectCategoryEvent with a copy of the item's
 * fields, then clears the field and hides the keyboard; the close button posts
 * SwichSearchEvent(false). The host shows and hides this fragment, and onHiddenChanged raises the
 * keyboard each time it becomes visible.
 */
package com.dx168.efsmobile.warning.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.nortevio.data.SearchRequest;
import com.nortevio.data.WarningCategory;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.adapter.RecyclerViewDivider;
import com.dx168.efsmobile.warning.WarningEvent;
import com.dx168.efsmobile.warning.WarningSettingsFactory;
import com.dx168.efsmobile.warning.adapter.WarningSearchAdapter;
import com.dx168.efsmobile.warning.widget.WarningSettingView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class WarningSearchFragment extends BaseFragment {
    /**
     * Argument key read in onViewCreated. When there are no arguments, the close button keeps the
     * visibility set in the layout.
     */
    public static final String KEY_SHOW_CLOSE = "key_show_close";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_close)
    TextView tvClose;

    @BindView(R.id.rc_results)
    RecyclerView rcResults;
    @BindView(R.id.v_warnings)
    WarningSettingView setWarningView;

    /**
     * Every search is limited to the single market code in this array.
     */
    private final String[] marketArray = new String[]{"cn"};

    private WarningSearchAdapter adapter;

    private Unbinder unbinder;

    /**
     * Collects the search subscriptions so that onDestroyView can cancel them all.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment", container);
        View contentView = inflater.inflate(R.layout.fragment_warning_search, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean showCloseBtn = bundle.getBoolean(KEY_SHOW_CLOSE, false);
            tvClose.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
        }
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showSoftKeyboard(etSearch);
        }
    }

    private void init() {
        adapter = new WarningSearchAdapter(activity);
        // Copies the picked item's market, code, name, decimals and type into a new
        // WarningCategory before posting it on the bus.
        adapter.setItemClickListener(item -> {
            BusProvider.getInstance().post(new WarningEvent.SelectCategoryEvent(new WarningCategory() {{
                marketId = item.marketId;
                securityCode = item.securityCode;
                securityName = item.securityName;
                decimalNum = item.decimalNum;
                securityType = item.securityType;
            }}));
            // Clearing the text triggers afterSearchTextChanged, which hides the result list and
            // empties the adapter.
            etSearch.setText("");
            etSearch.clearFocus();
            // The close button is shown after any pick, even when arguments had hidden it.
            tvClose.setVisibility(View.VISIBLE);
            hideSoftKeyboard();
        });
        rcResults.addItemDecoration(new RecyclerViewDivider(activity, 0, (int) DensityUtil.dp2px(activity.getResources(), 0.5f), activity.getResources().getColor(R.color.waring_divider_color)));
        rcResults.setLayoutManager(new LinearLayoutManager(activity));
        rcResults.setAdapter(adapter);
        // The preview uses the default settings for a null category, with 2 decimal places.
        setWarningView.setItems(WarningSettingsFactory.getSettings(null), 2, true);
    }


    /**
     * Asks for at most 10 matches for the given key, limited to the markets in marketArray.
     */
    private void search(String result) {
        SearchRequest request = new SearchRequest();
        request.market = marketArray;
        request.key = result;
        request.num = 10;
        disposables.add(ApiFactory.getSearchApi().searchProduct(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    // A reply is dropped if the field is empty by the time it arrives, so a late
                    // result cannot refill the list after clearing.
                    if (activity != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
                        // A null or empty result clears the list; otherwise the adapter's data is
                        // replaced.
                        if (listResult.data == null || listResult.data.isEmpty()) {
                            adapter.clearData();
                        } else {
                            adapter.refreshData(listResult.data);
                        }

                    }
                }, throwable -> {
                }));
    }

    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterSearchTextChanged(Editable s) {
        // Empty text swaps the list for the preview settings view. Non-empty text does the reverse
        // and searches the trimmed text, so input " 600 " sends "600".
        if (s == null || TextUtils.isEmpty(s.toString())) {
            ivClear.setVisibility(View.GONE);
            rcResults.setVisibility(View.GONE);
            setWarningView.setVisibility(View.VISIBLE);
            adapter.clearData();
            return;
        }

        ivClear.setVisibility(View.VISIBLE);
        rcResults.setVisibility(View.VISIBLE);
        setWarningView.setVisibility(View.GONE);
        search(s.toString().trim());
    }


    @OnClick({R.id.tv_close, R.id.iv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                hideSoftKeyboard();
                // The host handles this event by hiding the search layer.
                BusProvider.getInstance().post(new WarningEvent.SwichSearchEvent(false));
                break;
            case R.id.iv_clear:
                // Setting empty text runs the empty branch of afterSearchTextChanged.
                etSearch.setText("");
                break;
        }
    }

    public void setCloseBtnVisibility(int visibility) {
        // The null check covers calls the host makes while the views are not bound.
        if (tvClose != null) {
            tvClose.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels outstanding searches before unbinding, so their callbacks cannot touch released
        // views.
        disposables.clear();
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below only wrap the superclass call with instrumentation session
        // calls.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.WarningSearchFragment");
    }
}
