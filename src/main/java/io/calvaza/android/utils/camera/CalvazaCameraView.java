/*
 * Shows a camera preview with a flash overlay and turns a capture into a saved, correctly oriented
 * JPEG. The camera chosen by cameraId, from the camera XML attribute or setCameraId, is opened
 * when the view attaches and released when it detaches. capturePicture autofocuses if the camera
 * supports it, takes a JPEG and writes it under the CalvazaUtils media folder as IMG_ plus a
 * yyyyMMdd_HHmmss stamp. It then decodes the file, rotates it by EXIF orientation and camera
 * facing, applies the configured transformer and overwrites the file before emitting it. Clicks
 * trigger autofocus and are then passed on to the listener set with setOnClickListener.
 */
package io.calvaza.android.utils.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.utils.R;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.camera.listeners.CalvazaCameraListener;
import io.calvaza.android.utils.converters.transformers.RotatePictureTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CalvazaCameraView extends FrameLayout implements View.OnClickListener {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    /**
     * Also used as a facing check: extractBitmap treats an id equal to CAMERA_FACING_FRONT as a
     * front camera.
     */
    private int cameraId = 0;
    private Camera camera;
    private CalvazaCameraPreview cameraPreview;
    /**
     * Added after the preview in refreshCamera, so it is drawn on top of it.
     */
    private final View flashView;
    private OnClickListener clickListener;

    public CalvazaCameraView(Context context) {
        this(context, null);
    }

    public CalvazaCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalvazaCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        flashView = new View(context);
        // The colour is read from CalvazaUtils here, so CalvazaUtils must be initialised before the
        // view is constructed.
        flashView.setBackgroundColor(CalvazaUtils.capturedFlashColor());
        flashView.setAlpha(0f);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CalvazaCameraView, defStyle, 0);
        cameraId = attributes.getInt(R.styleable.CalvazaCameraView_camera, 0);
        attributes.recycle();

        // Registered on super because the override below only stores the caller's listener, which
        // keeps onClick as the single receiver.
        super.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here frees the camera whenever the view leaves the window.
        releaseCamera();
        super.onDetachedFromWindow();
    }

    /**
     * A different id reopens the camera immediately; the same id is ignored.
     */
    public void setCameraId(int cameraId) {
        if (this.cameraId != cameraId) {
            this.cameraId = cameraId;
            refreshCamera();
        }
    }

    /**
     * Releases first so the previous camera and child views are gone before the new camera is
     * opened and the preview and flash are added again.
     */
    private void refreshCamera() {
        releaseCamera();
        camera = Camera.open(cameraId);
        addView(cameraPreview = new CalvazaCameraPreview(getContext(), cameraId, camera, CalvazaCameraListener.NO_OP));
        addView(flashView);
    }

    private void releaseCamera() {
        if (cameraPreview != null) {
            cameraPreview.release();
        }

        removeAllViews();

        // camera is set to null afterwards, so a second release leaves the camera alone.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public Observable<File> capturePicture() {
        // The flash turns opaque as soon as this method is called, before subscription, so it must
        // be called on the main thread. Only completion or an error fades it out again.
        flashView.setAlpha(1f);
        return Observable.create(new Observable.OnSubscribe<File>() {

            @Override
            public void call(final Subscriber<? super File> subscriber) {
                // The focus result is ignored; the picture is taken whether focusing succeeded or
                // not.
                if (camera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            takePicture(subscriber);
                        }
                    });
                } else {
                        takePicture(subscriber);
                }
            }

            private void takePicture(final Subscriber<? super File> subscriber) {
                    // Only the JPEG callback is set; the shutter, raw and postview callbacks are
                    // null.
                    camera.takePicture(null, null, null, new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            File outputFile = CalvazaUtils.mediaDestinationProvider().get();
                            // The destination is read at capture time and created if absent; if it
                            // cannot be created, the stream ends with an error.
                            if (!outputFile.exists() && !outputFile.mkdirs()) {
                                subscriber.onError(new IllegalStateException("Unable de create target folder."));
                                return;
                            }
                            String timeStamp = DATE_FORMAT.format(new Date());
                            File photo = new File(outputFile, "IMG_" + timeStamp + ".jpg");
                            try {
                                FileOutputStream fos = new FileOutputStream(photo);
                                try {
                                    fos.write(data);
                                } finally {
                                    fos.close();
                                }
                                // Emits exactly one file and completes.
                                subscriber.onNext(photo);
                                subscriber.onCompleted();
                            } catch (IOException e) {
                                subscriber.onError(e);
                            }
                        }
                    });
            }
        }).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(File sourceFile) {
                try {
                    // Decodes and rotates the saved JPEG, then runs the transformer from
                    // CalvazaUtils; the result replaces the file contents at JPEG quality 100, and
                    // the same File is emitted.
                    Bitmap bitmap = extractBitmap(sourceFile);

                    Bitmap transformedBitmap = CalvazaUtils.capturedPictureTransformer().convert(bitmap);

                    FileOutputStream fos = new FileOutputStream(sourceFile);
                    try {
                        transformedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        fos.close();
                    }
                } catch (IOException e) {
                    // I/O failures become an error event, which still triggers the termination
                    // step below.
                    return Observable.error(e);
                }

                return Observable.just(sourceFile);
            }
        }).doOnTerminate(new Action0() {

            // Runs on both completion and error, so the preview restarts and the flash fades
            // whatever the outcome.
            @Override
            public void call() {
                // takePicture stops the preview, so it is restarted here once the capture ends.
                camera.startPreview();
                flashView.animate().alpha(0f).start();
            }
        }).subscribeOn(Schedulers.computation());
    }

    /**
     * The switch picks the angle: with EXIF ROTATE_90 a back camera picture turns by 90 and a
     * front camera picture by 270, and ROTATE_180 gives 180 for both. Any other value, including
     * normal and undefined, leaves a back camera picture as decoded and turns a front camera
     * picture by 180.
     */
    private Bitmap extractBitmap(File media) throws IOException {
        boolean isCameraFront = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        ExifInterface exifInterface = new ExifInterface(media.getPath());
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap cameraBitmap = BitmapFactory.decodeFile(media.getPath());
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return RotatePictureTransformer.rotateTransformer(isCameraFront ? 270 : 90).convert(cameraBitmap);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return RotatePictureTransformer.rotateTransformer(180).convert(cameraBitmap);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return RotatePictureTransformer.rotateTransformer(isCameraFront ? 90 : 270).convert(cameraBitmap);
            default:
                if(isCameraFront) {
                    return RotatePictureTransformer.rotateTransformer(180).convert(cameraBitmap);
                } else {
                    return cameraBitmap;
                }
        }
    }

    @Override
    public void onClick(View view) {
        // Cancels any running focus and starts a new one without a callback, before the click is
        // forwarded.
        if (camera != null) {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        }

        OnClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
