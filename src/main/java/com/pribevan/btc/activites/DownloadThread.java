package com.pribevan.btc.activites;

import android.os.Handler;
import android.os.Message;

import com.pribevan.btc.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads url into Constants.appDir + fileName and reports to the handler: 1 start, 2 progress
 * (arg1 percent), 3 error, 4 complete (arg1 code).
 */
public class DownloadThread extends Thread implements Runnable{
	
	private String url= "";
	private Handler handler;
	/**
	 * running and progress are static, so they are shared by every instance.
	 */
	public static boolean running = false;
	public boolean cancelled = false;
	public static int progress = 0;
	private String fileName = "";
	
	public DownloadThread(Handler handler, String url, String fileName){
		this.handler = handler;
		this.url = url;
		this.fileName = fileName;
	}
	/**
	 * Sends a Message to report a start of the download process
	 */
	public void sendStart() {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	
	/**
	 * Sends a Message to report the progress of the download
	 * 
	 * @param progress
	 *            The progress of the download in percent
	 */
	public void sendProgress(int progress) {
		Message msg = new Message();
		msg.arg1 = progress;
		msg.what = 2;
		handler.sendMessage(msg);
	}

	/**
	 * Sends a Message to report an error during the download process
	 */
	public void sendError() {
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}

	/**
	 * Sends a Message to report the completion of the download process
	 */
	public void sendComplete(int code) {
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
		running = true;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			sendStart();
			URL url = new URL(this.url);
			// 初始化connection
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			int fileLength = connection.getContentLength();
			is = connection.getInputStream();
			File dir = new File(Constants.appDir);
			// mkdir creates only the last directory, not missing parents.
			if (!dir.exists())   //如果文件夹不存在
	            dir.mkdir(); //创建文件夹
			String filePath = Constants.appDir + fileName;
	        //输入流到文件 
			File file = new File(filePath);
	        fos = new FileOutputStream(file);
			byte data[] = new byte[1024];
			// total记录已经下载的文件长度
			int total = 0;
			// count表示当前下载的数据长度
			int count;
			// 下载文件，并根据读写的比例发送信息给Handler
			do {
				count = is.read(data);
				total += count;
				// Percent of the Content-Length. For example, 51200 of 102400 bytes gives 50.
				progress = (int) ((float) total / fileLength * 100);
				// read returns -1 at end of stream. Completion is reported with code 0 before
				// anything more is written.
				if (count <= 0) {
					sendComplete(0);
					break;
				}
				// -----------下载文件，显示下载进度-----------
				sendProgress(progress);
				// Only the count bytes actually read are written.
				fos.write(data,0,count);
			} while (!cancelled);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendError();
		} catch (IOException e) {
			e.printStackTrace();
			sendError();
		}finally {
            // 释放资源
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
}
