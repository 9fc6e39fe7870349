/*
 * Hosts the screen for editing one security's price-warning settings, with a search child fragment
 * layered in the same container for picking the security. On view creation the entry route depends
 * on whether arguments exist: with arguments the passed category is loaded and search is hidden;
 * without them search is shown first. Choosing a category, directly or through a bus event, stores
 * it, rebuilds the settings view for its decimal count and fetches the user's saved settings into
 * that view. Saving builds a request from the settings view and, on success, either posts a switch
 * event or finishes the activity, depending on the stored route. Bus registration made in
 * onCreateView is undone in onDestroyView, together with both network subscriptions and the view
 * bindings.
 */
package com.dx168.efsmobile.warning.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.nortevio.data.WarningCategory;
import com.nortevio.data.javabean.QuoteResult;
import com.nortevio.data.warning.WarningSettings;
import com.nortevio.data.warning.WarninigParam;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.DeviceUtils;
import com.dx168.efsmobile.warning.WarningEvent;
import com.dx168.efsmobile.warning.WarningSettingsFactory;
import com.dx168.efsmobile.warning.widget.WarningQuoteView;
import com.dx168.efsmobile.warning.widget.WarningSettingView;
import com.dx168.efsmobile.widgets.dialog.FuturesBaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.squareup.otto.Subscribe;
import com.belromex.library.provider.ApiFactory;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NBSInstrumented
public class SetWarningFragment extends BaseFragment {

    /**
     * Entry routes kept in startRoute. After a successful save, ROUTE_MY_WARNING posts a switch
     * event, while any other value finishes the activity.
     */
    private static final int ROUTE_QUOTE = 0;
    private static final int ROUTE_MY_WARNING = 1;

