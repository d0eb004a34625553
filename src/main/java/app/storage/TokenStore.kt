package app.storage

import android.content.Context
import android.content.SharedPreferences

/** Access and refresh tokens per account, under `token_<id>` and `refresh_<id>`. */
class TokenStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("tokens", Context.MODE_PRIVATE)

    fun saveAccessToken(accountId: Long, token: String) {
        prefs.edit().putString("token_$accountId", token).apply()
    }

    fun getAccessToken(accountId: Long): String? = prefs.getString("token_$accountId", null)
}
