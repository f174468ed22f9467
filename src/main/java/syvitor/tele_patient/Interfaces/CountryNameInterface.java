/*
 * Callback reporting a chosen country's name, numeric id and short code.
 */
package syvitor.tele_patient.Interfaces;

public interface CountryNameInterface {

    public void changeCountryName(String countryName,int countryId,String shortCode);
}
