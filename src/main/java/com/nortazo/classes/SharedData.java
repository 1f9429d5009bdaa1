/*
 * Keeps static lists and one string that screens share by reading and writing them through this
 * class instead of passing them along. Each getter returns the held object itself, and each setter
 * replaces the held reference with the caller's object. Each clear method empties the currently
 * held list in place or, for the string, resets it to null. Since nothing is copied, a clear call
 * also empties a list that a caller passed in or got earlier.
 */
package com.nortazo.classes;

import com.nortazo.model.AppReading;
import com.nortazo.model.BatchDetails;
import com.nortazo.model.Question;
import com.nortazo.model.StudyZoneData;

import java.util.ArrayList;
import java.util.List;

public class SharedData {

    // Static holders for data shared between screens
    private static List<StudyZoneData> pdfStudyZoneData = new ArrayList<>();
    private static List<StudyZoneData> videoStudyZoneData = new ArrayList<>();
    /**
     * Unlike the other holders this field is public, so code can also replace it directly without
     * going through setAppReadingList.
     */
    public static List<AppReading> appReadingList = new ArrayList<>();
    private static List<BatchDetails> batchDetailsList = new ArrayList<>();
    private static List<Question> questionsList = new ArrayList<>();
    private static List<Question> resultList = new ArrayList<>();
    /**
     * Starts as null and returns to null after clearExpResult, so getExpResult can yield null.
     */
    private static String expResult;

    public static List<StudyZoneData> getPdfStudyZoneData() {
        return pdfStudyZoneData;
    }

    public static void setPdfStudyZoneData(List<StudyZoneData> pdfStudyZoneData) {
        // Stores the caller's reference as is; if null is passed, a later clearPdfData throws
        // NullPointerException, and the same holds for the other setter and clear pairs.
        SharedData.pdfStudyZoneData = pdfStudyZoneData;
    }

    public static void clearPdfData(){
        pdfStudyZoneData.clear();
    }

    public static List<StudyZoneData> getVideoStudyZoneData() {
        return videoStudyZoneData;
    }

    public static void setVideoStudyZoneData(List<StudyZoneData> videoStudyZoneData) {
        SharedData.videoStudyZoneData = videoStudyZoneData;
    }

    public static void clearVideoData(){
        videoStudyZoneData.clear();
    }

    public static List<AppReading> getAppReadingList() {
        return appReadingList;
    }

    public static void setAppReadingList(List<AppReading> appReadingList) {
        SharedData.appReadingList = appReadingList;
    }

    public static void clearAppReadingList(){
        appReadingList.clear();
    }

    public static List<BatchDetails> getBatchDetailsList() {
        return batchDetailsList;
    }

    public static void setBatchDetailsList(List<BatchDetails> batchDetailsList) {
        SharedData.batchDetailsList = batchDetailsList;
    }

    public static void clearBatchData(){
        batchDetailsList.clear();
    }

    public static List<Question> getResultList() {
        return resultList;
    }

    public static void setResultList(List<Question> resultList) {
        SharedData.resultList = resultList;
    }

    public static List<Question> getQuestions() {
        return questionsList;
    }

    public static void setQuestions(List<Question> questionsList) {
        SharedData.questionsList = questionsList;
    }

    public static void clearQuestionList(){
        questionsList.clear();
    }

    public static void clearResultList(){
        resultList.clear();
    }

    public static String getExpResult() {
        return expResult;
    }

    public static void setExpResult(String expResult) {
        SharedData.expResult = expResult;
    }

    public static void clearExpResult(){
        expResult=null;
    }
}
