/*
 * Draws a round, translucent black button with a white ring, using pixel sizes converted once in
 * the constructor. When the drawable's state contains state_enabled, draw adds two white diagonal
 * lines crossing at the center. Otherwise it draws centered text: either the number set through
 * setRemainingSeconds or a fixed default. fitTextSize shrinks the text paint to fit the padded
 * square, refitting only when the text length changes.
 */
package com.bribetra.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import com.bribetra.sdk.util.device.DensityUtil2;

import decoder.StringDecoder;

public final class ButtonDrawable extends Drawable {

	// Attributes
	private static final float SQRT2 = (float) java.lang.Math.sqrt(2);
	/**
	 * Number shown in the non-enabled state; null means the default text is drawn.
	 */
	private Integer count = null;
	/**
	 * Sample string of the current text's length. It serves as the cache key and as what
	 * fitTextSize measures, and stays null until the first fit.
	 */
	private String label = null;

	// Sizes
	private int size;
	private int chevronSize;
	private int dotStrokeWidth;
	private int strokeWidth;
	private int inset;
	private int textSize;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	// Elements
	private Paint fillPaint = null;
	private Paint strokePaint = null;
	private Paint chevronPaint = null;
	private TextPaint textPaint = null;

	// Constructor

	public ButtonDrawable(Context context) {
		// Init sizes
		this.size = DensityUtil2.dpToPx(context, (float) 17);
		this.chevronSize = DensityUtil2.dpToPx(context, (float) 8.5);
		this.dotStrokeWidth = DensityUtil2.dpToPx(context, (float) 3);
		this.strokeWidth = DensityUtil2.dpToPx(context, (float) 3);
		this.inset = DensityUtil2.dpToPx(context, (float) 1);
		this.textSize =
			(int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP,
				16f,
				context.getResources().getDisplayMetrics()
			);
		// The padding bounds the text box. In dp terms the box is 34 - 10.67, about 23.3 wide, and
		// 34 - 9.33, about 24.7 tall.
		this.paddingLeft = DensityUtil2.dpToPx(context, (float) 5.3333333333);
		this.paddingTop = DensityUtil2.dpToPx(context, (float) 4.6666666666);
		this.paddingRight = DensityUtil2.dpToPx(context, (float) 5.3333333333);
		this.paddingBottom = DensityUtil2.dpToPx(context, (float) 4.6666666666);

		// Init background
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xff000000);
		// 0.66 of 255 truncates to alpha 168, which is why getOpacity reports TRANSLUCENT.
		fillPaint.setAlpha((int) (0.66f * 255.0f));
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(0);
		this.fillPaint = fillPaint;

		// Init stroke
		Paint strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStrokeWidth(this.strokeWidth);
		strokePaint.setAntiAlias(true);
		this.strokePaint = strokePaint;

		// Init chevron
		Paint chevronPaint = new Paint();
		chevronPaint.setStyle(Paint.Style.STROKE);
		chevronPaint.setColor(Color.WHITE);
		chevronPaint.setStrokeWidth(this.dotStrokeWidth);
		chevronPaint.setStrokeCap(Paint.Cap.ROUND);
		chevronPaint.setAntiAlias(true);
		this.chevronPaint = chevronPaint;

		// Init text
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		this.textPaint = textPaint;
	}

	// Private

	private void fitTextSize(String text, TextPaint paint, int textSize, int maxWidth, int maxHeight) {
		// The text size is only recomputed when the length of the text changes
		if (this.label == null || this.label.length() != text.length()) {
			StringBuilder label = new StringBuilder(StringDecoder.decode(""));
			for (int i = 1; i < text.length(); ++i) label.append(StringDecoder.decode(""));
			this.label = label.toString();
		} else {
			return;
		}

		int size = textSize;

		Rect r = new Rect();
		// Starts at textSize and lowers it one pixel at a time until the sample fits both limits.
		// For example, starting from 48 with a fit at 40 leaves the paint at 40; if nothing fits,
		// the loop stops with the paint at 1.
		do {
			paint.setTextSize(size);
			paint.getTextBounds(this.label, 0, this.label.length(), r);
		} while (--size > 0 && (r.width() > maxWidth || r.height() > maxHeight));
	}

	// Public

	/**
	 * @param value number shown when the drawable is not in the enabled state, null to show the default text
	 */
	public final void setRemainingSeconds(Integer value) {
		// Invalidates only on a real change: null to a number, a number to a different number, or
		// a number to null. Null to null and equal numbers leave the drawable untouched.
		if ((this.count == null && value != null) || (this.count != null && !this.count.equals(value))) {
			this.count = value;
			this.invalidateSelf();
		}
	}

	public final boolean isActive() {
		// returns true if the current state is "enabled", false in all other cases
		if (this.getState() == null) return false;
		for (int i = 0; i < this.getState().length; ++i) {
			if (this.getState()[i] == android.R.attr.state_enabled) {
				return true;
			}
		}
		return false;
	}

	// Image (extends Drawable)

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public final int getIntrinsicHeight() {
		return 2 * this.size;
	}

	@Override
	public final int getIntrinsicWidth() {
		return 2 * this.size;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public final void draw(Canvas canvas) {
		// Draw background
		canvas.drawCircle(this.getBounds().width() / 2.0f, this.getBounds().height() / 2.0f, this.getBounds().width() / 2.0f, this.fillPaint);

		// Draw stroke
		canvas.drawCircle(this.getBounds().width() / 2.0f, this.getBounds().height() / 2.0f, (this.getBounds().width() - this.strokeWidth) / 2.0f - this.inset, this.strokePaint);

		// Draw component (a chevron or a number)
		if (this.isActive()) {
			// Draw the chevron
			float len = (this.chevronSize / SQRT2) * 2.0f;
			// len is chevronSize times √2, so 24 px gives about 33.9. The canvas is moved so a
			// len-by-len square is centered, one line runs from its top-left to bottom-right and
			// the other from top-right to bottom-left, and restore undoes both translates.
			canvas.save();
			canvas.translate(this.getBounds().centerX() - len / 2, this.getBounds().centerY() - len / 2);
			canvas.drawLine(0, 0, len, len, this.chevronPaint);
			canvas.translate(len, 0);
			canvas.drawLine(0, 0, -len, len, this.chevronPaint);
			canvas.restore();
		} else {
			// Draw the text

			String text = StringDecoder.decode("");
			if (this.count != null) {
				text = this.count.toString();
			}

			// The text box comes from the intrinsic square minus padding, not from the current
			// bounds.
			int w = this.getIntrinsicWidth() - this.paddingLeft - this.paddingRight;
			int h = this.getIntrinsicHeight() - this.paddingTop - this.paddingBottom;

			Rect r = new Rect();

			this.fitTextSize(text, this.textPaint, this.textSize, w, h);
			// Distance from the vertical center to the baseline. With ascent -30 and descent 8 it
			// is 38 / 2 - 8 = 11, so drawing at center plus 11 centers the glyph box.
			float offset = (this.textPaint.descent() - this.textPaint.ascent()) / 2.f - this.textPaint.descent();

			int x = this.paddingLeft + w / 2;
			int y = this.paddingTop + h / 2;

			this.textPaint.getTextBounds(text, 0, text.length(), r);
			canvas.translate(x, y + offset);
			// Center alignment on the text paint makes the translated x the horizontal middle of
			// the string.
			canvas.drawText(text, 0, 0, this.textPaint);
		}
	}
}
