/*
 * Holds one monitor entry: monitor number, numeric type and size, the patient's name, age, sex and
 * id, and the hospital name as strings, plus a checked flag. Every value is a plain field with
 * matching accessors and no checks.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelMonitor {
    public String monitorNo;
    public int type;
    /**
     * size starts at 0 explicitly; type and checked also start at 0 and false through Java
     * defaults.
     */
    public int size = 0;
    public String name;
    public String age;
    public String hspName;
    public String sex;
    public String ptId;
    public boolean checked;

    public String getAge() {
        return age;
    }

    /**
     * The boolean getter is named getChecked, not isChecked.
     */
    public boolean getChecked() {
        return checked;
    }

    public String getHspName() {
        return hspName;
    }

    public String getMonitorNo() {
        return monitorNo;
    }

    public String getName() {
        return name;
    }

    public String getPtId() {
        return ptId;
    }

    public String getSex() {
        return sex;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHspName(String hspName) {
        this.hspName = hspName;
    }

    public void setMonitorNo(String monitorNo) {
        this.monitorNo = monitorNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }
}
