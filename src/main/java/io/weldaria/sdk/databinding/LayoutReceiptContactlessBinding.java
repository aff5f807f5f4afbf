/*
 * Binds the layout_receipt_contactless layout, whose LinearLayout root holds three
 * MaterialTextViews. The same root object is stored twice: once as the private rootView returned
 * by getRoot, and once as the public contactlessLayout. Code that changes either one is changing a
 * single view. Besides its own inflate, bind is also called by
 * LayoutReceiptTransactionMessageBinding on an included copy of this layout, and then the view
 * passed in is that include's root.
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
 * Binding for the three contactless data lines. The root is exposed as contactlessLayout.
 */
public final class LayoutReceiptContactlessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same reference as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout contactlessLayout;

  @NonNull
  public final MaterialTextView data1;

  @NonNull
  public final MaterialTextView data2;

  @NonNull
  public final MaterialTextView data3;

  private LayoutReceiptContactlessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contactlessLayout, @NonNull MaterialTextView data1,
      @NonNull MaterialTextView data2, @NonNull MaterialTextView data3) {
    this.rootView = rootView;
    this.contactlessLayout = contactlessLayout;
    this.data1 = data1;
    this.data2 = data2;
    this.data3 = data3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiptContactlessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptContactlessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receipt_contactless, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptContactlessBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root itself serves as contactlessLayout. It needs no lookup and cannot be missing.
      LinearLayout contactlessLayout = (LinearLayout) rootView;

      // findChildViewById searches below rootView, not at it, so data1 must be a descendant of the
      // root passed in. In the nested use, that means it must sit inside the included subtree
      // only.
      id = R.id.data1;
      MaterialTextView data1 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (data1 == null) {
        break missingId;
      }

      id = R.id.data2;
      MaterialTextView data2 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (data2 == null) {
        break missingId;
      }

      id = R.id.data3;
      MaterialTextView data3 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (data3 == null) {
        break missingId;
      }

      // rootView is cast again here, so both fields end up pointing at one LinearLayout.
      return new LayoutReceiptContactlessBinding((LinearLayout) rootView, contactlessLayout, data1,
          data2, data3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
