/*
 * Callback passing a hospital name string to its implementer.
 */
package syvitor.tele_patient.Interfaces;

public interface CMShospName {

    public void GetHospitalName(String hospitalName);

}
