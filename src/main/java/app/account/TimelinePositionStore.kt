package app.account

import me.fenrolor.fastsm.data.db.dao.TimelinePositionDao

/**
 * Holds the position DAO; it declares no members of its own.
 */
class TimelinePositionStore(private val dao: TimelinePositionDao)
