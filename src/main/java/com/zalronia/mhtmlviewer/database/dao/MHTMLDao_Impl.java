/*
 * Runs the bookmark and search-history queries against the database passed to the constructor.
 * Each method hands a block to DBUtil.performSuspending, which supplies a connection and completes
 * the given continuation with the block's result. Writes run inside a transaction on a writable
 * connection, and reads run read-only outside a transaction. The constructor builds two insert
 * adapters and one delete adapter once, and every call reuses them, so each table's SQL and
 * binding order live in one place.
 */
package com.zalronia.mhtmlviewer.database.dao;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.zalronia.mhtmlviewer.database.entities.BookMark;
import com.zalronia.mhtmlviewer.database.entities.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MHTMLDao_Impl implements MHTMLDao {
    /**
     * Deletes a bookmark by its id alone; the entity's other fields play no part.
     */
    private final EntityDeleteOrUpdateAdapter<BookMark> __deleteAdapterOfBookMark;
    private final EntityInsertAdapter<BookMark> __insertAdapterOfBookMark;
    private final EntityInsertAdapter<SearchHistory> __insertAdapterOfSearchHistory;
    private final RoomDatabase __db;

    public MHTMLDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfBookMark = new EntityInsertAdapter<BookMark>() {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE overwrites any row that already has this id. nullif turns an
                // id of 0 into NULL so SQLite assigns the next key. For example, a BookMark with
                // id 0 gets a fresh row, while one with id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `BookMark` (`title`,`url`,`time`,`date`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SQLiteStatement statement, BookMark entity) {
                // Parameter numbers follow the column list in the query: 1 title, 2 url, 3 time, 4
                // date, 5 id. A null field is bound as NULL, which the NOT NULL columns reject, so
                // the insert throws.
                if (entity.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getUrl());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getTime());
                }
                if (entity.getDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getDate());
                }
                // Bound as a plain number; the SQL itself maps 0 to NULL.
                statement.bindLong(5, entity.getId());
            }
        };
        this.__insertAdapterOfSearchHistory = new EntityInsertAdapter<SearchHistory>() {
            @Override
            protected String createQuery() {
                // Applies the same replace rule and zero-id rule as for bookmarks, with the same
                // parameter order.
                return "INSERT OR REPLACE INTO `SearchHistory` (`title`,`url`,`time`,`date`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            protected void bind(SQLiteStatement statement, SearchHistory entity) {
                if (entity.getTitle() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getTitle());
                }
                if (entity.getUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getUrl());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getTime());
                }
                if (entity.getDate() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, entity.getDate());
                }
                statement.bindLong(5, entity.getId());
            }
        };
        this.__deleteAdapterOfBookMark = new EntityDeleteOrUpdateAdapter<BookMark>() {
            @Override
            protected String createQuery() {
                // Matches at most one row because id is the primary key; an id that is not in the
                // table deletes nothing.
                return "DELETE FROM `BookMark` WHERE `id` = ?";
            }

            @Override
            protected void bind(SQLiteStatement statement, BookMark entity) {
                statement.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public Object bookMarkUrl(final BookMark bookMark, Continuation<? super Long> $completion) {
        // The flags false, true request a writable connection inside a transaction. The value
        // returned is the row id of the inserted or replacing row, boxed as a Long.
        return DBUtil.performSuspending(this.__db, false, true, (SQLiteConnection _connection) -> {
            return Long.valueOf(this.__insertAdapterOfBookMark.insertAndReturnId(_connection, bookMark));
        }, $completion);
    }

    @Override
    public Object saveSearchHistory(final SearchHistory history, Continuation<? super Long> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, (SQLiteConnection _connection) -> {
            // Same write path as bookmarkUrl, so a SearchHistory with id 0 gets a new row and its
            // id is returned.
            return Long.valueOf(this.__insertAdapterOfSearchHistory.insertAndReturnId(_connection, history));
        }, $completion);
    }

    @Override
    public Object deleteBookmark(final BookMark bookMark, Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, (SQLiteConnection _connection) -> {
            // handle binds the entity's id into the DELETE and executes it.
            this.__deleteAdapterOfBookMark.handle(_connection, bookMark);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public Object getBookMarkList(Continuation<? super List<BookMark>> $completion) {
        // SQLite table names ignore case, so bookmark finds the BookMark table.
        final String _sql = "SELECT * FROM bookmark";
        // The flags true, false request a read-only connection with no transaction.
        return DBUtil.performSuspending(this.__db, true, false, (SQLiteConnection _connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                // Column positions are looked up by name once, before the loop, so they hold
                // whatever column order SELECT * yields. A missing column throws here.
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
                int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                List<BookMark> _result = new ArrayList<>();
                // step returns false after the last row, so an empty table gives an empty list
                // rather than null.
                while (_stmt.step()) {
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpUrl = _stmt.isNull(_columnIndexOfUrl) ? null : _stmt.getText(_columnIndexOfUrl);
                    String _tmpTime = _stmt.isNull(_columnIndexOfTime) ? null : _stmt.getText(_columnIndexOfTime);
                    String _tmpDate = _stmt.isNull(_columnIndexOfDate) ? null : _stmt.getText(_columnIndexOfDate);
                    BookMark _item = new BookMark(_tmpTitle, _tmpUrl, _tmpTime, _tmpDate);
                    // The constructor takes only the four text fields, so id is set afterwards and
                    // narrowed from long to int.
                    _item.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closing in finally releases the statement even when reading a row throws.
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getSearchHistoryList(Continuation<? super List<SearchHistory>> $completion) {
        // Same case-insensitive name lookup, here for the SearchHistory table.
        final String _sql = "SELECT * FROM searchhistory";
        return DBUtil.performSuspending(this.__db, true, false, (SQLiteConnection _connection) -> {
            SQLiteStatement _stmt = _connection.prepare(_sql);
            try {
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
                int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
                int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                List<SearchHistory> _result = new ArrayList<>();
                while (_stmt.step()) {
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpUrl = _stmt.isNull(_columnIndexOfUrl) ? null : _stmt.getText(_columnIndexOfUrl);
                    String _tmpTime = _stmt.isNull(_columnIndexOfTime) ? null : _stmt.getText(_columnIndexOfTime);
                    String _tmpDate = _stmt.isNull(_columnIndexOfDate) ? null : _stmt.getText(_columnIndexOfDate);
                    // Rows are built exactly as in getBookMarkList, with the id set after
                    // construction.
                    SearchHistory _item = new SearchHistory(_tmpTitle, _tmpUrl, _tmpTime, _tmpDate);
                    _item.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object clearSearchHistory(Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, (SQLiteConnection _connection) -> {
            // With no WHERE clause, every search-history row is removed; bookmarks are untouched.
            SQLiteStatement _stmt = _connection.prepare("DELETE FROM searchhistory");
            try {
                // A DELETE yields no rows, so a single step runs it to completion.
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Empty because no column here needs a type converter. MhtmlDatabase_Impl reads this list
        // in getRequiredTypeConverters.
        return Collections.emptyList();
    }
}
