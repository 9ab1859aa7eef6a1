/*
 * Binds match items to matcheslistview_schedule rows for display only, showing the home title with
 * "  Vs  " appended, the away title, the time and a ball icon chosen by isPredicted over
 * alternating backgrounds. Because isEnabled rejects every position, no row can be selected or
 * clicked.
 */
package com.mivovo.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivovo.cricket.R;
import com.mivovo.cricket.model.RowItem;

import java.util.List;

public class MatchAdapter_Schedule extends BaseAdapter {

	Context context;
	List<RowItem> rowItem;
	TextView home_title, away_title;

	public MatchAdapter_Schedule(Context context, List<RowItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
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
	public boolean isEnabled(int position) {
	    // Returning false for every position makes the ListView treat all rows as disabled, so
	    // taps reach no item click listener.
	    return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater
					.inflate(R.layout.matcheslistview_schedule, null);
		}
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView home_title = (TextView) convertView
				.findViewById(R.id.history_title);
		TextView away_title = (TextView) convertView
				.findViewById(R.id.away_title);
		TextView matchtime = (TextView) convertView
				.findViewById(R.id.historymatchtimeview);
		RowItem row_pos = rowItem.get(position);

		// Example: home "A" and away "B" read as "A  Vs  " beside "B", and the spaces separate the
		// two views.
		home_title.setText(row_pos.getHomeTitle()+"  Vs  ");
		away_title.setText(row_pos.getAwayTitle());
		matchtime.setText(row_pos.getMatchTime());
		// Codes 1 to 3 select the green, red and yellow ball; any other value selects the white
		// one.
		switch(row_pos.getIsPredicted()){
		case 1:
			imgIcon.setImageResource(R.drawable.green_ball_icc);
			break;
		case 2:
			imgIcon.setImageResource(R.drawable.red_ball_icc);
			break;
		case 3:
			imgIcon.setImageResource(R.drawable.yellow_ball_icc);
			break;
		default:
			imgIcon.setImageResource(R.drawable.white_ball_icc);
			break;
		}
		// Set on every bind so a recycled view does not keep the background from its earlier
		// position.
		if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.transparent_pattern);
		} else {
			convertView
					.setBackgroundResource(R.drawable.no_transparent_pattern);
		}
		return convertView;
	}
	
}
