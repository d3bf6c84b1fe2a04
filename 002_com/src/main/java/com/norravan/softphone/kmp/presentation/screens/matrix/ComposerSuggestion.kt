package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeDepartmentOption
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.matrixQualifiedMentionName

/** A suggestion the composer can insert. */
internal sealed interface ComposerSuggestion {
    /** The text inserted for this suggestion. */
    val token: String

    /**
     * [disambiguate] — the token uses the member's qualified mention name (built from the
     * display name and user id) instead of the bare display name.
     */
    data class Person(val member: MatrixMember, val disambiguate: Boolean) : ComposerSuggestion {
        /**
         * The "@" prefix applies to both branches. The token is fixed when the object is built, so
         * it never changes if member's names change afterwards.
         */
        override val token: String = "@" + if (disambiguate) {
            matrixQualifiedMentionName(member.displayName, member.userId)
        } else {
            member.displayName
        }
    }

    /**
     * Unlike Person, the caller supplies the token here.
     */
    data class Broadcast(
        val title: String,
        val subtitle: String,
        override val token: String,
    ) : ComposerSuggestion

    /**
     * The caller supplies the token, as with Broadcast.
     */
    data class RoomLink(
        val room: BackofficeMatrixRoom,
        val subtitle: String,
        override val token: String,
    ) : ComposerSuggestion

    /**
     * The caller supplies the token, as with Broadcast.
     */
    data class Department(
        val department: BackofficeDepartmentOption,
        val subtitle: String,
        override val token: String,
    ) : ComposerSuggestion
}
