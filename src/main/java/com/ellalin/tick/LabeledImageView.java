/*
 * The word is the content description, drawn centered in extra bottom padding one line tall, and
 * the measured width grows to fit it.
 */
package com.ellalin.tick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon-only control that shows its word, its content description, under its image: the word
 * shows and hides with the control and is part of what a tap hits.
 */
public class LabeledImageView extends ImageView {

    private final Paint mWordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels: at a scaledDensity of 2.0 the text is 24 px.
        mWordPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mWordPaint.setColor(getResources().getColor(R.color.text_dark));
        mWordPaint.setTextAlign(Paint.Align.CENTER);
        // The padding is added once here, rounded up to whole pixels, so the image is drawn above
        // the word.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(mWordPaint.getFontSpacing()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is at least the word's width, then resolveSize keeps it within the parent's
        // limits.
        int width = Math.max(getMeasuredWidth(), (int) Math.ceil(mWordPaint.measureText(word())));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline sits one descent above the bottom, so descenders end at the edge.
        canvas.drawText(word(), getWidth() / 2f, getHeight() - mWordPaint.descent(), mWordPaint);
    }

    private String word() {
        return getContentDescription() == null ? "" : getContentDescription().toString();
    }
}
