package mastodon.dto

import io.ktor.client.request.HttpRequestBuilder

/**
 * Every kind value runs the same submitForm call on the cast builder and returns Unit.
 */
class SubmitFormLambda(val handler: SubmitFormHandler, val kind: Int) : app.function.OneArgFunction {
  override fun invoke(arg: Any?): Any? {
    // Any argument that is not an HttpRequestBuilder fails here with ClassCastException.
    val builder = arg as HttpRequestBuilder
    when (kind) {
      0 -> {
        handler.submitForm(builder)
        return Unit
      }

      1 -> {
        handler.submitForm(builder)
        return Unit
      }

      2 -> {
        handler.submitForm(builder)
        return Unit
      }

      else -> {
        handler.submitForm(builder)
        return Unit
      }
    }
  }
}
