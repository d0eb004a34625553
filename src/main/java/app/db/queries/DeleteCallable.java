/*
 * Runs a one-parameter delete for an id through a shared Room statement: kind 0 uses the account
 * DAO's deleteStatement and any other kind uses the timeline DAO's secondStatement. Each branch
 * acquires the statement, binds id to its first placeholder, executes it in a transaction and
 * returns Unit.
 */
package app.db.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.AccountDao_Impl;
import app.db.TimelineDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;


public final class DeleteCallable implements Callable {
    public final Object owner;
    public final long id;
    public final int kind;

    public DeleteCallable(int kind, long id, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                AccountDao_Impl accountDao = (AccountDao_Impl) this.owner;
                SharedSQLiteStatement deleteStatement = accountDao.deleteStatement;
                RoomDatabase database = accountDao.database;
                // The outer finally hands the statement back even when the transaction throws, so
                // later calls can acquire it again.
                SupportSQLiteStatement statement = deleteStatement.acquire();
                statement.bindLong(1, this.id);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Only reached when the update succeeds, so endTransaction commits; an
                        // exception leaves the transaction unmarked and the delete is rolled back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            // Any kind other than 0, negative values included, deletes through the timeline DAO.
            default: {
                TimelineDao_Impl timelineDao = (TimelineDao_Impl) this.owner;
                SharedSQLiteStatement secondStatement = timelineDao.secondStatement;
                RoomDatabase database = timelineDao.database;
                SupportSQLiteStatement statement = secondStatement.acquire();
                statement.bindLong(1, this.id);
                try {
                    database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    secondStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
