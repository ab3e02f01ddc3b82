/*
 * Turns a fixed list of CountryItem values into RecyclerView rows inflated from country_row, one
 * row per item in list order. RecyclerView calls onCreateViewHolder to inflate a row and look up
 * its two text views once. It then calls onBindViewHolder to refill that row for any position
 * below getItemCount.
 */
package com.zalnorex.worksmatly.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnorex.worksmatly.R

/** One row a country, showing its name and its capital. */
class CountryAdapter(private val context: Context, private val items: List<CountryItem>) :
    RecyclerView.Adapter<CountryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val country: TextView = view.findViewById(R.id.tv_country)
        val capital: TextView = view.findViewById(R.id.tv_capital)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.country_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null name gives the view empty text.
        holder.country.text = items[position].country
        holder.capital.text = items[position].capital
    }

    override fun getItemCount() = items.size
}
