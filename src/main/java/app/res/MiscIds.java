package app.res;

// Further resource id.
public final class MiscIds {
    /**
     * This is a compile-time constant, so callers keep the old value until they are recompiled.
     */
    public static final int miscFirst = 2131689473;
}
