/*
 * Runs download tasks on a three-thread pool and keeps each started task in a map by id so it can
 * later be paused or stopped. Pause and stop look the task up by the DownFile id and drop it from
 * the map. Stopping all shuts the pool down and discards the single instance.
 */
package com.fenmeza.internet;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.fenmeza.Javabean.DownFile;
import com.fenmeza.Javabean.TempDownLoad;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理类，主要用于管理下载任务。
 */
public class DownloadManager {
	/** 下载 状态常量。None. */
	public static final int DOWNLOAD_STATE_NORMAL = 0;
	/** 下载 状态常量。pause. */
	public static final int DOWNLOAD_STATE_PAUSE = 1;
	/** 下载 状态常量。Downloading. */
	public static final int DOWNLOAD_STATE_DOWNLOADING = 2;
	/** 下载 状态常量。Finished. */
	public static final int DOWNLOAD_STATE_FINISH = 3;
	/** 下载 状态常量。Waiting. */
	public static final int DOWNLOAD_STATE_WAITING = 4;

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, DownloadTask> threadMap = new HashMap<Integer, DownloadTask>();
	/**
	 * A fourth download waits in the pool's queue until one of the three running tasks ends.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private static DownloadManager instance;
	private static final Object syncObj = new Object();
	private Handler mHandler;

	/**
	 * Default Constructor
	 */
	private DownloadManager() {
	}

	/**
	 * Gets the single instance of DownloadManager.
	 * 
	 * @return single instance of DownloadManager
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			// Acquire sync object
			synchronized (syncObj)
			{
				instance = new DownloadManager();
			}
		}

		return instance;
	}

	/**
	 * 设置Handler 成员
	 * 
	 * @param handler
	 *            handler
	 */
	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 开始从下载列表下载文件
	 * 
	 * @param tempDownLoad
	 *            要下载的文件
	 * */
	public DownloadTask startDownload(TempDownLoad tempDownLoad) {
		// The task receives the handler current at this moment, so setHandler must come before
		// startDownload. A later setHandler does not reach tasks already started.
		DownloadTask task = new DownloadTask(tempDownLoad, mHandler);
		executorService.submit(task);
		// Keyed by objectID, which must equal the DownFile get_ID used by onpause, threadExist and
		// stopThread for those calls to find this task. Starting the same id again replaces the
		// entry.
		threadMap.put(tempDownLoad.objectID, task);
		return task;
	}

	/**
	 * 暂停下载任务
	 * 
	 * @param file
	 *            file
	 * */
	public void onpause(DownFile file) {
		if (threadMap.containsKey(file.get_ID())) {
			DownloadTask downloadTask = threadMap.get(file.get_ID());
			downloadTask.DownPause();
			threadMap.remove(file.get_ID());
		}
	}

	/**
	 * 停止所有下载任务
	 * */
	public void stopAllDownloadTask() {
		Set<Integer> set = threadMap.keySet();
		for (Integer key : set) {
			DownloadTask downloadeTask = threadMap.get(key);
			downloadeTask.stopTask();
		}
		executorService.shutdownNow();
		// A shut-down pool accepts no new tasks, so clearing the instance makes the next
		// getInstance build a fresh manager with a new pool and an empty map.
		instance = null;
	}

	/**
	 * 判断当前下载任务是否存在
	 * 
	 * @param file
	 *            file
	 * */
	public boolean threadExist(DownFile file) {
		return threadMap.containsKey(file.get_ID());
	}

	/**
	 * 停止一个下载任务
	 * 
	 * @param file
	 *            file
	 * */
	public void stopThread(DownFile file) {
		if (threadMap.containsKey(file.get_ID())) {
			DownloadTask downloadeTask = threadMap.get(file.get_ID());
			downloadeTask.stopTask();
			threadMap.remove(file.get_ID());
		}
	}
}
