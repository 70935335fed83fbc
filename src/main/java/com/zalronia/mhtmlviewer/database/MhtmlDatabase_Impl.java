/*
 * Supplies the concrete database for two tables, BookMark and SearchHistory, which share the same
 * five columns. The open delegate built here creates, drops and validates those tables. Its onOpen
 * hook attaches the invalidation tracker from createInvalidationTracker, which watches the same
 * two tables. The DAO is created on the first getDao call and then reused, and it shares this
 * database instance for every query it runs.
 */
package com.zalronia.mhtmlviewer.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.zalronia.mhtmlviewer.database.dao.MHTMLDao;
import com.zalronia.mhtmlviewer.database.dao.MHTMLDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MhtmlDatabase_Impl extends MhtmlDatabase {
    /**
     * Holds the single DAO instance. It is volatile so that a thread which sees it non-null in
     * getDao's unlocked check also sees a fully constructed object.
     */
    private volatile MHTMLDao _mHTMLDao;

    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The schema version is 2. The first hash string is the same value that createAllTables
        // writes into room_master_table.
        return new RoomOpenDelegate(2, "0f5a65a18a3c28e75c5c4109c9c1036c", "74a9ed038710041c67096a86b5fef50e") {
            @Override
            public void createAllTables(SQLiteConnection connection) {
                // IF NOT EXISTS lets creation run against a file that already has the tables
                // without failing. AUTOINCREMENT on id stops SQLite from reusing the ids of
                // deleted rows.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BookMark` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SearchHistory` (`title` TEXT NOT NULL, `url` TEXT NOT NULL, `time` TEXT NOT NULL, `date` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 with INSERT OR REPLACE keeps one row in room_master_table, so an
                // earlier hash is overwritten rather than joined by a second row.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0f5a65a18a3c28e75c5c4109c9c1036c')");
            }

            @Override
            public void dropAllTables(SQLiteConnection connection) {
                // Only the two entity tables are dropped; room_master_table stays in place.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BookMark`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SearchHistory`");
            }

            @Override
            public void onCreate(SQLiteConnection connection) {
            }

            @Override
            public void onOpen(SQLiteConnection connection) {
                // Attaches the invalidation tracker to each connection as it opens.
                MhtmlDatabase_Impl.this.internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(SQLiteConnection connection) {
                // Removes full-text-search sync triggers through the library helper before any
                // migration step runs.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(SQLiteConnection connection) {
            }

            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
                // Builds the expected shape of BookMark from the CREATE statement above. Every
                // column is NOT NULL (true), and only id has primary-key position 1. This shape is
                // then compared with what TableInfo.read finds in the file.
                Map<String, TableInfo.Column> _columnsBookMark = new HashMap<>(5);
                _columnsBookMark.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsBookMark.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsBookMark.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsBookMark.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsBookMark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysBookMark = new HashSet<>(0);
                Set<TableInfo.Index> _indicesBookMark = new HashSet<>(0);
                TableInfo _infoBookMark = new TableInfo("BookMark", _columnsBookMark, _foreignKeysBookMark, _indicesBookMark);
                TableInfo _existingBookMark = TableInfo.read(connection, "BookMark");
                // Any difference, such as a missing column or a changed type, returns false here
                // with both descriptions, so SearchHistory is never checked.
                if (!_infoBookMark.equals(_existingBookMark)) {
                    return new RoomOpenDelegate.ValidationResult(false, "BookMark(com.zalronia.mhtmlviewer.database.entities.BookMark).\n Expected:\n" + _infoBookMark + "\n Found:\n" + _existingBookMark);
                }
                // Runs the same check for SearchHistory, whose columns match BookMark's one for
                // one.
                Map<String, TableInfo.Column> _columnsSearchHistory = new HashMap<>(5);
                _columnsSearchHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsSearchHistory.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsSearchHistory.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsSearchHistory.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                Set<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<>(0);
                Set<TableInfo.Index> _indicesSearchHistory = new HashSet<>(0);
                TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                TableInfo _existingSearchHistory = TableInfo.read(connection, "SearchHistory");
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    return new RoomOpenDelegate.ValidationResult(false, "SearchHistory(com.zalronia.mhtmlviewer.database.entities.SearchHistory).\n Expected:\n" + _infoSearchHistory + "\n Found:\n" + _existingSearchHistory);
                }
                // Reached only when both tables match.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        Map<String, String> shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> viewTables = new HashMap<>(0);
        // There are no shadow tables or views, so both maps are empty and only the two named
        // tables are watched.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "BookMark", "SearchHistory");
    }

    @Override
    public void clearAllTables() {
        // false means no foreign keys need handling, which agrees with the empty foreign-key sets
        // checked in onValidateSchema. Rows are cleared from both tables.
        super.performClear(false, "BookMark", "SearchHistory");
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO's converter list is empty, so no type converter has to be supplied.
        _typeConvertersMap.put(MHTMLDao.class, MHTMLDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so this set and the list below are both empty.
        Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public MHTMLDao getDao() {
        // Returns without locking once the DAO exists.
        if (this._mHTMLDao != null) {
            return this._mHTMLDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads which both saw null create only one
            // instance.
            if (this._mHTMLDao == null) {
                this._mHTMLDao = new MHTMLDao_Impl(this);
            }
            return this._mHTMLDao;
        }
    }
}
