/*
 * Holds the data for one patient or monitor entry in public fields: identity strings, readings
 * kept as text, integer values, on/off flags and a double. Every field is public, so code that
 * reads or writes a field directly and code that uses the getter or setter work on the same
 * storage. Methods only store or return a field, except isPermitted, which rebuilds the permitted
 * flag through an if/else. Fields never assigned here start at Java defaults: null for strings, 0
 * for ints, false for booleans and 0.0 for the double. Nothing here converts, validates or links
 * one field to another, so callers must keep related fields consistent themselves.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelPara {

    /**
     * Starts at 0 and changes only through setSize or a direct write; getSize returns it
     * unchanged.
     */
    public int Size = 0;
    /**
     * These strings start as null and are stored exactly as given, with no trimming or parsing, so
     * a caller that turns one into a number must handle null and non-numeric text itself.
     */
    public String ptId,id, name, age, sex, serial,mob,email,co,uType,dType,bis,sizeMon;
    public String monitor,monitorNo,activityLifeCycle;
    public boolean permitted,visible,checked;
    public String nametarget;
    public String hspName;
    /**
     * Readings are kept as text, so a value set as "98" comes back as "98". Setting nibp does not
     * update nibpSysVal or nibpDiaVal, and setting one of mapBp, mapBp2 or mapNibp does not change
     * the other two.
     */
    public String hr,etco2ErrVal,etco2,br,bp,spo2,temp,temp2,nibp,mapBp,mapBp2,itco2Val,mapNibp;
    /**
     * Each of these ints starts at 0 and has its own upper-case accessor pair, for example
     * getHR_AL and setHR_AL for hrAl. No code here ties any of them to the matching string
     * reading.
     */
    public int hrAl,spo2Al,etco2Al,co2Al,tempAl,tempAl2,itco2Al,nibpAl,ibp1Al,ibp2Al,mapBpAl;

    /**
     * The int type sits apart from the strings uType and dType; nothing here maps one to the
     * others.
     */
    public  int type;

    /**
     * These flags start false and only change through their setters or direct writes.
     */
    public boolean etcoInVal,itco2InVal,co2Err,ibp1Err,ibp2Err,nibpErr;
    /**
     * These ints start at 0, so a read before any set gives the same result as a stored zero.
     */
    public int nibpSysVal,nibpDiaVal,ibp1SysInVal,ibp1DiaInVal,ibp2SysInVal,ibp2DiaInVal,bisVal;
    public String stAVRVal,stAVLVal,stAVFVal,stIVal,stIIVal,stIIIVal,stChestVal,ecgResp;
    public boolean ecgRespPresent;

    public String respVal;
    public boolean etco2Attached,co2Attached,ib1Invalid,ib2Invalid;
    /**
     * coVal is a double that starts at 0.0 and is separate from the string co; getCO_VAL reads
     * coVal and getCo reads co.
     */
    public double coVal;

    /**
     * counter starts at 0 and no method here increments it. A getCounter followed by setCounter is
     * two separate steps, and nothing here synchronizes them.
     */
    public int counter=0;

    /**
     * hrSource is an int and bpType is a string; each is reached only through its own upper-case
     * accessors.
     */
    public int hrSource;
    public String bpType;

    public int getSize() {

        return Size;
    }

    public void setSize(int size)
    {
        this.Size=size;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * setHR writes the same hr field that getHR, further down the class, returns.
     */
    public void setHR(String hr)
    {
        this.hr = hr;
    }
    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
     * Returns false when permitted is false and true otherwise, which is always the current value
     * of permitted. The inner braces only open a block and change nothing.
     */
    public boolean isPermitted() {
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

    /**
     * ibp1 and ibp2 are declared here, between methods, and start null like the other strings.
     * They are separate from the int fields ibp1SysInVal, ibp1DiaInVal, ibp2SysInVal and
     * ibp2DiaInVal and from the ibp1Err and ibp2Err flags.
     */
    public String ibp1;
    public String getIBP1() {
        return ibp1;
    }
    public void setIBP1(String ibp1)
    {
        this.ibp1 = ibp1;

    }

    public String ibp2;
    public String getIBP2() {
        return ibp2;
    }
    public void setIBP2(String ibp2)
    {
        this.ibp2 = ibp2;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNametarget() {
        return nametarget;
    }

    public void setNametarget(String nametarget) {
        this.nametarget = nametarget;
    }

    public String getSizeMon() {
        return sizeMon;
    }

    public void setSizeMon(String sizeMon) {
        this.sizeMon = sizeMon;
    }
    public String getMonitorNo() {
        return monitorNo;
    }

    public void setMonitorNo(String monitorNo)
    {
        this.monitorNo = monitorNo;

    }

    public String getMonitor() {
        return monitor;
    }

    /**
     * Stores the argument s in monitor; a null argument clears it.
     */
    public void setMonitor(String s)
    {
        this.monitor = s;

    }

    public String getActivityLifeCycle() {
        return activityLifeCycle;
    }

    public void setActivityLifeCycle(String activityLifeCycle)
    {
        this.activityLifeCycle = activityLifeCycle;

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
    public String getSPO2() {
        return spo2;
    }
    public void setSPO2(String s)
    {
        this.spo2 = s;

    }

    public String getETCO2() {
        return etco2;
    }
    public void setETCO2(String s)
    {
        this.etco2 = s;

    }

    /**
     * These compact one-line accessors read and write bp, br and temp directly. temp2 has its own
     * pair further down.
     */
    public String getBP(){ return bp;}
    public void setBP(String bp){this.bp = bp;}

    public String getBR(){ return br;}
    public void setBR(String br){this.br = br;}

    public String getTEMP(){ return temp;}
    public void setTEMP(String t){this.temp = t;}


    public String getHR()
    {
        return hr;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public int getHR_AL() {
        return hrAl;
    }

    public void setHR_AL(int hrAl) {
        this.hrAl = hrAl;
    }

    public int getSPO2_AL() {
        return spo2Al;
    }

    public void setSPO2_AL(int spo2Al) {
        this.spo2Al = spo2Al;
    }

    public int getETCO2_AL() {
        return etco2Al;
    }

    public void setETCO2_AL(int etco2Al) {
        this.etco2Al = etco2Al;
    }

    public int getNIBP_AL() {
        return nibpAl;
    }

    public void setNIBP_AL(int nibpAl) {
        this.nibpAl = nibpAl;
    }

    public int getIBP1_AL() {
        return ibp1Al;
    }

    public void setIBP1_AL(int ibp1Al) {
        this.ibp1Al = ibp1Al;
    }

    public int getIBP2_AL() {
        return ibp2Al;
    }

    public void setIBP2_AL(int ibp2Al) {
        this.ibp2Al = ibp2Al;
    }

    public int getMAP_BP_AL() {
        return mapBpAl;
    }

    public void setMAP_BP_AL(int mapBpAl) {
        this.mapBpAl = mapBpAl;
    }

    public String getTEMP2() {
        return temp2;
    }

    public void setTEMP2(String temp2) {
        this.temp2 = temp2;
    }


    public int getTEMP_AL() {
        return tempAl;
    }

    public void setTEMP_AL(int tempAl) {
        this.tempAl = tempAl;
    }

    public int getTEMP_AL2() {
        return tempAl2;
    }

    public void setTEMP_AL2(int tempAl2) {
        this.tempAl2 = tempAl2;
    }

    public int getITCO2_AL() {
        return itco2Al;
    }

    public void setITCO2_AL(int itco2Al) {
        this.itco2Al = itco2Al;
    }

    public int getCO2_AL() {
        return co2Al;
    }

    public void setCO2_AL(int co2Al) {
        this.co2Al = co2Al;
    }

    public int getBIS_VAL() {
        return bisVal;
    }

    public void setBIS_VAL(int bisVal) {
        this.bisVal = bisVal;
    }

    /**
     * getEcotInVal and isEcotInVal both return etcoInVal, so either can be used. setEcotInVal is
     * the only setter for that field.
     */
    public boolean getEcotInVal() {
        return etcoInVal;
    }

    public void setEcotInVal(boolean ecot)
    {
        this.etcoInVal = ecot;
    }
    public boolean isEcotInVal() {
        return etcoInVal;
    }


    public String getETCO2_ERR_VAL() {
        return etco2ErrVal;
    }

    public void setETCO2_ERR_VAL(String etco2Err) {
        this.etco2ErrVal = etco2Err;
    }

    /**
     * getItco2InVal and isItco2InVal both return itco2InVal, which setItco2InVal writes.
     */
    public boolean getItco2InVal() {
        return itco2InVal;
    }

    public void setItco2InVal(boolean itInVal) {

        this.itco2InVal = itInVal;
    }
    public boolean isItco2InVal() {
        return itco2InVal;
    }


    /**
     * nibpDiaVal and nibpSysVal are plain ints set one at a time; no check here keeps one above
     * the other.
     */
    public int getNibpDiaVal() {
        return nibpDiaVal;
    }

    public void setNibpDiaVal(int nibpdi) {
        this.nibpDiaVal = nibpdi;
    }

    public int getNibpSysVal() {
        return nibpSysVal;
    }

    public void setNibpSysVal(int nibpsi) {
        this.nibpSysVal = nibpsi;
    }

    public boolean isIbp1Err() {
        return ibp1Err;
    }

    public void setIbp1Err(boolean ibp1Err) {
        this.ibp1Err = ibp1Err;
    }

    public boolean isIbp2Err() {
        return ibp2Err;
    }

    public void setIbp2Err(boolean ibp2Err) {
        this.ibp2Err = ibp2Err;
    }

    public int getIbp1SysInVal() {
        return ibp1SysInVal;
    }

    public void setIbp1SysInVal(int ibp1SysInVal) {
        this.ibp1SysInVal = ibp1SysInVal;
    }

    public int getIbp1DiaInVal() {
        return ibp1DiaInVal;
    }

    public void setIbp1DiaInVal(int ibp1DiaInVal) {
        this.ibp1DiaInVal = ibp1DiaInVal;
    }

    public int getIbp2SysInVal() {
        return ibp2SysInVal;
    }

    public void setIbp2SysInVal(int ibp2SysInVal) {
        this.ibp2SysInVal = ibp2SysInVal;
    }

    public int getIbp2DiaInVal() {
        return ibp2DiaInVal;
    }

    public void setIbp2DiaInVal(int ibp2DiaInVal) {
        this.ibp2DiaInVal = ibp2DiaInVal;
    }

    /**
     * These accessors end in "Val", but they read and write the boolean fields ib1Invalid and
     * ib2Invalid, not an int value.
     */
    public boolean isIb1InvalidVal() {
        return ib1Invalid;
    }

    public void setIb1InvalidVal(boolean ib1Invalid) {
        this.ib1Invalid = ib1Invalid;
    }

    public boolean isIb2InvalidVal() {
        return ib2Invalid;
    }

    public void setIb2InvalidVal(boolean ib2Invalid) {
        this.ib2Invalid = ib2Invalid;
    }

    /**
     * The st*Val fields are independent strings, each with its own getter and setter; setting one
     * leaves the others untouched.
     */
    public String getStAVRVal() {
        return stAVRVal;
    }

    public void setStAVRVal(String stAVRVal) {
        this.stAVRVal = stAVRVal;
    }

    public String getStAVLVal() {
        return stAVLVal;
    }

    public void setStAVLVal(String stAVLVal) {
        this.stAVLVal = stAVLVal;
    }

    public String getStIVal() {
        return stIVal;
    }

    public void setStIVal(String stIVal) {
        this.stIVal = stIVal;
    }

    public String getStIIVal() {
        return stIIVal;
    }

    public void setStIIVal(String stIIVal) {
        this.stIIVal = stIIVal;
    }

    public String getStIIIVal() {
        return stIIIVal;
    }

    public void setStIIIVal(String stIIIVal) {
        this.stIIIVal = stIIIVal;
    }

    public String getStAVFVal() {
        return stAVFVal;
    }

    public void setStAVFVal(String stAVFVal) {
        this.stAVFVal = stAVFVal;
    }

    public String getStChestVal() {
        return stChestVal;
    }

    public void setStChestVal(String stChestVal) {
        this.stChestVal = stChestVal;
    }

    public boolean isCo2Err() {
        return co2Err;
    }

    public void setCo2Err(boolean co2Err) {
        this.co2Err = co2Err;
    }

    public String getECG_RESP() {
        return ecgResp;
    }

    /**
     * Although its parameter is named respVal, this setter writes the field ecgResp. The field
     * respVal is reached only through getRESP_VAL and setRESP_VAL.
     */
    public void setECG_RESP(String respVal) {
        this.ecgResp = respVal;
    }

    public String getRESP_VAL() {
        return respVal;
    }

    public void setRESP_VAL(String com) {
        this.respVal = com;
    }

    /**
     * isEcgResp and setEcgResp use the boolean ecgRespPresent, which is separate from the string
     * ecgResp.
     */
    public boolean isEcgResp() {
        return ecgRespPresent;
    }

    public void setEcgResp(boolean ecgResp) {
        this.ecgRespPresent = ecgResp;
    }

    public double getCO_VAL() {
        return coVal;
    }

    public void setCO_VAL(double coval) {
        this.coVal = coval;
    }

    public String getBP_TYPE() {
        return bpType;
    }

    public void setBP_TYPE(String bpt) {
        this.bpType = bpt;
    }

    /**
     * co2Attached and etco2Attached are independent flags; setting one does not change the other.
     */
    public boolean isCo2Attached() {
        return co2Attached;
    }

    public void setCo2Attached(boolean co2Attached) {
        this.co2Attached = co2Attached;
    }

    public boolean isEtco2Attached() {
        return etco2Attached;
    }

    public void setEtco2Attached(boolean etco2Attached) {
        this.etco2Attached = etco2Attached;
    }

    public int getHR_SOURCE() {
        return hrSource;
    }

    public void setHR_SOURCE(int hrSource) {
        this.hrSource = hrSource;
    }

    /**
     * mapBp, mapBp2 and mapNibp are three separate strings, each with its own accessor pair.
     */
    public String getMAP_BP() {
        return mapBp;
    }

    public void setMAP_BP(String mapBp) {
        this.mapBp = mapBp;
    }

    public String getITCO2_VAL() {
        return itco2Val;
    }

    public void setITCO2_VAL(String itco2Val) {
        this.itco2Val = itco2Val;
    }

    public String getMAP_NIBP() {
        return mapNibp;
    }

    public void setMAP_NIBP(String mapNibp) {
        this.mapNibp = mapNibp;
    }

    public String getMAP_BP2() {
        return mapBp2;
    }

    public void setMAP_BP2(String mapBp2) {
        this.mapBp2 = mapBp2;
    }
    /**
     * nibpErr is a flag that starts false, separate from the string nibp and from the nibp int
     * values.
     */
    public boolean isNibpErr() {
        return nibpErr;
    }

    public void setNibpErr(boolean nibpErr) {
        this.nibpErr = nibpErr;
    }

    public String getNIBP() {
        return nibp;
    }

    public void setNIBP(String nibp) {
        this.nibp = nibp;
    }

}
