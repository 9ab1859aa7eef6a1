/*
 * Fixed record of one rank row, with no setters: rank, points and country are kept as the strings
 * they arrive as and are shown without parsing, and isMe is set once at construction.
 */
package com.mivovo.cricket.model;

/**
 * One row of the rank list; isMe marks the user's own row.
 */
public class RankItem {

    private String rank;
    private String username;
    private String totalpoints;
    private String countryid;
    private boolean isMe;

    public RankItem(String rank, String username, String totalpoints, String countryid, boolean isMe){
        this.rank = rank;
        this.username = username;
        this.totalpoints = totalpoints;
        this.countryid = countryid;
        this.isMe = isMe;
    }

    public String getRank() {
        return this.rank;
    }

    public String getUsername() {
        return this.username;
    }

    public String getTotalPoints() {
        return this.totalpoints;
    }

    /**
     * The adapter shows this value in parentheses after the user name.
     */
    public String getCountryId() {
        return this.countryid;
    }

    public boolean isMe() {
        return this.isMe;
    }
}
