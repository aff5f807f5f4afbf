/*
 * Binds the fragment_install layout: a ConstraintLayout root with four TextViews, a CardView, a
 * LinearLayoutCompat and two nested layouts bound through their own classes. inflate creates the
 * tree unattached, adds it to the parent on request and calls bind, which checks all eight
 * required children in a fixed order. The first absent child ends the search and its resource name
 * goes into a NullPointerException; otherwise every field is set once.
 */
package io.weldaria.sdk.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.weldaria.sdk.R;

public final class FragmentInstallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final TextView cancelButtonBtn;

  @NonNull
  public final CardView cardView;

  /**
   * Nested binding of the error_dialog include; the separate errorDialogLayout field is a plain
   * LinearLayoutCompat looked up by its own id.
   */
  @NonNull
  public final LayoutExpandedErrorDialogBinding errorDialog;

  @NonNull
  public final LinearLayoutCompat errorDialogLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final LayoutInstallStateBinding stateLayout;

  @NonNull
  public final TextView titleTv;

  /**
   * Private; instances come only from bind, after every argument has been null-checked.
   */
  private FragmentInstallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionBtn,
      @NonNull TextView cancelButtonBtn, @NonNull CardView cardView,
      @NonNull LayoutExpandedErrorDialogBinding errorDialog,
      @NonNull LinearLayoutCompat errorDialogLayout, @NonNull TextView message,
      @NonNull LayoutInstallStateBinding stateLayout, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cancelButtonBtn = cancelButtonBtn;
    this.cardView = cardView;
    this.errorDialog = errorDialog;
    this.errorDialogLayout = errorDialogLayout;
    this.message = message;
    this.stateLayout = stateLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned root is the fragment's own layout, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // id is updated before each lookup, so after a break it names the failed view; if the card is
    // missing, for example, id ends as R.id.cardView and the message reports that name.
    missingId: {
      id = R.id.action_btn;
      TextView actionBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.cancel_button_btn;
      TextView cancelButtonBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonBtn == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.error_dialog;
      View errorDialog = ViewBindings.findChildViewById(rootView, id);
      if (errorDialog == null) {
        break missingId;
      }
      // Bound as soon as found; if a later view such as message is missing, this nested binding is
      // discarded along with the exception.
      LayoutExpandedErrorDialogBinding binding_errorDialog = LayoutExpandedErrorDialogBinding.bind(errorDialog);

      id = R.id.error_dialog_layout;
      LinearLayoutCompat errorDialogLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (errorDialogLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.state_layout;
      View stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }
      // Same find-then-wrap step as above, here for the install state section.
      LayoutInstallStateBinding binding_stateLayout = LayoutInstallStateBinding.bind(stateLayout);

      id = R.id.title_tv;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views; the root must be a ConstraintLayout or
      // the cast throws.
      return new FragmentInstallBinding((ConstraintLayout) rootView, actionBtn, cancelButtonBtn,
          cardView, binding_errorDialog, errorDialogLayout, message, binding_stateLayout, titleTv);
    }
    // Reached only by a break from the block above, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
