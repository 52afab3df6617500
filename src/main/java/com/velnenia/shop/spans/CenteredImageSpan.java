/*
 * Image span that draws its drawable vertically centred on the text line instead of on the
 * baseline. The drawable's bounds must be set before drawing, because the offset uses
 * `getBounds().bottom` as the image height.
 */
package com.velnenia.shop.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
  public CenteredImageSpan(Drawable drawable) {
    super(drawable);
  }

  @Override
  public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
    Drawable drawable = getDrawable();
    // Center the drawable vertically on the text line
    int transY = (metricsInt.descent + y + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
    // Save and restore keep the translation from leaking into later drawing on the same canvas.
    canvas.save();
    canvas.translate(x, transY);
    drawable.draw(canvas);
    canvas.restore();
  }
}
