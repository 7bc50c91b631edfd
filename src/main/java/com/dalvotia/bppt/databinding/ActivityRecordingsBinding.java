/*
 * Holds typed references to the seven required views of the activity_recordings layout: three
 * image buttons, a ListView, a SeekBar, a MaterialToolbar and a TextView. Inflation goes through
 * bind, which checks them by ID in field order and throws naming the first absent one. A returned
 * instance therefore has no null fields. getRoot gives back the LinearLayout root.
 */
package com.dalvotia.bppt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalvotia.bppt.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityRecordingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPause;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageButton btnStop;

  @NonNull
  public final ListView listFiles;

  @NonNull
  public final SeekBar seekBar;

  /**
   * Bound from R.id.toolbarx, so the layout must use that exact ID rather than toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbarx;

  @NonNull
  public final TextView tvNowPlaying;

  private ActivityRecordingsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPause,
      @NonNull ImageButton btnPlay, @NonNull ImageButton btnStop, @NonNull ListView listFiles,
      @NonNull SeekBar seekBar, @NonNull MaterialToolbar toolbarx,
      @NonNull TextView tvNowPlaying) {
    this.rootView = rootView;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.btnStop = btnStop;
    this.listFiles = listFiles;
    this.seekBar = seekBar;
    this.toolbarx = toolbarx;
    this.tvNowPlaying = tvNowPlaying;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is unattached and its root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, only shapes the root's layout params at this step; attaching happens
    // next, so bind always gets the new root.
    View root = inflater.inflate(R.layout.activity_recordings, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingsBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control jumps past the return with id unchanged. For example, if
    // btnPause and btnPlay exist but btnStop does not, id is R.id.btnStop.
    missingId: {
      id = R.id.btnPause;
      ImageButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnStop;
      ImageButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.listFiles;
      ListView listFiles = ViewBindings.findChildViewById(rootView, id);
      if (listFiles == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.toolbarx;
      MaterialToolbar toolbarx = ViewBindings.findChildViewById(rootView, id);
      if (toolbarx == null) {
        break missingId;
      }

      id = R.id.tvNowPlaying;
      TextView tvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvNowPlaying == null) {
        break missingId;
      }

      // The cast ties getRoot's LinearLayout type to the layout's root element; any other root
      // type throws ClassCastException.
      return new ActivityRecordingsBinding((LinearLayout) rootView, btnPause, btnPlay, btnStop,
          listFiles, seekBar, toolbarx, tvNowPlaying);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
