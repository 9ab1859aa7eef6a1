/*
 * Binds league items to matchesleaguelistview rows with alternating backgrounds, a highlight for
 * selected items and a header style for items flagged clickable. Once a header has been bound,
 * later non-header rows get a 50-pixel left indent.
 */
package com.mivovo.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivovo.cricket.R;
import com.mivovo.cricket.model.LeagueItem;

import java.util.List;

public class MatchLeagueAdapter extends BaseAdapter {

	Context context;
	List<LeagueItem> rowItem;
	/**
	 * Starts false and turns true at the first header bound, and it never turns back, so the
	 * indent depends on the order in which rows are bound.
	 */
	boolean isaddpading;

	public MatchLeagueAdapter(Context context, List<LeagueItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
		isaddpading =false;
	}

	@Override
	public int getCount() {
		return rowItem.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return rowItem.indexOf(getItem(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.matchesleaguelistview,
					null);
		}
		TextView league_title = (TextView) convertView
				.findViewById(R.id.leaguelistview);
		LeagueItem row_pos = rowItem.get(position);
		league_title.setText(row_pos.getLeagueTitle());
		 if (position % 2 != 0) {
			  convertView.setBackgroundResource(R.drawable.transparent_pattern);
			 } else{
				 convertView.setBackgroundResource(R.drawable.no_transparent_pattern);
			 }
		 // This is applied after the alternating background, so a selected item's highlight
		 // replaces it.
		 if(row_pos.getIsSelected()==1)
			 convertView.setBackgroundResource(R.drawable.selected_list);
		 // A recycled header view must not keep catching the taps of the row it now shows.
		 convertView.setClickable(false);
		 if(row_pos.getIsClickable()==1){
			 // Setting any click listener, even null, makes the view clickable. The header row
			 // then takes its own taps, so the list's item click does not fire for it.
			 convertView.setOnClickListener(null);
			 isaddpading = true;
			 league_title.setPadding(0, 0, 0, 0);
			 league_title.setTextSize(18);
		 }else if(isaddpading){
			 // setPadding takes pixels, so the indent is 50 px at any screen density.
			 league_title.setPadding(50, 0, 0, 0);
		 }
		return convertView;
	}
}
