/*
 * Holds typed references to the four required views of the activity_main layout: a
 * FloatingActionButton, a RecyclerView, a MaterialToolbar and a TextView. inflate creates the tree
 * and defers to bind. bind looks them up by ID in that order and either returns a bound instance
 * or throws naming the first ID it could not find. getRoot hands back the LinearLayout root.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fabAddPc;

  @NonNull
  public final RecyclerView recyclerRegistered;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fabAddPc, @NonNull RecyclerView recyclerRegistered,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.fabAddPc = fabAddPc;
    this.recyclerRegistered = recyclerRegistered;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller adds getRoot wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards means bind receives the layout's
    // own root. A null parent together with attachToParent true would throw at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null; id keeps the ID that failed so the
    // message below can name it.
    missingId: {
      id = R.id.fabAddPc;
      FloatingActionButton fabAddPc = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPc == null) {
        break missingId;
      }

      id = R.id.recyclerRegistered;
      RecyclerView recyclerRegistered = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRegistered == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching the getRoot return type.
      return new ActivityMainBinding((LinearLayout) rootView, fabAddPc, recyclerRegistered, toolbar,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
