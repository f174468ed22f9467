/*
 * Holds a name, mobile number and image string for one entry; all three start null and have plain
 * getters and setters.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelAttended {
    public String name;
    public String mobileNumber;
    public String image;

    public String getImage() {
        return image;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }
}
