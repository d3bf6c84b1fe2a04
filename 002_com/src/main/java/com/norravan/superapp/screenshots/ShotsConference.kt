/*
 * Builds the list of screenshot scenarios for the conference area, each pairing the AREA tag and a
 * shot name with a composable lambda. Fixture builders create fresh participants, chat messages
 * and UI states, and a shot may alter them with copy before rendering. Stage shots pass their data
 * through stageState and then Stage into ConferenceCallContent, while the lobby shots go through
 * Lobby and the other shots call their panel composables directly, with every callback a no-op.
 * The one activeRoom value is shared by the stage states, the lobby catalog and the joining and
 * chat-panel titles. All timestamps are offsets from one fixed clock value, so the rendered data
 * does not depend on when the shots run.
 */
package com.norravan.superapp.screenshots

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.core.model.conference.ConferenceGroup
import com.norravan.softphone.core.model.conference.ConferenceMediaState
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.core.model.conference.ConferenceParticipantPlatform
import com.norravan.softphone.core.model.conference.ConferenceRoom
import com.norravan.softphone.core.model.conference.ConferenceRoomSessionState
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.core.model.conference.effectiveDisplayName
import com.norravan.softphone.kmp.presentation.screens.conference.ConferenceUiState
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceCallContent
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceChatPanel
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoinFailedBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceJoiningBody
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceParticipantsList
import com.norravan.softphone.kmp.presentation.screens.conference.ui.ConferenceRoomsView
import com.norravan.softphone.kmp.presentation.screens.conference.ui.conferenceMediaSnapshot
import com.norravan.superapp.designsystem.icons.BackofficeIcons

/**
 * Escenarios del área **Conferencias** (lobby → etapa → chat/lista). Estado
 * inyectado con datos mock:
 *
 * - pistas de vídeo falsas ([PLACEHOLDER_TRACK]) que salen como rectángulo gris,
 * - el fallback "cámara activa pero sin pista recibida" (avatar),
 * - la barra de medios y los paneles laterales.
 */
private const val AREA = "conference"

/**
 * Fixed reference time in milliseconds that replaces the system clock. The raised hand and all
 * chat timestamps are derived from it, so every run renders the same values.
 */
private const val NOW_MS = 1_794_380_400_000L
/**
 * One minute in milliseconds (60 × 1,000). For example, message m1 is stamped NOW_MS − 3 × 60,000
 * = NOW_MS − 180,000, three minutes before the reference time.
 */
private const val MINUTE_MS = 60_000L
/**
 * Every fake track handle uses this same trackSid and a null nativeTrack. Handles therefore differ
 * only by participantIdentity and isScreenShare, never by sid.
 */
private const val PLACEHOLDER_TRACK = "placeholder"

/** Identity of a screen share by someone who is not in the participant list. */
private const val SCREEN_SHARE_ATTENDEE_ID = "Андрей"

/**
 * participantsCount = 4 matches the four entries returned by audioParticipants and the
 * currentHumanCount of 4 in catalogState's session state. Its groupId matches the single
 * ConferenceGroup in the catalog, and room-support uses the same group.
 */
internal val activeRoom = ConferenceRoom(
    id = "room-sales",
    livekitRoomName = "sales-weekly",
    name = "Планёрка отдела продаж",
    participantsCount = 4,
    groupId = "g-sales",
)

/**
 * Returns a new list on each call, so shots can copy or alter its entries without affecting other
 * shots. It contains four participants on four different platforms, and only "me" is local. Only
 * "anna" is speaking, and only "petr" has his hand raised (handRaisedAt = NOW_MS) and no
 * isAudioEnabled argument. The video-placeholder shot relies on the "petr" identity to leave his
 * camera off. The identities "me" and "anna" must match the participantIdentity values of the
 * track handles in the shots.
 */
