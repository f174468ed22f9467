/*
 * Empty DeviceAdminReceiver subclass; every admin callback keeps the framework's default
 * behaviour.
 */
package syvitor.tele_patient.DeviceAdmin;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {

}
