/*
 * Keeps at most one platform group open: expanding a group collapses every other group in the
 * activity's expandable list.
 */
package com.pribevan.btc.activites;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener{

	final ExpListSelectActivity activity;
	
	GroupExpandListener(ExpListSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
		    //判斷取得開啟分類的編號如不等於目前點擊的編號，則關所有開啟的分類 
		 for(int i=0;i<activity.platformAdapter.getGroupCount();i++) { 
			 if(groupPosition!=i) { 
				 activity.expListView.collapseGroup(i); 
			 } 
		} 
	}

}
