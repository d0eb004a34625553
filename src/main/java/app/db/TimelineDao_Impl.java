/*
 * Implements both the timeline DAO and the timeline position DAO in one class. The constructor's
 * kind chooses which table's insertion adapter and statements the instance holds. Reads acquire
 * Room queries and run them through CoroutinesRoom. observeByAccount maps the cursor itself,
 * inside a Flow that Room re-runs whenever the timelines table changes. Writes pass this DAO to
 * callables in app.db.queries, which reach the database and the statements through its public
 * fields.
 */
package app.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.queries.DatabaseCallable;
import app.db.queries.DeleteCallable;
import app.db.queries.DeleteStatementCallable;
import app.db.queries.InsertionAdapter;
import app.db.queries.SqlStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import me.fenrolor.fastsm.data.db.dao.TimelineDao;
import me.fenrolor.fastsm.data.db.dao.TimelinePositionDao;
import me.fenrolor.fastsm.data.db.entity.TimelineEntity;
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity;

/**
 * Kind 5 is the DAO of `timelines`, any other kind the DAO of `timeline_positions`. The first
 * statement deletes one row (by rowId; by account and timeline), the second all rows of an account.
 */
public final class TimelineDao_Impl implements TimelineDao, TimelinePositionDao {
    public final RoomDatabase database;
    public final InsertionAdapter insertionAdapter;
    public final SqlStatement firstStatement;
    public final SqlStatement secondStatement;

    public TimelineDao_Impl(RoomDatabase database, int kind) {
        this.database = database;
        // Example: kind 5 gives insertion adapter 1 (INSERT OR ABORT into timelines) and
        // statements 1 and 2. Any other kind, say 6, gives adapter 2 (INSERT OR REPLACE into
        // timeline_positions) and statements 3 and 4.
        boolean timelines = kind == 5;
        this.insertionAdapter = new InsertionAdapter(database, timelines ? 1 : 2);
        this.firstStatement = new SqlStatement(database, timelines ? 1 : 3);
        this.secondStatement = new SqlStatement(database, timelines ? 2 : 4);
    }

    @Override
    public Flow observeByAccount(long accountId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM timelines WHERE accountId = ? ORDER BY rowId", 1);
        query.bindLong(1, accountId);
        // The query is kept for every re-run of the flow; it is not released.
        return CoroutinesRoom.createFlow(database, false, new String[] {"timelines"}, () -> {
            // The cursor is not copied, and no cancellation signal is passed for this read.
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // Columns are looked up by name, so their order in SELECT * does not matter; a
                // missing column throws.
                int rowIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                int accountIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "accountId");
                int keyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "timelineKey");
                int labelColumn = CursorUtil.getColumnIndexOrThrow(cursor, "label");
                // The list is sized to the row count. An account with no timelines yields an empty
                // list, not null.
                List<TimelineEntity> timelines = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    timelines.add(new TimelineEntity(cursor.getLong(rowIdColumn), cursor.getLong(accountIdColumn), cursor.getString(keyColumn), cursor.getString(labelColumn)));
                }
                return timelines;
            } finally {
                // Closed in finally, so the cursor is released even when the read or the mapping
                // fails.
                cursor.close();
            }
        });
    }

    @Override
    public Object insert(TimelineEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseCallable(this, 1, entity), continuation);
    }

    @Override
    public Object deleteById(long rowId, Continuation continuation) {
        // Runs inside a transaction (the true flag), like the other writes here.
        return CoroutinesRoom.execute(database, true, new DeleteStatementCallable(this, rowId, 0), continuation);
    }

    @Override
    public Object deleteByAccount(long accountId, Continuation continuation) {
        // Both DAOs delete an account's rows through the second statement.
        return CoroutinesRoom.execute(database, true, new DeleteCallable(1, accountId, this), continuation);
    }

    @Override
    public Object upsert(TimelinePositionEntity entity, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseCallable(this, 2, entity), continuation);
    }

    @Override
    public Object getStatusId(long accountId, String timelineId, Continuation continuation) {
        // Takes two bind arguments, the account id at index 1 and the timeline id at index 2; the
        // read runs outside a transaction.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT statusId FROM timeline_positions WHERE accountId = ? AND timelineId = ?", 2);
        query.bindLong(1, accountId);
        query.bindString(2, timelineId);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new DatabaseCallable(this, 3, query), continuation);
    }
}
