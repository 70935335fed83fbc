/*
 * Wraps each DAO call in a LiveData whose coroutine starts only when that LiveData gains an active
 * observer. The query runs on the IO dispatcher, and the result is set back on the main
 * dispatcher. Every function first stores a fresh Job in the shared job field. The coroutine runs
 * under whatever Job that field holds at activation, so cancelJob can cancel it, and it completes
 * that Job once the value is set. deleteBookmark instead launches at once and returns nothing.
 */
package com.zalronia.mhtmlviewer.repository

import androidx.lifecycle.LiveData
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Runs database operations off the main thread and publishes their results as LiveData
 */
object MHTMLRepository {
    /**
     * Null until the first call; each function replaces it, so cancelJob reaches only the most
     * recently created Job.
     */
    internal var job: CompletableJob? = null

    fun bookMarkUrl(mhtmlDatabase: MhtmlDatabase, bookMark: BookMark): LiveData<Long> {
        job = Job()
        return object : LiveData<Long>() {
            // Runs when the first observer becomes active, so the insert starts here rather than
            // when bookMarkUrl is called.
            override fun onActive() {
                super.onActive()
                job?.let { theJob ->
                    CoroutineScope(Dispatchers.IO + theJob).launch {
                        val rowID = mhtmlDatabase.getDao().bookMarkUrl(bookMark)
                        withContext(Dispatchers.Main) {
                            // Observers receive the row ID from the DAO unchanged.
                            value = rowID
                            theJob.complete()
                        }
                    }
                }
            }
        }
    }

    fun getBookMarkList(mhtmlDatabase: MhtmlDatabase): LiveData<List<BookMark>> {
        job = Job()
        return object : LiveData<List<BookMark>>() {
            override fun onActive() {
                super.onActive()
                // Reads the shared field at activation time, so a repository call made after this
                // one but before activation supplies its Job instead.
                MHTMLRepository.job?.apply {
                    CoroutineScope(Dispatchers.IO + this).launch {
                        val bookMarkList = mhtmlDatabase.getDao().getBookMarkList()
                        // Publishes the loaded bookmarks on the main dispatcher and completes the job
                        withContext(Dispatchers.Main) {
                            value = bookMarkList
                            complete()
                        }
                    }
                }
            }
        }
    }

    fun saveSearchHistory(
        mhtmlDatabase: MhtmlDatabase,
        history: SearchHistory
    ): LiveData<Long> {
        job = Job()
        return object : LiveData<Long>() {
            override fun onActive() {
                super.onActive()
                // Same activation pattern as the bookmark list: the insert waits for an observer.
                MHTMLRepository.job?.apply {
                    CoroutineScope(Dispatchers.IO+this).launch {
                        val insertValue=mhtmlDatabase.getDao().saveSearchHistory(history)
                        withContext(Dispatchers.Main){
                            value=insertValue
                            complete()
                        }
                    }
                }
            }
        }
    }

    fun getSearchHistoryList(mhtmlDatabase: MhtmlDatabase): LiveData<List<SearchHistory>> {
        job = Job()
        return object : LiveData<List<SearchHistory>>() {
            override fun onActive() {
                super.onActive()
                MHTMLRepository.job?.apply {
                    CoroutineScope(Dispatchers.IO+this).launch {
                        // Runs on the IO thread, so the list is only assigned after switching to
                        // the main dispatcher.
                        val historyList=mhtmlDatabase.getDao().getSearchHistoryList()
                        withContext(Dispatchers.Main){
                            value=historyList
                            complete()
                        }
                    }
                }
            }
        }
    }

    fun clearSearchHistory(mhtmlDatabase: MhtmlDatabase): LiveData<Long> {
        job = Job()
        return object : LiveData<Long>() {
            override fun onActive() {
                super.onActive()
                job?.let { theJob ->
                    CoroutineScope(Dispatchers.IO + theJob).launch {
                        mhtmlDatabase.getDao().clearSearchHistory()
                        withContext(Dispatchers.Main) {
                            // The DAO clear yields no value here, so the fixed 1L only tells
                            // observers that the clear finished.
                            value = 1L
                            theJob.complete()
                        }
                    }
                }
            }
        }
    }

    fun deleteBookmark(mhtmlDatabase: MhtmlDatabase, bookMark: BookMark) {
        job = Job()
        // No LiveData is returned, so callers get no signal when the delete finishes; cancelJob
        // can still cancel it while it is the latest Job.
        job?.let { theJob ->
            CoroutineScope(Dispatchers.IO + theJob).launch { mhtmlDatabase.getDao().deleteBookmark(bookMark) }
        }
    }

    fun cancelJob() {
        // The ?. makes this do nothing before any function has created a Job.
        job?.cancel()
    }
}
