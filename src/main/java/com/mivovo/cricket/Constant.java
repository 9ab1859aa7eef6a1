package com.mivovo.cricket;

/**
 * Shared keys and tags; each value must match wherever the same key is written and read.
 */
public class Constant {
	public static final String FIRST_COLUMN = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String FOURTH_COLUMN = "Fourth";
	public static final String LIST_FRAGMENT_TAG = "LIST_FRAGMENT_TAG";
	public static final String MATCH_TIMING = "MatchTiming";
	public static final String TEAM_PREDICTION = "TeamPrediction";
	public static final String TEAM_HOME_NAME = "HomeTeamName";
	public static final String TEAM_AWAY_NAME = "AwayTeamName";
	/**
	 * The server's reply for a failed operation (error 2); a request that fails takes it as its
	 * reply, so the screen shows the same dialog.
	 */
	public static final String FAILED_REPLY = "[{\"error\":\"2\"}]";
}
