/*
 * Help page that runs as a child tab inside HelpSuggestActivity. It registers itself with
 * ActivityCollector, fills the shared title bar with a feedback button and a back button, and
 * hides the bar's progress spinner. Back key presses are passed on to the hosting group before the
 * default handling runs.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevan.btc.common.ActivityCollector;

public final class HelpActivity extends Activity
{
  private ProgressBar progressBar;
  private TextView titleView;
  private Button feedbackButton;
  private Button backButton;
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    // Registered so ActivityCollector tracks this screen along with the others.
    ActivityCollector.getInstance().addActivity(this);
    this.titleView = ((TextView)findViewById(R.id.tv_top_title));
    this.titleView.setText("帮助");
    this.feedbackButton = ((Button)findViewById(R.id.btn_setting));
    this.feedbackButton.setText("反馈");
    this.backButton = ((Button)findViewById(R.id.btn_exit));
    this.backButton.setText("返回");
    this.progressBar = ((ProgressBar)findViewById(R.id.refresh_progress));
    // Hides the refresh spinner that comes with the shared title layout.
    this.progressBar.setVisibility(View.GONE);
    // One listener instance serves both title buttons.
    HelpClickListener listener = new HelpClickListener(this);
    this.backButton.setOnClickListener(listener);
    this.feedbackButton.setOnClickListener(listener);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The cast requires this activity to be hosted by HelpSuggestActivity, since getParent() is
    // used unchecked.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      HelpSuggestActivity gAct = (HelpSuggestActivity)getParent();
      gAct.onKeyDown(keyCode, event);
    }
    // Default handling still runs after the parent has seen the key, so this method does not
    // report the key as consumed.
    return super.onKeyDown(keyCode, event);
  }

  protected void onResume(){
	  super.onResume();
  }
}
