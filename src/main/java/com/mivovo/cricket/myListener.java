/*
 * Callbacks a host activity implements; TeamFragment requires it and calls updateFavouriteView
 * after saving a team.
 */
package com.mivovo.cricket;

public interface myListener {
	public void updateFavouriteView();
	
	public void updatefavouritleague();
	
	public void updatematchView();
	
	public void updatAccountView(String name,String status);
	
}
