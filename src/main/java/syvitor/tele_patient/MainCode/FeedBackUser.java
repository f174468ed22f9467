/*
 * Plain data holder for a feedback entry, keeping id, name, mobile, feedback and rating as
 * strings, each reachable as a public field or through its getter and setter.
 */
package syvitor.tele_patient.MainCode;

/* Model for a feedback entry. */

public class FeedBackUser {
    public String usid;
    public String name;
    public String mobile;
    public String feedback;
    public String rating;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    /**
     * The no-argument constructor leaves every field null until a setter is called.
     */
    public FeedBackUser() {

    }

    public String getUsid() {
        return usid;
    }

    public void setUsid(String usid) {
        this.usid = usid;
    }


}
