/*
 * Binds the activity_install layout by looking up its child views by id and keeping them in final
 * fields, with the footer wrapped in its own LayoutWeldariaFooterBinding. inflate creates the view
 * tree unattached, adds it to the parent if asked and delegates to bind. bind checks each required
 * view in a fixed order and either builds the binding or throws, naming the first missing id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import io.weldaria.sdk.R;

public final class ActivityInstallBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout activityContainer;

  @NonNull
  public final CoordinatorLayout activityLayout;

  @NonNull
  public final View bar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * The only field allowed to be null: bind looks it up without a check, so a layout lacking
   * main_layout still binds.
   */
  @Nullable
  public final LinearLayout mainLayout;

  @NonNull
  public final LayoutWeldariaFooterBinding weldariaFooterLayout;

  private ActivityInstallBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout activityContainer, @NonNull CoordinatorLayout activityLayout,
      @NonNull View bar, @NonNull FragmentContainerView fragmentContainer,
      @Nullable LinearLayout mainLayout, @NonNull LayoutWeldariaFooterBinding weldariaFooterLayout) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.activityLayout = activityLayout;
    this.bar = bar;
    this.fragmentContainer = fragmentContainer;
    this.mainLayout = mainLayout;
    this.weldariaFooterLayout = weldariaFooterLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_install, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // id always holds the id most recently looked up, so on a break it names the missing view; for
    // example, a missing bar leaves id at R.id.bar.
    missingId: {
      id = R.id.activity_container;
      LinearLayout activityContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      // The root itself is used here, cast rather than looked up, so it needs no null check and is
      // the same object getRoot returns.
      CoordinatorLayout activityLayout = (CoordinatorLayout) rootView;

      id = R.id.bar;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // main_layout is optional
      LinearLayout mainLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.main_layout);

      id = R.id.weldaria_footer_layout;
      View weldariaFooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (weldariaFooterLayout == null) {
        break missingId;
      }
      // The footer view is wrapped in its own binding, so callers reach its children through
      // weldariaFooterLayout.
      LayoutWeldariaFooterBinding binding_weldariaFooterLayout = LayoutWeldariaFooterBinding.bind(weldariaFooterLayout);

      return new ActivityInstallBinding((CoordinatorLayout) rootView, activityContainer,
          activityLayout, bar, fragmentContainer, mainLayout, binding_weldariaFooterLayout);
    }
    // Reached only after a break; it turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
