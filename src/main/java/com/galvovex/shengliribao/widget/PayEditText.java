/*
 * An EditText that draws a 2-pixel line along its bottom edge after the normal text drawing;
 * setColor changes both the line colour and the text colour, then redraws.
 */
package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * PackageName:com.galvovex.shengliribao.widget
 * description：自定义EditText(底部带下划线的EditText)
 */
public class PayEditText extends EditText {
    private boolean lineEnabled = false;
    private int lineOffset = 0;
    private Paint paint ;
    private Context context;
    private int color ;
    public PayEditText(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public PayEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    /**
     * The default line colour is light gray and the text colour is left unchanged until setColor
     * is called.
     */
    private void initPaint() {
        this.paint = new Paint();
        paint.setStrokeWidth(2);
        color = Color.parseColor("#dddddd");
    }
    //设置颜色（下划线和文字）
    public void setColor(int colorReference) {
        color = colorReference;
        this.setTextColor(color);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        int scrollX = getScrollX();//水平滚动偏移
        int width = getMeasuredWidth();//测量宽度
        //画底部线，起点坐标x0，y0，终点坐标x1,y1
        canvas.drawLine(-20, getHeight() - 1, scrollX + width, getHeight() - 1, paint);
    }
}
