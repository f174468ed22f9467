/*
 * Holds one country's id, name, phone code and domain name as strings, with plain accessors.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelCountry {

    public String countryId, countryName, phoneCode, domainName;

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getDomainName() {
        return domainName;
    }

    /**
     * The phone code accessors are named getPhone_code and setPhone_code but use the phoneCode
     * field.
     */
    public String getPhone_code() {
        return phoneCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setPhone_code(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
