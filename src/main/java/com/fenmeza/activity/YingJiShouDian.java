/*
 * A flashlight screen that drives the camera flash: one button toggles a steady torch, and the SOS
 * button starts or stops blinking. The camera is opened when the activity object is created and
 * reopened on demand by getCameraIntences and flashclose after onPause has released it. Blinking
 * is two Runnables that post each other on the handler, 500 ms lit and then 100 ms dark, until
 * close() removes both. isflash and islight track the two modes, and ONOFF, start and close keep
 * the button images in line with the flash.
 */
package com.fenmeza.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fenmeza.assistant.R;
import com.umeng.analytics.MobclickAgent;

public class YingJiShouDian extends Activity
{
	/**
	 * Opened when the activity instance is built, before onCreate; Camera.open throws if the
	 * camera is in use or cannot be reached.
	 */
	Camera camera = Camera.open( );
	private ImageView sos_image;
	private ImageView on_image;
	private ImageView light_image;
	//	灯光状态
	boolean isflash;//	闪烁状态
	boolean islight;//	长亮状态
	
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.yingjishoudian );
		sos_image = (ImageView) this.findViewById( R.id.sos_image );
		on_image =(ImageView) this.findViewById( R.id.on_image );
		light_image = (ImageView) this.findViewById( R.id.light_image );
		
		// light_image also gets this listener, but its id matches no case, so its clicks do
		// nothing.
		sos_image.setOnClickListener(viewOnclick);
		on_image.setOnClickListener(viewOnclick);
		light_image.setOnClickListener(viewOnclick);

		
	}

	public View.OnClickListener viewOnclick = new View.OnClickListener( ){

		@Override
		public void onClick( View v )
		{
			int viewID = v.getId();
			switch ( viewID ) 
			{
				case R.id.on_image:{
						ONOFF();
					
				}
					break;
				case R.id.sos_image:{
						// Starting the blink sets isflash to true.
						if(!isflash)
						{
							start();
							isflash=!isflash?true:false;
						}
						else 
						{
							// Stopping the blink turns the flash off. If the steady light was on,
							// islight is set to false and ONOFF then takes its switch-on branch,
							// so the torch is lit again.
							close();
							isflash=!isflash;
							if(islight)
							{
								islight=!islight?true:false;
								ONOFF();
								
							}
						}
				}
					break;
				default:
				break;
			}
		}
		
	};
	
	/**
	 * Reopens the camera after onPause has released it and set the field to null.
	 */
	public Camera getCameraIntences(){
		if(camera==null)
		{
			camera=Camera.open( );
		}
		return camera;
	}
	
	/**
	 * Switches the steady torch on or off, depending on islight.
	 */
	public void ONOFF()
	{
		if(!islight)
		{
			on_image.setImageDrawable( getResources().getDrawable( R.drawable.flashlisght_button ) );
			light_image.setVisibility( View.VISIBLE );
			Camera.Parameters mParameters;
			mParameters = getCameraIntences().getParameters( );
			mParameters.setFlashMode( android.hardware.Camera.Parameters.FLASH_MODE_TORCH );
			// Uses the field that getCameraIntences has just filled.
			camera.setParameters( mParameters );
			islight=true;
		}
		else 
		{
			sos_image.setImageDrawable( getResources().getDrawable( R.drawable.flashlisght_sos2 ) );
			on_image.setImageDrawable( getResources().getDrawable( R.drawable.flashlisght_button2 ) );
			light_image.setVisibility( View.GONE );
			Camera.Parameters mParameters;
			mParameters = getCameraIntences().getParameters( );
			mParameters.setFlashMode( android.hardware.Camera.Parameters.FLASH_MODE_OFF );
			camera.setParameters( mParameters );
			islight=false;
			// Switching the torch off also stops any SOS blinking, through close().
			close();
		}
		
	}
	
	/**
	 * Posted to a Handler built on the activity's thread. It lights the flash and has closeThread
	 * put it out 500 ms later, which brings this back 100 ms after that, until close() removes
	 * both.
	 */
	Runnable startThread = new Runnable( ){

		@Override
		public void run( )
		{
			flashopen( );
			// The flash goes out after 500 ms, and closeThread relights it 100 ms later.
			handler.postDelayed(closeThread, 500);
		}
		
	};
	
	public void start()
	{
		//	相当于亮闪灯时候的显示
		light_image.setVisibility( View.VISIBLE );
		// Shows the lit SOS image while blinking runs.
		sos_image.setImageDrawable( getResources().getDrawable( R.drawable.flashlisght_sos ) );
		// startThread and closeThread post each other in turn, so one runs at a time.
		handler.post(startThread);
		
	}
	
	public void close()
	{
		//	相当于灭灯时候的显示
		sos_image.setImageDrawable( getResources().getDrawable( R.drawable.flashlisght_sos2 ) );
		light_image.setVisibility( View.GONE );
		// Removing both Runnables stops the loop whichever one is pending.
		handler.removeCallbacks(startThread);
		handler.removeCallbacks(closeThread);
		flashclose( );
	}
	
	@Override
	protected void onPause( )
	{
		super.onPause( );
		MobclickAgent.onPageEnd("YingJiShouDian"); 
		MobclickAgent.onPause(this);
		// The flash is turned off while the camera is still held, then the camera is released and
		// the field cleared so later calls reopen it.
		close();
		camera.stopPreview( );
		camera.release( );
		camera=null;
	}

	Runnable closeThread= new Runnable( ){
		@Override
		public void run( )
		{
			flashclose( );
			// A 100 ms dark gap before the next 500 ms flash.
			handler.postDelayed(startThread, 100);
		}
		
	};
	
	
	private void flashopen()//	打开闪光灯
	{
		camera=getCameraIntences();
		Camera.Parameters mParameters;
		mParameters = camera.getParameters( );
		mParameters.setFlashMode( android.hardware.Camera.Parameters.FLASH_MODE_TORCH );
		camera.setParameters( mParameters );
		// Preview is started after the torch mode is set.
		camera.startPreview( );
	}
	private void flashclose()//	关闭闪光灯
	{
		// Reopens the camera if onPause has released it.
		if(camera==null)
		{
			camera=Camera.open( );
		}
		Camera.Parameters mParameters;
		mParameters = camera.getParameters( );
		mParameters.setFlashMode( android.hardware.Camera.Parameters.FLASH_MODE_OFF );
		camera.setParameters( mParameters );
	}
	
	/**
	 * Only used to post and remove the blink Runnables; it adds no message handling of its own.
	 */
	Handler handler = new Handler(){
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
		}
	};


	@Override
	protected void onResume( )
	{
		super.onResume( );
		// Analytics page start, paired with the page end recorded in onPause.
		MobclickAgent.onPageStart("YingJiShouDian"); 
		MobclickAgent.onResume(this);
	}
}
