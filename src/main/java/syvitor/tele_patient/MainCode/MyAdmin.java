/*
 * Empty device-admin receiver; every callback keeps DeviceAdminReceiver's default behaviour.
 */
package syvitor.tele_patient.MainCode;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {
}
