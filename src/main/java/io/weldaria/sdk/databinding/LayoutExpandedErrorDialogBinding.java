/*
 * Binds the layout_expanded_error_dialog tree to typed fields. inflate inflates and calls bind,
 * which finds five required children in the order code_text, error_text, solution_text,
 * source_card, source_text. It then builds the binding or throws NullPointerException naming the
 * first id not found. sourceCard is a CardView and the other four children are TextViews, with a
 * LinearLayout root.
 */
package io.weldaria.sdk.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import io.weldaria.sdk.R;

/**
 * Binding for the expanded error dialog: the error's code, text, solution and source card.
 */
public final class LayoutExpandedErrorDialogBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; any other root type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView solutionText;

  @NonNull
  public final CardView sourceCard;

  @NonNull
  public final TextView sourceText;

  /**
   * Only bind calls this, after all five lookups succeeded.
   */
  private LayoutExpandedErrorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView codeText, @NonNull TextView errorText, @NonNull TextView solutionText,
      @NonNull CardView sourceCard, @NonNull TextView sourceText) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.errorText = errorText;
    this.solutionText = solutionText;
    this.sourceCard = sourceCard;
    this.sourceText = sourceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The view bind received, returned as the dialog's root.
    return rootView;
  }

  @NonNull
  public static LayoutExpandedErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpandedErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_expanded_error_dialog, parent, false);
    // parent still went to inflate above, so the root has the parent's layout params when added.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpandedErrorDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // break leaves this block at the first lookup that finds nothing; the return at the end is
    // reached only when all five were found.
    missingId: {
      id = R.id.code_text;
      // findChildViewById looks below rootView, not at rootView itself, and gives null for a root
      // that is not a ViewGroup.
      TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.solution_text;
      TextView solutionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (solutionText == null) {
        break missingId;
      }

      id = R.id.source_card;
      // A source_card view that is not a CardView fails this cast with ClassCastException instead
      // of the missing-id error.
      CardView sourceCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (sourceCard == null) {
        break missingId;
      }

      id = R.id.source_text;
      TextView sourceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sourceText == null) {
        break missingId;
      }

      // The root cast runs only after all children were found.
      return new LayoutExpandedErrorDialogBinding((LinearLayout) rootView, codeText, errorText,
          solutionText, sourceCard, sourceText);
    }
    // Reached only through break. id holds the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, e.g. the package:id/code_text form, of the first view
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
