/*
 * Shows a self-advancing image pager of AdBanner entries, built the same way as the activity
 * banner: cached page views, a Glide image per page, a URL tag checked by getItemPosition, and a
 * Timer whose ticks are posted to a Handler. setData removes entries without a photoUrl, copies
 * the rest into its own list and notifies the adapter; the DataSetObserver then reopens the
 * isAllowScroll gate. A tap goes to an external OnPagerClickListener if one is set. Otherwise the
 * entry's abTest flag chooses between tracked direct navigation and a validator chain that ends in
 * AppConfigKeys.dealAOrB. start always uses a 3 s first delay and a 5 s period, and stop cancels
 * the timer.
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

import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.GlideApp;
import com.nortevio.tools.JsonObjBuilder;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.verify.VerifyInterceptor;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.chat.NavigateUtil;
import com.dx168.efsmobile.config.ToastUtil;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DefaultDrawableCreator;
import com.dx168.efsmobile.utils.validator.WechatLoginValidator;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.dx168.efsmobile.wechat.WechatHelper;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdBannerView extends LinearLayout {
    private static final String TAG = "AdBannerView";
    /**
     * Inflated page layouts keyed by position, cleared by setData so stale views are not reused.
     */
    private Map<Integer, View> viewMap = new HashMap<>();
    /**
     * Tied to the constructing thread's looper; timer ticks are posted here because Timer tasks
     * run on a background thread.
     */
    private Handler handler = new Handler();
    private Timer timer;
    /**
     * The adapter's own list, refilled by copy in setData rather than replaced.
     */
    private List<AdBanner> banners = Lists.newArrayList();
    /**
     * Size from the last onMeasure, the placeholder size used before layout gives a width and
     * height.
     */
    private int widthSize;
    private int heightSize;
    /**
     * Volatile because it is written from touch events and setAutoPlay and read by the posted
     * tick.
     */
    private volatile boolean isAutoPlay = true;
    /**
     * Closed at the start of setData and reopened by the adapter observer after
     * notifyDataSetChanged.
     */
    private boolean isAllowScroll = true;
    /**
     * Height-to-width ratio for onMeasure; 0 keeps the parent's height spec.
     */
    private float ratio = 0;
    private CustomDrawableIndicator pageIndicator;
    private ViewPager viewPager;
    private String fromTag;
    /**
     * When set, replaces all of the built-in tap handling, including the analytics call.
     */
    private OnPagerClickListener onPagerClickListener;

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View layout;
            // Reuse the cached view for this position; destroyItem took it out of the container
            // earlier, so adding it again is allowed.
            if (viewMap.get(position) != null) {
                layout = viewMap.get(position);
            } else {
                layout = LayoutInflater.from(getContext()).inflate(R.layout.widget_ad_banner_item, null);
                viewMap.put(position, layout);
            }
            final AdBanner banner = banners.get(position);
            ImageView image = (ImageView) layout.findViewById(R.id.iv_image);
            // A new listener is set on each instantiation so it captures this position and banner.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPagerClickListener != null) {
                        onPagerClickListener.onClickPager(getContext(), banner);
                    } else {
                        // Entries with abTest false are tracked under fromTag with a 1-based
                        // position and an empty path, then navigated directly.
                        if (!banner.abTest) {
                            SensorsAnalyticsData.track(getContext(), getFromTag(), new JsonObjBuilder()
                                    .withParam("position", String.valueOf(position + 1))
                                    .withParam("path", "")
                                    .build());

                            // Target order: a scheme URL first, then a non-empty mini-program id,
                            // and otherwise jumpUrl is rewritten by UrlUtil and opened in a
                            // WebViewActivity.
                            if (UrlUtil.isSchemeUrl(banner.jumpUrl)) {
                                NavigateUtil.handleSchemeJump(getContext(), banner.jumpUrl);
                            } else {
                                //小程序
                                if (!TextUtils.isEmpty(banner.smallRoutineId)) {
                                    WechatHelper.getInstance().lunchMiniProgram(getContext(), banner.smallRoutineId, banner.smallRoutineUrl);
                                } else {
                                    String url = UrlUtil.newUrlWithTokenAgentEnv(getContext(), banner.jumpUrl);
                                    getContext().startActivity(WebViewActivity.buildIntent(getContext(), url));
                                }

                            }
                        } else {
                            // A/B entries map their seat to a BannerType; an unknown seat gives
                            // null and only shows a parameter-error toast.
                            BannerType bannerType = BannerType.from(banner.seat);
                            if (bannerType != null) {
                                // The chain gets a WechatLoginValidator for the type's scene, and
                                // the lambda given to start passes fromTag twice, the scene, the
                                // mini key and the 1-based position to dealAOrB.
                                VerifyInterceptor.create()
                                        .addValidator(WechatLoginValidator.create(getContext(), getFromTag(), bannerType.getABEnum().getScene()))
                                        .start(() -> {
                                            AppConfigKeys.dealAOrB(getContext(), getFromTag(), getFromTag(), bannerType.getABEnum().getScene(), bannerType.getABEnum().getMiniKey(), String.valueOf(position + 1));
                                        });

                            } else {
                                ToastUtil.getInstance().showToast("参数错误");
                            }

                        }

                    }

                }
            });
            container.addView(layout);
            // Falls back to the measured size when the view has not been laid out yet and reports
            // 0.
            int width = getWidth() != 0 ? getWidth() : widthSize;
            int height = getHeight() != 0 ? getHeight() : heightSize;
            Drawable defaultDrawable = DefaultDrawableCreator.getInstance().get(width, height, 0.5f);
            GlideApp.with(getContext()).load(banner.photoUrl).placeholder(defaultDrawable).error(defaultDrawable).into(image);
            layout.setTag(banner.jumpUrl);
            return layout;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object == null) {
                return POSITION_NONE;
            }
            // Only the entry at the current index is compared. A matching jumpUrl keeps this view,
            // and anything else returns POSITION_NONE so the pager rebuilds it. An index past the
            // new end also returns POSITION_NONE, without reading outside the list.
            int index = viewPager.getCurrentItem();
            //删除数据的时候 item就会变化 所以需要处理
            if (index > banners.size() - 1) {
                return POSITION_NONE;
            }
            View itemView = (View) object;
            boolean isSame = TextUtils.equals(banners.get(index).jumpUrl, (String) itemView.getTag());
            //刷新页面
            if (isSame) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in viewMap, so a later instantiateItem for this
            // position adds the same view back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view.
            return view == object;
        }

    };

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view so the pager and indicator below can be found among its children.
        LayoutInflater.from(context).inflate(R.layout.widget_ad_banner, this, true);
        // Fires on each notifyDataSetChanged from setData and reopens auto-advance.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                isAllowScroll = true;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.vp_activity_banner);
        pageIndicator = (CustomDrawableIndicator) findViewById(R.id.vp_activity_banner_circleIndicator);
        // banners is still empty, so 0 is passed and ViewPager uses its default limit.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Pauses auto-play on DOWN/MOVE and resumes it on UP/CANCEL; returning false leaves the
        // swipe to the ViewPager.
        viewPager.setOnTouchListener((v, event) -> {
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
        });
        pageIndicator.setViewPager(viewPager);
    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setData(List<AdBanner> list) {
        setData(list, true);
    }

    /**
     * Filters the caller's list in place, then copies the result into banners, so later edits to
     * that list do not reach the adapter.
     */
    public void setData(List<AdBanner> array, boolean showIndicator) {
        //isAllowScroll 防止当index的Item移除时出现的问题
        isAllowScroll = false;
        viewMap.clear();

        //删掉空url
        Iterator<AdBanner> iterator = array.iterator();
        while (iterator.hasNext()) {
            AdBanner dxActivity = iterator.next();
            if (TextUtils.isEmpty(dxActivity.photoUrl)) {
                iterator.remove();
            }
        }
        banners.clear();
        banners.addAll(array);
        // There is no indicator for 0 or 1 banners, or when showIndicator is false.
        if (!showIndicator || array.size() <= 1) {
            pageIndicator.setVisibility(GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.notifyDataSetChanged();
        }
        pagerAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A non-zero ratio forces an EXACTLY height of width times ratio; for example, 720 wide at
        // 0.5 gives 360.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio), MeasureSpec.EXACTLY);
        }
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * An empty banner starts no timer, so call start again after setData fills it.
     */
    public void start() {
        if (pagerAdapter.getCount() == 0) {
            return;
        }
        // Stops any earlier timer so that only one schedule is ever active.
        stop();
        timer = new Timer();
        // First tick after 3000 ms, then one every 5000 ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    // Skips the step while touched or during setData.
                    if (isAutoPlay && isAllowScroll) {
                        banner();
                    }
                });
            }
        },  3*1000,5 * 1000);
    }

    /**
     * Moves forward one page and goes back to 0 after the last page; with 4 pages, index 3 goes to
     * 0.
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
     * Safe to call repeatedly; the timer field is null after the first call.
     */
    public void stop() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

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

    /**
     * A null listener brings back the built-in analytics and navigation.
     */
    public void setOnPagerClickListener(OnPagerClickListener onPagerClickListener) {
        this.onPagerClickListener = onPagerClickListener;
    }

    /**
     * Receives the tapped banner and the view's context in place of the default handling.
     */
    public interface OnPagerClickListener {
        void onClickPager(Context context, AdBanner adBanner);
    }
}
