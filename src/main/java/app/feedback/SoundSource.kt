package app.feedback

/** Where an event sound is played from: a pack file ([FileSound]) or a bundled asset ([AssetSound]). */
sealed interface SoundSource
