/*
 * Settings screen hosted inside MainActivity. onCreate opens the private config preferences.
 * initViews then wires every row layout to one SettingMenuClickListener, shows the new-version
 * badge and builds five spinners. Each spinner maps its stored preference back to a label or id to
 * choose its initial position, then installs the listener that handles later choices. pickRingtone
 * and checkVersion are not called within this class; the ringtone choice returns through
 * onActivityResult.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.common.ExpListHandlerHolder;
import com.pribevan.btc.dao.CoinDao;
import com.pribevan.btc.model.CoinIdName;
import com.pribevan.btc.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {

	/**
	 * Ringtone URI string read from the default SharedPreferences. It is null when none has been
	 * saved, and then the picker preselects the default alarm sound.
	 */
	private String alarmRingtone;
	private Button backButton;
	private RelativeLayout marketLayout;
	private RelativeLayout ringLayout;
	private RelativeLayout mainRefreshLayout;
	private RelativeLayout deeptradeRefreshLayout;
	private RelativeLayout deepNumberLayout;
	private RelativeLayout noticeLayout;
	private RelativeLayout tipLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout jingpingLayout = null;
	Spinner tipSpinner = null;
	int marketRequestCode = 1;
	/**
	 * The private config file. It is separate from the default SharedPreferences that hold the
	 * ringtone keys.
	 */
	SharedPreferences preferences = null;
	private String[] deepNumberValues = null;
	MainActivity mainActivity = null;
	/**
	 * Both initNoticeSpinner and initTipSpinner replace this with a fresh list, so after initViews
	 * it refers to the tip spinner's list.
	 */
	List noticeItems = new ArrayList();
	ProgressDialog progressDialog = null;
	Handler handler = new SettingDismissHandler(this);
	private String[] mainRefreshValues;
	Spinner mainRefreshSpinner;
	private String[] deeptradeRefreshValues;
	Spinner deeptradeRefreshSpinner;
	Spinner deepNumberSpinner;
	Spinner noticeSpinner;
	private ImageView newImage;
	private CoinDao store;

	/**
	 * Maps the stored deeptradeNumber count to the label format of the spinner array. 1000 gives
	 * the max-rows label, and 0 (also the unset default) gives the 100-row label. Any other n
	 * gives n plus the row suffix, e.g. 50 gives 50行.
	 */
	private String lineCountLabel(int lineCount) {
		if (lineCount == 1000) {
			return "最大行";
		} else if (lineCount == 0) {
			return "100行";
		} else {
			return lineCount + "行";
		}
	}

	/**
	 * Must run after preferences is assigned, because the version badge and every spinner read it.
	 */
	private void initViews() {
		this.store = new CoinDao(this);
		SettingMenuClickListener clickListener = new SettingMenuClickListener(
				this);

		this.backButton = (Button) findViewById(R.id.btn_title_left);
		this.backButton.setOnClickListener(clickListener);

		this.marketLayout = ((RelativeLayout) findViewById(R.id.market_layout));
		this.marketLayout.setOnClickListener(clickListener);
		this.ringLayout = ((RelativeLayout) findViewById(R.id.ring_layout));
		this.ringLayout.setOnClickListener(clickListener);
		this.mainRefreshLayout = ((RelativeLayout) findViewById(R.id.main_refresh_layout));
		this.mainRefreshLayout.setOnClickListener(clickListener);
		this.deeptradeRefreshLayout = ((RelativeLayout) findViewById(R.id.deeptrade_refresh_layout));
		this.deeptradeRefreshLayout.setOnClickListener(clickListener);
		this.deepNumberLayout = ((RelativeLayout) findViewById(R.id.deep_refresh_layout));
		this.deepNumberLayout.setOnClickListener(clickListener);
		this.noticeLayout = ((RelativeLayout) findViewById(R.id.notice_layout));
		this.noticeLayout.setOnClickListener(clickListener);
		this.tipLayout = ((RelativeLayout) findViewById(R.id.tip_layout));
		this.tipLayout.setOnClickListener(clickListener);
		this.helpLayout = ((RelativeLayout) findViewById(R.id.help_layout));
		this.helpLayout.setOnClickListener(clickListener);
		this.updateLayout = ((RelativeLayout) findViewById(R.id.update_layout));
		this.updateLayout.setOnClickListener(clickListener);
		this.jingpingLayout = ((RelativeLayout) findViewById(R.id.jingping_layout));
		this.jingpingLayout.setOnClickListener(clickListener);
		this.newImage = ((ImageView) findViewById(R.id.new_image));

		// Compares the stored versions float (default 1.0) with the installed versionName parsed
		// as a float, e.g. a stored 1.3 against an installed 1.2 shows the badge. A versionName
		// that is not a plain number throws here, and the catch only logs, leaving the badge's
		// visibility unchanged.
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo sysVersion = packageManager.getPackageInfo(
					"com.pribevan.btc.activites", 0);
			float pVersion = this.preferences.getFloat("versions", 1.0F);
			if (pVersion > Float.parseFloat(sysVersion.versionName))
				this.newImage.setVisibility(View.VISIBLE);
			else
				this.newImage.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initMainRefreshSpinner();
		initDeeptradeRefreshSpinner();
		initDeepNumberSpinner();
		initNoticeSpinner();
		initTipSpinner();
	}

	/**
	 * Turns the stored homereflesh seconds into display text and matches it against the
	 * homereflesh array. When no entry matches, position 0 is used. For example, 120 formats to
	 * 2分钟 and selects that entry if the array contains it.
	 */
	private void initMainRefreshSpinner() {
		this.mainRefreshSpinner = ((Spinner) findViewById(R.id.main_refresh_spinner));
		this.mainRefreshValues = getResources().getStringArray(
				R.array.homereflesh);
		ArrayAdapter mArrayAdapter = new ArrayAdapter(this,
				R.layout.dialog_spinner_result, this.mainRefreshValues);
		mArrayAdapter.setDropDownViewResource(R.layout.dialog_dropdown_result);
		this.mainRefreshSpinner.setAdapter(mArrayAdapter);
		int refreshRate = this.preferences.getInt("homereflesh", 0);

		int initPosition = 0;
		String showText = formatRefreshInterval(refreshRate);
		for (int i = 0; i < this.mainRefreshValues.length; i++) {
			if (showText.equals(this.mainRefreshValues[i])) {
				initPosition = i;
				break;
			}
		}
		this.mainRefreshSpinner.setSelection(initPosition, true);
		this.mainRefreshSpinner
				.setOnItemSelectedListener(new HomeRefreshServiceListener(this));
		this.mainRefreshSpinner.setPrompt("首页刷新间隔");
	}

	/**
	 * Same restore as the main spinner, but it reads the deeptradeflesh key while reusing the
	 * homereflesh value array.
	 */
	private void initDeeptradeRefreshSpinner() {
		this.deeptradeRefreshSpinner = ((Spinner) findViewById(R.id.deeptrade_refresh_spinner));
		this.deeptradeRefreshValues = getResources().getStringArray(
				R.array.homereflesh);
		ArrayAdapter mArrayAdapter = new ArrayAdapter(this,
				R.layout.dialog_spinner_result, this.deeptradeRefreshValues);
		mArrayAdapter.setDropDownViewResource(R.layout.dialog_dropdown_result);
		this.deeptradeRefreshSpinner.setAdapter(mArrayAdapter);
		int refreshRate = this.preferences.getInt("deeptradeflesh", 0);

		int initPosition = 0;
		String showText = formatRefreshInterval(refreshRate);
		for (int i = 0; i < this.deeptradeRefreshValues.length; i++) {
			if (showText.equals(this.deeptradeRefreshValues[i])) {
				initPosition = i;
				break;
			}
		}
		this.deeptradeRefreshSpinner.setSelection(initPosition, true);
		this.deeptradeRefreshSpinner
				.setOnItemSelectedListener(new DeepTradeRefreshIntervalListener(
						this));
		this.deeptradeRefreshSpinner.setPrompt("深度刷新间隔");
	}

	/**
	 * Restores deeptradeNumber by label through lineCountLabel against the deeptradeNumber array.
	 * Values with no matching label fall back to position 0.
	 */
	private void initDeepNumberSpinner() {
		this.deepNumberSpinner = ((Spinner) findViewById(R.id.deep_refresh_spinner));
		this.deepNumberValues = getResources().getStringArray(
				R.array.deeptradeNumber);
		ArrayAdapter mArrayAdapter = new ArrayAdapter(this,
				R.layout.dialog_spinner_result, this.deepNumberValues);
		mArrayAdapter.setDropDownViewResource(R.layout.dialog_dropdown_result);
		this.deepNumberSpinner.setAdapter(mArrayAdapter);
		this.deepNumberSpinner.setSelection(0, true);
		int lineCount = this.preferences.getInt("deeptradeNumber", 0);
		int initPosition = 0;
		String showText = lineCountLabel(lineCount);
		for (int i = 0; i < this.deepNumberValues.length; i++) {
			if (showText.equals(this.deepNumberValues[i])) {
				initPosition = i;
				break;
			}
		}
		this.deepNumberSpinner.setSelection(initPosition, true);
		this.deepNumberSpinner
				.setOnItemSelectedListener(new DeepTradeNumberListener(
						this));
		this.deepNumberSpinner.setPrompt("首页刷新间隔");
	}

	/**
	 * Lists visible coin pairs from CoinDao and appends an extra entry with id 0, which matches
	 * the notice key's default of 0. Selection matches by id, so the saved choice survives
	 * reordering. A saved id that is no longer listed falls back to position 0, which is the first
	 * coin pair when any exist, not the id 0 entry.
	 */
	final void initNoticeSpinner() {
		this.noticeSpinner = ((Spinner) findViewById(R.id.notice_spinner));
		this.noticeItems = this.store.listVisibleCoinPairs();
		this.noticeItems.add(new CoinIdName(Integer.valueOf(0), "不显示"));
		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				R.layout.dialog_spinner_result, this.noticeItems);
		arrayAdapter.setDropDownViewResource(R.layout.dialog_dropdown_result);
		this.noticeSpinner.setAdapter(arrayAdapter);
		int selectedCoinpairId = this.preferences.getInt("notice", 0);

		int initPosition = 0;
		for (int i = 0; i < this.noticeItems.size(); i++)
			if (selectedCoinpairId == ((CoinIdName) this.noticeItems.get(i)).id
					.intValue()) {
				initPosition = i;
				break;
			}
		this.noticeSpinner.setSelection(initPosition, true);
		this.noticeSpinner
				.setOnItemSelectedListener(new NoticeSelectListener(this));
		this.noticeSpinner.setPrompt("通知栏显示价格");
	}

	/**
	 * Same as initNoticeSpinner, but it reads the tip key and binds the tip spinner. Because it
	 * reassigns noticeItems, the field afterwards refers to this list.
	 */
	final void initTipSpinner() {
		this.tipSpinner = ((Spinner) findViewById(R.id.tip_spinner));
		this.noticeItems = this.store.listVisibleCoinPairs();
		this.noticeItems.add(new CoinIdName(Integer.valueOf(0), "不显示"));
		ArrayAdapter arrayAdapter = new ArrayAdapter(this,
				R.layout.dialog_spinner_result, this.noticeItems);
		arrayAdapter.setDropDownViewResource(R.layout.dialog_dropdown_result);
		this.tipSpinner.setAdapter(arrayAdapter);
		int selectedCoinpairId = this.preferences.getInt("tip", 0);
		int initPosition = 0;

		for (int i = 0; i < this.noticeItems.size(); i++)
			if (selectedCoinpairId == ((CoinIdName) this.noticeItems.get(i)).id
					.intValue()) {
				initPosition = i;
				break;
			}
		this.tipSpinner.setSelection(initPosition, true);
		this.tipSpinner.setOnItemSelectedListener(new TipServiceSelectListener(
				this));
		this.tipSpinner.setPrompt("悬浮框显示价格");
	}

	/**
	 * Opens the system ringtone picker for alarm sounds, offering the default and silent entries.
	 * It preselects the saved URI, or the default alarm URI when none is saved. Request code 2 is
	 * what onActivityResult matches to store the pick.
	 */
	final void pickRingtone() {
		this.alarmRingtone = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("pref_alarm_ringtone", null);

		Intent i = new Intent("android.intent.action.RINGTONE_PICKER");

		i.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
		i.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_ALARM);
		i.putExtra("android.intent.extra.ringtone.DEFAULT_URI",
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		i.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);

		if (this.alarmRingtone != null)
			i.putExtra("android.intent.extra.ringtone.EXISTING_URI",
					Uri.parse(this.alarmRingtone));
		else
			i.putExtra("android.intent.extra.ringtone.EXISTING_URI",
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		startActivityForResult(i, 2);
	}

	/**
	 * Converts seconds to the refresh array's label format. 0 gives the no-refresh label, and 60
	 * or more gives whole minutes by integer division. Anything else gives seconds. For example,
	 * 90 gives 1分钟 with the remainder dropped, and 30 gives 30秒.
	 */
	public String formatRefreshInterval(int interval) {
		if (interval == 0)
			return "不刷新";

		int minutes = interval / 60;
		if (minutes >= 1) {
			return minutes + "分钟";
		}
		return interval + "秒";
	}

	/**
	 * The progress dialog cannot be closed by back or an outside touch, only by its cancel button
	 * or by code. VersionCheckTask runs on a new thread only when the device is online. Offline,
	 * the dialog is dismissed at once and a toast is shown.
	 */
	public void checkVersion() {
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setMessage("正在检查版本    ");
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setButton("取消", new SettingDismissClickListener(
				this));
		this.progressDialog.show();
		if (DeviceUtils.isConnected(this))
			try {
				new Thread(new VersionCheckTask(this)).start();

			} catch (Exception e) {
				e.printStackTrace();
				this.progressDialog.dismiss();
			}
		else {
			this.progressDialog.dismiss();
			DeviceUtils.showToastText(this, "请连接网络后下载");
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Ringtone keys live in the default SharedPreferences, not in config.
		SharedPreferences.Editor ed = PreferenceManager
				.getDefaultSharedPreferences(this).edit();

		// A result code of 1 from any request rebuilds the notice and tip spinners, so they
		// reflect the current CoinDao list.
		if (resultCode == 1) {
			initNoticeSpinner();
			initTipSpinner();
		}

		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 2:
				Uri ringtoneUri = (Uri) intent
						.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
				// A null picked URI is the silent entry. The silent label is stored as the title
				// and the URI key is set to null, which pickRingtone later reads as nothing saved.
				if (ringtoneUri == null) {
					ed.putString("pref_alarm_ringtone_title_name", "静音");
					ed.putString("pref_alarm_ringtone", null);
					ed.commit();
				} else {
					// Otherwise the ringtone's title is looked up and saved with the URI string,
					// which pickRingtone passes back as EXISTING_URI next time.
					Ringtone ringtone = RingtoneManager.getRingtone(this,
							ringtoneUri);
					String title = ringtone.getTitle(this);
					ed.putString("pref_alarm_ringtone_title_name", title);
					ed.putString("pref_alarm_ringtone", ringtoneUri.toString());
					ed.commit();
				}
				break;
			default:
				break;
			}
	}

	/**
	 * preferences must be set before initViews reads it. ExpListHandlerHolder.handler is replaced
	 * with a ConfigCallback bound to this instance only after the views exist.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ActivityCollector.getInstance().addActivity(this);
		this.preferences = getSharedPreferences("config", MODE_PRIVATE);
		this.mainActivity = ((MainActivity) getParent());
		initViews();
		ExpListHandlerHolder.handler = new ConfigCallback(this);
	}

	/**
	 * A back key-down is forwarded to the hosting MainActivity and consumed here, so the parent
	 * decides what back does. Other keys get default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			this.mainActivity.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
	}
}
