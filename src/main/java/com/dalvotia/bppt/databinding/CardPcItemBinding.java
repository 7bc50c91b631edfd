/*
 * Holds typed references to the views of the card_pc_item layout, whose root is a CardView rather
 * than a LinearLayout. bind finds the image and the three text views by ID and throws naming the
 * first absent one, so a returned instance has no null fields. The three-argument inflate can take
 * a parent for layout params while leaving the card unattached.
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

public final class CardPcItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgPcIcon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvName;

  private CardPcItemBinding(@NonNull CardView rootView, @NonNull ImageView imgPcIcon,
      @NonNull TextView tvDate, @NonNull TextView tvMac, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.imgPcIcon = imgPcIcon;
    this.tvDate = tvDate;
    this.tvMac = tvMac;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardPcItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardPcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the card take layout params from it without being
    // added. Adding happens below only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.card_pc_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardPcItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves id at the missing view's ID, e.g. R.id.tvMac if imgPcIcon and tvDate
    // were found but tvMac was not.
    missingId: {
      id = R.id.imgPcIcon;
      ImageView imgPcIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPcIcon == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvMac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView.
      return new CardPcItemBinding((CardView) rootView, imgPcIcon, tvDate, tvMac, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
