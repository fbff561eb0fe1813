/*
 * Drives a two-level expandable list in which each CoinGroup group holds CoinGroup children, and a
 * child with checked equal to 1 counts as selected. Group rows show the name, the number of
 * checked children out of the total, and an arrow for the expanded state. Child rows show a name
 * and a selected icon. toggleChild flips one child's flag, saves it as a coin's onView through
 * CoinDao and calls notifyDataSetChanged, so both the child and its group's count redraw. The
 * groups list is stored as given and read by position everywhere.
 */
package com.pribevan.btc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.btc.activites.R;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.model.CoinGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransReceiverAdapter extends BaseExpandableListAdapter {

	private List groups = new ArrayList();
	private Activity activity = null;

	// ======================================================================================================================
	// Constructor
	// ======================================================================================================================
	public TransReceiverAdapter(Activity activity, List groups) {
		this.activity = activity;
		this.groups = groups;
	}

	/**
	 * Expects valid group and child positions and a group with a non-null children list, otherwise
	 * the get or the cast throws.
	 */
	public void toggleChild(int groupPosition, int childPosition) {
		CoinGroup parent = (CoinGroup) groups.get(groupPosition);
		CoinDao coinDao = new CoinDao(activity);
		// A new Coin is filled with only the child's id and the new onView value before being
		// passed to updateOnView.
		Coin coin = new Coin();
		CoinGroup selected = ((CoinGroup) parent.children.get(childPosition));
		// Any checked value other than 1 counts as unchecked, so it becomes 1.
		if (selected.checked == 1) {
			coin.onView = 0;
			selected.checked = 0;
		} else {
			coin.onView = 1;
			selected.checked = 1;
		}
		coin.setId(selected.id);
		coinDao.updateOnView(coin);
		((CoinGroup) ((CoinGroup) groups.get(groupPosition)).children.get(childPosition)).checked = selected.checked;
		// Redraws group rows too, so the group's selected count reflects the change.
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null children list gives null here, and getChildrenCount returns 0 for such a group,
		// so no child row is requested.
		return ((CoinGroup) groups.get(groupPosition)).children == null ? null : ((CoinGroup) groups.get(groupPosition)).children
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ExpChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.explist_child_item, null);
			viewHolder = new ExpChildViewHolder(this);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.explist_child_item_name);
			viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.explist_child_item_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExpChildViewHolder) convertView.getTag();
		}
		CoinGroup selected = ((CoinGroup) getChild(groupPosition, childPosition));
		viewHolder.nameText.setText(selected.name);
		// Only checked equal to 1 selects the icon. The state is set in both branches because the
		// view may be recycled from another child.
		if (selected.checked == 1) {
			viewHolder.selectIcon.setSelected(true);
		} else {
			viewHolder.selectIcon.setSelected(false);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((CoinGroup) groups.get(groupPosition)).children == null ? 0 : ((CoinGroup) groups.get(groupPosition)).children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpGroupViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.explist_group_item, null);
			viewHolder = new ExpGroupViewHolder(this);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.explist_group_title);
			viewHolder.selectedNumText = (TextView) convertView.findViewById(R.id.explist_group_selected_num);
			viewHolder.indicator = (ImageView) convertView.findViewById(R.id.explist_group_indicator);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ExpGroupViewHolder) convertView.getTag();
		}
		CoinGroup group = (CoinGroup) getGroup(groupPosition);
		viewHolder.titleText.setText(group.name);
		ArrayList children = group.children;
		// Counts checked children. For a group with children A(1), B(0) and C(1), the text gets 2
		// selected out of 3.
		int selectedNum = 0;
		int totalNum = 0;
		if (children != null && !children.isEmpty()) {
			CoinGroup child = null;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				child = (CoinGroup) iterator.next();
				if (child.checked == 1) {
					selectedNum++;
				}
			}
			totalNum = children.size();
		}
		// The string resource is a format string that takes the selected count and then the total
		// count as its two arguments.
		viewHolder.selectedNumText.setText(String.format(activity.getResources().getString(
				R.string.str_trans_receiver_num), selectedNum, totalNum));
		if (isExpanded) {// true when the group is expanded
			viewHolder.indicator.setImageResource(R.drawable.group_down_arrow);
			// The row view is marked selected while expanded and cleared otherwise, because a
			// recycled row keeps its old state.
			convertView.setSelected(true);
		} else {
			viewHolder.indicator.setImageResource(R.drawable.group_up_arrow);
			convertView.setSelected(false);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the groups list changes, so they are reported
		// as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
