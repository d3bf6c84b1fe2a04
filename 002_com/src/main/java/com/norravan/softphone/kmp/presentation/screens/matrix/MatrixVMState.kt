/*
 * Holds the Matrix chat screen's whole UI state as one immutable value, and offers a lookup over
 * that value. By default MatrixVMState is logged out and disconnected, with empty collections,
 * blank login fields and null optionals, apart from a preset homeserver address.
 * backofficeConferenceRoomId reads state.backofficeRooms and takes the first entry whose
 * matrixRoomId equals the given id, so if there are duplicates the earliest one wins. It returns
 * that entry's conferenceRoomId and turns a blank value into null. For example, an entry with
 * conferenceRoomId "  " gives null, one with "conf-1" gives "conf-1", and no matching entry also
 * gives null.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.matrix.BackofficeAiAgent
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMentionNotice
import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixCall
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixDirectoryUser
import com.norravan.softphone.core.model.matrix.MatrixMember
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode

/** Conference room linked to the managed room [roomId], or null when none is set. */
internal fun backofficeConferenceRoomId(state: MatrixVMState, roomId: String): String? =
    state.backofficeRooms.firstOrNull { it.matrixRoomId == roomId }?.conferenceRoomId?.ifBlank { null }

@Immutable
data class MatrixVMState(
    val isLoggedIn: Boolean = false,
    val isRestoringSession: Boolean = false,
    val userId: String? = null,
    val connectionState: MatrixConnectionState = MatrixConnectionState.Disconnected,
    val connection: BackofficeConnectionInfo = BackofficeConnectionInfo(),
    val rooms: List<MatrixRoom> = emptyList(),
    /** Catálogo del backoffice. */
    val backofficeRooms: List<BackofficeMatrixRoom> = emptyList(),
    val backofficeGroups: List<BackofficeRoomGroup> = emptyList(),
    val matrixSyncRooms: List<MatrixRoom> = emptyList(),
    val showDirectMatrixRooms: Boolean = false,
    val isMatrixDirectRoomCreationEnabled: Boolean = false,
    val isBackofficeRoomsLoading: Boolean = false,
    val backofficeRoomsError: String? = null,
    val roomAccessRequests: Map<String, MatrixRoomAccessRequestStatus> = emptyMap(),
    val joiningCatalogRooms: Set<String> = emptySet(),
    val catalogRoomJoinErrors: Map<String, String> = emptyMap(),
    val roomsWithoutAccess: Set<String> = emptySet(),
    val roomEntryPhases: Map<String, BackofficeRoomEntryPhase> = emptyMap(),
    /** Salas cuyo historial esta denegado. */
    val historyDeniedRooms: Map<String, Int> = emptyMap(),
    /** Diagnosticos de apertura de sala. */
    val roomOpenDiagnostics: List<String> = emptyList(),
    val backofficeGroupsFailed: Boolean = false,
    val backofficeArchive: BackofficeArchive? = null,
    val isArchiveLoading: Boolean = false,
    val archiveFailed: Boolean = false,
    val messagesMap: Map<String, List<MatrixMessage>> = emptyMap(),
    @Deprecated("Matrix calls deshabilitadas")
    val activeCall: MatrixCall? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val loginUsername: String = "",
    val loginPassword: String = "",
    val loginHomeserver: String = "https://matrix.chat.example",
    val loginError: String? = null,
    val favorites: Set<String> = emptySet(),
    val mutedRooms: Set<String> = emptySet(),
    /** Modo de notificacion por sala. */
    val roomNotificationModes: Map<String, MatrixRoomNotificationMode> = emptyMap(),
    val typingByRoom: Map<String, List<String>> = emptyMap(),
    val typingUserIdsByRoom: Map<String, List<String>> = emptyMap(),
    val presenceByUser: Map<String, MatrixPresence> = emptyMap(),
    val pinnedByRoom: Map<String, List<String>> = emptyMap(),
    /** roomId -> eventId -> userIds que leyeron ese evento. */
    val readReceiptsByRoom: Map<String, Map<String, Set<String>>> = emptyMap(),
    val membersByRoom: Map<String, List<MatrixMember>> = emptyMap(),
    val backofficePeopleByMxid: Map<String, BackofficePerson> = emptyMap(),
    val backofficeAiAgents: List<BackofficeAiAgent> = emptyList(),
    val backofficeMatrixBots: BackofficeMatrixBots = BackofficeMatrixBots(),
    val backofficeDepartments: List<BackofficeDepartment> = emptyList(),
    val mentionNotice: BackofficeMentionNotice? = null,
    val mentionPreflightRoomIds: Set<String> = emptySet(),
    val roomUserSearchRoomId: String? = null,
    val roomUserSearchQuery: String = "",
    val roomUserSearchResults: List<MatrixDirectoryUser> = emptyList(),
    val isSearchingRoomUsers: Boolean = false,
    val roomUserSearchError: String? = null,
    val ownDisplayName: String? = null,
    val ownAvatarMxc: String? = null,
    val savingProfile: Boolean = false,
)
