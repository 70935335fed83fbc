/*
 * Shows a list of saved bookmarks in a RecyclerView, one inflated row per BookMark. Each row
 * displays title, url, date and time, and sends taps back through ItemClickListener: the bookmark
 * icon asks for the entry to be removed, and the rest of the row asks for its page to be opened.
 * Both the count and the binding read bookMarkList directly, so the owner must call a notify
 * method after changing the list for the rows to refresh.
 */
package com.zalronia.mhtmlviewer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.database.entities.BookMark

/**
 * An adapter for bookmark recycler view
 */
class BookMarkAdapter(private val bookMarkList: List<BookMark>, private val listener: ItemClickListener) :
    RecyclerView.Adapter<BookMarkAdapter.BookMarkViewHolder>() {

    /**
     * Looks up each row's views once per holder, so binding only sets text. The time and date
     * views use the ids tvSearchTime and tvSearchDate, the same ids the search history row reads.
     */
    class BookMarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPageTitle: TextView = itemView.findViewById(R.id.tvPageTitle)
        val tvPageUrl: TextView = itemView.findViewById(R.id.tvPageUrl)
        val tvBookMarkTime: TextView = itemView.findViewById(R.id.tvSearchTime)
        val tvBookMarkDate: TextView = itemView.findViewById(R.id.tvSearchDate)
        val imgBookMark: ImageView = itemView.findViewById(R.id.imgUnBookMark)
        val layoutBookMark = itemView.findViewById<LinearLayout>(R.id.layoutBookmarkItems)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookMarkViewHolder {
        return BookMarkViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_bookmark_row, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return bookMarkList.size
    }

    override fun onBindViewHolder(holder: BookMarkViewHolder, position: Int) {
        holder.tvPageTitle.text = bookMarkList[position].title
        holder.tvBookMarkDate.text = bookMarkList[position].date
        holder.tvBookMarkTime.text = bookMarkList[position].time
        holder.tvPageUrl.text = bookMarkList[position].url


        // Both click handlers read bookMarkList at the position passed to this bind, so the
        // listener receives the entry that was shown when the row was last bound.
        holder.imgBookMark.setOnClickListener {
            listener.removeBookMark(bookMarkList[position])
        }

        holder.layoutBookMark.setOnClickListener {
            listener.viewBookMarkPage(bookMarkList[position])
        }
    }

    /**
     * Callbacks the adapter invokes; the adapter itself performs no removal or navigation.
     */
    interface ItemClickListener {
        fun removeBookMark(bookMark: BookMark)
        fun viewBookMarkPage(bookMark: BookMark)
    }
}
