/*
 * Holds the values gathered for producing one PDF: patient identity strings, a hospital name,
 * times, page counters, and a trend location stored both as a File and as a String. Every field is
 * public and each accessor only stores or returns its field. The File and String trend locations
 * are not linked, so setting one leaves the other as it was. Page and position ints start at 0 and
 * strings start as null until set.
 */
package syvitor.tele_patient.ModelPatterns;

import java.io.File;

public class ModelPdf {
    public String pName, pAge, pSex, pBedId, pPath,pdfTime,hospitalName,patientFirstTime,ptId;
    /**
     * position, totalPage and numberOfPage start at 0. numberOfPage is reached through
     * getNumberOfpage and setNumberOfpage, with a lower-case p.
     */
    public int position,totalPage,numberOfPage;
    /**
     * setTrendFilePath stores the File reference as given, and nothing here derives trendPathStr
     * from it.
     */
    public File trendFilePath;
    public String trendPathStr;

    /**
     * ptCreatePdf, ptidCreatePdf and genId are separate from ptId. Their accessors are
     * getPtCreatepdf, getPtidCreatePdf and getGenId, along with the matching setters.
     */
    public String ptCreatePdf,ptidCreatePdf,genId;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPatientFirstTime() {
        return patientFirstTime;
    }

    public void setPatientFirstTime(String patientFirstTime) {
        this.patientFirstTime = patientFirstTime;
    }



    public void setPdfTime(String pdfTime) {
        this.pdfTime = pdfTime;
    }

    public String getPdfTime()
    {
       return pdfTime;
    }

    /**
     * Returns the stored File, or null if it was never set.
     */
    public File getTrendFilePath() {
        return trendFilePath;
    }

    public void setTrendFilePath(File trendFilePath) {
        this.trendFilePath = trendFilePath;
    }

    public String getTrendPathStr() {
        return trendPathStr;
    }

    public void setTrendPathStr(String trendPathStr) {
        this.trendPathStr = trendPathStr;
    }

    public int getNumberOfpage() {
        return numberOfPage;
    }

    public void setNumberOfpage(int numberOfPage) {
        this.numberOfPage = numberOfPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getPtId() {
        return ptId;
    }

    public void setPtId(String ptId) {
        this.ptId = ptId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpAge() {
        return pAge;
    }

    public void setpAge(String pAge) {
        this.pAge = pAge;
    }

    public String getpSex() {
        return pSex;
    }

    public void setpSex(String pSex) {
        this.pSex = pSex;
    }

    public String getpBedId() {
        return pBedId;
    }

    public void setpBedId(String pBedId) {
        this.pBedId = pBedId;
    }

    public String getpPath() {
        return pPath;
    }

    public void setpPath(String pPath) {
        this.pPath = pPath;
    }

    public String getPtidCreatePdf() {
        return ptidCreatePdf;
    }

    public void setPtidCreatePdf(String ptidCreatePdf) {
        this.ptidCreatePdf = ptidCreatePdf;
    }

    public String getPtCreatepdf() {
        return ptCreatePdf;
    }

    public void setPtCreatepdf(String ptCreatePdf) {
        this.ptCreatePdf = ptCreatePdf;
    }

    public String getGenId() {
        return genId;
    }

    public void setGenId(String genId) {
        this.genId = genId;
    }



}
