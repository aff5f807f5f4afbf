/*
 * Turns the layout_install_state layout into a typed holder whose public fields point at a
 * download group, a percentage text, two progress bars and a version text. Both inflate overloads
 * end in bind, and bind is the only place an instance is built. It looks up each required child by
 * id in a fixed order and calls the private constructor only after all five are found, so every
 * field is non-null once a binding exists. The root must be a ConstraintLayout, or the cast in
 * bind throws ClassCastException.
 */
package io.weldaria.sdk.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import io.weldaria.sdk.R;

/**
 * Binding for the install state: the version text, the general spinner and the download group.
 */
public final class LayoutInstallStateBinding implements ViewBinding {
  /**
   * The view that bind received, kept so getRoot can hand it back; every public field below points
   * at one of its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group downloadGroup;

  @NonNull
  public final TextView downloadPercentageTextView;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ProgressBar generalProgressBar;

  @NonNull
  public final TextView versionStateTv;

  private LayoutInstallStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group downloadGroup, @NonNull TextView downloadPercentageTextView,
      @NonNull ProgressBar downloadProgressBar, @NonNull ProgressBar generalProgressBar,
      @NonNull TextView versionStateTv) {
    this.rootView = rootView;
    this.downloadGroup = downloadGroup;
    this.downloadPercentageTextView = downloadPercentageTextView;
    this.downloadProgressBar = downloadProgressBar;
    this.generalProgressBar = generalProgressBar;
    this.versionStateTv = versionStateTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInstallStateBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to build layout params from, so the root's
    // layout attributes in the XML take effect only once the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInstallStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_install_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInstallStateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.download_group;
      // Lookup order decides the error. If this group and version_state_tv are both absent, the
      // message names download_group, because the block exits at the first null and checks nothing
      // after it.
      Group downloadGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (downloadGroup == null) {
        break missingId;
      }

      id = R.id.download_percentage_text_view;
      TextView downloadPercentageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadPercentageTextView == null) {
        break missingId;
      }

      id = R.id.download_progress_bar;
      ProgressBar downloadProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.general_progress_bar;
      ProgressBar generalProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (generalProgressBar == null) {
        break missingId;
      }

      id = R.id.version_state_tv;
      TextView versionStateTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (versionStateTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views, which is why the constructor's
      // NonNull contract holds.
      return new LayoutInstallStateBinding((ConstraintLayout) rootView, downloadGroup,
          downloadPercentageTextView, downloadProgressBar, generalProgressBar, versionStateTv);
    }
    // Reached only through break. id holds the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int id back into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
