/*
 * Binds the layout_receipt_transaction_body layout: a LinearLayout root with twenty
 * MaterialTextViews for card, payment type, amount, status, verification, approval and end date
 * and time. Most fields come in pairs with Ar and En suffixes. cardExpireDate, endDate, endTime
 * and pan each have a single view. LayoutReceiptContentBinding.bind creates one from its included
 * body section, and the inflate overloads let it stand alone. bind checks the twenty ids in
 * alphabetical order of their resource names and builds the instance only after every one is
 * found, so all public fields are non-null.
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
 * Binding for the receipt body: card, payment type, amount, status and approval lines.
 */
public final class LayoutReceiptTransactionBodyBinding implements ViewBinding {
  /**
   * Returned by getRoot. When this binding is made by LayoutReceiptContentBinding, it is the view
   * found there under receipt_transaction_body inside the larger receipt layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The approve code and the purchase amount each have separate label and value views, which gives
   * four views per item: label and value, each with an Ar and an En version.
   */
  @NonNull
  public final MaterialTextView approveCodeLabelAr;

  @NonNull
  public final MaterialTextView approveCodeLabelEn;

  @NonNull
  public final MaterialTextView approveCodeValueAr;

  @NonNull
  public final MaterialTextView approveCodeValueEn;

  @NonNull
  public final MaterialTextView cardExpireDate;

  @NonNull
  public final MaterialTextView cardSchemeAr;

  @NonNull
  public final MaterialTextView cardSchemeEn;

  @NonNull
  public final MaterialTextView endDate;

  @NonNull
  public final MaterialTextView endTime;

  @NonNull
  public final MaterialTextView pan;

  @NonNull
  public final MaterialTextView paymentTypeAr;

  @NonNull
  public final MaterialTextView paymentTypeEn;

  @NonNull
  public final MaterialTextView purchaseAmountLabelAr;

  @NonNull
  public final MaterialTextView purchaseAmountLabelEn;

  @NonNull
  public final MaterialTextView purchaseAmountValueAr;

  @NonNull
  public final MaterialTextView purchaseAmountValueEn;

  @NonNull
  public final MaterialTextView statusMessageAr;

  @NonNull
  public final MaterialTextView statusMessageEn;

  @NonNull
  public final MaterialTextView verificationMethodAr;

  @NonNull
  public final MaterialTextView verificationMethodEn;

