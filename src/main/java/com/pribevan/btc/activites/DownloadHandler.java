/*
 * Drives the download progress dialog from messages whose what is a stage (1 start, 2 progress, 3
 * error, 4 done) and whose arg1 is the progress. On completion it checks that the APK in
 * Constants.appDir is signed like the running app before launching an ACTION_VIEW on it with the
 * package-archive type. Any exception while handling a message is printed and swallowed.
 */
package com.pribevan.btc.activites;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pribevan.btc.util.Constants;
import com.pribevan.btc.util.DeviceUtils;

import java.util.Arrays;

public class DownloadHandler extends Handler {
	final MainActivity activity;

	public DownloadHandler(MainActivity mainActivity) {
		activity=mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			int code = msg.what;
			int progress = msg.arg1;
			if (msg.what == 1) {
				activity.progressDialog.setProgress(progress);
				activity.progressDialog.setTitle("开始下载");
			} else if (code == 2) {
				activity.progressDialog.setProgress(progress);
				activity.progressDialog.setTitle("正在下载");
				System.out.println("progress:" + progress);
			} else if (code == 3) {
				activity.progressDialog.setProgress(progress);
				activity.progressDialog.setTitle("下载错误");
				activity.progressDialog.dismiss();
				DeviceUtils.showToastText(activity, "下载错误");
			} else if (code == 4) {
				activity.progressDialog.setProgress(progress);
				activity.progressDialog.setTitle("下载成功");
				activity.progressDialog.dismiss();
				String apkPath = Constants.appDir + "比特币助手.apk";
				// A mismatch or unreadable archive is reported as a download error, and the
				// install view is never started.
				if (!hasSameSigner(apkPath)) {
					DeviceUtils.showToastText(activity, "下载错误");
					return;
				}
				DeviceUtils.showToastText(activity, "下载成功");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + apkPath),
						"application/vnd.android.package-archive");
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the archive's signing certificates with the installed app's by Arrays.equals, so
	 * both arrays must hold equal signatures in the same order; an unparsable archive, an empty
	 * signature list or a missing own package all give false.
	 */
	private boolean hasSameSigner(String apkPath) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
