/*
 * Runs one download on whatever thread executes it, resuming from the bytes already in the target
 * file when the server answers the Range request with a partial response. Progress goes to the
 * handler as copies of TempDownLoad, at most about twice a second, followed by a final PAUSE or
 * FINISH state. DownPause and stopTask, called from other threads, end the read loop through
 * volatile flags.
 */
package com.fenmeza.internet;

import android.os.Handler;

import com.fenmeza.Javabean.TempDownLoad;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务：把 downURL 下载到 downLoadPath，文件里已有的部分用 Range 续传。
 * 进度和状态以 TempDownLoad 的副本发给 handler。
 */
public class DownloadTask implements Runnable {
	private TempDownLoad tempDownLoad;
	private Handler mHandler;
	private volatile boolean isPause;
	private volatile boolean isStop;

	public DownloadTask(TempDownLoad tempDownLoad, Handler handler) {
		this.tempDownLoad = tempDownLoad;
		this.mHandler = handler;
	}

	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile raf = null;
		try {
			File file = new File(tempDownLoad.downLoadPath);
			file.getParentFile().mkdirs();
			// The resume point is the current file length, which is 0 when the file does not exist
			// yet.
			long start = file.length();
			conn = (HttpURLConnection) new URL(tempDownLoad.downURL).openConnection();
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			// 服务器不支持续传时返回整个文件，从头写
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				start = 0;
			}
			InputStream in = conn.getInputStream();
			raf = new RandomAccessFile(file, "rw");
			// Truncating to start drops bytes the server will send again. For example, a 1000-byte
			// file answered with a full 200 response is cut to 0 before writing, while a 206
			// response keeps all 1000 bytes and appends after them.
			raf.setLength(start);
			raf.seek(start);
			tempDownLoad.downLoadLength = (int) start;
			sendState(DownloadManager.DOWNLOAD_STATE_DOWNLOADING);
			byte[] buffer = new byte[8192];
			long lastTime = System.currentTimeMillis();
			int len;
			// The flags are checked before each read, so a pause or stop takes effect once the
			// read in progress returns.
			while (!isPause && !isStop && (len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				tempDownLoad.downLoadLength += len;
				// Intermediate updates go out only when more than 500 ms have passed since the
				// last one.
				if (System.currentTimeMillis() - lastTime > 500) {
					lastTime = System.currentTimeMillis();
					sendState(DownloadManager.DOWNLOAD_STATE_DOWNLOADING);
				}
			}
			in.close();
			if (!isStop) {
				// After a stop nothing is sent. A pause reports PAUSE with the length reached, and
				// the end of the stream reports FINISH.
				sendState(isPause ? DownloadManager.DOWNLOAD_STATE_PAUSE : DownloadManager.DOWNLOAD_STATE_FINISH);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!isStop) {
				// A failed connection or read is reported as a pause, which leaves the partial
				// file in place for the next resume.
				sendState(DownloadManager.DOWNLOAD_STATE_PAUSE);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发出当前进度的副本，handler 在主线程读取时不受下载线程后续修改的影响
	 */
	private void sendState(int state) {
		tempDownLoad.downLoadState = state;
		TempDownLoad copy = new TempDownLoad();
		copy.downURL = tempDownLoad.downURL;
		copy.downLoadPath = tempDownLoad.downLoadPath;
		copy.totalLength = tempDownLoad.totalLength;
		copy.downLoadLength = tempDownLoad.downLoadLength;
		copy.downLoadState = state;
		copy.objectID = tempDownLoad.objectID;
		copy.itemID = tempDownLoad.itemID;
		mHandler.obtainMessage(0, copy).sendToTarget();
	}

	/**
	 * 暂停：停止读取，已下载的部分留在文件里，下次从那里续传
	 */
	public void DownPause() {
		isPause = true;
	}

	/**
	 * 停止：不再发送状态
	 */
	public void stopTask() {
		isStop = true;
	}
}
