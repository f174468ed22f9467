/*
 * An AppCompatActivity with no layout, fields or methods of its own.
 */
package syvitor.tele_patient.MainCode;

import androidx.appcompat.app.AppCompatActivity;

public class FakeHome extends AppCompatActivity {
}
