/*
 * Dialog that shows only a centred spinner over a themed background, with no title and no
 * dismissal by an outside touch. A back press either closes it and notifies the handler or, when
 * there is no handler, is blocked.
 */
package com.adobe.libs.buildingblocks.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.adobe.libs.buildingblocks.R;

public class BBProgressView extends Dialog {

  public interface BackPressHandler {
    public void handleBackPress();
  }

  private BackPressHandler mBackPressHandler;

  public BBProgressView(Context context, BackPressHandler backPressHandler) {
    super(context);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setBackgroundDrawableResource(R.color.progress_bar_view_background);
    ProgressBar progressBar = new ProgressBar(getContext());

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;

    addContentView(progressBar, params);

    setCanceledOnTouchOutside(false);

    // Without a handler the dialog is made non-cancellable, so back press has no effect.
    if (backPressHandler != null) {
      mBackPressHandler = backPressHandler;
    } else {
      setCancelable(false);
    }
  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  @Override
  public void onBackPressed() {
    // The super call cancels the dialog first, and only then does the handler run.
    super.onBackPressed();

    if (mBackPressHandler != null) {
      mBackPressHandler.handleBackPress();
    }
  }
}
