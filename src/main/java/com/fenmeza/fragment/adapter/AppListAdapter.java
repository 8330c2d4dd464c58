/*
 * Lists downloadable packages, each row with its size, state, a start/pause control and a delete
 * control, and keeps the rows, the DownFileDao records and the shared DownloadManager in step.
 * Clicks handled in getView queue or pause work through DownloadManager, and progress comes back
 * as TempDownLoad messages to mHandler. mHandler saves the state, updates the DownFile in dataList
 * and redraws the row through updateView only if it is on screen. A finished download is unzipped
 * on a background thread. setListView must be called before any progress message arrives, because
 * updateView reads the list's visible range.
 */
package com.fenmeza.fragment.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenmeza.Javabean.DownFile;
import com.fenmeza.Javabean.TempDownLoad;
import com.fenmeza.apptools.FileTools;
import com.fenmeza.apptools.ZipTools;
import com.fenmeza.assistant.R;
import com.fenmeza.common.CopyDBtoDATAFile;
import com.fenmeza.data.DBControl;
import com.fenmeza.data.DownFileDao;
import com.fenmeza.internet.DownloadManager;
import com.fenmeza.internet.NetWorkTools;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

public class AppListAdapter extends BaseAdapter {
	private ArrayList<DownFile> dataList = new ArrayList<DownFile>();
	private LayoutInflater inflater = null;
    private ListView listView;
    private Context mContext;
    private DownFileDao downFileDao;
    private DownloadManager downloadManager;
    /**
     * Server copies keyed by get_ID; a row whose timestamp differs from its entry here is shown as
     * having an update. addData replaces the whole map.
     */
    private Map<Integer,DownFile> downSpArry = new HashMap<Integer, DownFile>();
    
