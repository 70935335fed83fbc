/*
 * Shows search history entries in a RecyclerView with title, date, time and a shortened url. A tap
 * on any row is reported to ClickListener with the matching SearchHistory. Rows are read straight
 * from historyList on each bind.
 */
package com.zalronia.mhtmlviewer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import java.net.MalformedURLException
import java.net.URL

class SearchHistoryAdapter(private val historyList: List<SearchHistory>, private val listener: ClickListener) :
    RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder>() {

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPageTitle: TextView = itemView.findViewById(R.id.tvPageTitle)
        val tvPageUrl: TextView = itemView.findViewById(R.id.tvPageUrl)
        val tvHistoryTime: TextView = itemView.findViewById(R.id.tvSearchTime)
        val tvHistoryDate: TextView = itemView.findViewById(R.id.tvSearchDate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_search_history_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return historyList.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.tvPageTitle.text = historyList[position].title
        holder.tvHistoryDate.text = historyList[position].date
        holder.tvHistoryTime.text = historyList[position].time
        val url = historyList[position].url
        try {
            val javaURL = URL(url)
            holder.tvPageUrl.text = javaURL.host
        } catch (ex: MalformedURLException) {
           holder.tvPageUrl.text = url
        }


        // The whole row is the click target, and the entry passed is the one at the position this
        // bind used.
        holder.itemView.setOnClickListener {
            listener.onItemClicked(historyList[position])
        }
    }

    interface ClickListener {
        fun onItemClicked(item: SearchHistory)
    }
}
