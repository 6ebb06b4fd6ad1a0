package com.dormetix.scooter.util;

import java.util.Locale;

/**
 * 颜色工具
 */
public class ColorUtil {
    /** An ARGB colour int → 8 upper-case hex digits AARRGGBB, e.g. 0xFF00FF00 → "FF00FF00". */
    public static String toHexFromColor(int color) {
        return String.format(Locale.US, "%08X", color);
    }
}
