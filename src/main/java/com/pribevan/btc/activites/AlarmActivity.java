/*
 * Shows a price alert for one Coin passed in the "ltc" intent extra, and depending on its flags
 * loops an alarm sound and vibrates until dismissed. onCreate registers the activity with
 * ActivityCollector, binds both buttons to one AlarmClickListener, then initViews fills in the
 * name and price and starts sound and vibration. stopAlarm releases the player and vibrator.
 */
package com.pribevan.btc.activites;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.pribevan.btc.R;
import com.pribevan.btc.common.ActivityCollector;
import com.pribevan.btc.model.Coin;

public class AlarmActivity extends Activity {

	private TextView nameText;
	private TextView lastText;
	private Button closeRingButton;
	private Button closeButton;

	/**
	 * Holds the alerted coin: highPrice and lowPrice choose the price colour, and isRing and
	 * isMove, where 1 means on, choose sound and vibration.
	 */
	Coin tradeInfo = null;
	MediaPlayer player = new MediaPlayer();
	Vibrator vibrator = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ring);

		ActivityCollector.getInstance().addActivity(this);

		init();
		initViews();
	}

	private void init() {

		nameText = (TextView) findViewById(R.id.name_text);
		lastText = (TextView) findViewById(R.id.last_text);
		closeRingButton = (Button) findViewById(R.id.close_ring_button);
		closeButton = (Button) findViewById(R.id.close_button);

		OnClickListener listener = new AlarmClickListener(this);
		closeRingButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
	}

	private void initViews() {

		// The key "ltc" must match the one AlarmReceiver puts in the bundle.
		Coin data = (Coin) getIntent().getSerializableExtra("ltc");
		if (data != null) {
			tradeInfo = data;
			nameText.setText(tradeInfo.name);
			lastText.setText("" + tradeInfo.last);
			// The upper limit is tested first. A price at or above highPrice shows green with an
			// up arrow, one at or below lowPrice shows red with a down arrow, and anything else
			// keeps the plain text.
			if (tradeInfo.last >= tradeInfo.highPrice) {
				lastText.setText(Html.fromHtml("<font color='#1B9614'><b>"
						+ tradeInfo.last + "↑</b></font>"));

			} else if (tradeInfo.last <= tradeInfo.lowPrice) {
				lastText.setText(Html.fromHtml("<font color='red'><b>"
						+ tradeInfo.last + "↓</b></font>"));

			}
		}

		if (tradeInfo.isRing == 1) {
			playRingtone();
		}
		if (tradeInfo.isMove == 1) {
			vibrate();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAlarm();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back press silences the alarm first, then the key goes on to the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			stopAlarm();
		}
		return super.onKeyDown(keyCode, event);

	}

	private void playRingtone() {
		try {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			// A ringtone URI saved in the default preferences wins; without one the system default
			// alarm sound is used.
			alarmRingtone = preferences.getString("pref_alarm_ringtone", null);
			Uri uri = alarmRingtone != null ? Uri.parse(alarmRingtone)
					: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			player.setDataSource(this, uri);
			// The stream type is set before prepare(), as MediaPlayer requires, and looping keeps
			// the sound going until stopAlarm stops it.
			player.setAudioStreamType(AudioManager.STREAM_RING);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e1) {

			// A failure such as an unplayable URI is only logged, so the alert still shows without
			// sound.
			e1.printStackTrace();
		}
	}

	private void vibrate() {
		try {
			vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
			// Android pattern of wait 800 ms, buzz 150, wait 400, buzz 130; repeat index 2 loops
			// the last pair (wait 400, buzz 130) until cancel() in stopAlarm.
			long[] pattern = { 800, 150, 400, 130 };
			vibrator.vibrate(pattern, 2);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
	}

	private String alarmRingtone;

	/**
	 * Runs on back press and again in onDestroy. The player is stopped only while it is playing,
	 * and the player and vibrator are released and nulled, so the second call does nothing.
	 */
	final void stopAlarm() {
		try {
			if (player != null && player.isPlaying()) {
				player.stop();
			}
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
