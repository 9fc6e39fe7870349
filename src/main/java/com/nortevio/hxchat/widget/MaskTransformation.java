/*
 * Glide bitmap transformation that shrinks a chat image to fit a box based on the screen size and
 * clips it to the shape of a mask drawable. The constructor reads the display size once and fixes
 * the box at 40% of the screen width and 30% of the screen height. transform then picks a scale,
 * draws the mask into a pooled bitmap and paints the scaled image over it with a source-in paint,
 * so image pixels remain only in the mask's opaque area. Equality, hash and disk cache key depend
 * only on the mask id.
 */
package com.nortevio.hxchat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.nortevio.hxchat.tools.ExtensionKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class MaskTransformation implements Transformation<Bitmap> {
    public static final String ID = "com.nortevio.hxchat.widget.MaskTransformation";

    private float scale = 1.0f;
    /**
     * Shared by all instances. SRC_IN keeps the drawn image only where the destination, here the
     * mask, already has alpha.
     */
    private static Paint sMaskingPaint = new Paint();
    private BitmapPool bitmapPool;
    private Context context;
    private int maskId = -1; //遮罩图层 drawable id
    private int maxWidth, maxHeight, screenWidth, screenHeight;

    static {
        sMaskingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public MaskTransformation(Context context, int maskId) {
        this(context, Glide.get(context).getBitmapPool(), maskId);
    }

    public MaskTransformation(Context context, BitmapPool pool, int maskId) {
        this(context, pool, maskId, -1);
    }

    public MaskTransformation(Context context, BitmapPool pool, int maskId, float scale) {
        this.bitmapPool = pool;
        this.context = context.getApplicationContext();
        this.maskId = maskId;
        this.scale = scale;

        // Called to fill screenWidth and screenHeight, which the limits below need; the returned
        // ratio is discarded.
        getMobileScale();
        // For a 1080x1920 screen this gives maxWidth 432 and maxHeight 576.
        maxWidth = screenWidth * 4 / 10;
        maxHeight = screenHeight * 3 / 10;
    }

    private Drawable getMaskDrawable(Context context, int maskId) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getDrawable(maskId);
        } else {
            drawable = context.getResources().getDrawable(maskId);
        }
        if (drawable == null) throw new IllegalArgumentException("maskId is invalid");
        return drawable;
    }

    private float getMobileScale() {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        return (0.0f + screenHeight) / (0.0f + screenWidth);
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource,
                                      int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int originWidth = source.getWidth();
        int originHeight = source.getHeight();

        int width;
        int height;
        // Square images take the portrait branch. With the limits above, 1000x500 becomes 432x216
        // (scale 0.432) and 300x600 becomes 288x576 (scale 0.96). An image already inside the
        // limits keeps scale 1.
        if (originWidth > originHeight) {
            // 横图：按最大宽度缩放
            if (originWidth > maxWidth) {
                width = maxWidth;
            } else {
                width = originWidth;
            }
            // This overwrites the scale field, so a scale passed to the constructor does not
            // affect the output; outWidth and outHeight are not used either.
            scale = (width + 0.0f) / originWidth;
            height = (int) (originHeight * scale);
        } else {
            // 竖图：按最大高度缩放
            if (originHeight > maxHeight) {
                height = maxHeight;
            } else {
                height = originHeight;
            }
            scale = (height + 0.0f) / originHeight;
            width = (int) (originWidth * scale);
        }

        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Drawable mask = getMaskDrawable(context, maskId);
        Canvas canvas = new Canvas(result);
        // The mask is stretched to exactly the output size, so its shape scales with the image.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        canvas.drawBitmap(ExtensionKt.compress(source, scale), 0, 0, sMaskingPaint);

        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(maskId));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MaskTransformation) {
            MaskTransformation other = (MaskTransformation) o;
            return maskId == other.maskId;
        }
        return false;
    }


    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The mask id is written as four big-endian bytes, matching equals and hashCode, so
        // results for different masks are cached separately.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(maskId).array();
        messageDigest.update(radiusData);
    }
}
