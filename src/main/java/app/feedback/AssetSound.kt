/*
 * Wraps an asset path as a SoundSource printed as Asset(path=…).
 */
package app.feedback

data class AssetSound(val path: String) : SoundSource {
    override fun toString(): String = "Asset(path=$path)"
}
