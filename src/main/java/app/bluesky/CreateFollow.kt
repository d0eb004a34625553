/*
 * Writes a follow record for the DID, then returns the refetched relationship, or a fallback with
 * only its first flag true.
 */
package app.bluesky

import app.model.Relationship

suspend fun BlueskyClient.createFollow(did: String): Relationship {
    val rec = RecordBuilder()
    rec["\$type"] = "app.bsky.graph.follow"
    rec["subject"] = did
    rec["createdAt"] = nowIso()
    xrpcClient.createRecord(account.userId, "app.bsky.graph.follow", rec.build())
    return getRelationship(did) ?: Relationship(did, true, false, false, false, false)
}
