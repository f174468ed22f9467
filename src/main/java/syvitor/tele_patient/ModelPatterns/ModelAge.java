/*
 * Holds an age as two strings, the age value and its ageDMY form, with plain getters and setters.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelAge {
    public String age;
    public String ageDMY;


    public String getAge() {
        return age;
    }

    public String getAgeDMY() {
        return ageDMY;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgeDMY(String ageDMY) {
        this.ageDMY = ageDMY;
    }
}
