package com.norravan.softphone.kmp.presentation.screens.matrix.messages

internal class RememberForwardRoomsWork(
    private val roomIds: List<String>,
    private val feature: BackofficeMessagesFeature,
    private val userId: String,
) {
    suspend operator fun invoke() {
        val existing = feature.recentForwardRooms(userId)
        // New rooms go first, older ones follow without duplicates; at most 8 are kept.
        val merged = (roomIds + existing.filterNot { it in roomIds }).take(8)
        // The list is stored per user. For example, roomIds [a, b] and stored [b, c] give [a, b,
        // c].
        feature.localStore.write(
            "forward_recent.$userId",
            encodeStringList(merged),
        )
    }
}
