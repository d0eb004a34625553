/*
 * Wraps single Room writes and single-value reads as Callables. Insert kinds run inside a
 * transaction that commits only if the adapter call returns. Read kinds take column 0 of the first
 * row and return null when there is no row or that cell is SQL NULL.
 */
package app.db.queries;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.work.impl.WorkDatabase_Impl;

import app.db.AccountDao_Impl;
import app.db.TimelineDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

import me.fenrolor.fastsm.data.db.FastSmDatabase_Impl;
import me.fenrolor.fastsm.data.db.entity.AccountEntity;
import me.fenrolor.fastsm.data.db.entity.TimelineEntity;
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity;

/**
 * Runs one Room operation chosen by kind against the owner's database, with argument as the entity
 * or query. Kinds 0 to 3 use the app database. Kind 4 and every other value read a Long from the
 * work database given as owner.
 */
public final class DatabaseCallable implements Callable {
    /**
     * Cast per kind: AccountDao_Impl for 0, TimelineDao_Impl for 1 to 3, and WorkDatabase_Impl
     * otherwise; a mismatch throws ClassCastException inside call.
     */
    public final Object owner;
    public final int kind;
    /**
     * The entity to insert for kinds 0 to 2, and a RoomSQLiteQuery for every other kind.
     */
    public final Object argument;

    public DatabaseCallable(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            // Kinds 0 and 1 return the Long row id that insertAndReturnId reports for the new row.
            case 0: {
                AccountDao_Impl accountDao = (AccountDao_Impl) this.owner;
                RoomDatabase database = accountDao.database;
                database.beginTransaction();
                Long rowId;
                try {
                    rowId = accountDao.insertionAdapter.insertAndReturnId((AccountEntity) this.argument);
                    // Reached only if the insert does not throw, so endTransaction below commits;
                    // otherwise it rolls the insert back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return rowId;
            }
            case 1: {
                TimelineDao_Impl timelineDao = (TimelineDao_Impl) this.owner;
                RoomDatabase database = timelineDao.database;
                database.beginTransaction();
                Long rowId;
                try {
                    rowId = timelineDao.insertionAdapter.insertAndReturnId((TimelineEntity) this.argument);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return rowId;
            }
            case 2: {
                TimelineDao_Impl timelineDao = (TimelineDao_Impl) this.owner;
                RoomDatabase database = timelineDao.database;
                database.beginTransaction();
                try {
                    timelineDao.insertionAdapter.insert((TimelinePositionEntity) this.argument);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // This insert returns no id, so the caller gets Unit.
                return Unit.INSTANCE;
            }
            case 3: {
                FastSmDatabase_Impl database = (FastSmDatabase_Impl) ((TimelineDao_Impl) this.owner).database;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                String noValue = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // For example, a row whose first column holds text returns that string, while
                    // an empty result or a NULL cell returns null; the query is released
                    // afterwards.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : noValue;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
            default: {
                WorkDatabase_Impl database = (WorkDatabase_Impl) this.owner;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.argument;
                Long noValue = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Long.valueOf(cursor.getLong(0)) : noValue;
                } finally {
                    // Only the cursor is closed here; the query is released in finalize, and only
                    // when kind is exactly 4.
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 4:
                ((RoomSQLiteQuery) this.argument).release();
                return;
            // Every kind other than 4 defers to Object.finalize.
            default:
                super.finalize();
                return;
        }
    }
}
