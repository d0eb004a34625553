/*
 * Gives Room's EntityInsertionAdapter the INSERT statement and the bindings for one of three
 * entity types, chosen once by the kind field. createQuery supplies the SQL, and bind fills its ?
 * placeholders from the entity in the same column order. The two switches must therefore stay
 * aligned case for case, or values land in the wrong columns.
 */
package app.db.queries;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import me.fenrolor.fastsm.data.db.entity.AccountEntity;
import me.fenrolor.fastsm.data.db.entity.TimelineEntity;
import me.fenrolor.fastsm.data.db.entity.TimelinePositionEntity;

/**
 * Inserts one entity, chosen by kind: 0 an account row (replacing one with the same id), 1 a
 * timeline row, any other value a timeline position (replacing the one for the same account and
 * timeline). A zero id or rowId is bound as NULL so SQLite assigns the next one.
 */
public final class InsertionAdapter extends EntityInsertionAdapter {
    public final int kind;

    public InsertionAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR REPLACE INTO `accounts` (`id`,`platform`,`instance`,`userId`,`acct`,`displayName`,`avatar`,`clientId`,`clientSecret`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            case 1:
                // OR ABORT makes a conflicting row fail the insert instead of replacing the
                // existing timeline.
                return "INSERT OR ABORT INTO `timelines` (`rowId`,`accountId`,`timelineKey`,`label`) VALUES (nullif(?, 0),?,?,?)";
            default:
                return "INSERT OR REPLACE INTO `timeline_positions` (`accountId`,`timelineId`,`statusId`,`updatedAt`) VALUES (?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        switch (this.kind) {
            case 0: {
                // The cast throws ClassCastException if an entity of another type reaches this
                // kind.
                AccountEntity account = (AccountEntity) entity;
                statement.bindLong(1, account.getId());
                statement.bindString(2, account.getPlatform());
                statement.bindString(3, account.getInstance());
                statement.bindString(4, account.getUserId());
                statement.bindString(5, account.getAcct());
                statement.bindString(6, account.getDisplayName());
                // avatar, clientId and clientSecret may be null and go through bindNullable; the
                // other strings are bound directly.
                bindNullable(statement, 7, account.getAvatar());
                bindNullable(statement, 8, account.getClientId());
                bindNullable(statement, 9, account.getClientSecret());
                statement.bindLong(10, account.getCreatedAt());
                return;
            }
            case 1: {
                TimelineEntity timeline = (TimelineEntity) entity;
                statement.bindLong(1, timeline.getRowId());
                statement.bindLong(2, timeline.getAccountId());
                statement.bindString(3, timeline.getTimelineKey());
                statement.bindString(4, timeline.getLabel());
                return;
            }
            default: {
                // Binds the entity's timeline key into timelineId and its cursor id into statusId,
                // following the column order of the default query.
                TimelinePositionEntity position = (TimelinePositionEntity) entity;
                statement.bindLong(1, position.getAccountId());
                statement.bindString(2, position.getTimelineKey());
                statement.bindString(3, position.getCursorId());
                statement.bindLong(4, position.getUpdatedAt());
                return;
            }
        }
    }

    private static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
        // A null string is bound as SQL NULL through bindNull rather than passed to bindString.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
