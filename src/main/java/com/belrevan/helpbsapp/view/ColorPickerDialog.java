/*
 * Dialog whose content is a custom view drawing a colour ring with a sweep gradient and a filled
 * centre circle. Touching the ring outside the centre sets the centre's colour from the touch
 * angle. Releasing on the centre passes that colour to the listener and closes the dialog.
 */
package com.belrevan.helpbsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * 选色对话框：点色环选色，中心圆点显示当前颜色，点圆点确定
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	// 色环上的颜色，按角度顺时针排列，首尾相同
	private static final int[] COLORS = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
			0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };

	private OnColorChangedListener listener;
	private int initialColor;

	public ColorPickerDialog(Context context, int initialColor, String title,
			OnColorChangedListener listener) {
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
		setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ColorRingView(getContext()));
	}

	// unit为0..1之间的角度比例，取色环上该处的颜色
	private static int interpColor(float unit) {
		// Picks the pair of ring colours around unit and blends each 8-bit channel linearly. Unit
		// 0.25 gives p = 1.5 and i = 1, so the result is halfway between 0xFFFF00FF and
		// 0xFF0000FF, which is 0xFF8000FF.
		float p = unit * (COLORS.length - 1);
		// Clamping i keeps unit 1.0 on the last pair, where p becomes 1 and the colour is the
		// final red.
		int i = Math.min((int) p, COLORS.length - 2);
		p -= i;
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int c0 = COLORS[i] >>> shift & 0xff, c1 = COLORS[i + 1] >>> shift & 0xff;
			color |= Math.round(c0 + (c1 - c0) * p) << shift;
		}
		return color;
	}

	private class ColorRingView extends View {
		private static final int RADIUS = 100;
		private static final int CENTER_RADIUS = 32;
		private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ColorRingView(Context context) {
			super(context);
			ringPaint.setShader(new SweepGradient(0, 0, COLORS, null));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(CENTER_RADIUS);
			centerPaint.setColor(initialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Fixed size regardless of the measure specs: (100+32)*2 = 264 pixels each way.
			setMeasuredDimension((RADIUS + CENTER_RADIUS) * 2, (RADIUS + CENTER_RADIUS) * 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.translate(RADIUS + CENTER_RADIUS, RADIUS + CENTER_RADIUS);
			canvas.drawCircle(0, 0, RADIUS, ringPaint);
			canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - RADIUS - CENTER_RADIUS;
			float y = event.getY() - RADIUS - CENTER_RADIUS;
			if (Math.hypot(x, y) <= CENTER_RADIUS) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					listener.colorChanged(centerPaint.getColor());
					dismiss();
				}
			} else {
				// atan2 gives the angle in -pi..pi. Dividing by 2*pi and adding 1 to negative
				// results maps it to 0..1, running in the same direction as the sweep gradient
				// from the positive x axis.
				float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
				centerPaint.setColor(interpColor(unit < 0 ? unit + 1 : unit));
				invalidate();
			}
			return true;
		}
	}
}
