/*
 * Holds typed references to the views of the activity_file_list layout so callers avoid repeated
 * ID lookups. Either inflate overload builds the view tree and passes it to bind. bind finds each
 * required child by ID and constructs the instance only when all five exist; otherwise it throws.
 * getRoot returns the LinearLayout that holds them.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;

public final class ActivityFileListBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so a layout with a different root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgPcIcon;

  @NonNull
  public final ListView listFiles;

  @NonNull
  public final TextView txtMACAddr;

  @NonNull
  public final TextView txtPcName;

  @NonNull
  public final TextView txtStatus;

  private ActivityFileListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgPcIcon,
      @NonNull ListView listFiles, @NonNull TextView txtMACAddr, @NonNull TextView txtPcName,
      @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.imgPcIcon = imgPcIcon;
    this.listFiles = listFiles;
    this.txtMACAddr = txtMACAddr;
    this.txtPcName = txtPcName;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step. Attaching separately keeps the inflated
    // root, not the parent, as the view bind receives; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's ID. For example, a missing
    // listFiles leaves R.id.listFiles, so the message ends with id/listFiles.
    missingId: {
      id = R.id.imgPcIcon;
      ImageView imgPcIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPcIcon == null) {
        break missingId;
      }

      id = R.id.listFiles;
      ListView listFiles = ViewBindings.findChildViewById(rootView, id);
      if (listFiles == null) {
        break missingId;
      }

      id = R.id.txtMACAddr;
      TextView txtMACAddr = ViewBindings.findChildViewById(rootView, id);
      if (txtMACAddr == null) {
        break missingId;
      }

      id = R.id.txtPcName;
      TextView txtPcName = ViewBindings.findChildViewById(rootView, id);
      if (txtPcName == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      return new ActivityFileListBinding((LinearLayout) rootView, imgPcIcon, listFiles, txtMACAddr,
          txtPcName, txtStatus);
    }
    // Reached only by a break; the thrown NullPointerException names the first absent view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