    /**
     * Child-fragment tag used to look up the existing search fragment, so that
     * switchSearchFragment reuses one instance instead of adding another.
     */
    private static final String TAG_SEARCH = "tag_search";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.quote_view)
    WarningQuoteView quoteView;
    @BindView(R.id.v_warnings)
    WarningSettingView setWarningView;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * The security being edited. It stays null until one is chosen, and submitWarningSetting
     * refuses to send while it is null.
     */
    private WarningCategory category;

    /**
     * Username of the signed-in user. It is read once in init and sent with both the query and the
     * save requests.
     */
    private String userId;
    /**
     * Kept so that onDestroyView can cancel the save call.
     */
    private Subscription setWarningSub;
    /**
     * Cancelled before each new query, so only the newest category's reply can reach the settings
     * view.
     */
    private Subscription queryWarningSub;

    // 记录本次是从哪操作过来的
    private int startRoute;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment", container);
        View contentView = inflater.inflate(R.layout.fragment_set_warning, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Pairs with the unregister in onDestroyView, so bus handlers run only while the bound
        // widgets exist.
        BusProvider.getInstance().register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }


    /**
     * Runs after the view exists because it touches bound widgets and commits child transactions
     * into the layout's container.
     */
    private void init() {
        userId = UserHelper.getInstance(activity).getUserInfo().getUsername();
        // The quote view's switch control reopens the search layer.
        quoteView.setSwitchClickedListener(() -> switchSearchFragment(true));
        // Arguments mean the caller already picked a security under key_category, so search is
        // hidden and that category is loaded directly.
        if (getArguments() != null) {
            startRoute = ROUTE_QUOTE;
            switchSearchFragment(false);
            WarningCategory category = getArguments().getParcelable("key_category");
            onCategorySelected(category);
        } else {
            startRoute = ROUTE_MY_WARNING;
            switchSearchFragment(true);
        }
    }

    private void initWarninigSettingView() {
        // Uses 2 decimal places when no category is set and the category's decimalNum otherwise;
        // for example, a category with decimalNum 3 gets three places. This screen passes false as
        // the last argument, while the search fragment's preview passes true.
        setWarningView.setItems(WarningSettingsFactory.getSettings(category), category == null ? 2 : category.decimalNum, false);
    }

    /**
     * Stores the category first because initWarninigSettingView reads the field, then asks the
     * server for this user's saved settings on that security.
     */
    private void onCategorySelected(WarningCategory category) {
        this.category = category;
        initWarninigSettingView();
        quoteView.setCategory(category);
        WarninigParam.QueryWarning param = new WarninigParam.QueryWarning();
        param.inst = category.securityCode;
        param.market = category.marketId;
        param.userId = userId;
        // Cancels any query still in flight, so a slow reply for an earlier category cannot
        // overwrite the view for this one.
        if (queryWarningSub != null) {
            queryWarningSub.unsubscribe();
        }
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where views may be touched.
        queryWarningSub = ApiFactory.getWarningApi().queryWarning(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult<WarningSettings>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.getInstance().showToast("预警设置更新失败");
                    }

                    @Override
                    public void onNext(QuoteResult<WarningSettings> result) {
                        // The UI update is skipped when activity is null by the time the reply
                        // arrives.
                        if (activity != null) {
                            // A failed result or a null payload leaves the current settings in
                            // place and shows the server's errorMsg in a toast.
                            if (result.isSuccess() && result.data != null) {
                                setWarningView.feedWarningSetting(result.data);
                            } else {
                                ToastUtil.getInstance().showToast("预警设置更新失败：" + result.errorMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the checked settings for the current category. The settings view builds the request
     * body, and this method adds the security code, market and user.
     */
    private void submitWarningSetting() {
        if (category == null) {
            ToastUtil.getInstance().showToast("参数异常，请重新选择股票");
            return;
        }
        WarninigParam.SetWarning param = setWarningView.buildWarningSettingParam();
        param.inst = category.securityCode;
        param.market = category.marketId;
        param.userId = userId;

        setWarningSub = ApiFactory.getWarningApi().setWarning(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QuoteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity != null) {
                            showErrorDialog("保存预警失败，请重试");
                        }

                    }

                    @Override
                    public void onNext(QuoteResult warningResult) {
                        if (activity != null) {
                            if (warningResult.isSuccess()) {
                                ToastUtil.getInstance().showToast("预警设置成功");
                                // The route action runs 500 ms after the success toast and checks
                                // activity again, because the fragment may be gone by then.
                                getView().postDelayed(() -> {
                                    if (activity != null) {
                                        DeviceUtils.hideInputSoftFromWindowMethod(activity, tvSave);
                                        switch (startRoute) {
                                            case ROUTE_MY_WARNING:
                                                // 从我的预警页面过来点击添加进入到该页面，点击保存成功后需要跳转到我的预警页面
                                                BusProvider.getInstance().post(new WarningEvent.SwitchMyWarningEvent());
                                                break;
                                            // The quote entry route, like any value other than
                                            // ROUTE_MY_WARNING, closes the hosting activity.
                                            default:
                                                activity.finish();
                                                break;
                                        }
                                    }
                                }, 500);
                            } else {
                                // A non-success reply shows a dialog with the server's errorMsg
                                // instead of the success toast.
                                showErrorDialog("保存预警失败:" + warningResult.errorMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Shows a one-button error dialog through the child fragment manager, and does nothing once
     * activity is null.
     */
    private void showErrorDialog(String msg) {
            if(activity == null){
                return;
            }
            new FuturesBaseDialog.Builder(activity)
                    .setContent(msg)
                    .setSingleButton("关闭", (dialog, v) -> {
                        dialog.dismiss();
                    })
                    .create()
                    .show(getChildFragmentManager(), "ERROR_DIALOG");
        }

    /**
     * Loads an existing warning for editing without asking the server. It cancels any running
     * query so that query cannot overwrite these values, sets the route to ROUTE_MY_WARNING, hides
     * search but shows its close button, and fills the settings view from the event's data.
     */
    @Subscribe
    public void onEditWarningEveent(WarningEvent.EditWarningEvent event) {
        if (event.warningResult != null) {
            if (queryWarningSub != null) {
                queryWarningSub.unsubscribe();
            }
            startRoute = ROUTE_MY_WARNING;
            WarningSearchFragment searchFragment = switchSearchFragment(false);

            searchFragment.setCloseBtnVisibility(View.VISIBLE);

            category = event.warningResult.category;
            initWarninigSettingView();
            // A warning without a category resets the quote view, and the settings view then falls
            // back to 2 decimal places.
            if (category != null) {
                quoteView.setCategory(category);
            } else {
                quoteView.initialize();
            }
            setWarningView.feedWarningSetting(event.warningResult);
        }
    }

    /**
     * A pick in search loads that category and then hides the search layer.
     */
    @Subscribe
    public void onSearchSelected(WarningEvent.SelectCategoryEvent event) {
        onCategorySelected(event.category);
        switchSearchFragment(false);
    }

    @Subscribe
    public void onCheckedChanged(WarningEvent.CheckedChangeEvent event) {
        // Save is enabled only while at least one setting is checked.
        tvSave.setEnabled(setWarningView.hasCheckedItem());
    }

    @Subscribe
    public void onSwitchSearch(WarningEvent.SwichSearchEvent event) {
        switchSearchFragment(event.isShow);
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                setWarningView.clearFocus();

                // The notification prompt is shown on every save tap, before the checked-item
                // test. It does not block the save that follows.
                checkNotificationPermission();

                if (!setWarningView.hasCheckedItem()) {
                    ToastUtil.getInstance().showToast("请先设置预警");
                    return;
                }
                submitWarningSetting();
                break;
        }
    }

    /**
     * 提醒用户打开通知权限
     */
    private void checkNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // key_main_guide is written only by the go-to-settings button, so choosing the left
            // button lets this prompt appear again on the next save.
            boolean isShowGuide = SharedPreferenceUtil.getBoolean(getActivity(), "key_main_guide", false);
            if (isShowGuide) {
                return;
            }
            // 低版本无法查询通知权限，只提示一次
            new FuturesBaseDialog.Builder(getActivity())
                    .setContent(String.format("请确定您已对“%s”开启系统消息通知权限，若未开通建议您前往开启。", getResources().getString(R.string.app_name)))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setLeftButton("已开启/暂不开启", (dialog, v) -> dialog.dismiss())
                    .setRightButton("前往开启", (dialog, v) -> {
                        jumpToAppDetailsSetting();
                        SharedPreferenceUtil.saveBoolean(getActivity(), "key_main_guide", true);
                        dialog.dismiss();
                    })
                    .create()
                    .show(getFragmentManager(), "PermissionDialog");

        } else if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            new FuturesBaseDialog.Builder(getActivity())
                    .setContent(String.format("您还未对“%s”开启系统消息通知权限，为避免错过消息提醒，建议您前往开启。", getResources().getString(R.string.app_name)))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setLeftButton("暂不开启", (dialog, v) -> dialog.dismiss())
                    .setRightButton("前往开启", (dialog, v) -> {
                        jumpToAppDetailsSetting();
                        dialog.dismiss();
                    })
                    .create()
                    .show(getFragmentManager(), "PermissionDialog");
        }
    }

    /**
     * Opens the system app-details settings page for this package, where the user can change
     * notification access.
     */
    private void jumpToAppDetailsSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Finds or creates the single search child under TAG_SEARCH, shows or hides it, and returns
     * it. A newly created instance gets KEY_SHOW_CLOSE true only when this fragment has arguments.
     */
    private WarningSearchFragment switchSearchFragment(boolean isShow) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        WarningSearchFragment searchFragment = (WarningSearchFragment) getChildFragmentManager().findFragmentByTag(TAG_SEARCH);
        if (searchFragment == null) {
            searchFragment = new WarningSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(WarningSearchFragment.KEY_SHOW_CLOSE, getArguments() != null);
            searchFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.fl_fragment_container, searchFragment, TAG_SEARCH);
        }

        if (!searchFragment.isAdded()) {
            fragmentTransaction.attach(searchFragment);
        }

        if (isShow) {
            fragmentTransaction.show(searchFragment);
        } else {
            fragmentTransaction.hide(searchFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        // executePendingTransactions applies it at once, so callers such as onEditWarningEveent
        // receive an already-added fragment.
        fragmentTransaction.commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        return searchFragment;
    }

    @Override
    public void onDestroyView() {
        // Resets the quote view and cancels both requests before unbinding, so their callbacks do
        // not reach the released fields.
        quoteView.initialize();
        if (setWarningSub != null) {
            setWarningSub.unsubscribe();
        }
        if (queryWarningSub != null) {
            queryWarningSub.unsubscribe();
        }
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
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
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.warning.fragment.SetWarningFragment");
    }
}
