package app.sheet

/** A one-value event a sheet's collector matches (ActionCollector's last mode). */
object SheetEvent
