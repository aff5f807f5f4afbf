/*
 * Typed access to the layout_reconcile_content layout, holding its LinearLayout root and the card
 * scheme RecyclerView. Both inflate overloads inflate the layout and then hand the view to bind.
 * bind looks up the RecyclerView by id and builds the binding, and it can also be called on a view
 * inflated elsewhere. If the RecyclerView is missing, bind throws a NullPointerException that
 * names its resource.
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
import androidx.recyclerview.widget.RecyclerView;

import io.weldaria.sdk.R;

/**
 * Binding for the reconciliation content: the list of card scheme rows.
 */
public final class LayoutReconcileContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCardScheme;

  /**
   * Private, so bind is the only way to get an instance, and both views are checked before one
   * exists.
   */
  private LayoutReconcileContentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvCardScheme) {
    this.rootView = rootView;
    this.rvCardScheme = rvCardScheme;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReconcileContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReconcileContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_reconcile_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReconcileContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_card_scheme;
      RecyclerView rvCardScheme = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCardScheme == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutReconcileContentBinding((LinearLayout) rootView, rvCardScheme);
    }
    // getResourceName gives the full package:type/entry name of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
