package com.zalronia.mhtmlviewer.repository

import androidx.lifecycle.LiveData
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MHTMLRepositoryGetSearchHistoryListClosure(private val mhtmlDatabase: MhtmlDatabase):LiveData<List<SearchHistory>>() {
    override fun onActive() {
        super.onActive()
        MHTMLRepository.job?.apply {
            CoroutineScope(Dispatchers.IO+this).launch {
                val historyList=mhtmlDatabase.getDao().getSearchHistoryList()
                withContext(Dispatchers.Main){
                    value=historyList
                    complete()
                }
            }
        }
    }
}
