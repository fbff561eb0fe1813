/*
 * Shows every stored coin from CoinDao in a pull-to-refresh list backed by MarketAdapter, under a
 * fixed title and a back button. initViews builds the adapter and list, then loadData fills the
 * adapter from storage once during onCreate. Pressing Back returns result code 1 to the caller and
 * closes the screen with a slide-right transition.
 */
package com.pribevan.btc.activites;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevan.btc.adapter.MarketAdapter;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.dao.CoinDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

import java.util.ArrayList;
import java.util.List;

public final class MarketListActivity extends ListActivity {

		PullToRefreshListView listView;
		private MarketAdapter adapter;
		private CoinDao dataStore;
		/**
		 * Compile-time constants, so they can serve as case labels in setViewState.
		 */
		private final int modeLoading = 1;
		private final int modeList = 2;	
		private AnimationDrawable animation;
		private RelativeLayout loadingLayout;
		private Button backButton;
		private TextView titleText;

		private List coinList = null;
		private int viewMode = 1;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_list_market);
			ActivityCollector.getInstance().addActivity(this);
			initViews();
		}
		/**
		 * Adapter and listeners are set up before loadData. Because the adapter already exists at
		 * that point, loadData takes the setItems path.
		 */
		private void initViews() {
			titleText = (TextView) findViewById(R.id.tv_top_title);
			titleText.setText("平台设置");
			backButton = (Button) findViewById(R.id.btn_title_left);
			backButton.setText("返回");
			MarketClickListener clickListener = new MarketClickListener(this);
			// The same listener instance is passed this activity for the back button.
			backButton.setOnClickListener(clickListener);	
			
			coinList = new ArrayList();
			adapter = new MarketAdapter(this, coinList);
			listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
			listView.setOnRefreshListener(new MarketRefreshListener(this));
			listView.setOnLastItemVisibleListener(new MarketLastItemListener(this));

			ListView actualListView = listView.getRefreshableView();
			// The DAO must exist before loadData, which queries it straight away.
			dataStore = new CoinDao(this);
			loadData();
			SoundPullEventListener soundListener = new SoundPullEventListener(this);
			listView.setOnPullEventListener(soundListener);
			actualListView.setAdapter(adapter);
			registerForContextMenu(actualListView);
		}
		/**
		 * Mode 1 hides the list and shows the loading layout. Mode 2 hides the loading layout and
		 * stops its animation only when that layout has been set, then shows the list if it was
		 * gone. Other values do nothing.
		 */
		final void setViewState(int flag) {
			switch(flag) {
				case modeLoading:
					listView.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					break;
				case modeList:
					if(loadingLayout != null) {
						loadingLayout.setVisibility(View.GONE);
						animation.stop();
					}
					if(listView.getVisibility() == View.GONE) {
						listView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}		
		}
		private void loadData(){
			// An empty Coin is passed as the query. The returned list replaces coinList and is
			// handed to the adapter.
			coinList = dataStore.listAllCoins(new Coin());
			if(adapter != null) {
				adapter.setItems(coinList);
				adapter.notifyDataSetChanged();
			} else {
				adapter = new MarketAdapter(this, coinList);
			}		
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
			super.onActivityResult(requestCode, resultCode, intent);
		}

		/**
		 * Back is consumed here; every other key gets the default handling. setResult must come
		 * before finish to reach the caller, and the transition is set right after finish.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent ke) {
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				this.setResult(1);
				finish();
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				return true;
			}
			return super.onKeyDown(keyCode, ke);
		}

		@Override
		protected void onResume() {
			super.onResume();
		}
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// Runs the frame animation only while the window has focus.
			if(animation != null) {
				if(hasFocus) {
					animation.start();
				} else {
					animation.stop();
				}
			}
		}
}
