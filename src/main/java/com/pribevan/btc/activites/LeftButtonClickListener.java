/*
 * Closes ExpListSelectActivity from its left title button. It sets result code 1, sends message 1
 * to ExpListHandlerHolder.handler when that handler exists, and slides out to the right.
 */
package com.pribevan.btc.activites;

import android.view.View;

import com.pribevan.btc.R;
import com.pribevan.btc.common.ExpListHandlerHolder;

class LeftButtonClickListener implements View.OnClickListener{

	final ExpListSelectActivity activity;
	
	LeftButtonClickListener(ExpListSelectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_title_left:
			// The result is set before finish() so that the calling activity receives code 1.
			activity.setResult(1);
			if(ExpListHandlerHolder.handler!=null)ExpListHandlerHolder.handler.sendEmptyMessage(1);
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_right_in,  
			        	      R.anim.slide_right_out); 
			break;
		}
	}
}
