/*
 * Binds point items to pointlistview rows: the time, description and points go into the three rank
 * views, over alternating backgrounds.
 */
package com.mivovo.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivovo.cricket.R;
import com.mivovo.cricket.model.PointItem;

import java.util.List;

public class PointAdapter extends BaseAdapter {

	Context context;
	List<PointItem> rowItem;

	public PointAdapter(Context context, List<PointItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}
	
	/**
	 * Appends to the caller's own list, so the caller sees the addition too. Nothing is notified,
	 * so the view redraws only after notifyDataSetChanged.
	 */
	public void add(PointItem rowItem) {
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
		// indexOf returns the first equal element's index, so this is the position unless an
		// earlier item equals it.
		return rowItem.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.pointlistview, null);
		}
		TextView point_date = (TextView) convertView
				.findViewById(R.id.rankview);
		TextView point_description = (TextView) convertView
				.findViewById(R.id.rankusernameview);

		TextView point = (TextView) convertView.findViewById(R.id.rankpointview);
		
		PointItem row_pos = rowItem.get(position);
		point_date.setText(row_pos.getPointTime());
		point_description.setText(row_pos.getPointDescription());
		point.setText(row_pos.getPoint());
		 // Odd positions get transparent_pattern. It is set on every bind because recycled views
		 // keep their old background.
		 if (position % 2 != 0) {
			  convertView.setBackgroundResource(R.drawable.transparent_pattern);
			 } else{
				 convertView.setBackgroundResource(R.drawable.no_transparent_pattern);
			 }
		return convertView;
	}

}
