// Stand-in for CameraX's CameraView (androidx.camera:camera-view, not served here): only the members this app calls.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

/**
 * A camera preview with no camera behind it: the preview stays black and the settings are kept.
 * Taking a picture hands over the image file chosen with {@link #setPicture} (a test chooses it),
 * copied to where the picture is to be saved; with none chosen it reports an error.
 */
public class CameraView extends FrameLayout {

    private static final int ERROR_FILE_IO = 1;
    private static final int ERROR_NO_CAMERA = 0;

    private static File picture;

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

    /** The image file the pictures taken from now on show; null: there is no camera. */
    public static void setPicture(File file) {
        picture = file;
    }

    /** Saves the chosen picture to the options' file and tells the callback on the given executor. */
    public void takePicture(ImageCapture.OutputFileOptions outputFileOptions, Executor executor,
                            ImageCapture.OnImageSavedCallback callback) {
        File source = picture;
        executor.execute(() -> {
            if (source == null) {
                callback.onError(new ImageCaptureException(ERROR_NO_CAMERA, "No camera is available", null));
                return;
            }
            try {
                Files.copy(source.toPath(), outputFileOptions.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
                callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(outputFileOptions.getFile())));
            } catch (IOException e) {
                callback.onError(new ImageCaptureException(ERROR_FILE_IO, e.getMessage(), e));
            }
        });
    }
}
