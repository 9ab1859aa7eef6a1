/*
 * Mutable record of a league title plus two int flags, all fixed by the constructor and changeable
 * later through setters.
 */
package com.mivovo.cricket.model;

public class LeagueItem {

    private String leaguetitle;
    /**
     * Stored as an int rather than a boolean, so any value is kept; no range is checked here or in
     * setIsSelected.
     */
    private  int isselected;
    private int isclickable;

    public LeagueItem(String leaguetitle, int isselected, int isclickable){
        this.leaguetitle = leaguetitle;
        this.isselected = isselected;
        this.isclickable = isclickable;
    }

    public String getLeagueTitle() {
        return this.leaguetitle;
    }

    public void setLeagueTitle(String leaguetitle) {
        this.leaguetitle = leaguetitle;
    }

    public int getIsSelected(){
        return this.isselected;
    }

    public void setIsSelected(int isselected){
        this.isselected = isselected;
    }

    public int getIsClickable(){
        return this.isclickable;
    }

    public void setIsClickable(int isclickable){
        this.isclickable = isclickable;
    }
}
