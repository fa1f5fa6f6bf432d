package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library's wheel (served by no registry here): a circle of
 * colours, the hue going round and the saturation growing out from the white centre, in density
 * steps each way. Touching it selects the colour under the finger.
 */
public class ColorPickerView extends View {

    /**
     * This stub's enum has only CIRCLE, whereas the library's WHEEL_TYPE also has FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private final int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        this.density = density;
        this.selectedColor = initialColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private int colorOf(int ring, int step) {
        return Color.HSVToColor(new float[]{step * 360f / density, ring / (density - 1f), 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = resolveSize((int) (280 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getWidth() / 2f;
        float sweep = 360f / density;
        for (int ring = density - 1; ring >= 0; ring--) {
            float r = radius * (ring + 1) / density;
            oval.set(radius - r, radius - r, radius + r, radius + r);
            for (int step = 0; step < density; step++) {
                paint.setColor(colorOf(ring, step));
                canvas.drawArc(oval, step * sweep, sweep, true, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getWidth() / 2f;
        float dx = event.getX() - radius, dy = event.getY() - radius;
        double distance = Math.hypot(dx, dy) / radius;
        if (distance > 1) {
            return false;
        }
        int ring = Math.min(density - 1, (int) (distance * density));
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        selectedColor = colorOf(ring, (int) (angle * density / 360));
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }
}
