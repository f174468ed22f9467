/*
 * Lists OTA states from idle through downloading and installing to finished, failed or canceled.
 */
package syvitor.tele_patient.BGX;

public enum OTA_Status
{
    Invalid,
    Idle,
    Password_Required,
    Downloading,
    Installing,
    Finishing,
    Finished,
    Failed,
    UserCanceled
}