  /**
   * Takes the root plus twenty views in the same alphabetical order bind finds them. All twenty
   * are MaterialTextView, so swapping two arguments compiles and wires the wrong view; keep this
   * order in step with the field list and the call in bind.
   */
  private LayoutReceiptTransactionBodyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView approveCodeLabelAr, @NonNull MaterialTextView approveCodeLabelEn,
      @NonNull MaterialTextView approveCodeValueAr, @NonNull MaterialTextView approveCodeValueEn,
      @NonNull MaterialTextView cardExpireDate, @NonNull MaterialTextView cardSchemeAr,
      @NonNull MaterialTextView cardSchemeEn, @NonNull MaterialTextView endDate,
      @NonNull MaterialTextView endTime, @NonNull MaterialTextView pan,
      @NonNull MaterialTextView paymentTypeAr, @NonNull MaterialTextView paymentTypeEn,
      @NonNull MaterialTextView purchaseAmountLabelAr,
      @NonNull MaterialTextView purchaseAmountLabelEn,
      @NonNull MaterialTextView purchaseAmountValueAr,
      @NonNull MaterialTextView purchaseAmountValueEn, @NonNull MaterialTextView statusMessageAr,
      @NonNull MaterialTextView statusMessageEn, @NonNull MaterialTextView verificationMethodAr,
      @NonNull MaterialTextView verificationMethodEn) {
    this.rootView = rootView;
    this.approveCodeLabelAr = approveCodeLabelAr;
    this.approveCodeLabelEn = approveCodeLabelEn;
    this.approveCodeValueAr = approveCodeValueAr;
    this.approveCodeValueEn = approveCodeValueEn;
    this.cardExpireDate = cardExpireDate;
    this.cardSchemeAr = cardSchemeAr;
    this.cardSchemeEn = cardSchemeEn;
    this.endDate = endDate;
    this.endTime = endTime;
    this.pan = pan;
    this.paymentTypeAr = paymentTypeAr;
    this.paymentTypeEn = paymentTypeEn;
    this.purchaseAmountLabelAr = purchaseAmountLabelAr;
    this.purchaseAmountLabelEn = purchaseAmountLabelEn;
    this.purchaseAmountValueAr = purchaseAmountValueAr;
    this.purchaseAmountValueEn = purchaseAmountValueEn;
    this.statusMessageAr = statusMessageAr;
    this.statusMessageEn = statusMessageEn;
    this.verificationMethodAr = verificationMethodAr;
    this.verificationMethodEn = verificationMethodEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiptTransactionBodyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and unattached; the caller must place getRoot() in a container, and
    // the root's layout params are resolved only then.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptTransactionBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receipt_transaction_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptTransactionBodyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Every id looked up here must exist in the layout, or every call to bind throws. A view
      // added to the layout without a lookup here stays unreachable through this binding.
      id = R.id.approve_code_label_ar;
      MaterialTextView approveCodeLabelAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (approveCodeLabelAr == null) {
        break missingId;
      }

      id = R.id.approve_code_label_en;
      MaterialTextView approveCodeLabelEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (approveCodeLabelEn == null) {
        break missingId;
      }

      id = R.id.approve_code_value_ar;
      MaterialTextView approveCodeValueAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (approveCodeValueAr == null) {
        break missingId;
      }

      id = R.id.approve_code_value_en;
      MaterialTextView approveCodeValueEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (approveCodeValueEn == null) {
        break missingId;
      }

      id = R.id.card_expire_date;
      MaterialTextView cardExpireDate = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardExpireDate == null) {
        break missingId;
      }

      id = R.id.card_scheme_ar;
      MaterialTextView cardSchemeAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardSchemeAr == null) {
        break missingId;
      }

      id = R.id.card_scheme_en;
      MaterialTextView cardSchemeEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (cardSchemeEn == null) {
        break missingId;
      }

      // endDate and endTime belong to this body binding, while startDate and startTime live in
      // LayoutReceiptTransactionHeaderBinding. Code that fills both ends of the time range has to
      // touch two bindings.
      id = R.id.end_date;
      MaterialTextView endDate = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_time;
      MaterialTextView endTime = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      // Like cardExpireDate, endDate and endTime, pan has no Ar or En twin, so it is one lookup
      // and one field.
      id = R.id.pan;
      MaterialTextView pan = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (pan == null) {
        break missingId;
      }

      id = R.id.payment_type_ar;
      MaterialTextView paymentTypeAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeAr == null) {
        break missingId;
      }

      id = R.id.payment_type_en;
      MaterialTextView paymentTypeEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeEn == null) {
        break missingId;
      }

      id = R.id.purchase_amount_label_ar;
      MaterialTextView purchaseAmountLabelAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseAmountLabelAr == null) {
        break missingId;
      }

      id = R.id.purchase_amount_label_en;
      MaterialTextView purchaseAmountLabelEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseAmountLabelEn == null) {
        break missingId;
      }

      id = R.id.purchase_amount_value_ar;
      MaterialTextView purchaseAmountValueAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseAmountValueAr == null) {
        break missingId;
      }

      id = R.id.purchase_amount_value_en;
      MaterialTextView purchaseAmountValueEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseAmountValueEn == null) {
        break missingId;
      }

      id = R.id.status_message_ar;
      MaterialTextView statusMessageAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusMessageAr == null) {
        break missingId;
      }

      id = R.id.status_message_en;
      MaterialTextView statusMessageEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusMessageEn == null) {
        break missingId;
      }

      id = R.id.verification_method_ar;
      MaterialTextView verificationMethodAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (verificationMethodAr == null) {
        break missingId;
      }

      id = R.id.verification_method_en;
      MaterialTextView verificationMethodEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (verificationMethodEn == null) {
        break missingId;
      }

      // Twenty views follow the root. Any null above would have ended the block, so every value
      // passed here is non-null.
      return new LayoutReceiptTransactionBodyBinding((LinearLayout) rootView, approveCodeLabelAr,
          approveCodeLabelEn, approveCodeValueAr, approveCodeValueEn, cardExpireDate, cardSchemeAr,
          cardSchemeEn, endDate, endTime, pan, paymentTypeAr, paymentTypeEn, purchaseAmountLabelAr,
          purchaseAmountLabelEn, purchaseAmountValueAr, purchaseAmountValueEn, statusMessageAr,
          statusMessageEn, verificationMethodAr, verificationMethodEn);
    }
    // Example: if status_message_en is the only missing view, the first seventeen lookups succeed,
    // the eighteenth breaks out, and the message names status_message_en. verification_method_ar
    // and verification_method_en are never checked in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
