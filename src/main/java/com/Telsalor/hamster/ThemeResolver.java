/*
 * Reads colorPrimary from the context's theme, following references; when the theme lacks it, the
 * new TypedValue stays unfilled and 0 is returned.
 */
package com.Telsalor.hamster;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeResolver {
    /** The primary colour of the context's theme. */
    public static int resolveThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }
}
