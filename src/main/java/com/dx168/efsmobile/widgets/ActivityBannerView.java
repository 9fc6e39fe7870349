/*
 * Shows a swipeable banner of DxActivity entries that also pages itself on a timer. Each page
 * loads the entry's image through Glide. A tap records an analytics event, then follows a scheme
 * URL or opens a WebViewActivity with share data. setData drops entries with an empty img, swaps
 * the list and notifies the adapter, and the registered DataSetObserver then reopens the
 * isAllowScoll gate that setData closed. start runs a java.util.Timer whose ticks are posted to a
 * Handler, so paging happens on that Handler's thread; a touch pauses the auto-play and stop
 * cancels the timer.
 */
package com.dx168.efsmobile.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.data.DxActivity;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.application.DxApplication;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.webview.model.Share;
import com.google.common.collect.Lists;
import com.obnoria.signin.SignInActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityBannerView extends LinearLayout {
    private static final String TAG = "ActivityBannerView";
    /**
     * Page views cached by position so instantiateItem reuses an inflated layout; setData clears
     * it so new data gets new views.
     */
    private Map<Integer, View> viewMap = new HashMap<>();
    /**
     * Created on the constructing thread's looper; Timer tasks run on the timer's own thread, so
     * each tick is posted here before it touches the ViewPager.
     */
    private Handler handler = new Handler();
    private Timer timer;
    private Context context;
    /**
     * Replaced by reference in setData, so the adapter reads the caller's list directly.
     */
    private List<DxActivity> activities = Lists.newArrayList();
    /**
     * Last measured width and height, used to size the placeholder while getWidth()/getHeight()
     * are still 0 before the first layout.
     */
    private int widthSize;
    private int heightSize;
    /**
     * Volatile because the touch listener and setAutoPlay write it, and the posted tick reads it.
     */
    private volatile boolean isAutoPlay = true;
    /**
     * Auto-advance gate: false from the start of setData until the adapter's DataSetObserver
     * fires.
     */
    private boolean isAllowScoll = true;
    /**
     * Height-to-width ratio applied in onMeasure; 0 leaves the parent's height spec alone.
     */
    private float ratio = 0;
    private CustomDrawableIndicator pageIndicator;
    private ViewPager viewPager;

    private String fromTag;

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return activities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View layout;
            // Reuse the cached layout for this position if there is one; destroyItem has removed
            // it from the container, so it can be added again below.
            if (viewMap.get(position) != null) {
                layout = viewMap.get(position);
            } else {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.widget_activity_banner_item, null);
                viewMap.put(position, layout);
            }
            final DxActivity activity = activities.get(position);
            ImageView image = (ImageView) layout.findViewById(R.id.iv_image);
            // The listener is replaced on every instantiation, so it captures the current position
            // and entry.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event choice: an empty fromTag tracks "home_tab_Banner", SignInActivity's
                    // simple name tracks "punch_banner", and any other tag is tracked under its
                    // own name with no parameters; the position is 1-based, so page 0 sends "1".
                    if (TextUtils.isEmpty(fromTag)) {
                        DxApplication.getSensorsMap().put("home_tab_Banner", null);
                        SensorsAnalyticsData.track(getContext(), "home_tab_Banner", new JsonObjBuilder()
                                .withParam("position", String.valueOf(position + 1))
                                .build());
                    } else {
                        if (SignInActivity.class.getSimpleName().equals(fromTag)) {
                            SensorsAnalyticsData.track(getContext(),"punch_banner", new JsonObjBuilder()
                                    .withParam("position", String.valueOf(position + 1))
                                    .build());
                        } else {
                            SensorsAnalyticsData.track(getContext(), fromTag);
                        }
                    }

                    // Navigation runs after tracking: scheme URLs go to NavigateUtil, and any
                    // other URL is rewritten by UrlUtil and reused as both the web page and the
                    // share link.
                    if (UrlUtil.isSchemeUrl(activity.url)) {
                        NavigateUtil.handleSchemeJump(getContext(), activity.url);
                    } else {
                        String url = UrlUtil.newUrlWithTokenAgentEnv(context, activity.url);
                        Share share = new Share(activity.shareTitle, activity.shareContent, url, activity.shareImg);
                        context.startActivity(WebViewActivity.buildIntent(context, url, activity.title, share));
                    }


                }
            });
            container.addView(layout);
            // The URL tag is what getItemPosition compares to decide whether this view survives a
            // data change.
            layout.setTag(activity.url);
            // Before layout getWidth() is 0, so the size from the last onMeasure is used instead.
            int width = getWidth() != 0 ? getWidth() : widthSize;
            int height = getHeight() != 0 ? getHeight() : heightSize;
            Drawable defaultDrawable = DefaultDrawableCreator.getInstance().get(width, height, 0.5f);
            GlideApp.with(getContext()).load(activity.img).placeholder(defaultDrawable).error(defaultDrawable).into(image);
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the page at the pager's current index is checked: if its URL equals this view's
            // tag the view stays, and otherwise the pager rebuilds it. Example: current item 2 and
            // a new list of 2 entries gives 2 > 1, so POSITION_NONE.
            if (object == null) {
                return POSITION_NONE;
            }
            View itemView = (View) object;
            int index = viewPager.getCurrentItem();
            //删除数据的时候 item就会变化 所以需要处理
            if (index > activities.size() - 1) {
                return POSITION_NONE;
            }
            boolean isSame = TextUtils.equals(activities.get(index).url, (String) itemView.getTag());
            //刷新页面
            if (isSame) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves.
            return view == object;
        }

    };

    public ActivityBannerView(Context context) {
        this(context, null);
    }

    public ActivityBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ActivityBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot true, so the findViewById calls below find the pager and
        // indicator as children of this view.
        LayoutInflater.from(context).inflate(R.layout.widget_activity_banner, this, true);
        // notifyDataSetChanged in setData triggers this observer, which lifts the gate that
        // setData lowered.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                isAllowScoll = true;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_activity_banner);
        pageIndicator = (CustomDrawableIndicator) findViewById(R.id.vp_activity_banner_circleIndicator);
        // The list is still empty here, so the count passed is 0 and ViewPager falls back to its
        // default limit.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // DOWN and MOVE pause auto-play and UP or CANCEL resume it; returning false lets the
        // ViewPager still handle the swipe.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isAutoPlay = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isAutoPlay = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isAutoPlay = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isAutoPlay = true;
                        break;
                }
                return false;
            }
        });
        pageIndicator.setViewPager(viewPager);
    }


    /**
     * Read in onMeasure, so it takes effect on the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setData(List<DxActivity> list) {
        setData(list, true);
    }

    /**
     * Removes the empty-image entries from the caller's list itself and keeps that list as the
     * data.
     */
    public void setData(List<DxActivity> array, boolean showIndicator) {
        //isAllowScoll 防止当index的Item移除时出现的问题
        isAllowScoll = false;
        viewMap.clear();

        //删掉空url
        Iterator<DxActivity> iterator = array.iterator();
        while (iterator.hasNext()) {
            DxActivity dxActivity = iterator.next();
            if (TextUtils.isEmpty(dxActivity.img)) {
                iterator.remove();
            }
        }

        activities = array;
        // The indicator is hidden when the caller asks, or when there are 0 or 1 entries to page
        // through.
        if (!showIndicator || array.size() <= 1) {
            pageIndicator.setVisibility(GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.notifyDataSetChanged();
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public boolean hasActivity(){
        // Counts entries after setData has removed the ones without an image.
        return pagerAdapter.getCount() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a ratio set, the height becomes EXACTLY width times ratio; for example, 1080 wide
        // at 0.4 gives 432.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio), MeasureSpec.EXACTLY);
        }
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Default period of 5000 ms.
     */
    public void start() {
        start(5 * 1000);
    }

    public void start(final int time) {
        // An empty banner gets no timer, so start must be called again after data arrives.
        if (pagerAdapter.getCount() == 0) {
            return;
        }
        // Cancelling any earlier timer first keeps repeated start calls from running two timers.
        stop();
        timer = new Timer();
        // The first tick comes after time ms and later ticks every time ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick is skipped while a finger is on the pager or while setData has
                        // the gate closed.
                        if (isAutoPlay && isAllowScoll) {
                            banner();
                        }
                    }
                });
            }
        }, time, time);
    }

    /**
     * Advances one page and wraps at the end; with 3 pages, index 2 goes to 0 and index 0 goes to
     * 1.
     */
    private void banner() {
        int index = viewPager.getCurrentItem();
        int total = pagerAdapter.getCount();
        if (index >= total - 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(index + 1);
        }
    }

    /**
     * cancel stops the timer thread, and purge drops its cancelled tasks; start creates a fresh
     * Timer each time.
     */
    public void stop() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The touch listener overwrites this value on the next touch.
     */
    public void setAutoPlay(boolean status) {
        isAutoPlay = status;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public String getFromTag() {
        return fromTag;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }
}
