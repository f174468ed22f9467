/*
 * Holds one onboarding entry: an image id, a title and a description. All three stay unset (0 or
 * null) until their setters run.
 */
package syvitor.tele_patient.ModelPatterns;

public class OnBoardItem {

    public int imageId;
    public String title,description;

    public String getDescription() {
        return description;
    }

    /**
     * The accessors for imageId are spelled with a capital ID, while the field is imageId.
     */
    public int getImageID(){
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageID(int imageId) {
        this.imageId = imageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
