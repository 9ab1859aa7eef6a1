/*
 * Holds five strings describing one past entry, all set in the constructor and each readable and
 * replaceable through a getter and setter pair with no checks, so nulls and empty strings pass
 * through unchanged.
 */
package com.mivovo.cricket.model;

public class HistoryItem {
    private String matchtitle;
    private String matchtiming;
    private String score;
    private String ptrdiction;
    private String point;

    public HistoryItem(String matchtitle, String matchtiming, String score, String ptrdiction, String point){
        this.matchtitle = matchtitle;
        this.matchtiming = matchtiming;
        this.score = score;
        this.ptrdiction = ptrdiction;
        this.point = point;
    }

    public String getMatchTitle() {
        return this.matchtitle;
    }

    public void setMatchTitle(String matchtitle) {
        this.matchtitle = matchtitle;
    }

    /**
     * Despite its name, this returns the score field, the third constructor argument, and
     * setScoreTitle replaces that same field.
     */
    public String getScoreTitle() {
        return this.score;
    }

    public void setScoreTitle(String score){
        this.score = score;
    }

    public String getMatchTime(){
        return this.matchtiming;
    }

    public void setMatchTime(String matchtiming){
        this.matchtiming = matchtiming;
    }

    /**
     * Together with setPrediction, this backs the ptrdiction field, the fourth constructor
     * argument.
     */
    public String getPrediction(){
        return this.ptrdiction;
    }

    public void setPrediction(String ptrdiction){
        this.ptrdiction = ptrdiction;
    }

    public String getPoint(){
        return  this.point;
    }

    public void setPoint(String point){
        this.point = point;
    }
}
