/*
 * Base support Fragment that fixes the order of view setup: onCreateView inflates the subclass
 * layout and binds ButterKnife, then onActivityCreated passes the root view to stepAllViews and
 * the arguments to parseArgment. rootView, mContext and presenter are shared with subclasses, and
 * the load methods only forward to presenter when one is set. Refresh completion flows upward:
 * hideRefresh calls pullRefreshComplete on a parent AbsFrag. Lifecycle overrides wrap their super
 * calls in NBS begin and end calls, so the timing covers the framework work.
 */
package com.nortevio.base.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.base.interfaces.IPresenter;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public abstract class AbsFrag extends Fragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Kept so onDestroyView can release the ButterKnife bindings; null when no layout was
     * inflated.
     */
    private Unbinder unbinder;

    protected String TAG = getClass().getSimpleName() + " ";
    protected Context mContext;
    protected View rootView;
    /**
     * Assigned by subclasses; every call through it is null-checked, so a fragment without a
     * presenter ignores load requests.
     */
    protected IPresenter presenter;

    protected abstract int getFragLayoutId();

    protected abstract void stepAllViews(View view, Bundle savedInstanceState);

    protected abstract void parseArgment(Bundle argment);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.nortevio.base.base.AbsFrag", container);
        // Without a container or with layout id 0 nothing is inflated, rootView keeps its previous
        // value (null on first creation) and unbinder is not set.
        if (container != null && getFragLayoutId() != 0) {
            rootView = inflater.inflate(getFragLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.nortevio.base.base.AbsFrag");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are set up before arguments are parsed, so parseArgment may use views found here.
        stepAllViews(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        // With no fragment arguments the saved-state bundle is passed instead; both can be null,
        // so parseArgment must accept null.
        if (null == bundle) {
            bundle = savedInstanceState;
        }
        parseArgment(bundle);
    }

    public void loadPullToRefresh() {
        if (presenter != null) {
            presenter.loadPullToRefresh();
        }
    }

    public void loadNormal() {
        if (presenter != null) {
            presenter.loadNormal();
        }
    }

    /**
     * Empty here; hideRefresh calls it on the parent fragment, so an overriding parent can end its
     * refresh state.
     */
    public void pullRefreshComplete() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void hideRefresh() {
        Fragment fragment = getParentFragment();
        // Only a parent that is an AbsFrag is notified; a top-level fragment or any other parent
        // type is ignored.
        if (fragment instanceof AbsFrag) {
            ((AbsFrag) fragment).pullRefreshComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Unbinding clears ButterKnife view references when the view hierarchy is torn down
            // while the fragment itself may live on.
            unbinder.unbind();
        }
    }

    public boolean isFinishing() {
        // A detached fragment reports true, so callers treat it as finishing.
        return getActivity() == null ? true : getActivity().isFinishing();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected Toolbar getToolbar() {
        // Only an AtyEmpty host exposes a toolbar; under any other activity this returns null and
        // getToolbarHeight returns 0.
        return getActivity() instanceof AtyEmpty ?
                ((AtyEmpty) getActivity()).getToolbar() : null;
    }

    protected float getToolbarHeight() {
        Toolbar toolbar = getToolbar();
        // Height is in pixels and reads 0 until the toolbar has been laid out.
        return toolbar == null ? 0 : getToolbar().getHeight();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.nortevio.base.base.AbsFrag");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.nortevio.base.base.AbsFrag");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.nortevio.base.base.AbsFrag");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.nortevio.base.base.AbsFrag");
    }
}
