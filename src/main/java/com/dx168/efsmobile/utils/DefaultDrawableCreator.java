/*
 * Builds placeholder backgrounds: a bitmap filled with a configured colour, with a logo centred on
 * it and scaled to a fraction of the view's width or height. init must run first to store the
 * application context, colour, logo and defaults; before that, create yields a transparent
 * drawable. A view request either feeds a drawable at once or waits for the view's first sized
 * layout. Both routes go through the size-keyed cache in get(int, int, boolean, float), which
 * calls create on a miss, and hand the result to an OnBgCreateListener.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

@NBSInstrumented
public class DefaultDrawableCreator {
    private static final String TAG = DefaultDrawableCreator.class.getSimpleName();

    private static DefaultDrawableCreator creator;

    private Context context;
    @ColorRes
    private int bgColorId;
    @DrawableRes
    private int drawableId;

    private Bitmap logoBitmap;

    /**
     * Weakly keyed, so the garbage collector may clear an entry once nothing else refers to its
     * Key; a cleared entry is rebuilt by create on the next request.
     */
    private Map<Key, Drawable> cache = new WeakHashMap<>();
    /**
     * Tracks views waiting for layout: false means a drawable is still owed, true means one was
     * fed; judgeAndFeedDrawable relies on this to feed each wait once.
     */
    private Map<View, Boolean> viewStatusMap = new WeakHashMap<>();

    private Paint paint;

    private DefaultDrawableCreator() {
        // Anti-aliasing and bitmap filtering smooth the logo when create scales it into its target
        // rectangle.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Defaults set by init and used by the overloads that omit them.
     */
    private boolean baseOnWidth;
    private float ratio;

    /**
     * Creates the single shared instance on first call; later calls return the same object.
     */
    public static DefaultDrawableCreator getInstance() {
        if (creator == null) {
            synchronized (DefaultDrawableCreator.class) {
                if (creator == null) {
                    creator = new DefaultDrawableCreator();
                }
            }
        }
        return creator;
    }

    public void init(Context context, @ColorRes int bgColorId, @DrawableRes int drawableId) {
        init(context, bgColorId, drawableId, 1f);
    }

    public void init(Context context, @ColorRes int bgColorId, @DrawableRes int drawableId, float ratio) {
        init(context, bgColorId, drawableId, true, ratio);
    }

    /**
     * Keeps the application context rather than the given one, so the shared instance holds no
     * activity; the logo is decoded here once and reused by every create call.
     */
    public void init(Context context, @ColorRes int bgColorId, @DrawableRes int drawableId, boolean baseOnWidth, float ratio) {
        this.context = context.getApplicationContext();
        this.bgColorId = bgColorId;
        this.drawableId = drawableId;
        this.baseOnWidth = baseOnWidth;
        this.ratio = ratio;

        long timeT = System.currentTimeMillis();
        logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), drawableId);

        Log.d(TAG, "init: ");
        Log.d(TAG, "  |- decode cost: " + (System.currentTimeMillis() - timeT) + ", logo size: " + logoBitmap.getByteCount());
    }

    public void get(final View view, OnBgCreateListener listener) {
        get(view, ratio, listener);
    }

    public void get(final View view, float ratio, OnBgCreateListener listener) {
        get(view, baseOnWidth, ratio, listener);
    }

    public void get(final View view, final boolean baseOnWidth, float ratio, final OnBgCreateListener listener) {
        if (view == null) {
            Log.w(TAG, "Target ImageView Is Null!");
            return;
        }
        Log.d(TAG, "get: " + String.format("%d_%d_%b_%f", view.getWidth(), view.getHeight(), baseOnWidth, ratio));

        final float finalRatio = ratio;
        // A view counts as laid out when either dimension is positive, so it is fed at once even
        // if the other is zero; create then returns a plain colour.
        if (view.getWidth() <= 0 && view.getHeight() <= 0) {
            // With no size yet, three callbacks are armed: global layout, layout change and a
            // posted runnable. Whichever first sees a positive size feeds the drawable, and this
            // false mark lets judgeAndFeedDrawable turn the later ones into no-ops.
            viewStatusMap.put(view, false);

            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d(TAG, "    |- onGlobalLayout: " + String.format("%d_%d_%b_%f", view.getWidth(), view.getHeight(), baseOnWidth, finalRatio));
                    if (view.getWidth() > 0 || view.getHeight() > 0) {
                        judgeAndFeedDrawable(view, baseOnWidth, finalRatio, listener);
                        // Removing itself after a sized pass stops this callback from firing on
                        // every later layout.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Log.d(TAG, "    |- onLayoutChange: " + String.format("%d_%d_%b_%f", view.getWidth(), view.getHeight(), baseOnWidth, finalRatio));
                    if (view.getWidth() > 0 || view.getHeight() > 0) {
                        judgeAndFeedDrawable(view, baseOnWidth, finalRatio, listener);
                        view.removeOnLayoutChangeListener(this);
                    }
                }
            });
            // The posted runnable runs once and has nothing to remove, so it does nothing if the
            // view is still unsized.
            view.post(() -> {
                Log.d(TAG, "    |- Runnable: " + String.format("%d_%d_%b_%f", view.getWidth(), view.getHeight(), baseOnWidth, finalRatio));
                if (view.getWidth() > 0 || view.getHeight() > 0) {
                    judgeAndFeedDrawable(view, baseOnWidth, finalRatio, listener);
                }
            });
        } else {
            feedDrawable(view, baseOnWidth, ratio, listener);
        }
    }

    protected void judgeAndFeedDrawable(final View view, final boolean baseOnWidth, final float ratio, final OnBgCreateListener listener) {
        // Feeds only while the view is marked pending; a view with no entry or already marked true
        // is skipped. Marking true after the feed makes the remaining callbacks no-ops.
        if (viewStatusMap.get(view) != null && !viewStatusMap.get(view)) {
            feedDrawable(view, baseOnWidth, ratio, listener);
            viewStatusMap.put(view, true);
        }
    }

    /**
     * Uses the view's current size, so it must run once at least one dimension is positive; the
     * listener may get a drawable instance shared with other views of the same size and settings.
     */
    protected void feedDrawable(final View view, final boolean baseOnWidth, final float ratio, final OnBgCreateListener listener) {
        Drawable drawable = get(view.getWidth(), view.getHeight(), baseOnWidth, ratio);
        listener.onDrawableCreated(drawable);
        Log.v(TAG, "    |< feed drawable");
    }

    public Drawable get(int width, int height) {
        return get(width, height, baseOnWidth, ratio);
    }

    public Drawable get(int width, int height, float ratio) {
        return get(width, height, baseOnWidth, ratio);
    }

    public Drawable get(int width, int height, boolean baseOnWidth, float ratio) {
        // Key equality covers all four parameters, so equal requests share one drawable instance.
        Key key = new Key(width, height, baseOnWidth, ratio);
        Drawable drawable = cache.get(key);
        if (drawable == null) {
            drawable = create(width, height, baseOnWidth, ratio);
            cache.put(key, drawable);
        }
        return drawable;
    }

    private Drawable create(int width, int height, boolean baseOnWidth, float ratio) {
        Drawable drawable;
        // Before init there is no context to resolve colours, so a transparent drawable is
        // returned, and it is cached like any other result.
        if (context == null) {
            drawable = new ColorDrawable(Color.TRANSPARENT);
        } else if (width <= 0 || height <= 0 || ratio <= 0) {
            drawable = new ColorDrawable(ContextCompat.getColor(context, bgColorId));
        } else {
            long timeT1 = System.currentTimeMillis();
            // The cap keeps the logo within the chosen dimension; it applies after the cache key
            // was built, so ratios 1.5 and 2 are cached separately but draw the same.
            if (ratio > 1) {
                ratio = 1;
            }

            // RGB_565 has no alpha channel and uses two bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ContextCompat.getColor(context, bgColorId));

            int l;
            int t;
            int r;
            int b;
            // Width-based: the logo spans ratio of the width, centred, and its height follows the
            // logo's aspect ratio, centred vertically. Example: width 1000, height 500, ratio 0.5,
            // logo 200x100 gives l 250, r 750, logoH 250, t 125, b 375.
            if (baseOnWidth) {
                l = (int) ((1f - ratio) * width / 2f);
                r = (int) (l + ratio * width);

                int logoH = (int) ((float) logoBitmap.getHeight() / logoBitmap.getWidth() * ratio * width);
                t = (height - logoH) / 2;
                b = t + logoH;
            } else {
                t = (int) ((1f - ratio) * height / 2f);
                b = (int) (t + ratio * height);

                int logoW = (int) ((float) logoBitmap.getWidth() / logoBitmap.getHeight() * ratio * height);
                l = (width - logoW) / 2;
                r = l + logoW;
            }
            Rect rect = new Rect(l, t, r, b);
            // A null source rect draws the whole logo, scaled into rect.
            canvas.drawBitmap(logoBitmap, null, rect, paint);

            Log.v(TAG, "        |- create cost: " + (System.currentTimeMillis() - timeT1));
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Cache key for get; equals compares ratio with Float.compare and hashCode boxes the same four
     * fields, keeping the two consistent.
     */
    private static class Key {
        int width;
        int height;
        boolean baseOnWidth;
        float ratio;

        Key(int width, int height, boolean baseOnWidth, float ratio) {
            this.width = width;
            this.height = height;
            this.baseOnWidth = baseOnWidth;
            this.ratio = ratio;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Key key = (Key) o;
            return width == key.width &&
                    height == key.height &&
                    baseOnWidth == key.baseOnWidth &&
                    Float.compare(key.ratio, ratio) == 0;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{width, height, baseOnWidth, ratio});
        }
    }

    /**
     * Receives the drawable, synchronously from get when the view is already sized, otherwise from
     * the first sized layout callback.
     */
    public interface OnBgCreateListener {
        void onDrawableCreated(Drawable drawable);
    }
}
