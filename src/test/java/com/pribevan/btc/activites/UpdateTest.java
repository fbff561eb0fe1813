/*
 * Checks the update flow against an UpdateServer that serves a chosen version and optional APK
 * bytes, reached because the JVM proxy ports and default SSL socket factory point at it. tearDown
 * stops the server and restores the saved proxy port and socket factory, so no test leaks its
 * settings. offer waits for the update dialog and checks its message, and yes accepts it so the
 * download starts. The tests cover the startup check and the settings check, a download with
 * progress, a failed download, and a cancelled one.
 */
package com.pribevan.btc.activites;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.pribevan.btc.host.Host;
import com.pribevan.btc.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Saved when the test is constructed, so tearDown can restore both proxy ports and the socket
	 * factory after serve changes them.
	 */
	private final String proxyPort = System.getProperty("http.proxyPort");
	private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
	private UpdateServer update;

	/** Starts the version stand-in with a release and points the JVM's proxy settings at it. */
	static UpdateServer serve(String version, byte[] apk) throws Exception {
		// Port 0 lets the server pick a free port, read back through port().
		UpdateServer update = new UpdateServer(0, version, apk);
		System.setProperty("http.proxyPort", "" + update.port());
		System.setProperty("https.proxyPort", "" + update.port());
		HttpsURLConnection.setDefaultSSLSocketFactory(update.sslSocketFactory());
		return update;
	}

	@After
	public void tearDown() throws Exception {
		update.stop();
		System.setProperty("http.proxyPort", proxyPort);
		System.setProperty("https.proxyPort", proxyPort);
		HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
	}

	/** Waits for a version check to offer the update: the latest dialog showing that is not a progress dialog. */
	static AlertDialog offer(String version) throws Exception {
		// ProgressDialog is itself an AlertDialog, so the latest dialog may be a progress dialog;
		// waiting skips it until the offer shows.
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否更新版本到" + version + "\n版本 " + version, shadowOf(offer).getMessage().toString());
		return offer;
	}

	/** Answers yes to the offer: the download starts and its progress dialog shows. */
	static void yes(MainActivity main, AlertDialog offer) {
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs one queued main-looper task, the one that shows the download's progress dialog.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(main.progressDialog.isShowing());
	}

	private static MainActivity startAndSayYes() throws Exception {
		Host.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		yes(main, offer("2.0"));
		return main;
	}

	private static File apkFile() {
		return new File(Constants.appDir, "比特币助手.apk");
	}

	@Test
	public void newerVersionIsOfferedAndDownloadedWithProgressButAnUnsignedApkIsNotOfferedForInstall() throws Exception {
		// Real archive bytes give the download a nonzero size to report progress against.
		byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
		update = serve("2.0", apk);
		MainActivity main = startAndSayYes();
		main.updater.join();
		List<Integer> shown = new ArrayList<>();
		// Drains the looper one task at a time, recording progress after each, so both partial and
		// 100 percent values are seen.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			shown.add(main.progressDialog.getProgress());
		}
		assertTrue(shown.toString(), shown.contains(100) && shown.stream().anyMatch(p -> p > 0 && p < 100));
		// The file matches the served bytes, yet the error toast shows and no install activity
		// starts.
		assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
		assertFalse(main.progressDialog.isShowing());
		assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void bothChecksAskOverHttpsAndTheSameVersionOpensNothingButSettingsSaysItIsTheLatest() throws Exception {
		update = serve("1.0", null);
		// Plain http goes to the dead proxy port: only https reaches the version stand-in.
		System.setProperty("http.proxyPort", proxyPort);
		Host.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits until the startup check has stored "programeApk", so the later toast comes from
		// the settings check alone.
		Host.until(() -> main.preferences.contains("programeApk"));
		SettingActivity settings = (SettingActivity) main.getLocalActivityManager().getActivity("tabSetting");
		settings.findViewById(R.id.update_layout).performClick();
		Host.until(() -> "1.0 已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(settings.progressDialog.isShowing());
		// Only the settings progress dialog was ever shown, so neither check offered an update.
		assertEquals(Collections.<Dialog>singletonList(settings.progressDialog), ShadowDialog.getShownDialogs());
	}

	@Test
	public void theSettingsCheckOffersANewerVersionAndClosesItsProgressDialog() throws Exception {
		update = serve("2.0", null);
		Host.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Declining the startup offer leaves the settings check's offer as the next one that
		// offer() finds.
		offer("2.0").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		SettingActivity settings = (SettingActivity) main.getLocalActivityManager().getActivity("tabSetting");
		settings.findViewById(R.id.update_layout).performClick();
		offer("2.0");
		assertFalse(settings.progressDialog.isShowing());
	}

	@Test
	public void aFailedDownloadSaysDownloadError() throws Exception {
		// With no APK bytes the download fails, so the error toast shows and no file is written.
		update = serve("2.0", null);
		MainActivity main = startAndSayYes();
		main.updater.join();
		ShadowLooper.idleMainLooper();
		assertEquals("下载错误", ShadowToast.getTextOfLatestToast());
		assertFalse(main.progressDialog.isShowing());
		assertFalse(apkFile().exists());
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		update = serve("2.0", new byte[100000]);
		Host.prepare();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog offer = offer("2.0");
		// While the test holds the main queue's lock, the download waits to post its first message.
		synchronized (Looper.getMainLooper().getQueue()) {
			yes(main, offer);
			// The progress dialog's positive button cancels while the download is still blocked.
			main.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
		main.updater.join();
		ShadowLooper.idleMainLooper();
		assertFalse(main.progressDialog.isShowing());
		assertNull(ShadowToast.getLatestToast());
		// A file shorter than the 100000 served bytes shows that the download stopped early, with
		// no error toast.
		assertTrue(apkFile().length() < 100000);
	}
}
