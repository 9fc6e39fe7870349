/*
 * Base fragment that inflates a layout chosen by a subclass, binds it with ButterKnife, then calls
 * the stepAllViews and parseArgument hooks once the activity is created. It reports page start and
 * end to MobclickAgent across resume, pause, hidden changes and user-visible-hint changes. Most of
 * these reports require a non-empty page name, the ViewPager-show flag, not being hidden and a
 * visible hint. Key events are passed down to child BaseFragments, and pushFragment swaps children
 * into a container through the child fragment manager.
 */
package com.dx168.efsmobile.application;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.tools.PageID;
import com.dx168.efsmobile.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BaseFragment extends Fragment {

    /**
     * Set in onAttach by casting the context. hideSoftKeyboard, showSoftKeyboard and handleBack
     * use it, so they rely on the fragment having been attached.
     */
    protected Activity activity;

    protected View rootView;

    //统计
    private String mPageName = "";
    /**
     * Set true on the first onResume and never set back to false here. It only lets
     * onHiddenChanged skip reports before that first resume. setUserVisibleHint calls Fragment's
     * isResumed() method instead of reading this field.
     */
    private boolean isResumed = false;
    /**
     * Defaults to true. When false, onResume, onPause and setUserVisibleHint send no reports, but
     * onHiddenChanged still does.
     */
    private boolean isVPFragmentShow = true;

    private Unbinder unbinder;

    public void setIsVPFragmentShow(boolean isShow) {
        this.isVPFragmentShow = isShow;
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onStackTop(boolean isBack) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only when there is a container and the subclass returns a non-zero layout id.
        // Otherwise rootView keeps its previous value (null on first creation) and unbinder stays
        // unset.
        if (container != null && getFragLayoutId() != 0) {
            // Passes attachToRoot as false because the fragment manager adds the returned view
            // itself.
            rootView = inflater.inflate(getFragLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stepAllViews(rootView);
        // Arguments take precedence over saved state. parseArgument gets savedInstanceState only
        // when no arguments were set, and that may be null.
        Bundle bundle = savedInstanceState;
        if (getArguments() != null) {
            bundle = getArguments();
        }
        parseArgument(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when no layout was inflated, so nothing is unbound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected int getFragLayoutId() {
        return 0;
    }

    protected void stepAllViews(View rootView) {

    }

    protected void parseArgument(Bundle savedInstanceState) {
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page name is looked up by simple class name. If it is empty, every analytics call in
        // this class is skipped.
        mPageName = PageID.getPageID(getClass().getSimpleName());
    }

    public String getName() {
        // Appends hashCode so that two instances of the same class get different back-stack names
        // in pushFragment.
        return getClass().getName() + hashCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ShowName", "  |--" + getClass().getSimpleName());
        // Starts tracking only when the page is actually on screen. onPause repeats the same
        // checks, so start and end calls stay paired.
        if (isVPFragmentShow
                && !TextUtils.isEmpty(mPageName)
                && !isHidden()
                && getUserVisibleHint()) {
            Log.i("TDLog", getClass().getSimpleName() + "+: onResume,,,," );
            MobclickAgent.onPageStart(mPageName);
        }
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVPFragmentShow
                && !TextUtils.isEmpty(mPageName)
                && !isHidden()
                && getUserVisibleHint()) {
            Log.i("TDLog", getClass().getSimpleName() + "-: onPause,,,," );
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden changes before the first resume are ignored.
        if (!isResumed) {
            return;
        }
        // Unlike onResume, this check ignores isVPFragmentShow and the user-visible hint.
        if (!TextUtils.isEmpty(mPageName) && isAdded()) {
            if (!hidden) {
                Log.i("TDLog", getClass().getSimpleName() + "+: Show,,,," );
                MobclickAgent.onPageStart(mPageName);
            } else {
                Log.i("TDLog", getClass().getSimpleName() + "-: Hide,,,," );
                MobclickAgent.onPageEnd(mPageName);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reads the hint before super overwrites it, so only real changes are reported.
        boolean wasVisibleToUser = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only real hint changes while resumed, with the same checks that onResume and
        // onPause apply.
        if (wasVisibleToUser == isVisibleToUser
                || !isResumed()
                || !isVPFragmentShow
                || TextUtils.isEmpty(mPageName)
                || isHidden()) {
            return;
        }
        if (isVisibleToUser) {
            Log.i("TDLog", getClass().getSimpleName() + "+: Show,,,," );
            MobclickAgent.onPageStart(mPageName);
        } else {
            Log.i("TDLog", getClass().getSimpleName() + "-: Hide,,,," );
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    protected void hideSoftKeyboard() {
        View currentRoot = getView();
        // getView is null once the view has been destroyed, and then nothing is done.
        if (currentRoot != null) {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(currentRoot.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Asks the hosting activity, cast to BaseActivity, to pop a fragment, and always reports the
     * back press as consumed.
     */
    public boolean handleBack() {
        ((BaseActivity) activity).popFragment();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Recurses through child BaseFragments in list order and stops at the first one that consumes
     * the event. This base version consumes nothing itself, and it offers the event to children
     * only while this fragment is visible.
     */
    public boolean handleDispatchKeyEvent(KeyEvent event) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (isVisible() && fragments != null && fragments.size() > 0) {
            for (Fragment currentFragment : fragments) {
                if (currentFragment != null && currentFragment instanceof BaseFragment) {
                    BaseFragment currentBaseFragment = (BaseFragment) currentFragment;
                    boolean isConsumed = currentBaseFragment.handleDispatchKeyEvent(event);
                    if (isConsumed) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void pushFragment(BaseFragment fragment, int containerViewId) {
        pushFragment(fragment, containerViewId, false);
    }

    protected void pushFragment(BaseFragment fragment, int containerViewId, boolean showAnim) {
        pushFragment(fragment, containerViewId, showAnim, false);
    }

    protected void pushFragment(BaseFragment fragment, int containerViewId, boolean showAnim, boolean isAddToBackStack) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (showAnim) {
            // The four animations are, in order: enter, exit, pop-enter and pop-exit.
            ft.setCustomAnimations(
                    R.anim.right_to_left_enter,
                    R.anim.left_to_right_exit,
                    R.anim.pop_left_to_right_enter,
                    R.anim.pop_left_to_right_exit);
        }
        // The open transition is set whether or not custom animations were requested.
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(containerViewId, fragment);
        if (isAddToBackStack) {
            // Names the back-stack entry with getName, which is unique per instance.
            ft.addToBackStack(fragment.getName());
        }
        // Does not throw if state was already saved, but the change may be lost when the state is
        // restored.
        ft.commitAllowingStateLoss();
    }
}
