/*
 * Draws count dots in a centred row: the dot at selection is filled white, and the others are
 * filled gray or, after setDrawHuan, drawn as white rings. Dot size and gap are fixed in dp when
 * the view is built. setCount re-measures because the width depends on the count, while the other
 * setters only redraw. One shared Paint has its style and colour reset for every dot.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots showing which banner page is current. */
public class FlowIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float space;
    private int count;
    private int selection;
    private boolean drawHuan;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 6 * density;
        paint.setStrokeWidth(density);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setDrawHuan() {
        drawHuan = true;
        invalidate();
    }

    public void setSeletion(int index) {
        selection = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with 3 dots, radius is 6, gap 12 and stroke 2, so the width is 36 + 24 + 2
        // = 62 px plus padding. The stroke term keeps ring edges from being clipped, and max keeps
        // 0 dots from giving a negative gap.
        int width = (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * space + paint.getStrokeWidth())
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + paint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * 2 * radius + Math.max(0, count - 1) * space;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A selection outside 0..count-1 leaves every dot unselected.
            if (i == selection) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
            } else if (drawHuan) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.WHITE);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.GRAY);
            }
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + space;
        }
    }
}
