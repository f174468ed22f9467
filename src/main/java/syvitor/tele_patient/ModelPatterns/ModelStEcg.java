/*
 * Holds two strings, stEcgLadName and magniTudeVal, each stored and returned unchanged by its
 * setter and getter.
 */
package syvitor.tele_patient.ModelPatterns;

public class ModelStEcg {
    public String stEcgLadName,magniTudeVal;

    public void setStEcgLadName(String stEcgLadName)
    {
       this.stEcgLadName = stEcgLadName;
    }

    public String getStEcgLadName()
    {
     return stEcgLadName;
    }

    public void setMagniTudeVal(String magniTudeVal)
    {
     this.magniTudeVal = magniTudeVal;
    }

    public String getMagniTudeVal()
    {
     return magniTudeVal;
    }
}