internal fun audioParticipants() = listOf(
    ConferenceParticipant(
        identity = "me",
        name = "Иван Петров",
        isLocal = true,
        isAudioEnabled = true,
        platform = ConferenceParticipantPlatform.LINUX,
    ),
    ConferenceParticipant(
        identity = "anna",
        name = "Анна Смирнова",
        isAudioEnabled = true,
        isSpeaking = true,
        platform = ConferenceParticipantPlatform.ANDROID,
    ),
    ConferenceParticipant(
        identity = "petr",
        name = "Пётр Иванов",
        isHandRaised = true,
        handRaisedAt = NOW_MS,
        platform = ConferenceParticipantPlatform.IOS,
    ),
    ConferenceParticipant(
        identity = "olga",
        name = "Ольга Кузнецова-Длиннофамильная",
        isAudioEnabled = true,
        platform = ConferenceParticipantPlatform.WEB,
    ),
)

/** Conferencia con cámara encendida pero pistas sin señal → fallback avatar. */
internal fun camerasWithoutVideo(): List<ConferenceParticipant> =
    audioParticipants().map { it.copy(isVideoEnabled = true, videoTrackSid = "TR_${it.identity}") }

/**
 * Three messages in time order, one minute apart, ending one minute before NOW_MS. m2 uses
 * senderIdentity "me" and isLocal, so it lines up with the local participant. m3 is a system
 * notice flagged with isSystem and has no sender values filled in.
 */
internal fun chatMessages() = listOf(
    ConferenceChatMessage(
        id = "m1",
        senderName = "Анна Смирнова",
        senderIdentity = "anna",
        text = "Всем привет! Начинаем через минуту",
        timestamp = NOW_MS - 3 * MINUTE_MS,
    ),
    ConferenceChatMessage(
        id = "m2",
        senderName = "Иван Петров",
        senderIdentity = "me",
        text = "Ок, подключаюсь",
        timestamp = NOW_MS - 2 * MINUTE_MS,
        isLocal = true,
    ),
    ConferenceChatMessage(
        id = "m3",
        senderName = "",
        senderIdentity = "",
        text = "Пётр Иванов поднял руку",
        timestamp = NOW_MS - MINUTE_MS,
        isSystem = true,
    ),
)

/**
 * Every stage shot uses this builder, so the room, the microphone-on media state and the chat are
 * the same across them. Only the participants, the video tracks and the connection vary. By
 * default there are no video tracks and the connection is CONNECTED. For example, the reconnecting
 * shot overrides only the connection, and the cameras-no-video shot passes video-enabled
 * participants with no tracks. chatMessages() is called again on each build, so every state gets
 * its own list.
 */
internal fun stageState(
    participants: List<ConferenceParticipant>,
    videoTracks: List<ConferenceVideoTrackHandle> = emptyList(),
    connection: ConferenceConnectionState = ConferenceConnectionState.CONNECTED,
) = ConferenceUiState(
    room = activeRoom,
    participants = participants,
    connectionState = connection,
    mediaState = ConferenceMediaState(microphoneEnabled = true),
    videoTracks = videoTracks,
    chatMessages = chatMessages(),
)

/** Lobby con salas, grupos y estado de sesión mock. */
internal fun catalogState() = ConferenceUiState(
    rooms = listOf(
        activeRoom,
        ConferenceRoom(
            id = "room-support",
            livekitRoomName = "support",
            name = "Поддержка — дежурные",
            groupId = "g-sales",
        ),
        ConferenceRoom(id = "room-all", livekitRoomName = "all-hands", name = "Общее собрание", participantsCount = 0),
        ConferenceRoom(
            id = "room-long",
            livekitRoomName = "long",
            name = "Комната с очень длинным названием для проверки переноса текста",
        ),
    ),
    groups = listOf(ConferenceGroup(groupId = "g-sales", name = "Продажи")),
    roomStates = mapOf(
        "room-sales" to ConferenceRoomSessionState(
            roomId = "room-sales",
            active = true,
            currentHumanCount = 4,
        ),
    ),
)

/**
 * Muestra [ConferenceCallContent] con el estado dado y callbacks vacíos.
 */
@Composable
internal fun Stage(state: ConferenceUiState) {
    // The arguments are positional, so the three no-op lambdas and the false flag bind according
    // to ConferenceCallContent's parameter order.
    ConferenceCallContent(state, {}, {}, {}, false)
}

