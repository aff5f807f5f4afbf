/*
 * Binds the layout_receipt_transaction_message layout: a LinearLayout root holding an included
 * contactless section and ten MaterialTextViews. The text views cover merchant messages, the
 * retain-receipt line, two star lines and a closing line, eight of them in Ar and En pairs. The
 * contactless include is found by id and handed to LayoutReceiptContactlessBinding.bind, so the
 * contactless field is a nested binding whose data1 to data3 come from that subtree.
 * LayoutReceiptContentBinding.bind in turn creates this binding from its included message section.
 * That makes it the middle of a three-level chain from content to message to contactless.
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
 * Binding for the closing messages of a receipt, with the contactless lines included as a nested
 * binding.
 */
public final class LayoutReceiptTransactionMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view. Its getRoot is the included contactless root, which is
   * also the same object as its contactlessLayout field.
   */
  @NonNull
  public final LayoutReceiptContactlessBinding contactless;

  @NonNull
  public final MaterialTextView firstMerchantMessageAr;

  @NonNull
  public final MaterialTextView firstMerchantMessageEn;

  @NonNull
  public final MaterialTextView pleaseRetainReceiptAr;

  @NonNull
  public final MaterialTextView pleaseRetainReceiptEn;

  @NonNull
  public final MaterialTextView secondMerchantMessageAr;

  @NonNull
  public final MaterialTextView secondMerchantMessageEn;

  /**
   * textviewStarsFirst and textviewStarsTwo carry no Ar or En suffix, unlike the other eight text
   * views.
   */
  @NonNull
  public final MaterialTextView textviewStarsFirst;

  @NonNull
  public final MaterialTextView textviewStarsTwo;

  @NonNull
  public final MaterialTextView thanksForUsingMadaAr;

  @NonNull
  public final MaterialTextView thanksForUsingMadaEn;

  /**
   * Private: only bind calls it, after every lookup has succeeded, including the nested
   * contactless bind. The ten text views share one type, so argument order must match the field
   * order.
   */
  private LayoutReceiptTransactionMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutReceiptContactlessBinding contactless,
      @NonNull MaterialTextView firstMerchantMessageAr,
      @NonNull MaterialTextView firstMerchantMessageEn,
      @NonNull MaterialTextView pleaseRetainReceiptAr,
      @NonNull MaterialTextView pleaseRetainReceiptEn,
      @NonNull MaterialTextView secondMerchantMessageAr,
      @NonNull MaterialTextView secondMerchantMessageEn,
      @NonNull MaterialTextView textviewStarsFirst, @NonNull MaterialTextView textviewStarsTwo,
      @NonNull MaterialTextView thanksForUsingMadaAr,
      @NonNull MaterialTextView thanksForUsingMadaEn) {
    this.rootView = rootView;
    this.contactless = contactless;
    this.firstMerchantMessageAr = firstMerchantMessageAr;
    this.firstMerchantMessageEn = firstMerchantMessageEn;
    this.pleaseRetainReceiptAr = pleaseRetainReceiptAr;
    this.pleaseRetainReceiptEn = pleaseRetainReceiptEn;
    this.secondMerchantMessageAr = secondMerchantMessageAr;
    this.secondMerchantMessageEn = secondMerchantMessageEn;
    this.textviewStarsFirst = textviewStarsFirst;
    this.textviewStarsTwo = textviewStarsTwo;
    this.thanksForUsingMadaAr = thanksForUsingMadaAr;
    this.thanksForUsingMadaEn = thanksForUsingMadaEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiptTransactionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiptTransactionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added explicitly. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_receipt_transaction_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiptTransactionMessageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.contactless;
      // Looked up as a plain View. The nested bind casts it to LinearLayout, so an include whose
      // root is another type throws ClassCastException there.
      View contactless = ViewBindings.findChildViewById(rootView, id);
      if (contactless == null) {
        break missingId;
      }
      // Bound before any text view. A NullPointerException from inside the contactless section,
      // naming data1, data2 or data3, leaves this method before first_merchant_message_ar is ever
      // checked.
      LayoutReceiptContactlessBinding binding_contactless = LayoutReceiptContactlessBinding.bind(contactless);

      id = R.id.first_merchant_message_ar;
      MaterialTextView firstMerchantMessageAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstMerchantMessageAr == null) {
        break missingId;
      }

      id = R.id.first_merchant_message_en;
      MaterialTextView firstMerchantMessageEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstMerchantMessageEn == null) {
        break missingId;
      }

      id = R.id.please_retain_receipt_ar;
      MaterialTextView pleaseRetainReceiptAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (pleaseRetainReceiptAr == null) {
        break missingId;
      }

      id = R.id.please_retain_receipt_en;
      MaterialTextView pleaseRetainReceiptEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (pleaseRetainReceiptEn == null) {
        break missingId;
      }

      id = R.id.second_merchant_message_ar;
      MaterialTextView secondMerchantMessageAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondMerchantMessageAr == null) {
        break missingId;
      }

      id = R.id.second_merchant_message_en;
      MaterialTextView secondMerchantMessageEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondMerchantMessageEn == null) {
        break missingId;
      }

      id = R.id.textview_stars_first;
      MaterialTextView textviewStarsFirst = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewStarsFirst == null) {
        break missingId;
      }

      id = R.id.textview_stars_two;
      MaterialTextView textviewStarsTwo = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (textviewStarsTwo == null) {
        break missingId;
      }

      id = R.id.thanks_for_using_mada_ar;
      MaterialTextView thanksForUsingMadaAr = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (thanksForUsingMadaAr == null) {
        break missingId;
      }

      id = R.id.thanks_for_using_mada_en;
      MaterialTextView thanksForUsingMadaEn = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (thanksForUsingMadaEn == null) {
        break missingId;
      }

      // contactless is passed as its binding, not its view. The outer root is cast to LinearLayout
      // only here, after all lookups have passed.
      return new LayoutReceiptTransactionMessageBinding((LinearLayout) rootView,
          binding_contactless, firstMerchantMessageAr, firstMerchantMessageEn,
          pleaseRetainReceiptAr, pleaseRetainReceiptEn, secondMerchantMessageAr,
          secondMerchantMessageEn, textviewStarsFirst, textviewStarsTwo, thanksForUsingMadaAr,
          thanksForUsingMadaEn);
    }
    // Reaching here means one of the eleven lookups in this method returned null. Failures inside
    // the nested bind never arrive here, since they throw from LayoutReceiptContactlessBinding
    // itself with that layout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
