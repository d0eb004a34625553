/*
 * Deletes rows by id through one of the timeline DAO's two shared statements: firstStatement for
 * kind 0 and secondStatement for any other kind. Both branches bind id to placeholder 1, run the
 * statement in a transaction and return Unit.
 */
package app.db.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.TimelineDao_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;


public final class DeleteStatementCallable implements Callable {
    public final TimelineDao_Impl owner;
    public final int kind;
    public final long id;

    /**
     * The parameter order differs from DeleteCallable: owner, id, kind.
     */
    public DeleteStatementCallable(TimelineDao_Impl owner, long id, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                TimelineDao_Impl timelineDao = this.owner;
                SharedSQLiteStatement firstStatement = timelineDao.firstStatement;
                RoomDatabase database = timelineDao.database;
                SupportSQLiteStatement statement = firstStatement.acquire();
                statement.bindLong(1, this.id);

                try {
                    // beginTransaction sits inside the outer try, so the statement is released
                    // even if the transaction cannot start.
                    database.beginTransaction();

                    try {
                        statement.executeUpdateDelete();
                        // Marks the transaction for commit only after executeUpdateDelete returns;
                        // the affected-row count it yields is discarded.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    firstStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
            default: {
                TimelineDao_Impl timelineDao = this.owner;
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
                    // Returning the statement lets the shared holder hand the same compiled
                    // statement to the next caller.
                    secondStatement.release(statement);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
