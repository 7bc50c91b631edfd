/*
 * Holds typed references to the views of the activity_register layout: two buttons, two EditTexts,
 * two ListViews and an appcompat Toolbar. The inflate overloads create the tree and delegate to
 * bind, which finds all seven by ID. bind returns an instance only when each view is present;
 * otherwise it throws a NullPointerException naming the first absent ID. Callers reach the root
 * through getRoot.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnSearchUnpaired;

  @NonNull
  public final EditText edtMac;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final ListView listPaired;

  @NonNull
  public final ListView listUnpaired;

  /**
   * The type is the androidx.appcompat Toolbar, so the layout's view with this ID must be that
   * class or a subclass. A different class fails with ClassCastException in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull Button btnSearchUnpaired, @NonNull EditText edtMac, @NonNull EditText edtName,
      @NonNull ListView listPaired, @NonNull ListView listUnpaired, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnSearchUnpaired = btnSearchUnpaired;
    this.edtMac = edtMac;
    this.edtName = edtName;
    this.listPaired = listPaired;
    this.listUnpaired = listUnpaired;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the layout root. With attachToParent true, the
    // root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from btnSave first to toolbar last. The first null breaks out with id naming
    // that view, giving for example id/edtMac when only that field is missing.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnSearchUnpaired;
      Button btnSearchUnpaired = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchUnpaired == null) {
        break missingId;
      }

      id = R.id.edtMac;
      EditText edtMac = ViewBindings.findChildViewById(rootView, id);
      if (edtMac == null) {
        break missingId;
      }

      id = R.id.edtName;
      EditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.listPaired;
      ListView listPaired = ViewBindings.findChildViewById(rootView, id);
      if (listPaired == null) {
        break missingId;
      }

      id = R.id.listUnpaired;
      ListView listUnpaired = ViewBindings.findChildViewById(rootView, id);
      if (listUnpaired == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((LinearLayout) rootView, btnSave, btnSearchUnpaired, edtMac,
          edtName, listPaired, listUnpaired, toolbar);
    }
    // Only reachable through a break, so id always holds the ID of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
