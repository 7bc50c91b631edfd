/*
 * Wraps the dialog_time_input layout, a FrameLayout root holding one EditText, so callers read it
 * as timeInput. bind throws if the EditText is absent; otherwise it returns an instance holding
 * both.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;

public final class DialogTimeInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText timeInput;

  private DialogTimeInputBinding(@NonNull FrameLayout rootView, @NonNull EditText timeInput) {
    this.rootView = rootView;
    this.timeInput = timeInput;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind gets the FrameLayout root. attachToParent true then adds
    // it to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_time_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource ID is time_input with an underscore while the field is timeInput; an error
      // message would name id/time_input.
      id = R.id.time_input;
      EditText timeInput = ViewBindings.findChildViewById(rootView, id);
      if (timeInput == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new DialogTimeInputBinding((FrameLayout) rootView, timeInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
