/*
 * Shows a legacy Camera preview on a SurfaceView and resizes itself so the preview keeps its
 * aspect ratio while covering the surface area it was given. It registers for its own surface
 * callbacks: surfaceCreated attaches and starts the preview and picks the largest supported
 * preview size, then surfaceChanged stops the preview, sets rotation, focus mode and preview size,
 * reports a picture ratio to the listener, applies centred layout parameters and starts the
 * preview again. The owner opens and releases the camera; release here only removes the callback.
 */
package io.calvaza.android.utils.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;

import java.io.IOException;

@SuppressWarnings("deprecation")
class CalvazaCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CalvazaCameraPreview.class.getSimpleName();
    private final CalvazaCameraListener calvazaCameraListener;
    private final int cameraId;
    private final Camera camera;
    /**
     * Chosen in surfaceCreated and read in surfaceChanged, which the holder calls afterwards.
     */
    private Camera.Size mSize;

    CalvazaCameraPreview(Context context, int cameraId, Camera camera, CalvazaCameraListener calvazaCameraListener) {
        super(context);
        this.cameraId = cameraId;
        this.camera = camera;
        this.calvazaCameraListener = calvazaCameraListener;
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // A failure here is only logged; surfaceChanged repeats the setup and reports its own
            // errors.
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }

        Camera.Parameters parameters = camera.getParameters();

        // keep the size unless a candidate is larger in at least one dimension
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The result depends on list order: 1920x1080 followed by 1440x1440 ends at 1440x1440
            // because its height is larger.
            if (mSize == null) {
                mSize = size;
            } else if (size.height > mSize.height || size.width > mSize.width) {
                mSize = size;
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (getHolder().getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        Camera.Parameters parameters = camera.getParameters();

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // For example a back camera with orientation 90 at rotation 0 gives 90, and a front camera
        // with orientation 270 at rotation 90 gives (360 - 0) % 360 = 0.
        int displayOrientation;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // compensate the mirror
            displayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else { // back-facing
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }

        // The same angle goes to the JPEG rotation and to the preview. CalvazaCameraView later reads
        // the resulting EXIF orientation.
        parameters.setRotation(displayOrientation);

        camera.setDisplayOrientation(displayOrientation);

        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        parameters.setPreviewSize(mSize.width, mSize.height);

        Camera.Size pictureSize = parameters.getPictureSize();
        // ratio of the scaled picture against the surface side it overflows
        float scaled;
        float side;
        // Integer arithmetic, truncated before the float assignment; with a 4000x3000 picture on a
        // 1080x1920 surface, 1440 < 1920, so scaled is 1440, side is 1080 and the ratio is about
        // 1.33.
        if (pictureSize.width * w / pictureSize.height < h) {
            scaled = pictureSize.height * h / pictureSize.width;
            side = w;
        } else {
            scaled = pictureSize.width * w / pictureSize.height;
            side = h;
        }
        float ratio = scaled / side;

        calvazaCameraListener.onRatioChanged(ratio);

        // At 90 or 270 degrees the preview width and height are swapped before fitting.
        int originalWidth = degrees == 0 || degrees == 180 ? mSize.width : mSize.height;
        int originalHeight = degrees == 0 || degrees == 180 ? mSize.height : mSize.width;

        FrameLayout.LayoutParams params;

        // Covers the surface by growing one side: a 1920x1080 preview at rotation 0 on a 1080x2340
        // surface gives newHeight 1920 < 2340, so the view becomes 1316x2340 and overflows
        // horizontally, centred.
        int newHeight = (w * originalWidth) / originalHeight;
        if (newHeight < h) {
            params = new FrameLayout.LayoutParams(
                    (h * originalHeight) / originalWidth,
                    h
            );
        } else {
            params = new FrameLayout.LayoutParams(
                    w,
                    newHeight
            );
        }

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        setLayoutParams(params);

        // start preview with new settings
        try {
            camera.setParameters(parameters);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();

        } catch (Exception e){
            // Errors while applying parameters or restarting the preview go to the listener rather
            // than being thrown.
            calvazaCameraListener.onCameraError(e);
        }
    }

    /**
     * Nothing to do here; the owning CalvazaCameraView stops and releases the camera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {}

    public void release() {
        getHolder().removeCallback(this);
    }
}
