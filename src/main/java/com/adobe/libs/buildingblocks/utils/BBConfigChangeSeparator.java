package com.adobe.libs.buildingblocks.utils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Class is responsible for segregating different configuration changes into
 * different calls. Then some other may use this segregated configuration as
 * per their needs.
 */
public class BBConfigChangeSeparator {

	private Configuration mConfig;
	private int mConfigDiff;
	private BBConfigSegregationImpl mConfigSegragatorImpl;

	/**
	 * configDiff is a bitmask of ActivityInfo.CONFIG_* flags, such as the result of
	 * Configuration.diff.
	 */
	public BBConfigChangeSeparator(Configuration config, int configDiff,
			BBConfigSegregationImpl configSegmentator) {
		mConfig = config;
		mConfigDiff = configDiff;
		mConfigSegragatorImpl = configSegmentator;
	}

	/*
	 * Dispatches the configuration change to the matching callbacks.
	 */
	public void apply() {
		// First highest priority
		if ((mConfigDiff & ActivityInfo.CONFIG_UI_MODE) != 0) {
            // The two groups are independent else-if chains, and each calls at most one callback,
            // in order of priority. For example, a diff with both UI_MODE and KEYBOARD_HIDDEN
            // calls only onUIModeEvent. handleConfigChangeDefault always runs last, even when the
            // diff is 0, so one apply makes one to three calls.
            mConfigSegragatorImpl.onUIModeEvent(mConfig, mConfigDiff);
        } else if ((mConfigDiff & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) != 0) {
            mConfigSegragatorImpl.onSmallestScreenSizeEvent(mConfig, mConfigDiff);
        } else if ((mConfigDiff & ActivityInfo.CONFIG_KEYBOARD_HIDDEN) != 0) {
            mConfigSegragatorImpl.onKeyboardHiddenEvent(mConfig, mConfigDiff);
        }

        // Next priority

        if ((mConfigDiff & ActivityInfo.CONFIG_ORIENTATION) != 0) {
            // A rotation that sets both ORIENTATION and SCREEN_SIZE reaches only
            // onOrientationEvent.
            mConfigSegragatorImpl.onOrientationEvent(mConfig, mConfigDiff);
        } else if ((mConfigDiff & ActivityInfo.CONFIG_SCREEN_LAYOUT) != 0) {
            mConfigSegragatorImpl.onScreenLayoutEvent(mConfig, mConfigDiff);
        } else if ((mConfigDiff & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            mConfigSegragatorImpl.onScreenSizeEvent(mConfig, mConfigDiff);
        }

        // Give default treatment
        mConfigSegragatorImpl.handleConfigChangeDefault(mConfig, mConfigDiff);
    }

	/**
	 * Interface defines callback when device configuration is changed. It can
	 * be orientation from portrait to landscape and vice versa. It can be
	 * density change etc.
	 * 
	 */
	public interface BBConfigSegregation {

		/**
		 * Default call back for unknown configuration change.
		 *
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void handleConfigChangeDefault(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onScreenLayoutEvent(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onOrientationEvent(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onKeyboardHiddenEvent(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onScreenSizeEvent(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onSmallestScreenSizeEvent(Configuration aConfig, int aConfigDiff);

		/**
		 * @param aConfig
		 * @param aConfigDiff
		 */
		void onUIModeEvent(Configuration aConfig, int aConfigDiff);
	}

	/**
	 * {@link BBConfigSegregation} default implementation
	 * 
	 */
	public static class BBConfigSegregationImpl implements
			BBConfigSegregation {
		/**
		 * Every callback here does nothing. Subclasses override only the events they need.
		 */
		@Override
		public void handleConfigChangeDefault(Configuration aConfig,
				int aConfigDiff) {

		}

		@Override
		public void onScreenLayoutEvent(Configuration aConfig, int aConfigDiff) {

		}

		@Override
		public void onOrientationEvent(Configuration aConfig, int aConfigDiff) {

		}

		@Override
		public void onKeyboardHiddenEvent(Configuration aConfig, int aConfigDiff) {

		}

		@Override
		public void onScreenSizeEvent(Configuration aConfig, int aConfigDiff) {

		}

		@Override
		public void onSmallestScreenSizeEvent(Configuration aConfig,
				int aConfigDiff) {

		}

		@Override
		public void onUIModeEvent(Configuration aConfig, int aConfigDiff) {

		}

	}
}
