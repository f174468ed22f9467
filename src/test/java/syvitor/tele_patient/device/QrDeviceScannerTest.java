/*
 * Checks that a QR code on a monitor sets the serial and product type that device registration
 * uses. The login dialog's QR button starts QrDeviceScanner. The test then sends preview frames
 * through the shadow camera's callback: first a blank frame, then a frame with a ZXing-drawn code.
 * It checks that "Recobro 7654321" splits into PRODUCT_TYPE and SERIAL_NUM, that the scanner
 * finishes, and that registerDevice then opens FetchLatLong.
 */
package syvitor.tele_patient.device;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.FetchLatLong;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.R;
import syvitor.tele_patient.qrscanner.QrDeviceScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR code on a monitor gives the serial that device registration uses. */
@RunWith(RobolectricTestRunner.class)
public class QrDeviceScannerTest {

    /** A camera preview frame (NV21, luminance first) showing the code in its middle. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 holds a full-size luminance plane plus chroma at half that size; for 640x480 that
        // is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        // The 200x200 code is centred; at 640x480, left is 220 and top is 140. The frame must be
        // at least 200 pixels each way, or the index goes negative.
        int left = (width - 200) / 2, top = (height - 200) / 2;
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the luminance plane is written, row by row: dark modules become 0 and the
                // rest stay 0xFF.
                frame[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    @Test
    public void scannedSerialIsUsedToRegisterTheDevice() throws Exception {
        StubServer.start();
        Devices.bluetoothOn();   // grants the camera too
        AppVars.SERIAL_NUM = "";
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        Dialog start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.qr_scanner_button).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        assertEquals(QrDeviceScanner.class.getName(), scan.getComponent().getClassName());

        QrDeviceScanner scanner = Robolectric.buildActivity(QrDeviceScanner.class, scan).setup().get();
        Camera camera = scanner.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An all-zero frame holds no code, so the serial stays unset and the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);   // a blank frame
        assertEquals("", AppVars.SERIAL_NUM);
        assertTrue(!scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frameShowing("Recobro 7654321", size.width, size.height));
        // The text splits at its space into the product type and the serial.
        assertEquals("7654321", AppVars.SERIAL_NUM);
        assertEquals("Recobro", AppVars.PRODUCT_TYPE);
        assertTrue(scanner.isFinishing());

        login.registerDevice();
        assertEquals(FetchLatLong.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
