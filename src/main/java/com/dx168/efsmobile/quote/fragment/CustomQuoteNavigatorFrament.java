/*
 * Builds the watchlist screen. It hosts a single quote-list child fragment seeded with the "ALL"
 * tag, and its search field never takes typing, so a tap opens the stock search. A "more" popup
 * offers a message center and a warning screen, each gated by phone-binding and login validators.
 * The fragment reports its own visibility through bus events and analytics page start/end calls.
 * It can also place an overlay child fragment in a container, and the overlay's expand and
 * collapse callbacks show and hide a backdrop view whose tap collapses the overlay.
 */
package com.dx168.efsmobile.quote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.CommonPopupWindow;
import com.nortevio.data.FamousTeacherOptionalResult;
import com.nortevio.data.customequote.QuoteTag;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.home.QuoteNavigatorEvent;
import com.dx168.efsmobile.information.search.SearchActivity;
import com.dx168.efsmobile.information.search.SearchTypeEnum;
import com.dx168.efsmobile.me.MessageActivity;
import com.dx168.efsmobile.quote.IExpandCollapseListener;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.quote.presenter.FamousTeacherOptionalPresenter;
import com.dx168.efsmobile.utils.validator.BindPhoneValidator;
import com.dx168.efsmobile.utils.validator.LoginValidator;
import com.dx168.efsmobile.warning.WarningSettingActivity;
import com.dx168.efsmobile.widgets.FragmentSwitcher;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

@NBSInstrumented
public class CustomQuoteNavigatorFrament extends BaseFragment {

    /**
     * Index passed to the switcher. It is 0 because the list fragment is the first and only one
     * added in initView.
     */
    private static final int INDEX_CUSTOM = 0;
    public NBSTraceUnit _nbs_trace;
    /**
     * These four views are filled by ButterKnife.bind in onCreateView and set back to null by the
     * binding's unbind.
     */
    @BindView(R.id.et_search) EditText searchEdit;
    @BindView(R.id.iv_more) ImageView popMore;
    @BindView(R.id.view_fill_background) View viewFillBackground;
    @BindView(R.id.fl_famous_teacher_optional) FrameLayout flFamousTeacherOptionalContainer;//名师自选

    //fragment
    private CustomExpandListFragment quoteCustomeListFragment;
    /**
     * Created in initView over the child fragment manager and placed in rl_fragment_content, so it
     * exists only after onCreateView.
     */
    private FragmentSwitcher switcher;
    /**
     * The order of the adds fixes the positions 0 and 1 that onPopMoreClick switches on, so
     * reordering them changes which screen each entry opens.
     */
    private ArrayAdapter<String> popupAdapter;

    /**
     * Stays null until showFamousTeacherOptional runs. The backdrop click handler checks it before
     * collapsing.
     */
    private FamousTeacherOptionalFrag famousTeacherOptionalFrag = null;//名师自选

