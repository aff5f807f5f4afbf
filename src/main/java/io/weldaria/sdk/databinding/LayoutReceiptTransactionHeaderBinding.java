/*
 * Binds the layout_receipt_transaction_header layout, a LinearLayout root with nine
 * MaterialTextViews for ids, codes, numbers, the software version and the start date and time.
 * Unlike the body and message bindings, none of these views has an Ar or En twin.
 * LayoutReceiptContentBinding.bind creates one from its included header section, and the class can
 * also inflate the layout on its own. bind looks up the nine ids in alphabetical order and stops
 * at the first one missing. It builds the instance only after all nine are found, so every field
 * is non-null.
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
 * Binding for the receipt header: dates, ids and version lines.
 */
public final class LayoutReceiptTransactionHeaderBinding implements ViewBinding {
  /**
   * When created from LayoutReceiptContentBinding, this is the view found there under the
   * receipt_transaction_header id, and it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView bankId;

  @NonNull
  public final MaterialTextView merchantCategoryCode;

  @NonNull
  public final MaterialTextView merchantId;

  @NonNull
  public final MaterialTextView posSoftwareVersionNumber;

  @NonNull
  public final MaterialTextView retrievalReferenceNumber;

  /**
   * startDate and startTime pair with endDate and endTime in LayoutReceiptTransactionBodyBinding,
   * so the two halves of the time range live in separate bindings.
   */
  @NonNull
  public final MaterialTextView startDate;

  @NonNull
  public final MaterialTextView startTime;

  @NonNull
  public final MaterialTextView systemTraceAuditNumber;

  @NonNull
  public final MaterialTextView terminalId;

  /**
   * Nine views follow the root, all of one type, so the argument order must match the field order.
   * A swap still compiles and wires the wrong view.
   */
  private LayoutReceiptTransactionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView bankId, @NonNull MaterialTextView merchantCategoryCode,
      @NonNull MaterialTextView merchantId, @NonNull MaterialTextView posSoftwareVersionNumber,
      @NonNull MaterialTextView retrievalReferenceNumber, @NonNull MaterialTextView startDate,
      @NonNull MaterialTextView startTime, @NonNull MaterialTextView systemTraceAuditNumber,
      @NonNull MaterialTextView terminalId) {
    this.rootView = rootView;
    this.bankId = bankId;
    this.merchantCategoryCode = merchantCategoryCode;
    this.merchantId = merchantId;
    this.posSoftwareVersionNumber = posSoftwareVersionNumber;
    this.retrievalReferenceNumber = retrievalReferenceNumber;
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
  public static LayoutReceiptTransactionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes no parent and does not attach, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptTransactionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receipt_transaction_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptTransactionHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Checked first: if bank_id is missing, the message names bank_id regardless of which other
      // ids are also absent.
      id = R.id.bank_id;
      MaterialTextView bankId = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (bankId == null) {
        break missingId;
      }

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

      id = R.id.pos_software_version_number;
      MaterialTextView posSoftwareVersionNumber = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (posSoftwareVersionNumber == null) {
        break missingId;
      }

      id = R.id.retrieval_reference_number;
      MaterialTextView retrievalReferenceNumber = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (retrievalReferenceNumber == null) {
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
      // terminal_id is checked last, so a missing terminal_id is reported only when all eight
      // lookups before it succeeded.
      MaterialTextView terminalId = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (terminalId == null) {
        break missingId;
      }

      return new LayoutReceiptTransactionHeaderBinding((LinearLayout) rootView, bankId,
          merchantCategoryCode, merchantId, posSoftwareVersionNumber, retrievalReferenceNumber,
          startDate, startTime, systemTraceAuditNumber, terminalId);
    }
    // getResourceName maps the int id of the failed lookup to its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