    public AppListAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        downloadManager = DownloadManager.getInstance();
        // Progress messages from the shared manager are handed to this adapter's mHandler.
        downloadManager.setHandler(mHandler);
        downFileDao = new DownFileDao(context);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * change the rows.
     */
    public void setData(List<DownFile> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends the row and also saves it through the DAO.
     */
    public void setListData(DownFile df) {
        dataList.add(df);
        downFileDao.save(df);
        notifyDataSetChanged();
    }

    public void addData(Map<Integer,DownFile> downSpArry) {
        this.downSpArry=downSpArry;
        notifyDataSetChanged();
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A reused row keeps its ViewHolder in the view tag; every field is then rewritten below,
     * because it may still show another row's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final DownFile downLoadFile = dataList.get(position);
    	View view = convertView;
    	final ViewHolder finalHolder;
    	if (view != null) {
			finalHolder = (ViewHolder) view.getTag();
		} else {
		    view = LayoutInflater.from(mContext).inflate(R.layout.download_item, parent, false);
		    finalHolder = new ViewHolder(view,downLoadFile);
			view.setTag(finalHolder);
		}

    	finalHolder.name_text.setText(downLoadFile.getName());
    	finalHolder.desp_text.setText(downLoadFile.getDescription());
        
        // Sizes below 1 MiB are shown as whole K, rounded down, and larger ones as M with one
        // decimal. Example: 524288 bytes gives 512K, 1048575 gives 1023K, and 1572864 gives 1.5M.
        if(downLoadFile.getTotalLength()<1048576l){//小于1M按照K显示
        	int result =(int) (downLoadFile.getTotalLength()/1024d);
        	finalHolder.size_text.setText(result+"K");
        }else {//大于1M按照M显示
        	DecimalFormat  df = new DecimalFormat("0.0");
        	String result=df.format(downLoadFile.getTotalLength()/(1024d*1024));
        	finalHolder.size_text.setText(result+"M");
		}
        
        // Made visible first because the FINISH case hides it, and a recycled view would otherwise
        // stay hidden.
        finalHolder.start_image.setVisibility(View.VISIBLE);
        switch (downLoadFile.getState()) {
	        case DownloadManager.DOWNLOAD_STATE_NORMAL:
	        	finalHolder.start_image.setVisibility(View.VISIBLE);
	        	finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	finalHolder.down_load_text.setText("未下载");
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_WAITING:
	        	finalHolder.down_load_text.setText("排队中");
	        	finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_PAUSE:
	        	finalHolder.down_load_text.setText("暂停");
	        	finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_DOWNLOADING:
	        	finalHolder.delete_image.setImageResource(R.drawable.downdoad_del_icon);
	        	// Example: 3000000 of 12000000 bytes gives 25, the fraction being cut off toward
	        	// zero.
	        	int percent = (int)(downLoadFile.getDownLength()*100.0F / downLoadFile.getTotalLength());
	        	finalHolder.down_load_text.setText("已下载  "+percent+"%");
	        	finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_FINISH:
	        	finalHolder.start_image.setVisibility(View.INVISIBLE);
		        finalHolder.delete_image.setImageResource(R.drawable.downdoad_del_icon);
	        	finalHolder.down_load_text.setText("已完成");
	        	finalHolder.down_load_text.setTextColor(Color.parseColor("#33aa55"));
				break;
	        
        }
        // Reset on every bind because the holder may come from a row that had an update.
        finalHolder.hasNew = false;
        // A row with a map entry but a different timestamp overrides the state text set above with
        // the update marker.
        if (downSpArry.containsKey(downLoadFile.get_ID())) {
			String timestamp = downSpArry.get(downLoadFile.get_ID()).getTimestamp();
			if (!timestamp.equals(downLoadFile.getTimestamp())) {
				finalHolder.hasNew=true;
				finalHolder.start_image.setVisibility(View.VISIBLE);
				finalHolder.start_image.setImageResource(R.drawable.download_re_ico);
				finalHolder.down_load_text.setText("有更新");
				finalHolder.down_load_text.setTextColor(Color.parseColor("#dd0000"));
			}
		}
        // New listeners are attached on every bind, so they act on this position's DownFile and
        // not on the one the view was first made for.
        finalHolder.start_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (NetWorkTools.isConnected(mContext)) {
					
					// If the manager already has a thread for this file the click pauses it;
					// otherwise the file is queued.
					if (downloadManager.threadExist(downLoadFile)) {
						finalHolder.start_image.setImageResource(R.drawable.download_play_icon);
						downloadManager.onpause(downLoadFile);
					} else {
						
						// Saving the server copy and taking its timestamp makes the timestamps
						// match, so the next bind no longer shows the update marker.
						if (finalHolder.hasNew) {
							DownFile newDF = downSpArry.get(downLoadFile.get_ID());
							downFileDao.update(newDF);
							downLoadFile.setTimestamp(newDF.getTimestamp());
						}
						
						downLoadFile.setState(DownloadManager.DOWNLOAD_STATE_WAITING); // 开始
						finalHolder.start_image.setImageResource(R.drawable.download_pause_icon);
						finalHolder.down_load_text.setText("排队中");
						finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
						// Snapshot handed to the manager; itemID is the list position that
						// updateView later uses to find the DownFile and its on-screen row.
						TempDownLoad tempDownLoad = new TempDownLoad();
						tempDownLoad.downLoadLength = (int) downLoadFile.getDownLength();
						tempDownLoad.downLoadState = DownloadManager.DOWNLOAD_STATE_WAITING;
						tempDownLoad.downLoadPath = downLoadFile.getDownPath();
						tempDownLoad.itemID=position;
						tempDownLoad.totalLength = (int) downLoadFile.getTotalLength();
						tempDownLoad.downURL = downLoadFile.getDownUrl();
						tempDownLoad.objectID = downLoadFile.get_ID();
						downloadManager.startDownload(tempDownLoad);
					}

				}
			}
		});
	     finalHolder.delete_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String downPath = downLoadFile.getDownPath();
				final File file = new File(downPath);
				// The directory the zip unpacks into: a sibling of the downloaded file, named
				// after the row, which is the same path downloadFinish uses.
				final File fileParent = new File(file.getParent()+"/"+downLoadFile.getName());
				finalHolder.delete_image.setImageResource(R.drawable.downdoad_del_icon);
				AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
				builder.setTitle("您是否确定删除下载项?");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DownFileDao downFileDao = new DownFileDao(mContext);
						// The record is reset to not-downloaded with zero length and saved before
						// the thread is stopped.
						downLoadFile.setDownLength(0);
						downLoadFile.setState(DownloadManager.DOWNLOAD_STATE_NORMAL);
						downFileDao.update(downLoadFile);
						// Posted to the view's queue, so stopping the thread, resetting the row
						// and deleting the unpacked directory run on the UI thread after the
						// dialog has closed.
						finalHolder.delete_image.post(new Runnable() {
							public void run() {
								downloadManager.stopThread(downLoadFile);
								finalHolder.down_load_text.setText("未下载");
								finalHolder.start_image.setVisibility(View.VISIBLE);
								finalHolder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
								finalHolder.start_image.setImageResource(R.drawable.download_down_icon);
								if (fileParent.exists()) {
									FileTools.deleteDirectory(fileParent.getAbsolutePath());
								}
							}
						});
					}
				});
				
				builder.show();

			}
		});
	    return view;
		
    }
    
    public class ViewHolder {
    	boolean isStart = false;
    	/**
    	 * Read by the start listener to decide whether the server copy must be saved before
    	 * queuing.
    	 */
    	boolean hasNew; // 本行在服务器上有新版本
    	DownFile mDownFile;
        @InjectView(R.id.desp_text) TextView desp_text;
        @InjectView(R.id.size_text) TextView size_text;
        @InjectView(R.id.delete_image) ImageView delete_image;
        @InjectView(R.id.down_load_state) TextView down_load_text;
        @InjectView(R.id.start_image) ImageView start_image;
        @InjectView(R.id.name_text) TextView  name_text;
        public ViewHolder(View view,DownFile downFile) {
            ButterKnife.inject(this, view);
            mDownFile=downFile;
        }
    }

    /**
     * Each message carries a TempDownLoad in obj; its length and state are saved to the DAO before
     * the in-memory row and the view are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	System.out.println("mHandler  接受");
        	TempDownLoad tpdown = (TempDownLoad) msg.obj;
        	downFileDao.updateState(tpdown.objectID, tpdown.downLoadLength, tpdown.downLoadState);
            updateView(tpdown);
        }
    };
    private void updateView(TempDownLoad tpdown) {
        // 得到当前的position位置与可视position位置对比；这样就只更新可视的item
        final int index = tpdown.itemID;

        // 获取第一个可视索引 getFirstVisiblePosition()
        final int visiblePos = listView.getFirstVisiblePosition();
        // 最后一个可视索引
        final int lastPosition = listView.getLastVisiblePosition();
        // Example: if the first visible row is 5 and itemID is 7, the row is child 2, because
        // getChildAt counts from the first visible child.
        final int offset = index - visiblePos;
        DownFile df=dataList.get(tpdown.itemID);
        df.setDownLength(tpdown.downLoadLength);
        df.setState(tpdown.downLoadState);
        // 不在可视范围内的条目完成时也要解压
        if (df.getState() == DownloadManager.DOWNLOAD_STATE_FINISH) {
        	// Unzipping starts on every FINISH message handled here.
        	downloadFinish(df);
        }
        // 若在可视范围内更新UI
        if ((offset >= 0) && (index <= lastPosition)) {
            View view = listView.getChildAt(offset);
            // This is the ViewHolder that getView stored as the view's tag.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.name_text.setText(df.getName());
            switch (df.getState()) {
	        case DownloadManager.DOWNLOAD_STATE_PAUSE:
	        	holder.down_load_text.setText("暂停");
	        	holder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	holder.start_image.setImageResource(R.drawable.download_play_icon);
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_DOWNLOADING:
	        	holder.down_load_text.setText("下载中"+((int)(df.getDownLength()*100.0F / df.getTotalLength()))+"%");
	        	holder.down_load_text.setTextColor(Color.parseColor("#ff6600"));
	        	break;
	        case DownloadManager.DOWNLOAD_STATE_FINISH:
	        	System.out.println("handle  完成");
	        	holder.down_load_text.setText("已完成");
	        	holder.down_load_text.setTextColor(Color.parseColor("#33aa55"));
	        	holder.start_image.setVisibility(View.INVISIBLE);
	        	break;
            }

        }
    }
    
    // 下载完成
  	public void downloadFinish(final DownFile df) {
  		// Unzips off the UI thread into a sibling directory named after the row. The zip is
  		// deleted only after unpacking succeeds, because an exception skips the rest and is only
  		// printed.
  		new Thread(new Runnable() {
  			public void run() {
  				File fl = new File(df.getDownPath());
  				try {
  					ZipTools.upZipFile(fl,fl.getParent()+"/"+df.getName());
  					fl.delete();
  					// Runs after unpacking, for the record with this id, and copies the FenmeZa.db
  					// found under <dir>/android/ of the unpacked directory.
  					if (df.get_ID()==14) {//如果是数据库，拷贝数据库到本机
  						CopyDBtoDATAFile initResources = new CopyDBtoDATAFile(mContext);
  	  					initResources.copySDDB(fl.getParent()+"/"+df.getName()+"/android/FenmeZa.db", DBControl.carDBStr, DBControl.carDBStr);
  					}
  				} catch (ZipException e) {
  					e.printStackTrace();
  				} catch (IOException e) {
  					e.printStackTrace();
  				}
  			}
  		}).start();

  	}
    
    /**
     * Stops every task of the shared DownloadManager, not only the ones started from these rows.
     */
    public void closeThread(){
    	downloadManager.stopAllDownloadTask();
    }
}
