// Stand-in for the letter-placeholder library's drawable, which no registry here serves:
// a rectangle filled with one colour, with short white text centred on it.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int fontSize) {
        super(new RectShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(fontSize);
        // Always bold here; the library defaults to a light sans-serif face.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), y, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    public static class Builder {
        /**
         * 30 px unless set; the library defaults to -1, sizing the text to half the shorter side
         * of its bounds.
         */
        private int fontSize = 30;
        private boolean upperCase;

        public Builder beginConfig() {
            return this;
        }

        // The font size in px.
        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        // The rectangle shape (the only one here).
        public Builder rect() {
            return this;
        }

        // The drawable with this text on this colour.
        public TextDrawable build(String text, int color) {
            String s = text == null ? "" : text;
            return new TextDrawable(upperCase ? s.toUpperCase() : s, color, fontSize);
        }
    }
}
