/*
 * Holds process-wide login session state in one shared instance: an app Context, a login response
 * callback, a weakly held launcher Activity and an optional UI event callback. The nested
 * builder's build() fetches that shared instance and overwrites all four fields, so each build
 * replaces whatever an earlier build stored. That includes setting the UI callback back to null
 * when withUIEventCallback was not called. Until a build runs, every getter returns null.
 */
package com.adobe.dcm.libs.auth;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class SAAuthSessionHelper {

	private static SAAuthSessionHelper s_instance;

	private Context mAppContext;

	private ILoginResponseCallback mLoginResponseCallback;

	/**
	 * Held weakly so that this long-lived instance does not keep the Activity alive on its own.
	 */
	private WeakReference<Activity> mLauncherActivity;

	private IUIEventCallbacks mUIEventCallback;

	public Activity getLauncherActivity() {
		// Returns null both before any build and after the Activity has been garbage collected, so
		// callers must check the result.
		return mLauncherActivity != null ? mLauncherActivity.get() : null;
	}

	private SAAuthSessionHelper() {
		// Only getSharedInstance calls this constructor; any second construction attempt throws
		// instead of replacing the shared instance.
		if (s_instance != null) {
			throw new RuntimeException("Already an instance created for this class.");
		}
	}

	public static SAAuthSessionHelper getSharedInstance() {
		//Double check pattern
		if (s_instance == null) {
			synchronized (SAAuthSessionHelper.class) {
				// The second check, inside the lock, covers two threads that both saw null at the
				// outer check: only the first to enter creates the instance.
				if (s_instance == null) {
					s_instance = new SAAuthSessionHelper();
				}
			}
		}
		return s_instance;
	}

	public Context getAppContext() {
		return mAppContext;
	}

	public ILoginResponseCallback getLoginResponseCallback() {
		return mLoginResponseCallback;
	}

	public IUIEventCallbacks getUIEventCallback() {
		return mUIEventCallback;
	}

	public static class SAAuthSessionHelperBuilder {
		private final Context mContext;
		private final Activity mActivity;
		private final ILoginResponseCallback mILoginResponseCallback;
		private IUIEventCallbacks mUIEventsCallback;

		public SAAuthSessionHelperBuilder(Context context, Activity activity,
										  ILoginResponseCallback loginResponseCallback) {
			mContext = context;
			mActivity = activity;
			mILoginResponseCallback = loginResponseCallback;
		}

		public SAAuthSessionHelperBuilder withUIEventCallback(IUIEventCallbacks uiEventsListener) {
			mUIEventsCallback = uiEventsListener;
			return this;
		}

		public SAAuthSessionHelper build() {
			SAAuthSessionHelper builtInstance = SAAuthSessionHelper.getSharedInstance();
			setParameters(builtInstance);
			return builtInstance;
		}

		private void setParameters(SAAuthSessionHelper instance) {
			instance.mAppContext = mContext;
			instance.mLoginResponseCallback = mILoginResponseCallback;
			// A fresh WeakReference is made on every build, even when the Activity passed in is
			// null.
			instance.mLauncherActivity = new WeakReference<>(mActivity);
			instance.mUIEventCallback = mUIEventsCallback;
		}
	}
}
