/*
 * Feeds a held list of RankItem to a ListView. getView reuses or inflates a pointlistview row,
 * fills its three text views from the item at that position, and sets a background. The list is
 * held by reference, so rows added through add() or by the caller appear after the adapter is
 * notified.
 */
package com.mivovo.cricket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivovo.cricket.R;
import com.mivovo.cricket.model.RankItem;

import java.util.List;

/**
 * Rank rows showing rank, user name (with country) and points, bound into the rank* views of
 * pointlistview. The user's own row is highlighted.
 */
public class RankAdapter extends BaseAdapter {

	Context context;
	List<RankItem> rowItem;

	public RankAdapter(Context context, List<RankItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}

	/**
	 * Only appends to the backing list. The caller must notify the adapter for the list to redraw.
	 */
	public void add(RankItem rowItem) {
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
		// RankItem does not override equals, so indexOf compares identity and returns the
		// position, unless the same object appears earlier in the list.
		return rowItem.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a missing row is inflated; a recycled row keeps its views and is refilled below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.pointlistview, null);
		}
		TextView rank = (TextView) convertView.findViewById(R.id.rankview);
		TextView username = (TextView) convertView.findViewById(R.id.rankusernameview);
		TextView points = (TextView) convertView.findViewById(R.id.rankpointview);

		RankItem row_pos = rowItem.get(position);
		rank.setText(row_pos.getRank());
		// For example, user "Me" with country "IN" shows as "Me (IN)".
		username.setText(row_pos.getUsername() + " (" + row_pos.getCountryId() + ")");
		points.setText(row_pos.getTotalPoints());
		// The user's own row takes priority over striping. Otherwise odd positions get
		// transparent_pattern and even ones get no_transparent_pattern. A background is set on
		// every call because a recycled row may carry the previous row's background.
		if (row_pos.isMe()) {
			convertView.setBackgroundResource(R.drawable.selected_list);
		} else if (position % 2 != 0) {
			convertView.setBackgroundResource(R.drawable.transparent_pattern);
		} else {
			convertView.setBackgroundResource(R.drawable.no_transparent_pattern);
		}
		return convertView;
	}

}
