/*
 * Fluent wrapper that builds a ToastCompat with placeholder text and lets callers chain setters
 * before show or cancel. Each with-method changes the same underlying toast and returns this.
 */
package com.adobe.libs.buildingblocks.toast;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.adobe.libs.buildingblocks.config.BBConfig;

import me.drakeet.support.toast.ToastCompat;

public class BBToast {

  private ToastCompat mToastCompat;

  public BBToast(Context context, int duration) {
    // An Activity context fails fast only while the pre-RC flag is on; otherwise any context is
    // accepted.
    if (context instanceof Activity && BBConfig.isPreRC()) {
      throw new RuntimeException("Activity context should not be passed with toast");
    }
    // A single space serves as the initial text, so the toast exists before the real text arrives
    // through withText or withStringResource.
    mToastCompat = ToastCompat.makeText(context, " ", duration);
  }

  public BBToast withText(CharSequence text) {
    mToastCompat.setText(text);
    return this;
  }

  public BBToast withStringResource(int resId) {
    mToastCompat.setText(resId);
    return this;
  }

  public BBToast withDuration(int duration) {
    mToastCompat.setDuration(duration);
    return this;
  }

  public BBToast withView(View view) {
    mToastCompat.setView(view);
    return this;
  }

  public BBToast withGravity(int gravity, int xOffset, int yOffset) {
    mToastCompat.setGravity(gravity, xOffset, yOffset);
    return this;
  }

  public BBToast withMargin(float horizontalMargin, float verticalMargin) {
    mToastCompat.setMargin(horizontalMargin, verticalMargin);
    return this;
  }

  public void show() {
    if (mToastCompat != null)
      mToastCompat.show();
  }

  public void cancel() {
    if (mToastCompat != null)
      mToastCompat.getBaseToast().cancel();
  }
}
