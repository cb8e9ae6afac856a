// Stand-in for CameraX's CameraView (androidx.camera:camera-view, not served here): only the members this app calls.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

/**
 * A camera preview with no camera behind it: the preview stays black, the settings are kept, and
 * taking a picture reports an error through the callback.
 */
public class CameraView extends FrameLayout {

    private static final int ERROR_NO_CAMERA = 0;

    private LifecycleOwner lifecycleOwner;
    private float zoomRatio = 1f;
    private boolean torchEnabled;
    private int flashMode = ImageCapture.FLASH_MODE_OFF;
    private Integer lensFacing = CameraSelector.LENS_FACING_BACK;

    public CameraView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    /** Ratios below 1 (no zoom) are raised to 1. */
    public void setZoomRatio(float zoomRatio) {
        this.zoomRatio = Math.max(1f, zoomRatio);
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void enableTorch(boolean torch) {
        torchEnabled = torch;
    }

    public void setFlash(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setCameraLensFacing(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** There is no camera, so the callback is told of an error on the given executor. */
    public void takePicture(ImageCapture.OutputFileOptions outputFileOptions, Executor executor,
                            ImageCapture.OnImageSavedCallback callback) {
        executor.execute(() -> callback.onError(
                new ImageCaptureException(ERROR_NO_CAMERA, "No camera is available", null)));
    }
}
