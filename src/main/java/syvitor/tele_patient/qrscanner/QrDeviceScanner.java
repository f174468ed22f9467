package syvitor.tele_patient.qrscanner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scans a monitor's serial from a QR code.
 */
public class QrDeviceScanner extends AppCompatActivity {
}
