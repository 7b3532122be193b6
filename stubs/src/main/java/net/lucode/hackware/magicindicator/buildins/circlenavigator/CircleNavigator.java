// Stand-in for MagicIndicator's CircleNavigator: a centred row of ring dots, a filled dot gliding to the current page.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Unlike MagicIndicator's CircleNavigator, this stub only draws: it handles no touch and no circle
 * clicks.
 */
public class CircleNavigator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private float position;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position + positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = radius * 2 + spacing;
        float x0 = (getWidth() - (circleCount * step - spacing)) / 2 + radius;
        float y = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(x0 + i * step, y, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (circleCount > 0) canvas.drawCircle(x0 + position * step, y, radius, paint);
    }
}
