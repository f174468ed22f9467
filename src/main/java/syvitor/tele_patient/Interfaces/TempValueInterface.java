/*
 * Callback delivering a sensor temperature string and its probe label.
 */
package syvitor.tele_patient.Interfaces;

public interface TempValueInterface {

    public void getTempVal(String SensorTemp, String VProbeLabel);

}
