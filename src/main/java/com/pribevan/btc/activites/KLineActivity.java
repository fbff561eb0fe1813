/*
 * Shows a K-line chart web page for the platform saved under the "kLine" preference, in a
 * JavaScript-enabled WebView below a custom title bar. initViews reads the saved coin id, looks
 * the coin up through CoinDao, shows its name as the title and loads its kUrl. The WebView client,
 * Chrome client and a shared click listener all receive this activity. removeSiteChrome strips
 * page elements by running JavaScript URLs, and hideTitleBar switches to full screen; Back first
 * brings the title bar back and only closes the screen when the bar is already showing.
 * showPlatformDialog lets the user pick another visible coin.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.btc.adapter.MarketChoiceAdapter;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.Coin;
import com.pribevan.btc.util.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class KLineActivity extends Activity {
	private View topTitleBar = null;
	
	//上方控制栏
	private Button leftButton;
	TextView titleView;
	private ImageView topImage;
	ProgressBar progressBar;
	
	WebView webView;
	private CoinDao dbHelper;
	
	private MarketChoiceAdapter dialogAdapter;
	
	//加载条
	RelativeLayout loaderLayout = null;  
    ImageView loaderImage = null;  
    TextView processText = null;
    Animation loadingAnim = null;  
	
	//平台选择
	List<Coin> platforms = null;
	/**
	 * Stays null when no visible coin matches the saved id; initViews then loads no page and
	 * leaves the title unchanged.
	 */
	Coin selectedPlatform = null;
	
	//配置文件
	SharedPreferences preferences = null;
	KLineHandler jsInjector = null;
	
	/*
	 * 去除网页的废品
	 */
    final void removeSiteChrome(WebView view)
    {
    	try{
    	int typeId = selectedPlatform.typeId;
    	if (typeId < 4)
        {
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementsByClassName('Topest')[0]);");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementsByClassName('header')[0]);");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementsByClassName('navBox')[0]);");
    		this.webView.loadUrl("javascript:document.getElementsByClassName('content clear')[0].removeChild(document.getElementsByClassName('notice')[0]);");
    		this.webView.loadUrl("javascript:document.getElementsByClassName('content clear')[0].removeChild(document.getElementsByClassName('indexLeft')[0]);");
    		this.webView.loadUrl("javascript:document.getElementsByClassName('content clear')[0].removeChild(document.getElementsByClassName('chartRight')[0]);");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementsByClassName('footer')[0]);");
    		
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementById('header_detail'));");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementById('contentOuter'));");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementById('footer'));");
    		this.webView.loadUrl("javascript:document.body.removeChild(document.getElementById('footer'));");
    		
    		this.webView.loadUrl("javascript:document.getElementById('wrap').removeChild(document.getElementsByClassName('navbar navbar-inverse')[0]);");
    		this.webView.loadUrl("javascript:document.getElementById('main').removeChild(document.getElementById('sidebar_outer'));");
      }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }  
	
	/**
	 * preferences must already be set, as onCreate does before calling this.
	 */
	private void initViews() {
		jsInjector = new KLineHandler(this);
		dbHelper = new CoinDao(this);
		
		topTitleBar = findViewById(R.id.top_title);
		leftButton = (Button)findViewById(R.id.left_button);
		titleView = (TextView)findViewById(R.id.tv_top_title);
		topImage = (ImageView)findViewById(R.id.top_image);
		progressBar = (ProgressBar)findViewById(R.id.refresh_progress);
		webView = (WebView)findViewById(R.id.web_view);
		
		loaderLayout = (RelativeLayout)findViewById(R.id.ll_loader);
		loaderImage = (ImageView)findViewById(R.id.iv_loader);
		processText = (TextView)findViewById(R.id.tv_process);
		
		KLineClickListener listener = new KLineClickListener(this);
		titleView.setOnClickListener(listener);
		topImage.setOnClickListener(listener);
		leftButton.setOnClickListener(listener);
		
		// Falls back to 0 when no coin has been saved yet.
		int coinId = preferences.getInt("kLine", 0);
		selectedPlatform = dbHelper.findVisibleCoin(coinId);
		if(selectedPlatform !=null) {
			titleView.setText(selectedPlatform.name);
		}

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 允许JS
		webSettings.setBuiltInZoomControls(true);// 启用内置缩放机制
		webSettings.setUseWideViewPort(true);// 使用wide viewport meta tag
        webSettings.setLoadWithOverviewMode(true);// 装载页面越过浏览器
		webView.setWebViewClient(new KLineWebViewClient(this));
		webView.setWebChromeClient(new KLineChromeClient(this));
		
		// R.anim.tips with a linear interpolator gives an even-speed animation for the loader
		// image; it is only prepared here and not started.
		loadingAnim = AnimationUtils.loadAnimation(this, R.anim.tips);   
	    //动画线性变化  
	    LinearInterpolator lin = new LinearInterpolator();  
	    loadingAnim.setInterpolator(lin);
	    if (this.selectedPlatform != null) {
	    	webView.loadUrl(this.selectedPlatform.kUrl);
	    }
	    // Shown whether or not a platform was found and a page started loading.
	    Toast.makeText(KLineActivity.this, "K线图正在加载，马上就好了哟~~~", Toast.LENGTH_LONG).show();
	}
	
	final void hideTitleBar() {
		// onKeyDown checks this to decide whether Back restores the bar or closes the screen.
		this.topTitleBar.setVisibility(View.GONE);
		// FLAG_FULLSCREEN hides the status bar; showTitleBar clears it again.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	private void showTitleBar() {
		this.topTitleBar.setVisibility(View.VISIBLE);

		// Masks the fullscreen bit out of the window attributes and writes them back, undoing
		// hideTitleBar; FLAG_LAYOUT_NO_LIMITS is cleared as well.
		WindowManager.LayoutParams attrs = getWindow().getAttributes();    
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);    
		getWindow().setAttributes(attrs);    
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}	
	/**
	 * Lists the visible coins through the DAO with an empty Coin as the argument, then preselects
	 * the one whose id matches the saved "kLine" value. The loop keeps the last match and falls
	 * back to index 0 when nothing matches; with ids 3, 7, 9 and saved id 7, index 1 is checked.
	 * With no visible coins it shows a hint toast instead of a dialog.
	 */
	public void showPlatformDialog() {
		this.platforms = dbHelper.listVisibleCoins(new Coin());
		
		if (this.platforms.size()>0) {
			dialogAdapter = new MarketChoiceAdapter(KLineActivity.this, this.platforms);
			int platformID = preferences.getInt("kLine", 0);
			
			int selectedIndex = 0;
			for(int index=0; index<this.platforms.size(); index++) {
				if(platformID == this.platforms.get(index).getId()) {
					selectedIndex = index;
				}
			}
			
			// Picking an item is handled by KLineDialogListener, which receives this activity.
			new AlertDialog.Builder(this)
			.setSingleChoiceItems(dialogAdapter, selectedIndex, new KLineDialogListener(this))
			.create().show();
		}
		else {
			DeviceUtils.showToastText(this, "请在设置里选择要显示的平台");
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the call throws.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.setContentView(R.layout.activity_kline);
		ActivityCollector.getInstance().addActivity(this);

		this.preferences = this.getSharedPreferences("config", Context.MODE_PRIVATE);
		initViews();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(this.topTitleBar.getVisibility()==View.GONE)
				showTitleBar();
			else{
				finish();
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
			// Back is consumed in both branches, so the default handling never also finishes the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics
		// agent can pair the start with the end.
		MobclickAgent.onPageEnd("ListPageThree");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ListPageThree");
		MobclickAgent.onResume(this);
	}
}
