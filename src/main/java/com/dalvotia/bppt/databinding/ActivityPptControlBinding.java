/*
 * Holds typed references to the views of the activity_ppt_control layout. The inflate overloads
 * build the view tree and call bind, which resolves eleven views by ID. Ten must be present, while
 * scrollArea may be absent and is then stored as null. If any required view is missing, bind
 * throws naming it, so an instance always has every @NonNull field set. Code using scrollArea must
 * check it before use.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;

public final class ActivityPptControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardPcInfo;

  @NonNull
  public final ImageView imgPcIcon;

  @NonNull
  public final ImageView imgRecordIcon;

  @NonNull
  public final ImageView mouseIcon;

  /**
   * The only nullable field: bind stores whatever the lookup returns without checking it. It is
   * therefore null whenever the inflated layout has no view with the scrollArea ID.
   */
  @Nullable
  public final NestedScrollView scrollArea;

  @NonNull
  public final FrameLayout touchPadArea;

  @NonNull
  public final TextView txtFileName;

  @NonNull
  public final TextView txtMACAddr;

  @NonNull
  public final TextView txtPcName;

  @NonNull
  public final TextView txtTimer;

  @NonNull
  public final TextView viewText;

  private ActivityPptControlBinding(@NonNull LinearLayout rootView, @NonNull CardView cardPcInfo,
      @NonNull ImageView imgPcIcon, @NonNull ImageView imgRecordIcon, @NonNull ImageView mouseIcon,
      @Nullable NestedScrollView scrollArea, @NonNull FrameLayout touchPadArea,
      @NonNull TextView txtFileName, @NonNull TextView txtMACAddr, @NonNull TextView txtPcName,
      @NonNull TextView txtTimer, @NonNull TextView viewText) {
    this.rootView = rootView;
    this.cardPcInfo = cardPcInfo;
    this.imgPcIcon = imgPcIcon;
    this.imgRecordIcon = imgRecordIcon;
    this.mouseIcon = mouseIcon;
    this.scrollArea = scrollArea;
    this.touchPadArea = touchPadArea;
    this.txtFileName = txtFileName;
    this.txtMACAddr = txtMACAddr;
    this.txtPcName = txtPcName;
    this.txtTimer = txtTimer;
    this.viewText = viewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPptControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPptControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false here keeps the returned view as the layout root. The addView below then
    // attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ppt_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPptControlBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup breaks to the throw below with id set to the failing ID. For a tree
    // lacking only txtTimer, the message ends with id/txtTimer.
    missingId: {
      id = R.id.cardPcInfo;
      CardView cardPcInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardPcInfo == null) {
        break missingId;
      }

      id = R.id.imgPcIcon;
      ImageView imgPcIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPcIcon == null) {
        break missingId;
      }

      id = R.id.imgRecordIcon;
      ImageView imgRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgRecordIcon == null) {
        break missingId;
      }

      id = R.id.mouseIcon;
      ImageView mouseIcon = ViewBindings.findChildViewById(rootView, id);
      if (mouseIcon == null) {
        break missingId;
      }

      id = R.id.scrollArea;
      // No null check: a missing scroll view is allowed, and id is simply overwritten by the next
      // lookup, so this view is never reported as missing.
      NestedScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.touchPadArea;
      FrameLayout touchPadArea = ViewBindings.findChildViewById(rootView, id);
      if (touchPadArea == null) {
        break missingId;
      }

      id = R.id.txtFileName;
      TextView txtFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtFileName == null) {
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

      id = R.id.txtTimer;
      TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      id = R.id.viewText;
      TextView viewText = ViewBindings.findChildViewById(rootView, id);
      if (viewText == null) {
        break missingId;
      }

      // Reached only when all ten required views were found; the root cast assumes a LinearLayout.
      return new ActivityPptControlBinding((LinearLayout) rootView, cardPcInfo, imgPcIcon,
          imgRecordIcon, mouseIcon, scrollArea, touchPadArea, txtFileName, txtMACAddr, txtPcName,
          txtTimer, viewText);
    }
    // Turns the failed int ID into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
