/*
 * Holds a city's name and id as strings, with plain getters and setters; the id is text, not a
 * number.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelCity {

    public String cityName;
    public String cityId;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
