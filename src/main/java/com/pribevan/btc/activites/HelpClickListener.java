/*
 * Handles the help page buttons. Exit finishes this activity and its HelpSuggestActivity parent
 * with a slide-right animation. The settings button switches the parent to page 1, and the cast
 * requires that parent type.
 */
package com.pribevan.btc.activites;

import android.view.View;

import com.pribevan.btc.R;

class HelpClickListener implements View.OnClickListener{
	final HelpActivity activity;
	HelpClickListener(HelpActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_exit:
			activity.finish();
			((HelpSuggestActivity)activity.getParent()).finish();
			activity.overridePendingTransition(R.anim.slide_right_in,  
			        R.anim.slide_right_out); 
		break;
		case R.id.btn_setting:
			((HelpSuggestActivity) activity.getParent()).setCurrentPage(1);
		break;
		}
	}
}
