/*
 * Draws two filled white waves across the view, an opaque cosine and a translucent sine, and
 * animates them by shifting their phase and redrawing every 20 ms. Each frame rebuilds both paths
 * from points sampled across the width and closes them down to the bottom, so the area below each
 * curve is filled. An optional listener gets each sampled cosine height.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View{

    private Path cosPath =new  Path();
    private Path sinPath =new  Path();
    private Paint paint;
    private Paint alphaPaint;
    private float phase = 0;
    private DrawFilter drawFilter;

    private OnWaveAnimationListener waveListener;

    public WaveView(Context context,AttributeSet attributeSet) {
        super(context ,attributeSet);
        paint =new  Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xffffffff);

        alphaPaint =new  Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAntiAlias(true);
        alphaPaint.setStyle(Paint.Style.FILL);
        alphaPaint.setColor(0xffffffff);
        // An alpha of 80 out of 255 lets the cosine band show through the sine band.
        alphaPaint.setAlpha(80);

        // Every draw on the canvas gets anti-aliasing and bitmap filtering, whatever flags the
        // paint has.
        drawFilter =new  PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        cosPath.reset();
        sinPath.reset();
        // Lowering the phase by 0.1 each frame moves the crests toward larger x.
        phase -= 0.1f;
        // Scales x so that the full width covers 5.026548245743669 radians of the wave.
        double oneWidth =  5.026548245743669 / getWidth();
        cosPath.moveTo(getLeft(), getBottom() );
        sinPath.moveTo(getLeft(), getBottom() );

        float y,ys;
        for(float x = 0; x <= getWidth(); x += 20){
          // Heights run from 0 to 36 pixels down from the top; the curves are sampled every 20
          // pixels.
          y = (float)(Math.cos(x * oneWidth + phase) * 18 + 18);
          ys = (float)(Math.sin(x * oneWidth + phase) * 18 + 18);
          cosPath.lineTo(x, y);
          sinPath.lineTo(x, ys);
          if (waveListener != null) {
              // Called once for each sample, so many times per frame.
              waveListener.onWave(y);
          }
        }
        cosPath.lineTo(getRight(), getBottom());
        sinPath.lineTo(getRight(), getBottom());
        canvas.drawPath(cosPath, paint);
        canvas.drawPath(sinPath,alphaPaint);
        // Schedules the next frame, so the animation keeps going for as long as the view is drawn.
        postInvalidateDelayed(20);
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener waveListener){
        this.waveListener = waveListener;
    }

    public interface OnWaveAnimationListener{
        void onWave(float y);
    }
}
