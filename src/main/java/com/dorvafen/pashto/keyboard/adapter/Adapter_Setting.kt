/*
 * Binds a fixed list of Setting_Moduler rows to the views of R.layout.setting_row, one holder per
 * row view.
 */
package com.dorvafen.pashto.keyboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvafen.pashto.keyboard.R

/** Shows each menu row's icon, title and subtitle. */
class Adapter_Setting(private val list: List<Setting_Moduler>) : RecyclerView.Adapter<Adapter_Setting.MyViewHolder>() {

    /**
     * The views are looked up once per holder. setting_row must have the icon, title and subtitle
     * ids, or making a holder throws on the null.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_row, parent, false))

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val row = list[position]
        // row.icon holds a drawable resource id, not a view id.
        holder.icon.setImageResource(row.icon)
        holder.title.text = row.title
        holder.subtitle.text = row.subtitle
    }

    override fun getItemCount() = list.size
}
