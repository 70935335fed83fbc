/*
 * Gives the UI bookmark and search-history operations by passing each call, with the held
 * database, to the shared MHTMLRepository. Most calls return LiveData that the caller observes for
 * the result, and cancelAllJobs asks that same repository to cancel its work.
 */
package com.zalronia.mhtmlviewer.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import com.zalronia.mhtmlviewer.repository.MHTMLRepository

class MHTMLViewModel (val database: MhtmlDatabase) : ViewModel() {

    fun bookMarkUrl(bookMark: BookMark): LiveData<Long> {
        return MHTMLRepository.bookMarkUrl(database,bookMark)
    }
    fun saveSearchHistory(searchHistory: SearchHistory): LiveData<Long> {
        return MHTMLRepository.saveSearchHistory(database,searchHistory)
    }
    fun getBookMarkList(): LiveData<List<BookMark>> {
        return MHTMLRepository.getBookMarkList(database)
    }
    fun getSearchHistoryList(): LiveData<List<SearchHistory>> {
        return MHTMLRepository.getSearchHistoryList(database)
    }
    fun clearSearchHistory(): LiveData<Long> {
        return MHTMLRepository.clearSearchHistory(database)
    }
    /**
     * Unlike the other operations, this one returns nothing, so the caller gets no LiveData to
     * tell when the delete ends.
     */
    fun deleteBookmark(bookMark:BookMark){
        return MHTMLRepository.deleteBookmark(database,bookMark)
    }
    /**
     * The call goes to the shared repository and not to this instance.
     */
    fun cancelAllJobs(){
        MHTMLRepository.cancelJob()
    }
}
