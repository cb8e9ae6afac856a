/*
 * Four int ids as compile-time constants; callers inline them, so changing one means recompiling
 * callers.
 */
package app.res;

// Drawable resource ids.
public final class DrawableIds {
    public static final int drawableFirst = 2130837505;
    public static final int drawableSecond = 2130837506;
    public static final int drawableThird = 2130837517;
    public static final int drawableFourth = 2130837518;
}
