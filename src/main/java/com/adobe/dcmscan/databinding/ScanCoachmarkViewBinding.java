/*
 * Binds the scan coachmark layout. It holds a title message and a body message inside a message
 * container, plus a VideoView and a ScanCoachmarkCustomView. There is no detached inflate: inflate
 * adds the layout's views straight into the given parent and then binds against that parent, so
 * the binding's root is the caller's ViewGroup. bind can also be called on any view that already
 * contains these five children.
 */
package com.adobe.dcmscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.adobe.dcmscan.R;
import com.adobe.dcmscan.util.ScanCoachmarkCustomView;

public final class ScanCoachmarkViewBinding implements ViewBinding {
  /**
   * Typed as View because it is whatever view was passed to bind; for inflate, it is the parent
   * itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView scanCoachmarkBodyMsg;

  @NonNull
  public final LinearLayout scanCoachmarkMsgContainer;

  @NonNull
  public final TextView scanCoachmarkTitleMsg;

  @NonNull
  public final VideoView scanCoachmarkVideo;

  @NonNull
  public final ScanCoachmarkCustomView scanCoachmarkView;

  private ScanCoachmarkViewBinding(@NonNull View rootView, @NonNull TextView scanCoachmarkBodyMsg,
      @NonNull LinearLayout scanCoachmarkMsgContainer, @NonNull TextView scanCoachmarkTitleMsg,
      @NonNull VideoView scanCoachmarkVideo, @NonNull ScanCoachmarkCustomView scanCoachmarkView) {
    this.rootView = rootView;
    this.scanCoachmarkBodyMsg = scanCoachmarkBodyMsg;
    this.scanCoachmarkMsgContainer = scanCoachmarkMsgContainer;
    this.scanCoachmarkTitleMsg = scanCoachmarkTitleMsg;
    this.scanCoachmarkVideo = scanCoachmarkVideo;
    this.scanCoachmarkView = scanCoachmarkView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanCoachmarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check makes a null parent fail
    // here with the message "parent" instead of inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind(parent) then finds
    // them beneath it.
    inflater.inflate(R.layout.scan_coachmark_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ScanCoachmarkViewBinding bind(@NonNull View rootView) {
    // id always names the lookup in progress. For example, if scan_coachmark_video is missing, id
    // holds that ID when the break happens, and the message names it.
    int id;
    missingId: {
      id = R.id.scan_coachmark_body_msg;
      TextView scanCoachmarkBodyMsg = ViewBindings.findChildViewById(rootView, id);
      if (scanCoachmarkBodyMsg == null) {
        break missingId;
      }

      id = R.id.scan_coachmark_msg_container;
      LinearLayout scanCoachmarkMsgContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanCoachmarkMsgContainer == null) {
        break missingId;
      }

      id = R.id.scan_coachmark_title_msg;
      TextView scanCoachmarkTitleMsg = ViewBindings.findChildViewById(rootView, id);
      if (scanCoachmarkTitleMsg == null) {
        break missingId;
      }

      id = R.id.scan_coachmark_video;
      VideoView scanCoachmarkVideo = ViewBindings.findChildViewById(rootView, id);
      if (scanCoachmarkVideo == null) {
        break missingId;
      }

      id = R.id.scan_coachmark_view;
      ScanCoachmarkCustomView scanCoachmarkView = ViewBindings.findChildViewById(rootView, id);
      if (scanCoachmarkView == null) {
        break missingId;
      }

      // rootView is stored uncast, so no ClassCastException can arise here, whatever the root's
      // type.
      return new ScanCoachmarkViewBinding(rootView, scanCoachmarkBodyMsg, scanCoachmarkMsgContainer,
          scanCoachmarkTitleMsg, scanCoachmarkVideo, scanCoachmarkView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
