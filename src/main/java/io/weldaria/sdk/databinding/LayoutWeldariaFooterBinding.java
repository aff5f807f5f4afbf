/*
 * Wraps the inflated footer layout so callers reach its four text views as typed fields instead of
 * looking each one up by id. Both inflate overloads inflate the layout unattached and hand the
 * root to bind, which finds each child by id and builds the binding through the private
 * constructor.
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

import io.weldaria.sdk.R;

/**
 * Binding for the footer. Its LinearLayout root is also exposed as weldariaFooterLayout.
 */
public final class LayoutWeldariaFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView installType;

  @NonNull
  public final TextView poweredBy;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView weldaria;

  @NonNull
  public final LinearLayout weldariaFooterLayout;

  private LayoutWeldariaFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView installType, @NonNull TextView poweredBy, @NonNull TextView version,
      @NonNull TextView weldaria, @NonNull LinearLayout weldariaFooterLayout) {
    this.rootView = rootView;
    this.installType = installType;
    this.poweredBy = poweredBy;
    this.version = version;
    this.weldaria = weldaria;
    this.weldariaFooterLayout = weldariaFooterLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeldariaFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params from the root's layout_
    // attributes, so the returned root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeldariaFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates with attach false even when attaching and then adds the view itself. That way
    // bind always receives the layout's own root, not the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(R.layout.layout_weldaria_footer, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeldariaFooterBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.install_type;
      TextView installType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (installType == null) {
        break missingId;
      }

      id = R.id.powered_by;
      TextView poweredBy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (poweredBy == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.weldaria;
      TextView weldaria = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weldaria == null) {
        break missingId;
      }

      // The root itself serves as weldariaFooterLayout. It needs no lookup and cannot be missing.
      LinearLayout weldariaFooterLayout = (LinearLayout) rootView;

      // This cast assumes the layout's root is a LinearLayout, and any other root type throws
      // ClassCastException.
      return new LayoutWeldariaFooterBinding((LinearLayout) rootView, installType, poweredBy,
          version, weldaria, weldariaFooterLayout);
    }
    // id still holds the id of the view that failed, so the message names the first missing view
    // in lookup order, in getResourceName's package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
