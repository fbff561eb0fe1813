/*
 * Routes taps on child rows of the expandable list to the activity's platformAdapter, which
 * toggles that child's selection.
 */
package com.pribevan.btc.activites;

import android.view.View;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener{

	final ExpListSelectActivity activity;
	
	ChildClickListener(ExpListSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		activity.platformAdapter.toggleChild(groupPosition, childPosition);
		// Returning true marks the click as handled.
		return true;
	}
}
