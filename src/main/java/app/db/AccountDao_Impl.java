/*
 * Implements the account DAO with Room. Reads acquire a RoomSQLiteQuery and run an
 * AccountQueryCallable through CoroutinesRoom. Writes run callables that receive this DAO, so they
 * reach the database, the insertion adapter and the delete statement through its public fields.
 * observeAll returns a Flow that Room re-runs whenever the accounts table changes; the other calls
 * suspend and return through the continuation.
 */
package app.db;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.db.queries.AccountQueryCallable;
import app.db.queries.DatabaseCallable;
import app.db.queries.DeleteCallable;
import app.db.queries.InsertionAdapter;
import app.db.queries.SqlStatement;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import me.fenrolor.fastsm.data.db.dao.AccountDao;
import me.fenrolor.fastsm.data.db.entity.AccountEntity;

/** The account DAO over the `accounts` table; the callables in app.db.queries do the work. */
public final class AccountDao_Impl implements AccountDao {
    public final RoomDatabase database;
    public final InsertionAdapter insertionAdapter;
    public final SqlStatement deleteStatement;

    public AccountDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InsertionAdapter(database, 0);
        this.deleteStatement = new SqlStatement(database, 0);
    }

    @Override
    public Flow observeAll() {
        // Takes zero bind arguments; rows come out with the oldest createdAt first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM accounts ORDER BY createdAt", 0);
        return CoroutinesRoom.createFlow(database, false, new String[] {"accounts"}, new AccountQueryCallable(this, query, 0));
    }

    @Override
    public Object getAll(Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM accounts ORDER BY createdAt", 0);
        // The false flag runs the read outside a transaction, and the cancellation signal lets a
        // cancelled coroutine stop the running query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new AccountQueryCallable(this, query, 1), continuation);
    }

    @Override
    public Object getById(long id, Continuation continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM accounts WHERE id = ?", 1);
        // Bind indexes start at 1, matching the single ? in the query.
        query.bindLong(1, id);
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new AccountQueryCallable(this, query, 2), continuation);
    }

    @Override
    public Object upsert(AccountEntity entity, Continuation continuation) {
        // The true flag runs the write inside a transaction.
        return CoroutinesRoom.execute(database, true, new DatabaseCallable(this, 0, entity), continuation);
    }

    @Override
    public Object deleteById(long id, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteCallable(0, id, this), continuation);
    }
}
