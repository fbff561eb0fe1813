/*
 * Shows the coin groups loaded from CoinDao in an expandable list under the shared title bar.
 * Child clicks and group expansion go to separate listener classes that receive this activity. On
 * Back it sets result code 1, sends message 1 to any handler registered in ExpListHandlerHolder,
 * and closes with a slide-right animation.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pribevan.btc.adapter.TransReceiverAdapter;
import com.pribevan.btc.common.ExpListHandlerHolder;
import com.pribevan.btc.dao.CoinDao;

import java.util.ArrayList;
import java.util.List;

public class ExpListSelectActivity extends Activity {
	TransReceiverAdapter platformAdapter;
	ExpandableListView expListView;
	
	private TextView titleView;
	private Button backButton;
	
	private List platforms = new ArrayList();
	private CoinDao dbHelper = null;
	/**
	 * Built while the activity is being constructed, before any view exists; initViews attaches it
	 * to the list.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);


	
	/**
	 * Must run after setContentView, because each findViewById here looks into
	 * activity_explist_select. The group list is read from the database once and handed to the
	 * adapter.
	 */
	private void initViews() {
		dbHelper = new CoinDao(this);
		titleView = (TextView)findViewById(R.id.tv_top_title);
		titleView.setText("平台设置");
		backButton = (Button)findViewById(R.id.btn_title_left);
		backButton.setText("返回");
		LeftButtonClickListener listener = new LeftButtonClickListener(this);
		backButton.setOnClickListener(listener);
		expListView = (ExpandableListView) findViewById(R.id.explist_select);
		platforms = dbHelper.listCoinGroups();
		platformAdapter = new TransReceiverAdapter(this, platforms);
		expListView.setAdapter(platformAdapter);
		expListView.setOnChildClickListener(this.childClickListener);
		expListView.setOnGroupExpandListener(new GroupExpandListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explist_select);

		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; every other key gets the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			setResult(1);
			
			// The handler is a shared static that may be unset when no screen is listening, hence
			// the null check.
			if(ExpListHandlerHolder.handler!=null){
				ExpListHandlerHolder.handler.sendEmptyMessage(1);
			}
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
}
