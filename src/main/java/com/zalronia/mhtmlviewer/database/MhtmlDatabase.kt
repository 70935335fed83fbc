/*
 * Holds one shared Room database with search history and bookmark tables, built lazily on first
 * invoke; data access goes through its DAO.
 */
package com.zalronia.mhtmlviewer.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalronia.mhtmlviewer.database.dao.MHTMLDao
import com.zalronia.mhtmlviewer.database.entities.BookMark
import com.zalronia.mhtmlviewer.database.entities.SearchHistory

@Database(
    entities = [SearchHistory::class, BookMark::class], version = 2
)
abstract class MhtmlDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: MhtmlDatabase? = null
        private val LOCK = Any()

        /**
         * The second null check inside the lock stops two racing threads from each building a
         * database.
         */
        operator fun invoke(context: Context) = INSTANCE ?: synchronized(LOCK) {
            INSTANCE ?: buildDatabase(context).also {
                INSTANCE = it
            }
        }

        /**
         * Uses the application context so the long-lived instance does not keep the caller's
         * context.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext, MhtmlDatabase::class.java, "MhtmlDatabase"
            ).build()
    }

    abstract fun getDao(): MHTMLDao
}
