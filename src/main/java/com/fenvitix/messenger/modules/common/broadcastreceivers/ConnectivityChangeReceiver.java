/*
 * Every broadcast this receiver gets has its Context pushed into one shared PublishSubject, so
 * code subscribed through getUpdateObservable hears about each broadcast.
 */
package com.fenvitix.messenger.modules.common.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rx.subjects.PublishSubject;

public class ConnectivityChangeReceiver extends BroadcastReceiver {
	private static PublishSubject<Context> mUpdateObservable;

	@Override
	public void onReceive(Context context, Intent intent) {
		checkInternetWithDelay(context);
	}

	private void checkInternetWithDelay(Context context) {
		getUpdateObservable().onNext(context);
	}

	/**
	 * Synchronized lazy creation makes the receiver and all subscribers share one subject; a
	 * PublishSubject drops items sent before a subscriber attaches.
	 */
	public static synchronized PublishSubject<Context> getUpdateObservable() {
		if (mUpdateObservable == null) {
			mUpdateObservable = PublishSubject.create();
		}

		return mUpdateObservable;
	}
}
