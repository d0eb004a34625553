package app.account

import me.fenrolor.fastsm.data.db.dao.TimelinePositionDao

/**
 * Holds the position DAO, which callers use directly.
 */
class TimelinePositionStore(val dao: TimelinePositionDao)
