// Stand-in for CameraX's CameraSelector (androidx.camera:camera-core, not served here): only the members this app calls.
package androidx.camera.core;

public final class CameraSelector {

    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private CameraSelector() {
    }
}
