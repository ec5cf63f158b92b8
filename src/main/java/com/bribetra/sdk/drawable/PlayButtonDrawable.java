package com.bribetra.sdk.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// The play mark over a video's cover: a white triangle pointing right, centred in its bounds.
public final class PlayButtonDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PlayButtonDrawable(Context context) {
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        // The side is a third of the shorter edge. For example, bounds of 300 by 120 give a side
        // of 40, centred.
        float side = Math.min(bounds.width(), bounds.height()) / 3f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The one path is reused across draws, so it is reset first.
        this.path.reset();
        // The vertices are top left, middle right and bottom left, so the triangle is side wide
        // and side tall.
        this.path.moveTo(cx - side / 2f, cy - side / 2f);
        this.path.lineTo(cx + side / 2f, cy);
        this.path.lineTo(cx - side / 2f, cy + side / 2f);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, since only the triangle is painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