/** Muestra [ConferenceRoomsView] (el lobby) con el estado dado y callbacks vacíos. */
@Composable
private fun Lobby(state: ConferenceUiState) {
    // PaddingValues() adds no insets, so the lobby fills the capture area. The two nulls and the
    // two no-op lambdas are positional and bind according to ConferenceRoomsView's parameter
    // order.
    ConferenceRoomsView(state, PaddingValues(), null, {}, {}, null)
}

/**
 * Each shot builds its state inside its content lambda, so shots never share mutable state.
 * The placeholder stage's screen share uses SCREEN_SHARE_ATTENDEE_ID, which belongs to no entry in
 * the participant list; the screen-share stage's belongs to "me".
 */
internal fun conferenceShots(): List<Shot> = listOf(
    shot(
        AREA, "conference-rooms",
        content = { Lobby(catalogState()) },
    ),
    shot(
        AREA, "conference-rooms-loading",
        content = { Lobby(ConferenceUiState(isCatalogLoading = true)) },
    ),
    shot(
        AREA, "conference-joining",
        content = { ConferenceJoiningBody(roomName = activeRoom.effectiveDisplayName, onCancel = {}) },
    ),
    shot(
        AREA, "conference-join-failed",
        content = {
            ConferenceJoinFailedBody(message = "Не удалось войти в комнату", onRetry = {}, onBack = {})
        },
    ),
    shot(
        AREA, "conference-stage-audio",
        note = "Solo audio: avatares, quien habla y mano levantada",
        content = { Stage(stageState(audioParticipants())) },
    ),
    shot(
        AREA, "conference-stage-cameras-no-video",
        note = "Cámara activa sin pista recibida → avatar",
        content = { Stage(stageState(camerasWithoutVideo())) },
    ),
    shot(
        AREA, "conference-stage-video-placeholder",
        note = "Pistas falsas: el vídeo sale como rectángulo gris",
        content = {
            Stage(
                stageState(
                    participants = audioParticipants().map { it.copy(isVideoEnabled = it.identity != "petr") },
                    videoTracks = listOf(
                        ConferenceVideoTrackHandle(
                            participantIdentity = "anna",
                            trackSid = PLACEHOLDER_TRACK,
                            nativeTrack = null,
                        ),
                        ConferenceVideoTrackHandle(
                            participantIdentity = "me",
                            trackSid = PLACEHOLDER_TRACK,
                            nativeTrack = null,
                        ),
                        ConferenceVideoTrackHandle(
                            participantIdentity = SCREEN_SHARE_ATTENDEE_ID,
                            trackSid = PLACEHOLDER_TRACK,
                            nativeTrack = null,
                            isScreenShare = true,
                        ),
                    ),
                ),
            )
        },
    ),
    shot(
        AREA, "conference-stage-screenshare",
        note = "Pantalla compartida con pista falsa (rectángulo gris)",
        content = {
            Stage(
                stageState(
                    participants = audioParticipants(),
                    videoTracks = listOf(
                        ConferenceVideoTrackHandle(
                            participantIdentity = "me",
                            trackSid = PLACEHOLDER_TRACK,
                            nativeTrack = null,
                            isScreenShare = true,
                        ),
                    ),
                ),
            )
        },
    ),
    shot(
        AREA, "conference-stage-reconnecting",
        content = {
            Stage(
                stageState(
                    audioParticipants(),
                    connection = ConferenceConnectionState.RECONNECTING,
                ),
            )
        },
    ),
    shot(
        AREA, "conference-chat-panel",
        content = {
            // The stage keeps its chat closed, so the panel is drawn on its own.
            val state = stageState(audioParticipants())
            ConferenceChatPanel(
                activeRoom.effectiveDisplayName,
                state,
                conferenceMediaSnapshot(state.participants, state.videoTracks),
                {},
                {},
                {},
                BackofficeIcons.arrowBack,
            )
        },
    ),
    shot(
        AREA, "conference-participants-list",
        content = {
            ConferenceParticipantsList(audioParticipants())
        },
    ),
)
