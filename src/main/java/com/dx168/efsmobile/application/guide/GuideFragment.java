/*
 * Hosts the guide ViewPager with a circle page indicator, binding views through ButterKnife and
 * holding an event bus registration for the life of its view. Back presses move one page back, and
 * on the first page they finish the activity.
 */
package com.dx168.efsmobile.application.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.tools.BusProvider;
import com.nortevio.tools.DensityUtil;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.dx168.efsmobile.widgets.GapCirclePageIndicator;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 引导页fragment
 */
@NBSInstrumented
public class GuideFragment extends BaseFragment {

    private Unbinder unbinder;
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.indicator_guide)
    GapCirclePageIndicator indicatorGuide;

    public GuideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_guide, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        //viewPager设置
        vpGuide.setOffscreenPageLimit(3);
        GuidePagerAdapter adapter = new GuidePagerAdapter(getFragmentManager());
        vpGuide.setAdapter(adapter);
        //indicator设置
        indicatorGuide.setViewPager(vpGuide);
        // The gap of 11 dp between indicator circles is converted to pixels for the current screen
        // density.
        indicatorGuide.setCirclePadding(DensityUtil.convertDpToPx(getActivity(), 11));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the registration lasts exactly as
        // long as the view.
        BusProvider.getInstance().register(this);
    }

    @Override
    public boolean handleBack() {
        // Always consumes back: on page 0 it finishes the activity, otherwise it steps back one
        // page, so page 2 goes to page 1.
        if (vpGuide.getCurrentItem() == 0) {
            getActivity().finish();
        } else {
            vpGuide.setCurrentItem(vpGuide.getCurrentItem() - 1);
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        BusProvider.getInstance().unregister(this);
        super.onDestroyView();
    }

}
