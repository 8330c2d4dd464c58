/*
 * Builds loading dialogs from inflated layouts. showWaitDialog and dismissDialog share the static
 * dialog field: show stores and displays a new dialog, and dismiss closes the stored one, so
 * dismissDialog needs an earlier showWaitDialog. The instance getters only build a dialog; the
 * caller must show it and dismiss it.
 */
package com.fenmeza.apptools;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.fenmeza.assistant.R;

/********************************************** 
 **类功能：提供初始化dialog或获取dialog
 ***********************************************/

public class DialogTools
{
	/**
	 * Holds only the latest dialog from showWaitDialog. A second show overwrites the reference, so
	 * dismissDialog then closes only the newest dialog.
	 */
	public static Dialog dialog;

	/*
	 * 显示加载框
	 */
	public static void showWaitDialog(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.wait_dialog, null, false);

		ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
		// 加载动画
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_imageview);
		LinearInterpolator lin = new LinearInterpolator();
		// Overrides any interpolator from the animation resource, so the icon spins at a constant
		// speed.
		operatingAnim.setInterpolator(lin);
		iv.clearAnimation();
		iv.startAnimation(operatingAnim);

		dialog = new Dialog(context, R.style.dialog);
		// Not cancelable, so the back key does not close it; only dismissDialog does.
		dialog.setCancelable(false);
		dialog.setContentView(view);

		dialog.show();
	}
	
    /*
     * 关闭加载框
     */
	public static void dismissDialog()
	{
		dialog.dismiss();
	}
	
	/*
	 * 获取加载框
	 */
	public Dialog getWaitDialog(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.wait_dialog, null, false);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		// 加载动画
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_imageview);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		imageView.clearAnimation();
		imageView.startAnimation(operatingAnim);

		Dialog waitDia = new Dialog(context, R.style.dialog);
		waitDia.setCancelable(false);
		waitDia.setContentView(view);
		return waitDia;
	}
	
	/*
	 * 获取平台特殊加载框
	 */
	public Dialog getPlatformWaitDialog(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.platform_wait_dialog, null, false);
		
		// requestWindowFeature must be called before setContentView. This dialog keeps the default
		// cancelable setting, so back closes it, unlike the camera dialog.
		Dialog waitDia = new Dialog(context);
		waitDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDia.setContentView(view);
		return waitDia;
	}
	
	/*获取摄像头加载框*/
	public Dialog getCameraDialog(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.camera_waiting_dialog, null, false);

		Dialog waitDia = new Dialog(context);
		waitDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitDia.setCancelable(false);
		waitDia.setContentView(view);
		return waitDia;
	}
}
