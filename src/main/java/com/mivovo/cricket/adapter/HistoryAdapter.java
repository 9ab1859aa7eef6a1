/*
 * Binds match history items to historylistview rows showing the title, time, predicted winner,
 * actual winner and points. Both winners come from splitting the match title on " vs ", and the
 * rows alternate between two backgrounds.
 */
package com.mivovo.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivovo.cricket.R;
import com.mivovo.cricket.model.HistoryItem;

import java.util.List;

/**
 * Match history rows; a tapped row opens its detail.
 */
public class HistoryAdapter extends BaseAdapter {

	Context context;
	List<HistoryItem> rowItem;

	public HistoryAdapter(Context context, List<HistoryItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}
	
	/**
	 * Appends to the caller's own list. Nothing is notified, so the view redraws only after
	 * notifyDataSetChanged.
	 */
	public void add(HistoryItem rowItem) {
		this.rowItem.add(rowItem);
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
		// indexOf returns the index of the first equal element, so this is the position itself
		// unless an earlier item equals it.
		return rowItem.indexOf(getItem(position));
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.historylistview, null);
		}
		TextView history_title = (TextView) convertView
				.findViewById(R.id.history_title);
		TextView historymatchtimeview = (TextView) convertView
				.findViewById(R.id.historymatchtimeview);

		TextView historyresultview = (TextView) convertView
				.findViewById(R.id.historyresultview);
		TextView historypredictionview = (TextView) convertView
				.findViewById(R.id.historypredictionview);
		TextView historypointview = (TextView) convertView
				.findViewById(R.id.historypointview);
		HistoryItem row_pos = rowItem.get(position);
		history_title.setText(row_pos.getMatchTitle());
		historymatchtimeview.setText(row_pos.getMatchTime());
		// The title must contain " vs " for result[1] to exist. A value of "1-0" names the first
		// part as winner and any other value the second: for "A vs B" with prediction "1-0" and
		// score "0-1", the row shows "A Win" as predicted and "B Win" as the result.
		String result[] = row_pos.getMatchTitle().split(" vs ");
		if (row_pos.getPrediction().equals("1-0")) {
			historypredictionview.setText(result[0] + " Win");
		} else {
			historypredictionview.setText(result[1] + " Win");
		}
		if (row_pos.getScoreTitle().equals("1-0")) {
			historyresultview.setText(result[0] + " Win");
		} else {
			historyresultview.setText(result[1] + " Win");
		}
		historypointview.setText(row_pos.getPoint());
		 // The background is set on every bind because a recycled view keeps the one from its
		 // earlier position. Odd positions get transparent_pattern.
		 if (position % 2 != 0) {
		  convertView.setBackgroundResource(R.drawable.transparent_pattern);
		 } else{
			 convertView.setBackgroundResource(R.drawable.no_transparent_pattern);
		 }
		return convertView;
	}
	

}
