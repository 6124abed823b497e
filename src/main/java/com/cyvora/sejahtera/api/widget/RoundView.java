/*
 * Draws a full-view white mask with a transparent circular hole and a ring just outside it. The
 * constructor builds the paints and the dash pattern once. Each layout recomputes the hole's
 * centre and radius from the view size. onDraw then fills the view, strokes the ring and erases
 * the hole, which leaves whatever lies beneath the view visible through the circle. setDashed
 * switches the ring between dashed and solid.
 */
package com.cyvora.sejahtera.api.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 圆角外框
 *
 */

public class RoundView extends View {
    /**
     * The background fill and the solid ring use the same white; the accent colour is used for the
     * ring paint that onDraw draws.
     */
    public static final int whiteColor = Color.parseColor("#FFFFFF");
    public static final int strokeColor = Color.parseColor("#FFFFFF");
    public static final int accentColor = Color.parseColor("#00BAE5");
    public Paint backgroundPaint;
    public Paint dashedStrokePaint;
    public Paint strokePaint;
    public Paint clearPaint;
    public  PathEffect dashEffect=null;

    /**
     * The hole's radius and centre in pixels, rewritten on every layout and read by onDraw; they
     * stay 0 until the first layout.
     */
    public float round;
    public float centerX;
    public float centerY;
    /**
     * Both rects are built on the first layout only, so later size changes do not update them.
     */
    public Rect faceRoundRect;
    public Rect ringRect;
    public boolean dashed = true;

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A software layer gives the view its own bitmap, so the CLEAR circle in onDraw leaves
        // transparent pixels there.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dashes are 16dp long; the gap is 12dp on displays under 1000 pixels tall and 16dp
        // otherwise, and the pattern starts at phase 1.
        float dashLength = dpToPx(context, 16);
        float shortGap = dpToPx(context, 12);

        float width = dpToPx(context, 4);
        // shorter gaps on small screens
        dashEffect = new DashPathEffect(new float[] { dashLength, dm.heightPixels < 1000 ? shortGap : dashLength }, 1);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(whiteColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);

        dashedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedStrokePaint.setColor(accentColor);
        dashedStrokePaint.setStrokeWidth(width);
        dashedStrokePaint.setStyle(Paint.Style.STROKE);
        dashedStrokePaint.setAntiAlias(true);
        dashedStrokePaint.setDither(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(width);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(accentColor);
        clearPaint.setStyle(Paint.Style.FILL);
        // CLEAR writes fully transparent pixels whatever the paint colour, which is how the hole
        // is cut.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
    }

    /**
     * Rounds to the nearest pixel; for example, at density 2.75, 4dp gives 4 × 2.75 + 0.5 = 11.5,
     * which truncates to 11.
     */
    public final int dpToPx(Context context, float dp) {
        float scale = getDensity(context);
        return (int) (dp * scale + 0.5f);
    }
    public final float getDensity(Context context) {
        final Resources resources = context.getResources();
        return resources.getDisplayMetrics().density;
    }

    /**
     * postInvalidate lets this be called from any thread; onDraw reads the flag again on each
     * frame.
     */
    public void setDashed(boolean dashed) {
        this.dashed = dashed;
        postInvalidate();
    }

    /**
     * Returns null until the first layout has run.
     */
    public Rect getFaceRoundRect() {
        return faceRoundRect;
    }

    public float getRound() {
        return round;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawPaint(backgroundPaint);

        // draw dashed stroke
        dashedStrokePaint.setPathEffect(dashed ? dashEffect : null);
        // The ring sits 5px outside the hole. The hole is cleared after the ring, so any part of
        // the stroke that falls inside the hole is erased.
        canvas.drawCircle(centerX, centerY, round+5, dashedStrokePaint);
        // draw clear round
        canvas.drawCircle(centerX, centerY, round, clearPaint);
    }
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // For a 1080×1920 view: cX = 540 and cY = 960 − 96 = 864, and r = 540 − 178.2 = 361.8,
        // which makes faceRoundRect (178, 502, 901, 1225).
        float cX = (right - left) / 2f;
        float cY = (bottom - top) / 2f;
        cY =  cY - cY * 0.1f;
        float r = cX - cX * 0.33f;

        if (faceRoundRect == null) {
            faceRoundRect = new Rect((int) (cX - r), (int) (cY - r), (int) (cX + r), (int) (cY + r));
        }

        if (ringRect == null) {
            float rr = r + r * 0.2f;
            ringRect = new Rect((int) (cX - r), (int) (cY - rr), (int) (cX + r), (int) (cY + rr));
        }

        this.centerX = cX;
        this.centerY = cY;
        this.round = r;
    }
}
