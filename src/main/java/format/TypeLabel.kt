package format

/** The attachment kind as the media row shows it: "image", "video", "audio", "gif". */
fun typeLabel(type: String): String = if (type == "gifv") "gif" else type
