/*
 * Binds the activity_reconciliation_receipt layout: a LinearLayout root holding a scroll view,
 * seven MaterialTextViews and three nested layouts, each wrapped in its own binding class. inflate
 * creates the tree unattached, adds it to the parent if asked and calls bind. bind checks the
 * eleven required children in the order of its locals, stops at the first one absent and throws
 * with that view's resource name. The class only holds references and sets no content.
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
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textview.MaterialTextView;

import io.weldaria.sdk.R;

/**
 * Every field is final and set once in the private constructor, so a binding always reflects the
 * view tree it was built from.
 */
public final class ActivityReconciliationReceiptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a raw view; the child layout's own views are reached through it.
   */
  @NonNull
  public final LayoutReconcileContentBinding layoutReconcileContent;

  @NonNull
  public final MaterialTextView merchantCategoryCode;

  @NonNull
  public final MaterialTextView merchantId;

  @NonNull
  public final LayoutMerchantInfoBinding merchantInfo;

  @NonNull
  public final MaterialTextView posSoftwareVersionNumber;

  @NonNull
  public final LayoutReceiptTransactionMessageBinding receiptTransactionMessage;

  @NonNull
  public final NestedScrollView reconcileScrollView;

  @NonNull
  public final MaterialTextView startDate;

  @NonNull
  public final MaterialTextView startTime;

  @NonNull
  public final MaterialTextView systemTraceAuditNumber;

  @NonNull
  public final MaterialTextView terminalId;

  /**
   * Private, so the only way to get an instance is through bind, which has already null-checked
   * every argument.
   */
  private ActivityReconciliationReceiptBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutReconcileContentBinding layoutReconcileContent,
      @NonNull MaterialTextView merchantCategoryCode, @NonNull MaterialTextView merchantId,
      @NonNull LayoutMerchantInfoBinding merchantInfo,
      @NonNull MaterialTextView posSoftwareVersionNumber,
      @NonNull LayoutReceiptTransactionMessageBinding receiptTransactionMessage,
      @NonNull NestedScrollView reconcileScrollView, @NonNull MaterialTextView startDate,
      @NonNull MaterialTextView startTime, @NonNull MaterialTextView systemTraceAuditNumber,
      @NonNull MaterialTextView terminalId) {
    this.rootView = rootView;
    this.layoutReconcileContent = layoutReconcileContent;
    this.merchantCategoryCode = merchantCategoryCode;
    this.merchantId = merchantId;
    this.merchantInfo = merchantInfo;
    this.posSoftwareVersionNumber = posSoftwareVersionNumber;
    this.receiptTransactionMessage = receiptTransactionMessage;
    this.reconcileScrollView = reconcileScrollView;
    this.startDate = startDate;
    this.startTime = startTime;
    this.systemTraceAuditNumber = systemTraceAuditNumber;
    this.terminalId = terminalId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReconciliationReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReconciliationReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters during inflation; attaching is done
    // separately, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.activity_reconciliation_receipt, parent, false);
    if (attachToParent) {
      // With attachToParent true the caller must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReconciliationReceiptBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the absent view; if merchant_id
    // is missing, id is R.id.merchant_id when the block exits.
    missingId: {
      id = R.id.layout_reconcile_content;
      View layoutReconcileContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutReconcileContent == null) {
        break missingId;
      }
      // The child is wrapped as soon as it is found, before later views are checked, so its nested
      // binding is built even if a later required view turns out to be missing.
      LayoutReconcileContentBinding binding_layoutReconcileContent = LayoutReconcileContentBinding.bind(layoutReconcileContent);

      id = R.id.merchant_category_code;
      MaterialTextView merchantCategoryCode = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (merchantCategoryCode == null) {
        break missingId;
      }

      id = R.id.merchant_id;
      MaterialTextView merchantId = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (merchantId == null) {
        break missingId;
      }

      id = R.id.merchant_info;
      View merchantInfo = ViewBindings.findChildViewById(rootView, id);
      if (merchantInfo == null) {
        break missingId;
      }
      // Same find-then-wrap step as above, here for the merchant info block.
      LayoutMerchantInfoBinding binding_merchantInfo = LayoutMerchantInfoBinding.bind(merchantInfo);

      id = R.id.pos_software_version_number;
      MaterialTextView posSoftwareVersionNumber = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (posSoftwareVersionNumber == null) {
        break missingId;
      }

      id = R.id.receipt_transaction_message;
      View receiptTransactionMessage = ViewBindings.findChildViewById(rootView, id);
      if (receiptTransactionMessage == null) {
        break missingId;
      }
      LayoutReceiptTransactionMessageBinding binding_receiptTransactionMessage = LayoutReceiptTransactionMessageBinding.bind(receiptTransactionMessage);

      id = R.id.reconcile_scroll_view;
      // This result is cast to NestedScrollView, so a view of another type under this id would
      // throw ClassCastException instead of the missing-view error.
      NestedScrollView reconcileScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (reconcileScrollView == null) {
        break missingId;
      }

      id = R.id.start_date;
      MaterialTextView startDate = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_time;
      MaterialTextView startTime = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.system_trace_audit_number;
      MaterialTextView systemTraceAuditNumber = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (systemTraceAuditNumber == null) {
        break missingId;
      }

      id = R.id.terminal_id;
      MaterialTextView terminalId = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (terminalId == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast expects a LinearLayout.
      return new ActivityReconciliationReceiptBinding((LinearLayout) rootView,
          binding_layoutReconcileContent, merchantCategoryCode, merchantId, binding_merchantInfo,
          posSoftwareVersionNumber, binding_receiptTransactionMessage, reconcileScrollView,
          startDate, startTime, systemTraceAuditNumber, terminalId);
    }
    // getResourceName turns the int id into its package:type/name form, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
