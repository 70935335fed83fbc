package com.zalronia.mhtmlviewer.repository

import androidx.lifecycle.MutableLiveData
import com.zalronia.mhtmlviewer.database.MhtmlDatabase
import com.zalronia.mhtmlviewer.database.entities.BookMark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MHTMLRepositoryGetBookMarkListClosure(val mhtmlDatabase: MhtmlDatabase) : MutableLiveData<List<BookMark>>() {
    override fun onActive() {
        super.onActive()
        MHTMLRepository.job?.apply {

            CoroutineScope(Dispatchers.IO + this).launch {
                val bookMarkList = mhtmlDatabase.getDao().getBookMarkList()
                withContext(Dispatchers.Main) {
                    value = bookMarkList
                    complete()
                }
            }


        }
    }
}
