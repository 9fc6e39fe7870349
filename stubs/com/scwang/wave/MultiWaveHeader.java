/*
 * Stand-in for MultiWaveHeader 1.0.0 (not served by any registry): a View that draws two still,
 * half-transparent white waves across its lower half. No animation, gradient or XML attributes.
 */
package com.scwang.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MultiWaveHeader extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x50FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        for (int wave = 0; wave < 2; wave++) {
            mPath.reset();
            mPath.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double phase = 2 * Math.PI * x / Math.max(w, 1) + wave * Math.PI / 2;
                mPath.lineTo(x, (float) (h * (0.7 - 0.12 * Math.sin(phase))));
            }
            mPath.lineTo(w, h);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
