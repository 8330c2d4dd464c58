/*
 * Wraps an AsyncHttpClient to send signed GET and POST requests and to download images, then
 * reports results back to the UI. Each request method first checks NetWorkTools.isConnected; when
 * offline it shows a toast, dismisses any dialog, and sends nothing. Text responses travel to the
 * caller's Handler as a Message whose what is the caller's code and whose Bundle holds the body
 * under VALUE. The response handlers close the caller's dialog, and for the pull-to-refresh
 * variant they also end the list refresh, on every callback path. The two signing helpers compute
 * the same MD5 signature, one as query text for GET and one as RequestParams fields for POST.
 */
package com.fenmeza.internet;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmeza.security.Md5;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.Header;

public class RequestServices {
	/**
	 * Bundle key under which the response body string is stored; receivers read it with
	 * getString(VALUE).
	 */
	public static final String VALUE = "value";

	

	/**
	 * 请求数据下拉刷新
	 * 
	 * @param context
	 * @param data
	 * @param handler
	 * @param lv
	 * @param what
	 * @param dialog
	 */
	public RequestHandle getJsonObjectGetByPull(final Context context, String data, final Handler handler, final PullToRefreshListView lv, final int what,final Dialog dialog) {
		// Stays null when offline, so callers must null-check before using it to cancel.
		RequestHandle rh = null;
		if (NetWorkTools.isConnected(context) != true) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if(lv!=null){
					lv.onRefreshComplete();
				}
			Toast.makeText(Entity.getAppContext(),"网络未连接!",
					Toast.LENGTH_SHORT).show();
		} else {

			// createSign appends fields that start with '&', so data should already carry a query
			// string; for example "…/api?page=1" becomes "…/api?page=1&_appId=6&…&_sign=<hex>".
			AsyncHttpResponseHandler handlerInterface = createAsyncHttpResponseHandlerGet(
					context, handler, lv, what, dialog);

			AsyncHttpClient client = new AsyncHttpClient();
			rh = client.get(createSign(data),
					handlerInterface);
		}
		return rh;

	}

	/**
	 * 通用异步http请求接口
	 * 
	 * @param context
	 * @param handler
	 * @param lv
	 * @param what
	 * @param dialog
	 */
	public AsyncHttpResponseHandler createAsyncHttpResponseHandlerGet(
			final Context context, final Handler handler,
			final PullToRefreshListView lv, final int what, final Dialog dialog) {

		// Every callback dismisses the dialog and ends the pull-to-refresh animation, so the UI
		// never stays spinning, whatever the outcome.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if(lv!=null){
					lv.onRefreshComplete();
				}

				// Only status 200 forwards the body, so other success codes produce no Message.
				// new String(byte[]) decodes with the platform default charset.
				if (status == 200) {
					String msg = new String(data);
					// Message.obtain reuses a pooled Message, and what lets one Handler tell apart
					// several concurrent requests.
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					message.what = what;
					bundle.putString(VALUE, msg);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int status, Header[] header, byte[] data,
					Throwable e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if(lv!=null){
					lv.onRefreshComplete();
				}
				
				// Failure only shows a toast, and the Handler receives no Message, so callers
				// waiting on one are not notified.
				Toast.makeText(context,"请求失败!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {

				super.onCancel();
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if(lv!=null){
					lv.onRefreshComplete();
				}
				System.out.println("触发取消事件 ");

			}

		};
	}

	/**
	 * 提交数据(不附加签名参数)
	 * 
	 * @param context
	 * @param data
	 * @param paramsFileCreater
	 * @param handler
	 * @param what
	 * @param dialog
	 * @return
	 */

	public AsyncHttpResponseHandler  postByteDate(final Context context, String data,
			RequestParams paramsFileCreater, final Handler handler, final int what,final Dialog dialog) {
		// Returns the response handler rather than a RequestHandle, and null when offline. The
		// params are posted as given, with no signature fields added.
		AsyncHttpResponseHandler handlerInterface = null;
		AsyncHttpClient client = null;
		if (NetWorkTools.isConnected(context) != true) {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(Entity.getAppContext(),"网络未连接!",
					Toast.LENGTH_SHORT).show();
		} else {

			handlerInterface = createAsyncHttpResponseHandler(context,
					handler, what, dialog);
			client = new AsyncHttpClient();
			client.post(data, paramsFileCreater,
					handlerInterface);

		}
		return handlerInterface;
	}
	
	
	/**
	 * 可以传参数的通用网络请求类
	 * @param context
	 * @param data
	 * @param paramsFileCreater
	 * @param handler
	 * @param what
	 * @param dialog
	 */
	public RequestHandle getJsonObjectPost(final Context context, String data, RequestParams paramsFileCreater, final Handler handler, final int what,final Dialog dialog) {
		RequestHandle rh = null;
		AsyncHttpClient client = null;
		if (NetWorkTools.isConnected(context) != true) {
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(Entity.getAppContext(),"网络未连接!",
					Toast.LENGTH_SHORT).show();
		} else {
			AsyncHttpResponseHandler handlerInterface = createAsyncHttpResponseHandler(context,
					handler, what, dialog);
			client = new AsyncHttpClient();
			// createSignStr adds its six fields to the caller's own RequestParams object and
			// returns that same object.
			rh = client.post(data, createSignStr(paramsFileCreater), handlerInterface);

		}
		return rh;

	}
	
	

	/**
	 * 通用异步http请求接口
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param dialog
	 */
	public AsyncHttpResponseHandler createAsyncHttpResponseHandler(
			final Context context, final Handler handler, final int what,
			final Dialog dialog) {
		// Same delivery contract as createAsyncHttpResponseHandlerGet, but without a list to stop
		// refreshing.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int status, Header[] header, byte[] data) {
				if (dialog != null) {
					dialog.dismiss();
				}

				if (status == 200) {
					String msg = new String(data);
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					message.what = what;
					bundle.putString(VALUE, msg);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(int status, Header[] header, byte[] data,
					Throwable e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(context,"请求失败!",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {

				super.onCancel();
				if (dialog != null) {
					dialog.dismiss();
				}

			}

		};
	}
	
	
	/**
	 * 下载图片并显示到ImageView
	 * 
	 * @param context
	 */
	public void loadingImage(final Context context,
			String downPath, final Dialog dialog,final ImageView iv) {
		if (NetWorkTools.isConnected(context) != true) {
			if (dialog != null) {
				dialog.dismiss();
			}

			Toast.makeText(Entity.getAppContext(),"网络未连接!",
					Toast.LENGTH_SHORT).show();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			// BinaryHttpResponseHandler accepts only responses whose Content-Type matches one of
			// these types; any other type is routed to onFailure.
			String[] allowedTypes = new String[] { "image/png", "image/jpeg" };

			BinaryHttpResponseHandler responseHandler = new BinaryHttpResponseHandler(
					allowedTypes) {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					if (dialog != null) {
						dialog.dismiss();
					}
					// decodeByteArray returns null when the bytes are not a decodable image, and
					// the ImageView then shows nothing.
					Bitmap map = BitmapFactory.decodeByteArray(binaryData, 0,
							binaryData.length);
					iv.setImageBitmap(map);
				}

			};
			client.get(downPath, responseHandler);
		}

	}

	/**
	 * 下载图片文件并保存到SD卡
	 * 
	 * @param context
	 */
	public void downLoadImageFile(final Context context,
			String downPath, final ProgressDialog progressDialog) {
		if (NetWorkTools.isConnected(context) != true) {
			Toast.makeText(Entity.getAppContext(),"网络未连接!",
					Toast.LENGTH_SHORT).show();
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			String[] allowedTypes = new String[] { "image/png", "image/jpeg" };
			BinaryHttpResponseHandler responseHandler = new BinaryHttpResponseHandler(
					allowedTypes) {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] binaryData, Throwable error) {
					// progressDialog is used without a null check, so callers must always pass
					// one.
					progressDialog.dismiss();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] binaryData) {
					progressDialog.dismiss();
					File file = null;
					if (SDExist()) {
						try {

							// The name comes from the current millisecond count, for example
							// …/download/123456789.jpg, so successive downloads get distinct
							// names.
							file = new File(AppConstant.APPSDPath + "/"
									+ "download" + "/"
									+ System.currentTimeMillis() + ".jpg");
							if (file.exists()) {

								Toast.makeText(context, "没有内存卡", Toast.LENGTH_SHORT).show();
								return;
							} else {
								// mkdirs creates the download folder on first use, and
								// createNewFile creates the empty file before the bytes are
								// written.
								file.getParentFile().mkdirs();
								file.createNewFile();
							}
							FileOutputStream outStream = new FileOutputStream(
									file);
							outStream.write(binaryData);
							outStream.flush();
							outStream.close();

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// 保存图片后发送广播通知更新数据库
						try {
							// insertImage also copies the picture into the system image store. If
							// the path cannot be opened, the error is only logged, and the scan
							// broadcast and success toast still follow.
							MediaStore.Images.Media.insertImage(
									context.getContentResolver(),
									file.getAbsolutePath(), file.getName(), "");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						context.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
						Toast.makeText(context, "已保存", Toast.LENGTH_LONG).show();

						context.getExternalFilesDir(
								Environment.DIRECTORY_DCIM).getPath();

					}
				}

				/**
				 * 进度条的使用
				 */
				@Override
				public void onProgress(int bytesReceived, int totalSize) {
					super.onProgress(bytesReceived, totalSize);
					// Both values are scaled to kilobytes. For example, 250000 total bytes gives a
					// max of 244, and 125000 received bytes gives a progress of 122.
					progressDialog.setMax(totalSize / 1024);
					progressDialog.setProgress(bytesReceived / 1024);
				}

			};
			client.get(downPath, responseHandler);
		}

	}

	/**
	 * 文件操作 判断sd卡是否插入
	 * 
	 * @return
	 */
	public boolean SDExist() {
		// Returns true only for the fully mounted state, so read-only or removed storage counts as
		// absent.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Signature = md5("android" + md5("6") + timestamp + md5(key + version) +
	 * "com.fenmeza.api"). The timestamp is written in decimal milliseconds.
	 */
	public RequestParams createSignStr( RequestParams params) {
		// A single timestamp is used both in the hash and as _timeStamp, so the receiver can
		// recompute the signature from the sent fields.
		String strSign = null;
		long lon = System.currentTimeMillis();
		String des = "6";
		try {
			// The "6" hashed here is the same value sent as _appId below.
			des = Md5.toHex(des, "utf-8");
			String ak = Md5.toHex("YOUR_APP_KEY" + Entity.AppCurrentVersion,
					"utf-8");
			strSign = Md5.toHex("android" + des + lon + ak
					+ "com.fenmeza.api", "utf-8");

		} catch (Exception e) {

			e.printStackTrace();
		}
		// The fields are added after hashing. If hashing threw, strSign is still put as it stands.
		params.put("_appId", 6);
		params.put("_appKey", "YOUR_APP_KEY");
		params.put("_appVersion", Entity.AppCurrentVersion);
		params.put("_timeStamp", lon);
		params.put("_os", "android");
		params.put("_sign", strSign);

		return params;

	}
	
	/**
	 * Computes the same signature as createSignStr but returns it as query text appended to the
	 * URL, for GET requests.
	 */
	private String createSign(String data) {
		String strSign = null;
		long lon = System.currentTimeMillis();
		String des = "6";

		try {

			des = Md5.toHex(des, "utf-8");
			String ak = Md5.toHex("YOUR_APP_KEY" + Entity.AppCurrentVersion,
					"utf-8");
			strSign = Md5.toHex("android" + des + lon + ak
					+ "com.fenmeza.api", "utf-8");

		} catch (Exception e) {

			e.printStackTrace();
		}

		// The field order here matches the POST variant, with _sign last; the MD5 hex from above
		// replaces strSign.
		strSign = "&_appId=6" + "&_appKey=" + "YOUR_APP_KEY"
				+ "&_appVersion=" + Entity.AppCurrentVersion + "&_timeStamp="
				+ lon + "&_os=android&_sign=" + strSign;

		return data + strSign;

	}

}
