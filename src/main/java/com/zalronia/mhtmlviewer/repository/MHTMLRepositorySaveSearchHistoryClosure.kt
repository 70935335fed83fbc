package com.zalronia.mhtmlviewer.repository

import androidx.lifecycle.LiveData
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.SearchHistory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MHTMLRepositorySaveSearchHistoryClosure(private val mhtmlDatabase: MhtmlDatabase,private val history:SearchHistory):LiveData<Long>() {
    override fun onActive() {
        super.onActive()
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
