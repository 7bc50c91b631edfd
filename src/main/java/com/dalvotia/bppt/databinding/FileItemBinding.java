/*
 * Binds the views of the file_item layout to typed fields. Inflate builds the view tree from
 * R.layout.file_item and passes its root to bind, which finds the icon and two text views by ID
 * under a CardView root and stores them in final fields. Callers can either inflate a new row or
 * bind a root that is already inflated.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;

public final class FileItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgFileIcon;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtModifiedTime;

  private FileItemBinding(@NonNull CardView rootView, @NonNull ImageView imgFileIcon,
      @NonNull TextView txtFileName, @NonNull TextView txtModifiedTime) {
    this.rootView = rootView;
    this.imgFileIcon = imgFileIcon;
    this.txtFileName = txtFileName;
    this.txtModifiedTime = txtModifiedTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, so parent only supplies layout parameters; when
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id set to the first view
    // that was not found. The code after the block turns that ID into a resource name for the
    // exception message.
    missingId: {
      id = R.id.imgFileIcon;
      ImageView imgFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgFileIcon == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
        break missingId;
      }

      id = R.id.txtModifiedTime;
      TextView txtModifiedTime = ViewBindings.findChildViewById(rootView, id);
      if (txtModifiedTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException.
      return new FileItemBinding((CardView) rootView, imgFileIcon, txtFileName, txtModifiedTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
