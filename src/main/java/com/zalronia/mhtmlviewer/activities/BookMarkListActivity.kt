/*
 * Lists stored bookmarks, loading them through a view model built on the app database and showing
 * an empty-state layout in place of the list when there are none. The adapter calls back into this
 * activity to delete a bookmark or open its page. A delete updates the database, the local list
 * and the adapter in turn. The theme is chosen from the saved night-mode setting before any layout
 * is inflated.
 */
package com.zalronia.mhtmlviewer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.adapter.BookMarkAdapter
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.factory.MHTMLFactory
import com.zalronia.mhtmlviewer.utils.AdaptiveBanner
import com.zalronia.mhtmlviewer.utils.AppPreference
import com.zalronia.mhtmlviewer.viewModel.MHTMLViewModel

class BookMarkListActivity : AppCompatActivity(), BookMarkAdapter.ItemClickListener {
    private lateinit var recyclerViewBookmark: RecyclerView
    private lateinit var layoutBookmark: LinearLayout

    private var bookMarkList: ArrayList<BookMark> = ArrayList()

    private var adapter: BookMarkAdapter? = null

    private lateinit var viewModel: MHTMLViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme has to run before setContentView, or the views inflated below would not use the
        // chosen theme.
        if (AppPreference(this).isNightModeOn()) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.Theme_MhtmlViewer)
        }
        setContentView(R.layout.activity_book_mark_list)

        recyclerViewBookmark = findViewById(R.id.recyclerViewBookmark)
        layoutBookmark = findViewById(R.id.layoutBookmark)

        recyclerViewBookmark.setHasFixedSize(true)
        recyclerViewBookmark.layoutManager = LinearLayoutManager(this)

        val factory = MHTMLFactory(MhtmlDatabase(this))
        viewModel = ViewModelProvider(this, factory).get(MHTMLViewModel::class.java)
        // Each emission replaces the list and builds a new adapter around that same list object,
        // so removeBookMark edits exactly what the adapter shows.
        viewModel.getBookMarkList().observe(this) { bookmark ->
            bookMarkList = bookmark as ArrayList<BookMark>
            if (bookMarkList.isNotEmpty()) {
                layoutBookmark.visibility = View.GONE
                recyclerViewBookmark.visibility = View.VISIBLE

                adapter = BookMarkAdapter(bookMarkList, this@BookMarkListActivity)
                recyclerViewBookmark.adapter = adapter
            } else {
                layoutBookmark.visibility = View.VISIBLE
                recyclerViewBookmark.visibility = View.GONE
            }
        }

        val adsContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)
        AdaptiveBanner.showAdaptiveBanner(
            this@BookMarkListActivity,
            adsContainer
        )
    }

    override fun removeBookMark(bookMark: BookMark) {
        viewModel.deleteBookmark(bookMark)
        // Removing locally updates the screen at once instead of waiting for the observer to emit
        // again; notifyDataSetChanged then redraws every row.
        bookMarkList.remove(bookMark)
        adapter?.notifyDataSetChanged()

        // Repeats the observer's empty branch, so deleting the last bookmark shows the empty-state
        // layout.
        if (bookMarkList.isEmpty()) {
            layoutBookmark.visibility = View.VISIBLE
            recyclerViewBookmark.visibility = View.GONE
        }
    }

    override fun viewBookMarkPage(bookMark: BookMark) {
        val intent = Intent(this, CreateMhtmlFileActivity::class.java)
        // With CLEAR_TOP, any activities above an existing CreateMhtmlFileActivity in the task are
        // closed before it is shown.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.apply {
            putExtra("url", bookMark.url)
            putExtra("title", bookMark.url)
        }
        startActivity(intent)
    }
}
