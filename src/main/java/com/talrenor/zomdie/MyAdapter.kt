package com.talrenor.zomdie

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The list is read by reference. Its owner changes it in place and then calls
 * notifyDataSetChanged.
 */
class MyAdapter(private val myDataset: List<Float>) :
    RecyclerView.Adapter<MyAdapter.ViewHolder>() {

    // Provide a reference to the views for each data item.
    // Each row shows its position and the cumulative probability for it.
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val posView: TextView = v.findViewById(R.id.posKillProbView)
        val textView: TextView = v.findViewById(R.id.killProbView)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup,
                                    viewType: Int): MyAdapter.ViewHolder {
        // create a new view
        val rowView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.results_item_row, viewGroup, false)

        return ViewHolder(rowView)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.posView.text = "${position + 1}"
        // The value is already a percentage, and %% prints a literal percent sign, for example
        // "55.56%".
        holder.textView.text = "%.2f%%".format(myDataset[position])
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size
}
