/*
 * Lists saved searches and reopens a tapped one in CreateMhtmlFileActivity, passing its url and
 * title as extras. onCreate picks the theme from AppPreference, builds MHTMLViewModel through
 * MHTMLFactory and observes the history LiveData. Each emission either installs an adapter or,
 * when the list is empty, switches to the empty panel through showEmptyState. The clear link shows
 * that panel once the ViewModel reports back.
 */
package com.zalronia.mhtmlviewer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalronia.mhtmlviewer.R
import com.zalronia.mhtmlviewer.adapter.SearchHistoryAdapter
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import com.zalronia.mhtmlviewer.factory.MHTMLFactory
import com.zalronia.mhtmlviewer.utils.AdaptiveBanner
import com.zalronia.mhtmlviewer.utils.AppPreference
import com.zalronia.mhtmlviewer.viewModel.MHTMLViewModel

class SearchHistoryActivity : AppCompatActivity(), SearchHistoryAdapter.ClickListener {
    private lateinit var recyclerViewHistory: RecyclerView
    private lateinit var layoutNoSearchHistory: LinearLayout

    private lateinit var viewModel: MHTMLViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView, or the inflated views would keep the
        // default theme's attributes.
        if (AppPreference(this).isNightModeOn()) {
            setTheme(R.style.DarkTheme)
        } else {
            setTheme(R.style.Theme_MhtmlViewer)
        }
        setContentView(R.layout.activity_search_history)

        recyclerViewHistory = findViewById(R.id.recyclerViewHistory)
        layoutNoSearchHistory = findViewById(R.id.layoutNoSearchHistory)
        val tvClearHistory = findViewById<TextView>(R.id.tvClearHistory)

        recyclerViewHistory.setHasFixedSize(true)
        recyclerViewHistory.layoutManager = LinearLayoutManager(this)

        val factory = MHTMLFactory(MhtmlDatabase(this))
        viewModel = ViewModelProvider(this, factory)[MHTMLViewModel::class.java]
        viewModel.getSearchHistoryList().observe(this) { historyList ->
            if (historyList.isNotEmpty()) {
                showEmptyState(false)
                // A new adapter is built for every emission, so the list shows the latest history
                // as a whole.
                recyclerViewHistory.adapter = SearchHistoryAdapter(historyList, this)
            } else {
                showEmptyState(true)
            }
        }

        tvClearHistory.setOnClickListener {
            // The empty panel is shown on any emission of the returned LiveData, whatever value it
            // carries.
            viewModel.clearSearchHistory().observe(this) {
                showEmptyState(true)
            }
        }

        AdaptiveBanner.showAdaptiveBanner(this, findViewById(R.id.layoutAdContainer))
    }

    private fun showEmptyState(isEmpty: Boolean) {
        // The two views always get opposite visibilities, so exactly one of the list and the empty
        // panel shows.
        layoutNoSearchHistory.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerViewHistory.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onItemClicked(item: SearchHistory) {
        val intent = Intent(this, CreateMhtmlFileActivity::class.java)
        // CLEAR_TOP closes activities above an existing CreateMhtmlFileActivity in the task
        // instead of stacking another copy on them.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.apply {
            putExtra("url", item.url)
            putExtra("title", item.title)
        }
        startActivity(intent)
    }
}
