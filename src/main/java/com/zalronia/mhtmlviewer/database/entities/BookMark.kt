/*
 * Room table row for one bookmarked page.
 */
package com.zalronia.mhtmlviewer.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class BookMark(
    val title: String,
    val url: String,
    val time: String,
    val date: String
) {
    /**
     * Left at 0 so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
