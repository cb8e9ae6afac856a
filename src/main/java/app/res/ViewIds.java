/*
 * Two int ids as compile-time constants that callers inline when compiled.
 */
package app.res;

// View resource ids.
public final class ViewIds {
    public static final int viewFirst = 2131361794;
    public static final int viewSecond = 2131361817;
}
