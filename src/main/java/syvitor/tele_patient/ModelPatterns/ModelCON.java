/*
 * Holds one connection record as strings: id, type, name, and a remote and a local ip/port pair
 * (rip/rPort, lip/lPort). Ports are kept as text, so callers must parse them. The getters and
 * setters return and store values unchanged.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelCON {
    public String rip;
    public String conId;
    public String conType;

    public String lip;
    public String rPort;
    public String lPort;
    public String conName;

    public String getConId() {
        return conId;
    }

    public String getConName() {
        return conName;
    }

    public String getConType() {
        return conType;
    }

    /**
     * These accessors use uppercase LPort and RPort, while the fields are lPort and rPort.
     */
    public String getLPort() {
        return lPort;
    }

    public String getLip() {
        return lip;
    }

    public String getRPort() {
        return rPort;
    }

    public String getRip() {
        return rip;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public void setLPort(String LPort) {
        this.lPort = LPort;
    }

    public void setLip(String lip) {
        this.lip = lip;
    }

    public void setRPort(String RPort) {
        this.rPort = RPort;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }
}
