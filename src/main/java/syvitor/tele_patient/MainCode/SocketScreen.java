package syvitor.tele_patient.MainCode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Placeholder for the socket monitoring screen (written separately); holds only what Trends needs.
 */
public class SocketScreen extends AppCompatActivity {

    /** Monitor number byte; Trends folds it into RANDOM_NUM for socket trend requests. */
    public static int mnByte;
}
