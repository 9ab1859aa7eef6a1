/*
 * Mutable row of home and away titles, a match time string and an int flag, all supplied to the
 * constructor in that order and later replaceable through setters, with no validation of any
 * field.
 */
package com.mivovo.cricket.model;

public class RowItem {
    private String hometitle;
    private String awaytitle;
    private String matchtime;
    /**
     * An int, not a boolean, so values other than 0 and 1 are stored as given, and callers decide
     * what each value means.
     */
    private int ispredicted;

    public RowItem(String hometitle, String awaytitle, String matchtime, int ispredicted){
        this.hometitle = hometitle;
        this.awaytitle = awaytitle;
        this.matchtime = matchtime;
        this.ispredicted = ispredicted;
    }

    public String getHomeTitle() {
        return this.hometitle;
    }

    public void setHomeTitle(String hometitle) {
        this.hometitle = hometitle;
    }

    public String getAwayTitle() {
        return this.awaytitle;
    }

    public void setAwayTitle(String awaytitle){
        this.awaytitle = awaytitle;
    }

    public String getMatchTime(){
        return this.matchtime;
    }

    public void setMatchTime(String matchtime){
        this.matchtime = matchtime;
    }

    public int getIsPredicted(){
        return this.ispredicted;
    }

    public void setIsPredicted(int ispredicted){
        this.ispredicted = ispredicted;
    }
}
