/*
 * Wraps a File as a SoundSource printed as External(file=…).
 */
package app.feedback

import java.io.File

data class FileSound(val file: File) : SoundSource {
    override fun toString(): String = "External(file=$file)"
}
