/*
 * Builds one guide page: build stores the page index in the fragment arguments, and onCreateView
 * reads it back and shows the matching background from guideBgList. Only on the last page does it
 * show a button that posts GuideFinishEvent on the event bus.
 */
package com.dx168.efsmobile.application.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nortevio.tools.BusProvider;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.BaseFragment;
import com.google.common.collect.ImmutableList;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 引导页一个guide指示的fragment
 */
@NBSInstrumented
public class GuidePageFragment extends BaseFragment {

    private static final String KEY_INDEX = "key_index";
    private int index = 0;

    private ImageView mIvBackground;
    private ImageView mIvJump;

    /**
     * The index is kept in the arguments rather than a field so it is restored when the system
     * recreates the fragment.
     */
    public static GuidePageFragment build(int index) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_guide_page, null);
        mIvBackground = (ImageView)v.findViewById(R.id.iv_guide_bg);
        mIvJump = (ImageView)v.findViewById(R.id.iv_jump);

        // If no arguments are set, the page falls back to index 0.
        if (getArguments() != null){
            index = getArguments().getInt(KEY_INDEX, 0);
        }

        //背景图片
        mIvBackground.setImageResource(guideBgList.get(index));
        // The last index is size minus one, so the button appears on the final page only, for
        // example index 3 when there are four images.
        if (index == guideBgList.size() - 1) {
            //最后一张时候显示一个按钮
            mIvJump.setVisibility(View.VISIBLE);

            //点击按钮发送引导结束事件
            mIvJump.setOnClickListener(v1 -> BusProvider.getInstance().post(new GuideFinishEvent()));

        }
        return v;
    }

    /**
     * guide背景图片列表
     * 后期如果改动了图片大图列表只需要在此处加入就行了
     */
    public static final ImmutableList<Integer> guideBgList = ImmutableList
            .of(
                   
            );

    /**
     * 使用此事件通知GuideFragment关闭
     */
    public static class GuideFinishEvent {
    }
}
