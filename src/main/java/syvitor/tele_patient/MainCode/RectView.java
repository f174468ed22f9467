/*
 * Draws one rectangle outline in a custom View, blue when filled is true and white otherwise.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class RectView extends View {
    public Paint paint;
    public Rect rect;
    public int left, right, top, bottom;
    public boolean filled;
    /**
     * The coordinates come in left, right, top, bottom order, while Rect takes left, top, right,
     * bottom; initPaint reorders them.
     */
    public RectView(Context context, int left, int right, int top, int bottom, boolean filled) {
        super(context);
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.filled = filled;
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint();
        if(filled){
            paint.setARGB(255,0,0,255);
            paint.setColor(Color.BLUE);
        }else{
            paint.setARGB(255,0,0,0);
            paint.setColor(Color.WHITE);
        }
        paint.setStrokeWidth(2.f);
        // With STROKE style only a 2-pixel outline is drawn, whatever the value of filled.
        paint.setStyle(Paint.Style.STROKE);
        // The Rect is built only once, here, so later changes to the coordinate fields do not move
        // what onDraw draws.
        rect = new Rect(left, top, right, bottom);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, paint);
    }
}
