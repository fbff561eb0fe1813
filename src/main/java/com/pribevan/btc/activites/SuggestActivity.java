/*
 * Feedback screen shown inside HelpSuggestActivity. initViews sets the title and back labels,
 * attaches one SuggestClickListener to both, and loads a fixed feedback page in a
 * JavaScript-enabled web view. Back presses are forwarded to the parent and followed by a
 * slide-right transition.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.btc.common.ActivityCollector;

public class SuggestActivity extends Activity {

	private Button backButton;
	private TextView titleText;
	private WebView webView;

	private void initViews() {
		this.backButton = ((Button) findViewById(R.id.btn_title_left));
		this.titleText = ((TextView) findViewById(R.id.tv_top_title));
		this.titleText.setText("反馈");
		this.backButton.setText("返回");
		SuggestClickListener clickListener = new SuggestClickListener(this);
		this.titleText.setOnClickListener(clickListener);
		this.backButton.setOnClickListener(clickListener);

		this.webView = ((WebView) findViewById(R.id.web_view));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.loadUrl("http://203.0.113.10:8090/btc.html");
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		ActivityCollector.getInstance().addActivity(this);
		initViews();
	}

	/**
	 * Returning true consumes the back key, so this child activity is not finished by default
	 * handling and the parent's onKeyDown decides instead. The cast requires the hosting parent to
	 * be a HelpSuggestActivity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			HelpSuggestActivity parent = (HelpSuggestActivity) getParent();
			parent.onKeyDown(keyCode, event);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
	}
}
