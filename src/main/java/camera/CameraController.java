/*
 * Drives the legacy Camera API through a SurfaceView it creates itself. isAvailable opens a camera
 * lazily, preferring the first front-facing one. When the surface is created, start binds the
 * preview display and forwards every preview frame to the registered callback. stop detaches
 * frames and halts the preview, release frees the camera, and the size, format and rotation
 * getters need an opened camera. isAvailable should therefore run before the surface is created,
 * or start does nothing at that point.
 */
package camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

// 相机预览：opens the front camera (else the first one), shows its preview and hands each frame on
public class CameraController implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * Read on every frame, so it can be set or replaced while the preview runs.
     */
    private PreviewCallback previewCallback;

    public interface PreviewCallback {
        void onPreviewFrame(byte[] bytes);
    }

    public CameraController(Context context) {
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
    }

    public void addPreview(FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams) {
        frameLayout.addView(surfaceView, 0, layoutParams);
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public boolean isAvailable() {
        // Opens only once; later calls just report whether a camera is held.
        if (camera == null && Camera.getNumberOfCameras() > 0) {
            // Id 0, the first camera, is used when none faces front.
            int cameraId = 0;
            cameraInfo = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = id;
                    break;
                }
            }
            // Reloads the info for the chosen id: when no front camera exists, the loop leaves the
            // last camera's info in place.
            Camera.getCameraInfo(cameraId, cameraInfo);
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return camera != null;
    }

    public void start() {
        if (camera == null) {
            return;
        }
        try {
            // A failure here is only printed, and the preview is started anyway.
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback((data, cam) -> {
            if (previewCallback != null) {
                previewCallback.onPreviewFrame(data);
            }
        });
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            // The frame callback is removed first, so no frame is handed on after stopping.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public int getPreviewWidth() {
        return camera.getParameters().getPreviewSize().width;
    }

    public int getPreviewHeight() {
        return camera.getParameters().getPreviewSize().height;
    }

    public int getRotation() {
        // Orientation of the chosen camera in degrees (0, 90, 180 or 270); needs isAvailable to
        // have run.
        return cameraInfo.orientation;
    }

    public int getFormat() {
        return camera.getParameters().getPreviewFormat();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview restarts whenever the surface is created again; surface destruction stops
        // nothing.
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
