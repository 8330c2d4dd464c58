// Replacement for the ViewFlow library's circle indicator: a dot per adapter item of its ViewFlow,
// the shown one filled, the others outlined.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The attrs go only to View. Radius and colour are fixed here, unlike the ViewFlow library's
 * indicator, which reads them from its XML attributes.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewFlow viewFlow;
	private int position;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		paint.setColor(0xFF888888);
		paint.setStrokeWidth(radius / 3);
	}

	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
	}

	public void onSwitched(View view, int position) {
		this.position = position;
		requestLayout();
		invalidate();
	}

	private int count() {
		return viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + (int) (count() * radius * 4);
		int height = getPaddingTop() + getPaddingBottom() + (int) (radius * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		float step = radius * 4;
		float x = (getWidth() + getPaddingLeft() - getPaddingRight() - count * step) / 2 + step / 2;
		float y = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == position ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, y, radius, paint);
		}
	}
}
