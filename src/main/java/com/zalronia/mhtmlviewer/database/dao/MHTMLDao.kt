/*
 * Suspend Room queries for adding, listing and deleting bookmarks and for saving or wiping search
 * history.
 */
package com.zalronia.mhtmlviewer.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory

@Dao
interface MHTMLDao {

    /**
     * REPLACE overwrites a row with the same id; an id of 0 counts as unset and gets a new key,
     * which is returned as the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun bookMarkUrl(bookMark: BookMark): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSearchHistory(history: SearchHistory): Long

    @Query("SELECT * FROM Bookmark")
    suspend fun getBookMarkList(): List<BookMark>

    @Query("SELECT * FROM searchHistory")
    suspend fun getSearchHistoryList(): List<SearchHistory>

    /**
     * Deletion matches on the primary key id only.
     */
    @Delete
    suspend fun deleteBookmark(bookMark: BookMark)

    @Query("delete  FROM searchHistory")
    suspend fun clearSearchHistory()

}
