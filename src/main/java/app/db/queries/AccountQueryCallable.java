/*
 * Runs a Room query and maps the rows to AccountEntity objects, with kind choosing how many rows
 * are read and when the query is released. Each branch resolves every column index by name before
 * reading any row, reads avatar, clientId and clientSecret as null when the cell is null, and
 * closes the cursor in a finally block. Kinds 0 and 1 return a list of every row, and any other
 * kind returns the first row or null. Kind 0 keeps its query alive across calls and frees it only
 * in finalize.
 */
package app.db.queries;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.AccountDao_Impl;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import me.fenrolor.fastsm.data.db.FastSmDatabase_Impl;
import me.fenrolor.fastsm.data.db.entity.AccountEntity;

public final class AccountQueryCallable implements Callable {
    /**
     * Supplies the database; kinds other than 0 cast it to FastSmDatabase_Impl, which throws
     * ClassCastException for any other database type.
     */
    public final AccountDao_Impl owner;
    /**
     * Released at the end of call for any kind but 0, and only in finalize for kind 0.
     */
    public final RoomSQLiteQuery query;
    /**
     * Branch selector for call and finalize: 0 keeps the query after each call, while 1 and every
     * other value release it when call finishes.
     */
    public final int kind;

    /**
     * Stores the arguments only; nothing runs until call.
     */
    public AccountQueryCallable(AccountDao_Impl owner, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final Object call() {
        // Each branch returns, so there is no fall-through, and kind fixes both the result type
        // (list or single entity) and who releases the query.
        switch (this.kind) {
            case 0: {
                // Kind 0 queries the owner's database without a cast, and the null argument passes
                // no cancellation signal.
                Cursor cursor = DBUtil.query(this.owner.database, this.query, false, null);
                ArrayList accounts;
                try {
                    // Resolving indexes first makes a missing column throw before any entity is
                    // built; the finally block still closes the cursor.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int platformColumn = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int instanceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int acctColumn = CursorUtil.getColumnIndexOrThrow(cursor, "acct");
                    int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
                    int avatarColumn = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int clientIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientId");
                    int clientSecretColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientSecret");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Sized to the row count, so a 3-row result, for example, fills the list
                    // without growth.
                    accounts = new ArrayList(cursor.getCount());

                    // Rows are mapped in cursor order; an empty result yields an empty list, never
                    // null.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String platform = cursor.getString(platformColumn);
                        String instance = cursor.getString(instanceColumn);
                        String userId = cursor.getString(userIdColumn);
                        String acct = cursor.getString(acctColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        // Only these three columns are checked for SQL NULL; the others are read
                        // directly.
                        String avatar = cursor.isNull(avatarColumn) ? null : cursor.getString(avatarColumn);
                        String clientId = cursor.isNull(clientIdColumn) ? null : cursor.getString(clientIdColumn);
                        String clientSecret = cursor.isNull(clientSecretColumn) ? null : cursor.getString(clientSecretColumn);
                        long createdAt = cursor.getLong(createdAtColumn);
                        // The constructor order must match the ten values read above: id,
                        // platform, instance, userId, acct, displayName, avatar, clientId,
                        // clientSecret, createdAt.
                        accounts.add(new AccountEntity(id, platform, instance, userId, acct, displayName, avatar, clientId, clientSecret, createdAt));
                    }
                } finally {
                    // Kind 0 closes only the cursor; the query stays valid and is released in
                    // finalize.
                    cursor.close();
                }

                return accounts;
            }
            case 1: {
                // Kind 1 repeats kind 0's mapping but releases the query when the call ends.
                FastSmDatabase_Impl database = (FastSmDatabase_Impl) this.owner.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList accounts;
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int platformColumn = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int instanceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int acctColumn = CursorUtil.getColumnIndexOrThrow(cursor, "acct");
                    int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
                    int avatarColumn = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int clientIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientId");
                    int clientSecretColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientSecret");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    accounts = new ArrayList(cursor.getCount());

                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String platform = cursor.getString(platformColumn);
                        String instance = cursor.getString(instanceColumn);
                        String userId = cursor.getString(userIdColumn);
                        String acct = cursor.getString(acctColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        String avatar = cursor.isNull(avatarColumn) ? null : cursor.getString(avatarColumn);
                        String clientId = cursor.isNull(clientIdColumn) ? null : cursor.getString(clientIdColumn);
                        String clientSecret = cursor.isNull(clientSecretColumn) ? null : cursor.getString(clientSecretColumn);
                        long createdAt = cursor.getLong(createdAtColumn);
                        accounts.add(new AccountEntity(id, platform, instance, userId, acct, displayName, avatar, clientId, clientSecret, createdAt));
                    }
                } finally {
                    cursor.close();
                    // The cursor is closed before the query is released, and both happen even if
                    // mapping throws.
                    query.release();
                }

                return accounts;
            }
            default: {
                // The default branch handles kind 2 and any other value, treating the query as a
                // single-row lookup.
                FastSmDatabase_Impl database = (FastSmDatabase_Impl) this.owner.database;
                RoomSQLiteQuery query = this.query;
                Object account = null;
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int platformColumn = CursorUtil.getColumnIndexOrThrow(cursor, "platform");
                    int instanceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "instance");
                    int userIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int acctColumn = CursorUtil.getColumnIndexOrThrow(cursor, "acct");
                    int displayNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
                    int avatarColumn = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
                    int clientIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientId");
                    int clientSecretColumn = CursorUtil.getColumnIndexOrThrow(cursor, "clientSecret");
                    int createdAtColumn = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
                    // Only the first row is mapped; further rows are ignored, and an empty result
                    // leaves account null.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idColumn);
                        String platform = cursor.getString(platformColumn);
                        String instance = cursor.getString(instanceColumn);
                        String userId = cursor.getString(userIdColumn);
                        String acct = cursor.getString(acctColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        String avatar = cursor.isNull(avatarColumn) ? null : cursor.getString(avatarColumn);
                        String clientId = cursor.isNull(clientIdColumn) ? null : cursor.getString(clientIdColumn);
                        String clientSecret = cursor.isNull(clientSecretColumn) ? null : cursor.getString(clientSecretColumn);
                        long createdAt = cursor.getLong(createdAtColumn);
                        account = new AccountEntity(id, platform, instance, userId, acct, displayName, avatar, clientId, clientSecret, createdAt);
                    }
                } finally {
                    cursor.close();
                    query.release();
                }

                return account;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Kind 0 releases the query here instead of in call; this path does not call
        // super.finalize.
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
