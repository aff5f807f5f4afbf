/*
 * Lists one row per reconciliation scheme in the receipt. Each row inflates the card-scheme layout
 * and shows the scheme name in English and Arabic, POS debit, credit and total counts, and host
 * totals. A scheme whose POS total count is zero shows a no-data layout in place of the figures.
 */
package io.weldaria.sdk.receipt.reconcile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.weldaria.sdk.data.models.ReconciliationSchemes
import io.weldaria.sdk.databinding.LayoutCardSchemeDetailsBinding

/**
 * The list is fixed at construction, and nothing here signals later changes to the RecyclerView.
 */
internal class ReconcileSchemeAdapter(private val schemesList: List<ReconciliationSchemes>) :
    RecyclerView.Adapter<ReconcileSchemeAdapter.ReconciliationViewHolder>() {

    override fun getItemCount(): Int {
        return schemesList.size
    }

    override fun onBindViewHolder(holder: ReconciliationViewHolder,position: Int) {
            holder.bind(schemesList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReconciliationViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding =
            LayoutCardSchemeDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ReconciliationViewHolder(binding)
    }

    inner class ReconciliationViewHolder(val binding: LayoutCardSchemeDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(scheme: ReconciliationSchemes) {
            binding.schemeTextEn.text = scheme.name.label.english
            binding.schemeTextAr.text = scheme.name.label.arabic
            // Both layouts are set in each branch because holders are reused, and a row that once
            // showed figures must hide them for a zero-count scheme. POS counts are converted with
            // toString, while host totals are already text.
            if (scheme.pos.total.count != 0) {
                binding.run {
                    availableDataLayout.visibility = View.VISIBLE
                    noDataLayout.visibility = View.GONE
                    debitPos.text = scheme.pos.debit.count.toString()
                    creditPos.text = scheme.pos.credit.count.toString()
                    debitHost.text = scheme.host.debit.total
                    creditHost.text = scheme.host.credit.total
                    totalPos.text = scheme.pos.total.count.toString()
                    totalHost.text = scheme.host.total.total
                }
            } else {
                binding.availableDataLayout.visibility = View.GONE
                binding.noDataLayout.visibility = View.VISIBLE
            }
        }
    }

}
