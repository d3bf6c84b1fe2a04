package com.norravan.softphone.core.model.matrix

import androidx.compose.runtime.Stable

/**
 * Částečné změny místnosti (PATCH).
 *
 * [icon] a [groupId] jsou ve výchozím stavu [BackofficeFieldPatch.Unset] — hodnota
 * zůstává beze změny. Patch, ve kterém není nic zadáno, je prázdný ([isEmpty]).
 */
@Stable
data class BackofficeRoomPatch(
    val name: String? = null,
    val description: String? = null,
    val icon: BackofficeFieldPatch<String?> = BackofficeFieldPatch.Unset,
    val mode: BackofficeRoomMode? = null,
    val groupId: BackofficeFieldPatch<String?> = BackofficeFieldPatch.Unset,
) {
    /**
     * True only when every field means no change: null for name, description and mode, and Unset
     * for icon and groupId.
     */
    val isEmpty: Boolean
        get() =
            name == null &&
                description == null &&
                icon is BackofficeFieldPatch.Unset &&
                mode == null &&
                groupId is BackofficeFieldPatch.Unset
}
