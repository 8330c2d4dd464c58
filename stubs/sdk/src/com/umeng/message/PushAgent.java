// Stand-in for the Umeng push SDK: one agent per process that keeps the push service class and the
// notification click handler it is given. No push server is reached; a message arrives when the push
// service is started with the message JSON in the extra "body".
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private Class<? extends UmengBaseIntentService> pushIntentServiceClass;
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * Empty here; Umeng's PushAgent registers the device for push messages.
	 */
	public void enable() {
	}

	public void setDebugMode(boolean debug) {
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		pushIntentServiceClass = serviceClass;
	}

	public Class<? extends UmengBaseIntentService> getPushIntentServiceClass() {
		return pushIntentServiceClass;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	/** No message handler is set here: messages go to the push service. */
	public Object getMessageHandler() {
		return null;
	}
}
