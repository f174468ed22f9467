/*
 * Describes one monitored target: identity strings, a slot number, a last-updated time, flags for
 * notifications, streaming, permission, visibility and selection, and references to a ModelPara, a
 * limits array and a TriageModel. The setters store the references they receive, so a ModelPara or
 * array changed elsewhere is seen through this object too. Defaults differ from the Java ones in
 * three fields: notificationsEnabled starts true, triageIndex starts at -99 and isStreaming starts
 * false explicitly. Apart from getPermitted's if/else, each method only reads or writes one field.
 */
package syvitor.tele_patient.ModelPatterns;

import syvitor.tele_patient.StickyRecyclerview.StickyMainData;

/**
 * Implementing StickyMainData lets instances be passed wherever that interface type is expected.
 */
public class ModelTarget implements StickyMainData {

    public int size = 0;
    /**
     * patientId and patientName are separate from id and name; setting one pair does not fill the
     * other.
     */
    public String monitorNo,name,age,sex,id,sizeMon,slotNumber;
    public String serial,mob,email,co,uType,dType,bis;
    public String hspName;
    public String patientId,patientName;
    /**
     * Starts at 0 until setLastUpdated stores a value; nothing here sets it automatically.
     */
    public long lastUpdated;
    /**
     * Unlike the other flags, this one starts true, so notifications count as enabled until
     * setNotificationsEnabled(false) is called.
     */
    public boolean notificationsEnabled = true;

    public boolean permitted,visible,checked;
    /**
     * Returns the stored ModelPara reference, or null if setModelPara was never called.
     */
    public ModelPara getModelPara() {
        return modelPara;
    }

    /**
     * Keeps the given object rather than a copy, so later changes to it are visible through
     * getModelPara.
     */
    public void setModelPara(ModelPara modelPara) {
        this.modelPara = modelPara;
    }

    public ModelPara modelPara;
    public int type;

    public String[] getLimits() {
        return limits;
    }

    /**
     * Stores the array reference itself, so writes to its elements by any holder are seen here.
     */
    public void setLimits(String[] limits) {
        this.limits = limits;
    }

    public String[] limits;

    public int getTriageIndex() {
        return triageIndex;
    }

    public void setTriageIndex(int triageIndex) {
        this.triageIndex = triageIndex;
    }
    /**
     * Starts at -99 rather than 0, so an unset index can be told apart from a stored 0 until
     * setTriageIndex is called.
     */
    public int triageIndex = -99;

    public TriageModel getTriageModel() {
        return triageModel;
    }

    /**
     * Stores the given TriageModel reference as is; null is accepted and clears it.
     */
    public void setTriageModel(TriageModel model) {
        triageModel = model;
    }
    public TriageModel triageModel;

    public void setLastUpdated(long lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public long getLastUpdated()
    {
        return lastUpdated;
    }

    public String getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(String slotNumber) {
        this.slotNumber = slotNumber;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }


    /**
     * The field and the method isStreaming() share a name, which Java allows because fields and
     * methods are looked up separately; setStreaming writes this field.
     */
    public boolean isStreaming = false;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    /**
     * isPermitted returns the field directly, and getPermitted returns the same value through an
     * if/else, so both always agree.
     */
    public boolean isPermitted() {
        return permitted;
    }

    public int getSize() {

        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMob() {
        return mob;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public String getBis()
    {
        return bis;
    }
    public void setBis(String bis)
    {
        this.bis = bis;
    }


    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUType() {
        return uType;
    }

    public void setUType(String uType) {
        this.uType = uType;
    }

    public String getDType() {
        return dType;
    }

    public void setDType(String dType) {
        this.dType = dType;
    }

    /**
     * The if/else yields false when permitted is false and true otherwise, which is the field's
     * own value; the extra braces only form a block.
     */
    public boolean getPermitted() {
        {
            boolean temp = true;
            if (!permitted)
                temp =false;
            else
                temp =true;
            return  temp;
        }

    }

    public void setPermitted(boolean permitted)
    {
        this.permitted = permitted;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonitorNo() {
        return monitorNo;
    }

    public void setMonitorNo(String monitorNo)
    {
        this.monitorNo = monitorNo;

    }

    public String getHspName() {
        return hspName;
    }

    public void setHspName(String hspName)
    {
        this.hspName =  hspName;

    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSizeMon() {
        return sizeMon;
    }

    public void setSizeMon(String sizeMon) {
        this.sizeMon = sizeMon;
    }
}
