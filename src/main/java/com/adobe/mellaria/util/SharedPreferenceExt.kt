/*
 * Extension functions that save and read Int and Boolean usage values in the private
 * "UsageSetting" preferences.
 */
package com.adobe.mellaria.util

import android.content.Context

fun Context.saveUsageInt(key: String, value: Int) {
	with(getSharedPreferences("UsageSetting", Context.MODE_PRIVATE)) {
		edit().putInt(key, value).apply()
	}
}

/**
 * Returns -1 for a key that was never saved, unless another default is given.
 */
fun Context.getUsageInt(key: String, defaultValue: Int = -1): Int {
	return with(getSharedPreferences("UsageSetting", Context.MODE_PRIVATE)) {
		this.getInt(key, defaultValue)
	}
}

fun Context.saveUsageBool(key: String, value: Boolean) {
	with(getSharedPreferences("UsageSetting", Context.MODE_PRIVATE)) {
		edit().putBoolean(key, value).apply()
	}
}

fun Context.getUsageBool(key: String, defaultValue: Boolean = false): Boolean {
	return with(getSharedPreferences("UsageSetting", Context.MODE_PRIVATE)) {
		this.getBoolean(key, defaultValue)
	}
}
