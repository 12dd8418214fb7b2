/*
 * Checks whether text fits a width and line limit, either by laying it out with StaticLayout or by
 * measuring its pixel bounds with a Paint. The SP variant converts the size to pixels and the
 * offset variant pads or trims the text, then both delegate to isTextFullyVisible.
 */
package com.transsion.widgetslib.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class OSAutoAdjustUtil {
    public static float getSpToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
            context.getResources().getDisplayMetrics());
    }

    public static boolean isTextFullyVisible(Context context, CharSequence text, float size,
        float letterSpacing, int maxLines, int maxWidth) {
        if (maxWidth <= 0 || context == null) {
            return false;
        }
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        paint.setLetterSpacing(letterSpacing);
        if (text != null) {
            // One trailing character is added, so text that exactly fills its last line wraps and
            // fails the check.
            StringBuilder fillSize = new StringBuilder().append(text);
            fillSize.append('a');
            text = fillSize.toString();
        }
        return new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
            1.0F, 0.0F, false).getLineCount() <= maxLines;
    }

    public static boolean isTextFullyVisibleOffset(Context context, CharSequence text, int offset,
        float size, float letterSpacing, int maxLines, int maxWidth) {
        StringBuilder fillSize = new StringBuilder();
        // A positive offset appends that many 'a' characters, so offset 3 on "Hi" tests "Hiaaa".
        // The loop leaves offset at zero.
        while (offset > 0) {
            fillSize.append('a');
            offset--;
        }
        if (offset < 0) {
            int tempOffset = -offset;
            // A negative offset trims that many trailing characters but keeps at least one: offset
            // -2 on "Hello" tests "Hel", and -5 tests "H".
            text = text.toString().substring(0, text.length() > tempOffset ? text.length() - tempOffset : 1);
        }
        return isTextFullyVisible(context, fillSize.length() > 0 ? text + fillSize.toString() : text, size, letterSpacing, maxLines,
            maxWidth);
    }

    public static boolean isTextFullyVisibleSP(Context context, CharSequence text, float size,
        float letterSpacing, int maxLines, int maxWidth) {
        return isTextFullyVisible(context, text, getSpToPx(context, size), letterSpacing, maxLines, maxWidth);
    }

    public static boolean willNotTextBeEllipsized(String text, float textSize, float spacing,
        Typeface typeface, int allowableWidth) {
        if (text == null) {
            return false;
        }

        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setLetterSpacing(spacing);
        p.setTypeface(typeface);

        Rect testForEllipsis = new Rect();
        // The bounds cover one unwrapped line, so this check ignores line breaks and compares only
        // the drawn width.
        p.getTextBounds(text, 0, text.length(), testForEllipsis);

        return testForEllipsis.width() <= allowableWidth;
    }
}
