/*
 * Draws a circular progress ring: a full circle in the background color, then an arc over it from
 * the top whose sweep is progress divided by max. Callers set the colors, progress and max through
 * the setters and then request a redraw. Size comes only from EXACTLY measure specs, and the
 * ring's radius and margin are recomputed from the measured width on every draw.
 */
package com.fenmeza.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("DrawAllocation")
public class MyArc extends View {
	/**
	 * Updated only when the parent passes an EXACTLY spec, so before that it stays 0 and any
	 * earlier value is kept.
	 */
	private int width;
	private int height;

	private Paint mArcPaint;
	private Paint bArcPaint;
	private int progress;
	/**
	 * Starts at 1 so the default sweep 360 * 0 / 1 is a valid 0 degrees before any setMax call.
	 */
	private int max = 1;
	private int mArcColor;// 外部圆环颜色
	private int bArcColor;// 内部圆环颜色
	private float mArcWidth;// 圆环的宽度
	private int[] mArcColors;// 绘制圆弧的颜色数组

	public MyArc(Context context) {
		super(context);
		init();
	}

	public MyArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mArcPaint = new Paint();
		bArcPaint = new Paint();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// A non-EXACTLY mode leaves width or height unchanged, and both are then re-declared as
		// EXACTLY specs for the superclass.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		setMeasuredDimension(widthSpec, heightSpec);
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// For a 450 px width: margin 450/45 = 10, arc width 450/13 = 34 (int division), center
		// 225, radius 225 - 17 - 10 = 198.
		int mRegin = width / 45;
		// Reassigned on every draw, so a value from setArcWidth lasts only until the next onDraw;
		// it affects only the radius, since both paints use a stroke width of 4.
		mArcWidth = width / 13;// 圆弧动态宽度

		int center = this.getWidth() / 2;
		int radius = (int) (center - mArcWidth / 2 - mRegin);
		// The origin moves to the ring's center, offset 2 px left and 2 px down, so the oval below
		// can be centered on (0, 0).
		canvas.translate(center - 2, center + 2);// 移动坐标系
		RectF oval = new RectF(-radius, -radius, radius, radius);// 确定一个圆弧的边界
		// 画笔
		mArcPaint.setAntiAlias(true);// 抗锯齿
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND); // 画笔笔触类型
		mArcPaint.setColor(mArcColor);
		mArcPaint.setStrokeWidth(4);
		bArcPaint.setAntiAlias(true);// 抗锯齿
		bArcPaint.setStyle(Paint.Style.STROKE);
		bArcPaint.setStrokeCap(Paint.Cap.ROUND); // 画笔笔触类型
		bArcPaint.setColor(bArcColor);
		bArcPaint.setStrokeWidth(4);

		// The full ring is drawn first, so the progress arc lies over it.
		canvas.drawArc(oval, -90, 360, false, bArcPaint);
		// 根据进度画圆弧
		canvas.drawArc(oval, -90, 360 * progress / max, false, mArcPaint);
		// The sweep above uses int math: progress 3, max 8 gives 135 degrees, and max 0 throws
		// ArithmeticException.


	}

	public int getbArcColor() {
		return bArcColor;
	}

	public void setbArcColor(int bArcColor) {
		this.bArcColor = bArcColor;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		// Stores the value without invalidating, so the arc changes only on the next draw.
		this.progress = progress;
	}

	public int[] getArcColors() {
		return mArcColors;
	}

	public void setArcColors(int[] mArcColors) {
		this.mArcColors = mArcColors;
	}

	public float getArcWidth() {
		return mArcWidth;
	}

	public void setArcWidth(float mArcWidth) {
		this.mArcWidth = mArcWidth;
	}

	public int getArcColor() {
		return mArcColor;
	}

	public void setArcColor(int mArcColor) {
		this.mArcColor = mArcColor;
	}

}
