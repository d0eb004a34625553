package platform

/** The feed's name for the per-account client contract. */
typealias PlatformAdapter = accountcache.AccountService
