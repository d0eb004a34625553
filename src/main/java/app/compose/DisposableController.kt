package app.compose

/** Something a composable's DisposableEffect releases when it leaves (DispatchLambda kind 9). */
fun interface DisposableController {
    fun dispose()
}
