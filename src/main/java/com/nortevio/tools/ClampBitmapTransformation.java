/*
 * Builds a taller copy of a bitmap for Glide, where the source is drawn shifted down by
 * extraTopRatio of its own height and the gap above is filled with repeats of the source's top
 * row. transform takes the output bitmap from the pool stored at construction (the pool argument
 * is not used) or creates one, then paints a single rectangle through a clamping shader.
 * updateDiskCacheKey folds the ratio into the cache key, so each ratio caches apart.
 */
package com.nortevio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 在原图顶部额外延伸 extraTopRatio 比例的高度，延伸区域用原图边缘像素填充
 * Glide 4.x
 */

public class ClampBitmapTransformation extends BitmapTransformation {

    private BitmapPool mBitmapPool;
    private float extraTopRatio = 0;
    /**
     * 用于将原图向下平移
     */
    private Matrix mTranslateYMatrix;

    public ClampBitmapTransformation(BitmapPool mBitmapPool, float extraTopRatio) {
        this.mBitmapPool = mBitmapPool;
        this.extraTopRatio = extraTopRatio;
        this.mTranslateYMatrix = new Matrix();
    }

    public ClampBitmapTransformation(Context context){
        this(context, 0);
    }

    /**
     * Delegates with a ratio of 0 only to reach the pool, then stores the real ratio.
     */
    public ClampBitmapTransformation(Context context, float extraTopRatio){
        this(Glide.get(context).getBitmapPool(), 0);
        this.extraTopRatio = extraTopRatio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Truncated to an int, e.g. ratio 0.25 on a 400 px high source gives 100, so the output is
        // 500 px high; outWidth and outHeight are ignored and the width stays the source's.
        int translateY = (int) (extraTopRatio * source.getHeight());
        int width = source.getWidth();
        int height = source.getHeight() + translateY;
        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 全部切割，和原图一样(目前只是修改top从0-extraTopRatio)
        mTranslateYMatrix.setTranslate(0, translateY);
        // The local matrix moves source row 0 down to y = translateY; for every y above it, CLAMP
        // repeats the source's top edge pixels.
        shader.setLocalMatrix(mTranslateYMatrix);
        paint.setShader(shader);
        // One rect over the whole output draws both the shifted image and the clamped strip in a
        // single pass.
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class simple name followed by the ratio, written into a 32-byte buffer;
        // that name is 25 bytes, and a name over 28 bytes would throw BufferOverflowException.
        messageDigest.update(ByteBuffer.allocate(32).put(getClass().getSimpleName()
                .getBytes()).putFloat(extraTopRatio).array());
    }
}
