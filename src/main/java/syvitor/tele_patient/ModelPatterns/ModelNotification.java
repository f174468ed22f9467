/*
 * Holds a user id, mobile number and token id as strings for one notification record, each with a
 * plain getter and setter and no checks.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelNotification {

    public String userId;

    public String mobNum;
    public String tokenId;

    public String getMobNum() {
        return mobNum;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = mobNum;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
