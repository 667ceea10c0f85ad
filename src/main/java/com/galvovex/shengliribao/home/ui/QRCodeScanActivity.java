/*
 * Shows the camera preview on a surface and runs every preview frame through a ZXing QR reader
 * until one decodes. The first decoded text ends the scan: the camera is released, then the text
 * is opened as a web address or shown as a toast, and the screen closes. The camera is opened in
 * surfaceCreated and released in surfaceDestroyed and onPause. onResume reopens it by hand when
 * the surface already exists, because the surface callback does not fire again.
 */
package com.galvovex.shengliribao.home.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans a QR code with the camera (the caller has the camera permission). A code holding a web
 * address opens it; any other text is shown.
 */
public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null whenever no camera is held. releaseCamera sets it back to null, and onResume relies on
     * that to know it must reopen.
     */
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.mc_scan_title);
    }

    @Override
    protected void initViews() {
        ((SurfaceView) findViewById(R.id.sv_qrcode_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open and the calls after it throw a RuntimeException when the camera is busy
            // or unavailable, and setPreviewDisplay throws an IOException. Either one ends up in
            // the catch, which shows a toast and closes the screen.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // Rotates only what is shown, for portrait. The byte frames handed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            ToastUtil.show(mContext, getString(R.string.mc_scan_no_camera));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /** Looks for a QR code in each preview frame (NV21: its first width*height bytes are the luminance). */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        try {
            // The crop is the whole frame (left 0, top 0, full width and height) and the image is
            // not mirrored. A frame with no readable code throws a ReaderException, which is how
            // the next frame gets its turn.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))));
            // Releasing first removes the preview callback, so no later frame can decode a second
            // time while the result is handled.
            releaseCamera();
            showResult(result.getText());
        } catch (ReaderException e) {
            // Clears any state the reader kept from the failed attempt before the next frame
            // arrives.
            reader.reset();
        }
    }

    private void showResult(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            ToastUtil.show(mContext, text);
        }
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is detached before the preview stops, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.sv_qrcode_preview)).getHolder();
        // On the first resume the surface is not yet valid, and surfaceCreated comes later through
        // the callback. After a pause the surface may still be valid while the camera was
        // released, and this reopens it.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }
}
