package com.zalronia.mhtmlviewer.repository

import com.zalronia.mhtmlviewer.database.entities.BookMark
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope

// Publishes the loaded bookmarks on the main dispatcher and completes the job
internal class MHTMLRepositoryGetBookMarkListOnActiveClosure1x1x1x1(
    private val liveData: MHTMLRepositoryGetBookMarkListClosure,
    private val bookMarkList: List<BookMark>,
    private val theJob: CompletableJob
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        liveData.value = bookMarkList
        theJob.complete()
    }
}
