// Stand-in for an obfuscated letter-placeholder library, which no registry here serves:
// a rectangle filled with one colour, with short white text centred on it.
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class a_2 extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a_2(String text, int color, int fontSize) {
        super(new RectShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(fontSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // a(): starts a new builder.
    public static Builder a() {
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
        private int fontSize = 30;
        private boolean upperCase;

        // c(): begins the configuration.
        public Builder c() {
            return this;
        }

        // a(int): sets the font size in px.
        public Builder a(int size) {
            fontSize = size;
            return this;
        }

        // b(): draws the text in upper case.
        public Builder b() {
            upperCase = true;
            return this;
        }

        // a(): ends the configuration.
        public Builder a() {
            return this;
        }

        // d(): picks the rectangle shape (the only one here).
        public Builder d() {
            return this;
        }

        // a(String, int): builds the drawable with this text on this colour.
        public a_2 a(String text, int color) {
            String s = text == null ? "" : text;
            return new a_2(upperCase ? s.toUpperCase() : s, color, fontSize);
        }
    }
}
