/*
 * Binds the activity_transaction_receipt layout, whose LinearLayoutCompat root holds two included
 * sections, merchant info and receipt content, each exposed through its own binding class. inflate
 * produces the view unattached, adds it to the parent if asked, then calls bind. bind finds both
 * children by id and wraps them, returning the binding, or throws naming the first id not found.
 */
package io.weldaria.sdk.databinding;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import io.weldaria.sdk.R;

public final class ActivityTransactionReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LayoutMerchantInfoBinding merchantInfo;

  @NonNull
  public final LayoutReceiptContentBinding receiptsContent;

  private ActivityTransactionReceiptBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutMerchantInfoBinding merchantInfo,
      @NonNull LayoutReceiptContentBinding receiptsContent) {
    this.rootView = rootView;
    this.merchantInfo = merchantInfo;
    this.receiptsContent = receiptsContent;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransactionReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransactionReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transaction_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransactionReceiptBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Merchant info is checked before receipt content, so when both are missing the error names
    // merchant_info.
    missingId: {
      id = R.id.merchant_info;
      View merchantInfo = ViewBindings.findChildViewById(rootView, id);
      if (merchantInfo == null) {
        break missingId;
      }
      // Wrapped right away, so it is already bound even if receipts_content turns out to be
      // missing next.
      LayoutMerchantInfoBinding binding_merchantInfo = LayoutMerchantInfoBinding.bind(merchantInfo);

      id = R.id.receipts_content;
      View receiptsContent = ViewBindings.findChildViewById(rootView, id);
      if (receiptsContent == null) {
        break missingId;
      }
      LayoutReceiptContentBinding binding_receiptsContent = LayoutReceiptContentBinding.bind(receiptsContent);

      // The root cast assumes the layout's top element is a LinearLayoutCompat.
      return new ActivityTransactionReceiptBinding((LinearLayoutCompat) rootView,
          binding_merchantInfo, binding_receiptsContent);
    }
    // Reached only through a break, when id still holds the id that was just looked up and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
