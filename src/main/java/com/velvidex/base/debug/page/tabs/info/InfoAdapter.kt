/*
 * RecyclerView adapter for key-value rows; updateData replaces the whole list. Each bind applies
 * keyMinWidth to the key view, so a new width takes effect on rows bound after it is set.
 */
package com.velvidex.base.debug.page.tabs.info

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvidex.base.R

/**
 * 键值信息列表
 */
class InfoAdapter(private val context: Context) : RecyclerView.Adapter<InfoAdapter.Holder>() {
    var keyMinWidth = 0
    private var data: List<InfoData> = emptyList()

    fun updateData(list: ArrayList<InfoData>) {
        // The caller's list is kept, not copied, and every row is redrawn.
        data = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.debug_info_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.key.minWidth = keyMinWidth
        holder.key.text = data[position].key
        holder.value.text = data[position].value
    }

    override fun getItemCount(): Int = data.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertions throw when a holder is created if the item layout lacks either
         * id.
         */
        val key: TextView = view.findViewById<TextView>(R.id.debug_info_key)!!
        val value: TextView = view.findViewById<TextView>(R.id.debug_info_value)!!
    }
}
