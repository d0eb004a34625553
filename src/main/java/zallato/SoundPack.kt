package zallato

/** A sound pack: a folder of event sounds, [name] its folder name. */
data class SoundPack(val name: String, val description: String)

/** The pack row's toggle: choosing the row hands its pack to [onSelect]. */
class SoundPackSelectLambda(private val onSelect: (Any?) -> Any?, private val kind: Int, private val pack: SoundPack) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onSelect(pack)
    }
}
