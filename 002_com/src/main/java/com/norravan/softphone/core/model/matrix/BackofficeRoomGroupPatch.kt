package com.norravan.softphone.core.model.matrix

/**
 * Částečné změny skupiny (PATCH).
 *
 * [icon] ve výchozím stavu [BackofficeFieldPatch.Unset] — ikona zůstává beze změny.
 * Patch bez jména a s nenastavenou ikonou je prázdný ([isEmpty]).
 */
data class BackofficeRoomGroupPatch(
    val name: String? = null,
    val icon: BackofficeFieldPatch<String?> = BackofficeFieldPatch.Unset,
) {
    /**
     * A null name and an Unset icon both mean no change, so any icon state other than Unset makes
     * the patch non-empty.
     */
    val isEmpty: Boolean
        get() = name == null && icon is BackofficeFieldPatch.Unset
}