    private FamousTeacherOptionalPresenter famousTeacherOptionalPresenter = null;//名师自选

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament", container);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_custom_expand_navigator, container, false);
        // Binding must come before initView, which reads searchEdit.
        ButterKnife.bind(this, view);
        initView();
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament");
        return view;
    }

    private void initView() {
        // The arguments carry the pseudo-tag for the whole list (id 0, code "ALL") and the quotes
        // converted for it, with both jump flags off.
        Bundle bundle = new Bundle();
        QuoteTag quoteTag = new QuoteTag();
        quoteTag.TagID = 0;
        quoteTag.TagName = "全部";
        quoteTag.TagCode = "ALL";
        bundle.putParcelable("instCodeSQ", quoteTag);
        bundle.putParcelableArrayList("quote_list", QuoteUtil.convertToCustomQuote(getActivity(), quoteTag, false, false));
        bundle.putBoolean("is_future_jump", false);
        bundle.putBoolean("is_ukus_jump", false);
        quoteCustomeListFragment = new CustomExpandListFragment();
        quoteCustomeListFragment.setArguments(bundle);

        // Uses the child manager so the list fragment's lifecycle follows this fragment.
        switcher = new FragmentSwitcher(getChildFragmentManager(), R.id.rl_fragment_content);
        switcher.addFragment(quoteCustomeListFragment, "QuoteCustomeListFragment");

        // This must follow addFragment because index 0 only exists once the list fragment is
        // registered. Every call also logs a "Stock_Tab" click.
        switchFragment(INDEX_CUSTOM);

        // TYPE_NULL keeps the soft keyboard from opening, so tapping the field only triggers
        // onSearchClick.
        searchEdit.setInputType(InputType.TYPE_NULL);
        initAdapter();
    }

    private void initAdapter() {
        popupAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_trade_right_popup);
        popupAdapter.add("消息中心");
        popupAdapter.add("我的预警");
    }

    @OnClick(R.id.et_search) public void onSearchClick() {
        SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_Search");
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        // The search screen opens on the stock tab.
        intent.putExtra("tab_index", SearchTypeEnum.Stock.getIndex());
        startActivity(intent);
    }

    @OnClick(R.id.iv_more) public void onPopMoreClick() {
        SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_More");
        // The popup is 120dp wide, converted to pixels for the screen density. The callback
        // receives the tapped adapter position.
        CommonPopupWindow.build(getActivity(), DensityUtil.convertDpToPx(getActivity(), 120), popupAdapter, position -> {
            switch (position) {
                case 0:
                    SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_More_Message");
                    // The activity launch is passed to the interceptor's start instead of running
                    // directly. The phone-binding validator is added ahead of the login validator.
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(activity))
                            .addValidator(LoginValidator.create(activity))
                            .start(() -> startActivity(new Intent(activity, MessageActivity.class)));
                    break;
                case 1:
                    SensorsAnalyticsData.sensorsCommonClick(getContext(), "Zx_More_Warning");
                    VerifyInterceptor.create()
                            .addValidator(BindPhoneValidator.create(activity))
                            .addValidator(LoginValidator.create(activity))
                            .start(() -> startActivity(new Intent(getActivity(), WarningSettingActivity.class) {
                                {
                                    putExtra("key_index", 1);
                                }
                            }));
                    break;
            }
        }).showAsDropDown(popMore);
    }

    private void switchFragment(int id) {
        switcher.switchToFragment(id);
        SensorsAnalyticsData.sensorsCommonClick(getActivity(), "Stock_Tab");
    }

    /**
     * Called when a parent transaction shows or hides this fragment, which onPause/onResume do not
     * cover. The hide flag is forwarded to the list, event 6 or -6 is posted on the bus, and the
     * "Zx_page" start or end call is matched to the new state.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The guard skips forwarding when the list fragment has not been created yet.
        if (quoteCustomeListFragment != null) {
            quoteCustomeListFragment.setHideFlag(hidden);
        }

        if (hidden) {
            Log.d("quotesub", CustomQuoteNavigatorFrament.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(-6));
            SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "Zx_page");
        } else {
            Log.d("quotesub", CustomQuoteNavigatorFrament.class.getSimpleName() + hidden);
            BusProvider.getInstance().post(new QuoteNavigatorEvent(6));
            SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "Zx_page");
        }
    }

    @Override public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament");
        super.onResume();
        // This pairs with the end call in onPause, so a page session is also tracked across pause
        // and resume, independently of show and hide.
        SensorsAnalyticsData.sensorsPageScreenStart(getActivity(), "Zx_page");
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament");
    }

    @Override public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        SensorsAnalyticsData.sensorsPageScreenEnd(getActivity(), "Zx_page");
    }

    /**
     * A tap on the backdrop collapses the overlay. It does nothing while no overlay has been
     * created.
     */
    @OnClick(R.id.view_fill_background) public void onDismissFamousTeacherOutsideClick() {
        if (famousTeacherOptionalFrag != null) {
            famousTeacherOptionalFrag.collapseView();
        }
    }

    /**
     * The isAdded guard is needed because getChildFragmentManager throws when the fragment is not
     * attached, for example when a result arrives after detach.
     */
    private void showFamousTeacherOptional(FamousTeacherOptionalResult result) {
        if (!isAdded()) {
            return;
        }
        // A new instance is made on every call. The replace below swaps out any earlier one held
        // under the same tag.
        famousTeacherOptionalFrag = new FamousTeacherOptionalFrag();
        famousTeacherOptionalFrag.setExpandCollapseListener(new IExpandCollapseListener() {

            @Override public void expand() {
                ViewUtils.setVisibility(viewFillBackground, View.VISIBLE);
            }

            @Override public void collapse() {
                ViewUtils.setVisibility(viewFillBackground, View.GONE);
            }
        });
        // The result travels in the arguments under the key "VC_ENTITY".
        famousTeacherOptionalFrag.setArguments(NavHelper.obtainArg("", "VC_ENTITY", result));

        // commitAllowingStateLoss avoids an exception when state is already saved.
        // executePendingTransactions then runs the change at once, so the fragment is in place
        // before its container is shown.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_famous_teacher_optional, famousTeacherOptionalFrag, FamousTeacherOptionalFrag.TAG)
                .commitAllowingStateLoss();
        getChildFragmentManager().executePendingTransactions();
        ViewUtils.setVisibility(flFamousTeacherOptionalContainer, View.VISIBLE);
    }

    private void hideFamousTeacherOptional() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        // The lookup goes by tag rather than the field, so whatever fragment the manager actually
        // holds is the one removed. The field keeps its old reference afterwards.
        Fragment fragment = manager.findFragmentByTag(FamousTeacherOptionalFrag.TAG);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        // The container is hidden even when no tagged fragment was found.
        ViewUtils.setVisibility(flFamousTeacherOptionalContainer, View.GONE);
    }

    private void requestFamousTeacherOptional() {
        if (famousTeacherOptionalPresenter == null) {
            famousTeacherOptionalPresenter = new FamousTeacherOptionalPresenter(new IView<FamousTeacherOptionalResult>() {
                @Override public void showLoading(MessageType messageType, LoadType loadType) {

                }

                @Override public void showError(MessageType messageType, LoadType loadType) {
                    hideFamousTeacherOptional();
                }

                @Override public void showEmpty(MessageType messageType, LoadType loadType) {
                    hideFamousTeacherOptional();
                }

                @Override public void showDatas(MessageType messageType, LoadType loadType, List<FamousTeacherOptionalResult> datas) {

                }

                @Override public void showData(MessageType messageType, LoadType loadType, FamousTeacherOptionalResult data) {
                    showFamousTeacherOptional(data);
                }
            }, MessageType.TYPE_FAMOUS_TEACHER, -1);
        }
        if (famousTeacherOptionalFrag == null) {//只请求一次
            if (!famousTeacherOptionalPresenter.isRunning()) {
                famousTeacherOptionalPresenter.onCreated();
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket the super call, so super.onCreate must stay between them. The
        // other lifecycle overrides follow the same order.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dx168.efsmobile.quote.fragment.CustomQuoteNavigatorFrament");
    }
}
