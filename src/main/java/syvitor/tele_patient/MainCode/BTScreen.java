package syvitor.tele_patient.MainCode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The device user's home screen (extras NEW_SCREEN, DeviceAddress, DeviceName).
 */
public class BTScreen extends AppCompatActivity {
    public static String deviceType = "";
}
