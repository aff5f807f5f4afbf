/*
 * Binds the layout_card_scheme_details view tree to typed fields. inflate inflates the layout and
 * calls bind. bind looks up ten required children by id in a fixed order, from
 * available_data_layout to total_pos, and either builds the binding or throws NullPointerException
 * naming the first missing id. The private constructor sets each final field once, so a binding
 * that exists has every view present.
 */
package io.weldaria.sdk.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import io.weldaria.sdk.R;

/**
 * Binding for one card scheme row: its name, and either the figures or the no-data line.
 */
public final class LayoutCardSchemeDetailsBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind; a root of another type throws
   * ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout availableDataLayout;

  @NonNull
  public final MaterialTextView creditHost;

  @NonNull
  public final MaterialTextView creditPos;

  @NonNull
  public final MaterialTextView debitHost;

  @NonNull
  public final MaterialTextView debitPos;

  /**
   * Typed as MaterialTextView, not as a layout.
   */
  @NonNull
  public final MaterialTextView noDataLayout;

  @NonNull
  public final MaterialTextView schemeTextAr;

  @NonNull
  public final MaterialTextView schemeTextEn;

  @NonNull
  public final MaterialTextView totalHost;

  @NonNull
  public final MaterialTextView totalPos;

  private LayoutCardSchemeDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout availableDataLayout, @NonNull MaterialTextView creditHost,
      @NonNull MaterialTextView creditPos, @NonNull MaterialTextView debitHost,
      @NonNull MaterialTextView debitPos, @NonNull MaterialTextView noDataLayout,
      @NonNull MaterialTextView schemeTextAr, @NonNull MaterialTextView schemeTextEn,
      @NonNull MaterialTextView totalHost, @NonNull MaterialTextView totalPos) {
    this.rootView = rootView;
    this.availableDataLayout = availableDataLayout;
    this.creditHost = creditHost;
    this.creditPos = creditPos;
    this.debitHost = debitHost;
    this.debitPos = debitPos;
    this.noDataLayout = noDataLayout;
    this.schemeTextAr = schemeTextAr;
    this.schemeTextEn = schemeTextEn;
    this.totalHost = totalHost;
    this.totalPos = totalPos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view bind was given, not a copy.
    return rootView;
  }

  @NonNull
  public static LayoutCardSchemeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater does not build layout params from the XML root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardSchemeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_card_scheme_details, parent, false);
    // parent is still passed to inflate above, so the root gets layout params from the parent even
    // when it is not attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation of the inflated tree happens in bind.
    return bind(root);
  }

  @NonNull
  public static LayoutCardSchemeDetailsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // A labelled block: break jumps past it with id holding the id that failed, and falling
    // through to the return is the only way out without throwing.
    missingId: {
      id = R.id.available_data_layout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when rootView is not a ViewGroup.
      LinearLayout availableDataLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (availableDataLayout == null) {
        break missingId;
      }

      id = R.id.credit_host;
      // A view with this id but of another type fails the cast with ClassCastException, not with
      // the missing-id error.
      MaterialTextView creditHost = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (creditHost == null) {
        break missingId;
      }

      id = R.id.credit_pos;
      MaterialTextView creditPos = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (creditPos == null) {
        break missingId;
      }

      id = R.id.debit_host;
      MaterialTextView debitHost = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (debitHost == null) {
        break missingId;
      }

      id = R.id.debit_pos;
      MaterialTextView debitPos = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (debitPos == null) {
        break missingId;
      }

      id = R.id.no_data_layout;
      MaterialTextView noDataLayout = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.scheme_text_ar;
      MaterialTextView schemeTextAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (schemeTextAr == null) {
        break missingId;
      }

      id = R.id.scheme_text_en;
      MaterialTextView schemeTextEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (schemeTextEn == null) {
        break missingId;
      }

      id = R.id.total_host;
      MaterialTextView totalHost = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (totalHost == null) {
        break missingId;
      }

      id = R.id.total_pos;
      MaterialTextView totalPos = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (totalPos == null) {
        break missingId;
      }

      // The root is cast only after every child was found.
      return new LayoutCardSchemeDetailsBinding((LinearLayout) rootView, availableDataLayout,
          creditHost, creditPos, debitHost, debitPos, noDataLayout, schemeTextAr, schemeTextEn,
          totalHost, totalPos);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the layout
    // id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller binding a view from another layout fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
