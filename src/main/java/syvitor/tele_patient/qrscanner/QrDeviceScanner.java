/*
 * Opens the default back camera while the activity is resumed, shows its preview on a SurfaceView
 * and tries to decode a QR code from every preview frame. The preview starts only when both the
 * camera, opened in onResume, and the surface, reported by surfaceCallback, exist, so whichever
 * comes second calls startPreview. The first frame with non-blank text sets AppVars.SERIAL_NUM,
 * and PRODUCT_TYPE when the text has two words. It then saves the serial in the session, releases
 * the camera and finishes.
 */
package syvitor.tele_patient.qrscanner;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.R;

/**
 * Scans a monitor's serial from a QR code. The camera's preview frames are decoded with zxing;
 * the code holds "<product type> <serial>" (as a classic monitor's name) or the serial alone.
 * The serial goes to AppVars.SERIAL_NUM, where device registration reads it.
 */
public class QrDeviceScanner extends AppCompatActivity implements Camera.PreviewCallback {

    public Camera camera;
    public TextView scanText;
    public final QRCodeReader reader = new QRCodeReader();

    /**
     * Set and cleared by the surface callbacks; onResume reads it to know whether the surface
     * already exists.
     */
    private boolean hasSurface;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            hasSurface = true;
            startPreview();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            hasSurface = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_device_scanner);
        scanText = (TextView) findViewById(R.id.txt_scan_status);
        ((SurfaceView) findViewById(R.id.surface_camera)).getHolder().addCallback(surfaceCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            // Set before the preview starts so that every shown frame reaches onPreviewFrame.
            camera.setPreviewCallback(this);
            scanText.setText("Point the camera at the QR code on the monitor");
        } catch (RuntimeException e) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            scanText.setText("Camera not available");
            return;
        }
        if (hasSurface) {
            startPreview();
        }
    }

    /** Shows the preview once both the camera and the surface exist (the surface comes after the first onResume). */
    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(((SurfaceView) findViewById(R.id.surface_camera)).getHolder());
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            releaseCamera();
            scanText.setText("Camera not available");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause so other apps can use it, and onResume opens it
        // again.
        releaseCamera();
    }

    public void releaseCamera() {
        if (camera != null) {
            // The callback is removed first so that no frame arrives while the camera is being
            // stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        // The text is split on single spaces. "ABC 12345" gives product type ABC and serial 12345,
        // "12345" gives only the serial, and any words after the second are ignored.
        String[] parts = text.trim().split(" ");
        if (parts.length > 1) {
            AppVars.PRODUCT_TYPE = parts[0];
            AppVars.SERIAL_NUM = parts[1];
        } else {
            AppVars.SERIAL_NUM = parts[0];
        }
        SessionManagement.getInstance().setRecobroSerial(AppVars.SERIAL_NUM);
        // Releasing before finish stops later frames from running this again.
        releaseCamera();
        scanText.setText("Serial: " + AppVars.SERIAL_NUM);
        Toast.makeText(this, "Monitor serial " + AppVars.SERIAL_NUM + " scanned", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** The text of the QR code in a preview frame (NV21: luminance first), or null when there is none. */
    public String decode(byte[] frame, int width, int height) {
        try {
            // Only the luminance plane is used, the first width*height bytes, cropped to the whole
            // frame and not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            // Frames without a readable code are the usual case and give null.
            return null;
        } finally {
            // The reader is reset after every attempt so that no state carries from one frame to
            // the next.
            reader.reset();
        }
    }
}
