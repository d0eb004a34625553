/*
 * Supplies the SQL text for a Room shared statement, picking one fixed string by kind.
 * SharedSQLiteStatement calls createQuery when it compiles the statement, and callers bind values
 * to the ? placeholders in order. The kinds cover deletes on the accounts and timeline tables, and
 * deletes or updates on the workspec, worktag, SystemIdInfo and WorkProgress tables.
 */
package app.db.queries;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SqlStatement extends SharedSQLiteStatement {
    // Selects which statement createQuery returns.
    public final int kind;

    /**
     * kind is fixed at construction, so each instance always produces the same SQL.
     */
    public SqlStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM accounts WHERE id = ?";
            case 1:
                return "DELETE FROM timelines WHERE rowId = ?";
            case 2:
                return "DELETE FROM timelines WHERE accountId = ?";
            case 3:
                // Two placeholders: bind accountId at index 1 and timelineId at index 2.
                return "DELETE FROM timeline_positions WHERE accountId = ? AND timelineId = ?";
            case 4:
                return "DELETE FROM timeline_positions WHERE accountId = ?";
            case 5:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 6:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            case 7:
                return "DELETE from WorkProgress where work_spec_id=?";
            case 8:
                return "DELETE FROM WorkProgress";
            case 9:
                return "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
            case 10:
                return "UPDATE workspec SET next_schedule_time_override=? WHERE id=?";
            case 11:
                // Updates a row only when both id and the stored generation match the two bound
                // values.
                return "UPDATE workspec SET next_schedule_time_override=9223372036854775807 WHERE (id=? AND next_schedule_time_override_generation=?)";
            case 12:
                return "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
            case 13:
                return "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
            case 14:
                // Deletes a row in the listed states only when no dependency row names it as
                // prerequisite for a spec outside those states.
                return "DELETE FROM workspec WHERE state IN (2, 3, 5) AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))";
            case 15:
                return "UPDATE workspec SET generation=generation+1 WHERE id=?";
            case 16:
                return "UPDATE workspec SET stop_reason=? WHERE id=?";
            case 17:
                return "DELETE FROM workspec WHERE id=?";
            case 18:
                return "UPDATE workspec SET state=? WHERE id=?";
            case 19:
                // SQLite evaluates the CASE against the row's state before this update sets it to
                // 5.
                return "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
            case 20:
                return "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
            case 21:
                return "UPDATE workspec SET output=? WHERE id=?";
            case 22:
                return "UPDATE workspec SET last_enqueue_time=? WHERE id=?";
            case 23:
                return "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
            // Kind 24 and every value outside 0 to 23, negative ones included, fall through to
            // this worktag delete.
            default:
                return "DELETE FROM worktag WHERE work_spec_id=?";
        }
    }
}
