/*
 * Loads one recorded call, sends its audio to a transcription server, and publishes the text and
 * timed segments through a StateFlow for a screen. Each run reads the app settings, resolves
 * participant labels from call logs and SIP accounts, and then tries a versioned cache before
 * touching any audio. On a cache miss it picks the recording files whose names reduce to groupId.
 * When both a local and a remote track exist, the two are transcribed in parallel and merged;
 * otherwise one file is chosen by the requested type with fallbacks. Results are saved to the
 * cache in a separate IO coroutine, and every state change goes through _state.update, so each
 * step replaces only the fields it owns.
 */
package com.norravan.softphone.kmp.presentation.screens.postCallTranscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.sip.CallRecordingFile
import com.norravan.softphone.core.model.sip.CallRecordingType
import com.norravan.softphone.core.model.sip.SipCallDirs
import com.norravan.softphone.core.model.sip.SipCallLog
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.transcript.PostCallTranscriptionCache
import com.norravan.softphone.core.model.transcript.TranscriptSegment
import com.norravan.softphone.core.model.transcript.TranscriptSpeaker
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.sip.AnalyzeCallRecordingUseCase
import com.norravan.softphone.core.useCase.sip.GetCallLogsUseCase
import com.norravan.softphone.core.useCase.sip.GetCallRecordingsUseCase
import com.norravan.softphone.core.useCase.sip.GetPostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sip.SavePostCallTranscriptionCacheUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.kmp.infrastructure.translation.TranslationServerDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Clock

/**
 * groupId, trackTypeRaw and callLogIdRaw arrive as raw strings and are parsed only when a load
 * runs. Because init starts a load, creating this ViewModel immediately starts settings, call-log
 * and possibly network work.
 */
class PostCallTranscriptionVM(
    internal val groupId: String,
    private val trackTypeRaw: String,
    private val callLogIdRaw: String,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getCallLogsUseCase: GetCallLogsUseCase,
    private val getAllSipAccountsUseCase: GetAllSipAccountsUseCase,
    internal val getCallRecordingsUseCase: GetCallRecordingsUseCase,
    private val analyzeCallRecordingUseCase: AnalyzeCallRecordingUseCase,
    internal val getPostCallTranscriptionCacheUseCase: GetPostCallTranscriptionCacheUseCase,
    internal val savePostCallTranscriptionCacheUseCase: SavePostCallTranscriptionCacheUseCase
) : ViewModel() {

    /**
     * Only this class writes to the mutable flow; observers get the read-only state below.
     */
    private val _state = MutableStateFlow(PostCallTranscriptionVMState())
    val state: StateFlow<PostCallTranscriptionVMState> = _state.asStateFlow()

    init {
        // The run is launched in viewModelScope, so it is cancelled when the ViewModel is cleared.
        loadAndTranscribe()
    }

    fun retry() {
        // Repeats the whole sequence, including the cache lookup, so a result saved by an earlier
        // attempt can be shown without a new server request.
        loadAndTranscribe()
    }

    private fun loadAndTranscribe() {
        viewModelScope.launch {
            // Clears text, segments and error before the first suspension so the screen shows a
            // clean loading state; participant labels and selectedTrackType from a previous run
            // stay until they are overwritten below.
            _state.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                    fullText = "",
                    segments = emptyList()
                )
            }

            // first() takes a single snapshot of the settings, so settings changes made during
            // this run do not affect it.
            val settings = getAppSettingsUseCase().first()
            val serverUrl = TranslationServerDefaults.resolveServerUrl(settings.translationServerUrl)
            val apiKey = TranslationServerDefaults.resolveApiKey(settings.translationServerApiKey)

            // A blank setting becomes "auto", and that same value is stored in the cache entry
            // written later.
            val language = if (settings.transcriptionLanguage.isBlank()) {
                "auto"
            } else {
                settings.transcriptionLanguage
            }

            // Unrecognised names fall back to MIXED: "local" becomes LOCAL, while "foo" or ""
            // becomes MIXED.
            val requestedType = parseTrackType(trackTypeRaw)
            val (localParticipant, remoteParticipant) = resolveParticipantLabels(
                groupId = groupId,
                callLogIdRaw = callLogIdRaw
            )

            // Labels are published before the cache lookup and the transcription, so they stay
            // visible even if transcription fails later.
            _state.update {
                it.copy(
                    localParticipant = localParticipant,
                    remoteParticipant = remoteParticipant
                )
            }

            // On a cache hit the run returns without listing recordings or contacting the server.
            val cachedTranscription = findCachedTranscription(
                groupId = groupId,
                callLogIdRaw = callLogIdRaw,
                requestedType = requestedType
            )

            // The hit may belong to a different track type than the one requested, because the key
            // list also tries SPLIT and the other types. selectedTrackType is taken from the entry
            // itself, so it shows which track was actually cached.
            if (cachedTranscription != null) {
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = null,
                        selectedTrackType = cacheTrackTypeToUiType(cachedTranscription.trackType),
                        fullText = cachedTranscription.fullText,
                        segments = cachedTranscription.segments
                    )
                }
                return@launch
            }

            // A recording belongs to this call only when parseGroupId of its file name equals
            // groupId exactly.
            val recordings = withContext(Dispatchers.IO) { getCallRecordingsUseCase() }
            val groupFiles = recordings.filter { parseGroupId(it.name) == groupId }

            if (groupFiles.isEmpty()) {
                _state.update { it.copy(isLoading = false, errorMessage = "No se encontró la grabación seleccionada") }
                return@launch
            }

            // Returns null only when no file matches the requested type or its fallbacks. For
            // example, a LOCAL request with only UNKNOWN-typed files gets null.
            val selectedFile = selectFile(groupFiles, requestedType)
            if (selectedFile == null) {
                _state.update { it.copy(isLoading = false, errorMessage = "No se pudo resolver el archivo de audio para transcribir") }
                return@launch
            }

            // This records the chosen file even when the split path below ends up transcribing
            // both tracks instead.
            _state.update { it.copy(selectedTrackType = selectedFile.type) }

            val localTrack = groupFiles.firstOrNull { file -> file.type == CallRecordingType.LOCAL }
            val remoteTrack = groupFiles.firstOrNull { file -> file.type == CallRecordingType.REMOTE }
            // Split mode depends only on whether both tracks exist, not on the requested type. A
            // MIXED request for a group that has LOCAL and REMOTE files transcribes the two
            // tracks, not the mixed file.
            val shouldTranscribeSeparately = localTrack != null && remoteTrack != null
            // Split results are stored as "SPLIT" so that buildCacheKeysToTry, which tries SPLIT
            // for every requested type, can find them on later runs.
            val cacheTrackType = if (shouldTranscribeSeparately) "SPLIT" else selectedFile.type.name
            val cacheKey = buildCacheKey(
                groupId = groupId,
                trackType = cacheTrackType
            )

            if (!shouldTranscribeSeparately) {
                // A failed request ends the run with the server's message or a fixed text, and
                // leaves the earlier text and segments empty.
                val transcription = analyzeCallRecordingUseCase(
                    serverUrl = serverUrl,
                    apiKey = apiKey,
                    language = language,
                    audioFilePath = selectedFile.path
                ).getOrElse { error ->
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = error.message ?: "No se pudo transcribir la grabación"
                        )
                    }
                    return@launch
                }

                // When the server returns text but no segments, the text is chopped into synthetic
                // segments. MIXED and UNKNOWN start as all LOCAL. For MIXED,
                // normalizeSpeakersByTrack then sees no REMOTE segment and alternates speakers, so
                // three chunks become LOCAL, REMOTE, LOCAL.
                val rawSegments = transcription.segments.ifEmpty {
                    if (transcription.fullText.isNotBlank()) {
                        buildFallbackSegments(
                            fullText = transcription.fullText,
                            speaker = when (selectedFile.type) {
                                CallRecordingType.LOCAL -> TranscriptSpeaker.LOCAL
                                CallRecordingType.REMOTE -> TranscriptSpeaker.REMOTE
                                CallRecordingType.MIXED, CallRecordingType.UNKNOWN -> TranscriptSpeaker.LOCAL
                            }
                        )
                    } else {
                        emptyList()
                    }
                }

                val normalizedSegments = normalizeSpeakersByTrack(
                    segments = rawSegments,
                    trackType = selectedFile.type
                )

                // The save runs in its own IO coroutine, and the state update below does not wait
                // for it. A failure is only printed. Only the group-based key is written here,
                // never the call-id key.
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        savePostCallTranscriptionCacheUseCase(
                            PostCallTranscriptionCache(
                                cacheKey = cacheKey,
                                groupId = groupId,
                                trackType = cacheTrackType,
                                language = language,
                                fullText = transcription.fullText,
                                segments = normalizedSegments,
                                updatedAt = Clock.System.now().toEpochMilliseconds()
                            )
                        )
                    }.onFailure { error ->
                        println("⚠️ [PostCallTranscriptionVM] Failed to save cache: ${error.message}")
                    }
                }

                // fullText is shown exactly as the server returned it; only the segments carry the
                // normalized speakers.
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = null,
                        fullText = transcription.fullText,
                        segments = normalizedSegments
                    )
                }
                return@launch
            }

            // Reached only when both localTrack and remoteTrack were found. This fails only if
            // both sides fail or the combination itself throws.
            val separatedTranscription = transcribeMixedAsSeparatedSides(
                localFile = localTrack,
                remoteFile = remoteTrack,
                serverUrl = serverUrl,
                apiKey = apiKey,
                language = language
            ).getOrElse { error ->
                _state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "No se pudo transcribir la grabación"
                    )
                }
                return@launch
            }

                // Same background save as the single-file path, stored under the "SPLIT" track
                // type with the labelled combined text.
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching {
                        savePostCallTranscriptionCacheUseCase(
                            PostCallTranscriptionCache(
                                cacheKey = cacheKey,
                                groupId = groupId,
                                trackType = cacheTrackType,
                                language = language,
                                fullText = separatedTranscription.fullText,
                                segments = separatedTranscription.segments,
                                updatedAt = Clock.System.now().toEpochMilliseconds()
                            )
                        )
                    }.onFailure { error ->
                        println("⚠️ [PostCallTranscriptionVM] Failed to save split cache: ${error.message}")
                    }
                }

            _state.update {
                it.copy(
                    isLoading = false,
                    errorMessage = null,
                    fullText = separatedTranscription.fullText,
                    segments = separatedTranscription.segments
                )
            }
        }
    }

    /**
     * Transcribes the local and remote files concurrently and tolerates one side failing, in which
     * case the other side's segments and text are used alone. It returns a failure only when both
     * sides fail, with their non-blank messages joined by " | ", or a fixed message if both are
     * blank. Segments come from mergeSeparatedTrackSegments. The text holds one "Local:"/"Remoto:"
     * line per side that produced non-blank text.
     */
    private suspend fun transcribeMixedAsSeparatedSides(
        localFile: CallRecordingFile,
        remoteFile: CallRecordingFile,
        serverUrl: String,
        apiKey: String,
        language: String
    ): Result<SplitTranscriptionResult> {
        return runCatching {
            // Both sides are transcribed in parallel
            val (localResult, remoteResult) = coroutineScope {
                // Each side reports failure through its returned Result, so a failure reported
                // that way is held as a value instead of cancelling the sibling inside
                // coroutineScope.
                val localDeferred = async(Dispatchers.IO) {
                    transcribeSingleSide(
                        file = localFile,
                        speaker = TranscriptSpeaker.LOCAL,
                        serverUrl = serverUrl,
                        apiKey = apiKey,
                        language = language
                    )
                }
                val remoteDeferred = async(Dispatchers.IO) {
                    transcribeSingleSide(
                        file = remoteFile,
                        speaker = TranscriptSpeaker.REMOTE,
                        serverUrl = serverUrl,
                        apiKey = apiKey,
                        language = language
                    )
                }
                // Both requests are started before either await, so they overlap; the pair is
                // ready when the slower one finishes.
                localDeferred.await() to remoteDeferred.await()
            }

            val localTranscription = localResult.getOrNull()
            val remoteTranscription = remoteResult.getOrNull()

            if (localTranscription == null && remoteTranscription == null) {
                // For example, a local failure "timeout" and a remote failure with no message
                // produce the message "timeout".
                val localError = localResult.exceptionOrNull()?.message ?: ""
                val remoteError = remoteResult.exceptionOrNull()?.message ?: ""
                throw IllegalStateException(
                    listOf(localError, remoteError)
                        .filter { it.isNotBlank() }
                        .joinToString(" | ")
                        .ifBlank { "No se pudo transcribir pistas local/remota" }
                )
            }

            // A side that failed contributes an empty list, and mergeSeparatedTrackSegments then
            // returns the other side unchanged.
            val separatedSegments = mergeSeparatedTrackSegments(
                localSegments = localTranscription?.segments ?: emptyList(),
                remoteSegments = remoteTranscription?.segments ?: emptyList()
            )

            // Example: local text "Hola" with blank remote text gives just "Local: Hola". When
            // both sides have text, they are separated by a newline, local first.
            val separatedText = listOfNotNull(
                localTranscription?.fullText?.takeIf { it.isNotBlank() }?.let { "Local: $it" },
                remoteTranscription?.fullText?.takeIf { it.isNotBlank() }?.let { "Remoto: $it" }
            ).joinToString("\n")

            SplitTranscriptionResult(
                fullText = separatedText,
                segments = separatedSegments
            )
        }
    }

    /**
     * Sends one track to the server and stamps every returned segment with the given speaker,
     * because a single track holds only one side of the call. With no segments but non-blank text
     * it builds synthetic segments for that speaker; with neither it yields an empty list. A
     * server failure is passed through unchanged as the Result failure.
     */
    internal suspend fun transcribeSingleSide(
        file: CallRecordingFile,
        speaker: TranscriptSpeaker,
        serverUrl: String,
        apiKey: String,
        language: String
    ): Result<TrackTranscriptionResult> {
        return analyzeCallRecordingUseCase(
            serverUrl = serverUrl,
            apiKey = apiKey,
            language = language,
            audioFilePath = file.path
        ).map { transcription ->
            val segments = if (transcription.segments.isNotEmpty()) {
                transcription.segments.map { it.copy(speaker = speaker) }
            } else if (transcription.fullText.isNotBlank()) {
                buildFallbackSegments(transcription.fullText, speaker)
            } else {
                emptyList()
            }

            TrackTranscriptionResult(
                fullText = transcription.fullText,
                segments = segments
            )
        }
    }

    /**
     * Combines the two sides into one display order. If either side is empty, the other is
     * returned as is. If either track's first segment starts at 2000 ms or later, the segments are
     * concatenated and sorted by startMs; the stable sort keeps local before remote on equal
     * starts. Otherwise the tracks are regrouped into turns and alternated, starting with local.
     */
    private fun mergeSeparatedTrackSegments(
        localSegments: List<TranscriptSegment>,
        remoteSegments: List<TranscriptSegment>
    ): List<TranscriptSegment> {
        if (localSegments.isEmpty()) return remoteSegments
        if (remoteSegments.isEmpty()) return localSegments

        // The lists are non-empty here, so the 0L defaults are never used.
        val localStart = localSegments.firstOrNull()?.startMs ?: 0L
        val remoteStart = remoteSegments.firstOrNull()?.startMs ?: 0L
        // Example: a local start of 500 and a remote start of 3000 give false, so the timestamps
        // decide the order.
        val bothStartNearZero = localStart < 2000L && remoteStart < 2000L
        if (!bothStartNearZero) {
            return (localSegments + remoteSegments).sortedBy { it.startMs }
        }

        // Both tracks start near zero: alternate turns from each side instead of sorting by time
        val localTurns = groupIntoTurns(localSegments)
        val remoteTurns = groupIntoTurns(remoteSegments)
        val result = mutableListOf<TranscriptSegment>()
        var li = 0
        var ri = 0
        var nextIsLocal = true
        // Example: local turns [L1],[L2] and remote turns [R1] come out as L1, R1, L2.
        while (li < localTurns.size || ri < remoteTurns.size) {
            if (nextIsLocal && li < localTurns.size) {
                result.addAll(localTurns[li++])
                nextIsLocal = false
                continue
            }
            if (!nextIsLocal && ri < remoteTurns.size) {
                result.addAll(remoteTurns[ri++])
                nextIsLocal = true
                continue
            }
            // This is reached only when the side whose turn it is has run out. The other side's
            // next turn is appended without flipping nextIsLocal, so its remaining turns drain one
            // per iteration.
            if (li < localTurns.size) {
                result.addAll(localTurns[li++])
            }
            if (ri < remoteTurns.size) {
                result.addAll(remoteTurns[ri++])
            }
        }
        return result
    }

    // A gap of more than 1500 ms between consecutive segments starts a new turn
    private fun groupIntoTurns(segments: List<TranscriptSegment>): List<List<TranscriptSegment>> {
        // The gap runs from the previous segment's end to the current segment's start, so overlaps
        // give a negative gap and stay in the same turn. Example: segments 0–1000, 2000–3000 and
        // 5000–6000 have gaps of 1000 and 2000, giving [[first, second], [third]].
        if (segments.isEmpty()) return emptyList()

        val turns = mutableListOf<MutableList<TranscriptSegment>>()
        var currentTurn = mutableListOf(segments.first())
        turns.add(currentTurn)
        for (i in 1 until segments.size) {
            val prev = segments[i - 1]
            val curr = segments[i]
            val gap = curr.startMs - prev.endMs
            if (gap > 1500L) {
                currentTurn = mutableListOf(curr)
                turns.add(currentTurn)
            } else {
                currentTurn.add(curr)
            }
        }
        return turns
    }

    /**
     * valueOf throws for names that are not enum constants; runCatching turns that, including a
     * blank input, into MIXED.
     */
    private fun parseTrackType(raw: String): CallRecordingType {
        return runCatching {
            CallRecordingType.valueOf(raw.uppercase())
        }.getOrDefault(CallRecordingType.MIXED)
    }

    /**
     * An exact type match wins. Otherwise MIXED tries LOCAL then REMOTE, LOCAL tries MIXED then
     * REMOTE, and REMOTE tries MIXED then LOCAL. Example: a REMOTE request for a group holding
     * LOCAL and MIXED files gets the MIXED file.
     */
    private fun selectFile(files: List<CallRecordingFile>, requestedType: CallRecordingType): CallRecordingFile? {
        return files.firstOrNull { file -> file.type == requestedType } ?: when (requestedType) {
            CallRecordingType.MIXED -> files.firstOrNull { file -> file.type == CallRecordingType.LOCAL } ?: files.firstOrNull { file -> file.type == CallRecordingType.REMOTE }
            CallRecordingType.LOCAL -> files.firstOrNull { file -> file.type == CallRecordingType.MIXED } ?: files.firstOrNull { file -> file.type == CallRecordingType.REMOTE }
            CallRecordingType.REMOTE -> files.firstOrNull { file -> file.type == CallRecordingType.MIXED } ?: files.firstOrNull { file -> file.type == CallRecordingType.LOCAL }
            // Reached only when no UNKNOWN-typed file exists, so the first file of any type is
            // used.
            CallRecordingType.UNKNOWN -> files.firstOrNull()
        }
    }

    /**
     * Returns the (local, remote) labels. A non-blank callLogIdRaw first looks for a log with that
     * exact id and falls back to matching by groupId. If no log is found, the labels are parsed
     * from groupId alone. With an id, the log-derived labels are returned as they are. Without
     * one, a number parsed from groupId replaces a log label whose digits disagree with it.
     */
    private suspend fun resolveParticipantLabels(
        groupId: String,
        callLogIdRaw: String
    ): Pair<String, String> {
        val callLogs = withContext(Dispatchers.IO) { getCallLogsUseCase() }
        val callLogId = callLogIdRaw.trim().takeIf { it.isNotBlank() }
        val matchedCallLog = if (callLogId != null) {
            callLogs.firstOrNull { log -> log.id == callLogId } ?: findCallLogByGroup(callLogs, groupId)
        } else {
            findCallLogByGroup(callLogs, groupId)
        } ?: return parseParticipants(groupId)

        val sipAccounts = withContext(Dispatchers.IO) {
            // A failure reading accounts gives an empty list, so the local label then comes from
            // the call-log fields.
            runCatching { getAllSipAccountsUseCase().first() }.getOrDefault(emptyList())
        }

        val fromCallLog = buildParticipantsFromCallLog(matchedCallLog, sipAccounts)
        // This applies even when the log was found through the group fallback rather than by its
        // id.
        if (callLogId != null) {
            return fromCallLog
        }

        val (groupLocal, groupRemote) = parseParticipants(groupId)
        val local = preferGroupParticipant(resolved = fromCallLog.first, groupValue = groupLocal)
        val remote = preferGroupParticipant(resolved = fromCallLog.second, groupValue = groupRemote)
        return local to remote
    }

    /**
     * Matches a call log to the numbers parsed from groupId, in two passes over the logs in list
     * order. The first pass requires both the remote side and the local side to match, with a
     * blank side counting as a match. The second pass checks the remote number only. The result is
     * null when groupId yields no digits on either side.
     */
    private fun findCallLogByGroup(callLogs: List<SipCallLog>, groupId: String): SipCallLog? {
        val (localFromGroup, remoteFromGroup) = parseParticipants(groupId)
        val localDigits = normalizePhone(localFromGroup)
        val remoteDigits = normalizePhone(remoteFromGroup)
        // For example, a groupId without "_to_" parses to two blanks and matches nothing.
        if (remoteDigits.isBlank() && localDigits.isBlank()) return null

        val exactLogMatch = callLogs.firstOrNull { log ->
            val remoteCandidate = when (log.direction) {
                SipCallDirs.OUTGOING -> log.to
                SipCallDirs.INCOMING -> log.from
            }
            val localCandidate = when (log.direction) {
                SipCallDirs.OUTGOING -> log.from
                SipCallDirs.INCOMING -> log.to
            }

            val remoteLogDigits = normalizePhone(extractSipUser(remoteCandidate))
            val localLogDigits = normalizePhone(extractSipUser(localCandidate))
            val localSipDigits = normalizePhone(extractSipUser(log.sipAccountName))
            // When the log's local address has no digits, the digits of the SIP account name stand
            // in for it.
            val localDigitsFromLog = if (localLogDigits.isNotBlank()) localLogDigits else localSipDigits

            // Digits match when either string ends with the other, so a log value of "+34 600 111
            // 222" (34600111222) matches a group value of 600111222.
            val remoteMatches = remoteDigits.isBlank() || (
                remoteLogDigits.isNotBlank() && (
                    remoteLogDigits.endsWith(remoteDigits) || remoteDigits.endsWith(remoteLogDigits)
                    )
                )

            val localMatches = localDigits.isBlank() || (
                localDigitsFromLog.isNotBlank() && (
                    localDigitsFromLog.endsWith(localDigits) || localDigits.endsWith(localDigitsFromLog)
                    )
                )

            remoteMatches && localMatches
        }

        if (exactLogMatch != null) return exactLogMatch
        // The looser pass needs a remote number, because it ignores the local side entirely.
        if (remoteDigits.isBlank()) return null

        return callLogs.firstOrNull { log ->
            val logRemote = when (log.direction) {
                SipCallDirs.OUTGOING -> log.to
                SipCallDirs.INCOMING -> log.from
            }
            val logDigits = normalizePhone(extractSipUser(logRemote))
            logDigits.isNotBlank() && (logDigits.endsWith(remoteDigits) || remoteDigits.endsWith(logDigits))
        }
    }

    /**
     * The remote label falls back from the contact's display name to the formatted number, then to
     * the raw address, then to a fixed placeholder. Every candidate is trimmed and skipped when
     * blank. The local label comes from resolveLocalParticipant, or from its own placeholder when
     * that returns null.
     */
    private fun buildParticipantsFromCallLog(
        callLog: SipCallLog,
        sipAccounts: List<SipAccount>
    ): Pair<String, String> {
        val remoteRaw = when (callLog.direction) {
            SipCallDirs.OUTGOING -> callLog.to
            SipCallDirs.INCOMING -> callLog.from
        }
        val remoteFormatted = when (callLog.direction) {
            SipCallDirs.OUTGOING -> callLog.formattedTo
            SipCallDirs.INCOMING -> callLog.formattedFrom
        }

        val remoteDisplayName = callLog.contact?.displayName
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: remoteFormatted?.trim()?.takeIf { it.isNotBlank() }
            ?: remoteRaw.trim().takeIf { it.isNotBlank() }
            ?: "Interlocutor"

        val localDisplayName = resolveLocalParticipant(callLog, sipAccounts)
            ?: "Mi linea"

        return localDisplayName to remoteDisplayName
    }

    /**
     * Scores each SIP account against the log's account name and local address, and keeps the
     * highest positive score; maxByOrNull keeps the first account on a tie. The label then falls
     * back from that account's uiDisplayName to the log's formatted local number, then to the SIP
     * user of the raw local address, then to the account address. The result is null when all of
     * these are blank.
     */
    private fun resolveLocalParticipant(
        callLog: SipCallLog,
        sipAccounts: List<SipAccount>
    ): String? {
        val localRawFromLog = when (callLog.direction) {
            SipCallDirs.OUTGOING -> callLog.from
            SipCallDirs.INCOMING -> callLog.to
        }
        val localFormattedFromLog = when (callLog.direction) {
            SipCallDirs.OUTGOING -> callLog.formattedFrom
            SipCallDirs.INCOMING -> callLog.formattedTo
        }
        // The account name is reduced to its SIP user, for example "1001@host". The key keeps only
        // the part before "@", giving "1001".
        val sipAccountAddress = extractSipUser(callLog.sipAccountName)
        val sipAccountAddressKey = sipAccountAddress
            .substringBefore("@")
            .trim()
        val sipAccountDigits = normalizePhone(sipAccountAddressKey)
        val localLogDigits = normalizePhone(extractSipUser(localRawFromLog))

        val matchedAccount = sipAccounts
            .asSequence()
            .map { account ->
                account to scoreSipAccountForLocalParticipant(
                    account = account,
                    localAddressRaw = sipAccountAddress,
                    localAddressKey = sipAccountAddressKey,
                    localAddressDigits = sipAccountDigits,
                    localFromLogDigits = localLogDigits
                )
            }
            .filter { (_, score) -> score > 0 }
            .maxByOrNull { (_, score) -> score }
            ?.first

        val accountLabel = matchedAccount
            ?.uiDisplayName
            ?.trim()
            ?.takeIf { it.isNotBlank() }

        val callLogLabel = localFormattedFromLog
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: extractSipUser(localRawFromLog).takeIf { it.isNotBlank() }

        return accountLabel
            ?: callLogLabel
            ?: sipAccountAddress.takeIf { it.isNotBlank() }
    }

    /**
     * Splits at the first "_to_" only, so a remote part may itself contain "_to_". Text up to the
     * first "__" in the local part is dropped. Example: "abc__1001_to_600111222" gives ("1001",
     * "600111222"). Without "_to_", both labels are blank.
     */
    private fun parseParticipants(group: String): Pair<String, String> {
        val parts = group.split("_to_", limit = 2)
        if (parts.size < 2) return "" to ""

        val localPart = parts[0].substringAfter("__", parts[0])
        val remotePart = parts[1]

        // Technical tokens, as judged by isLikelyTechnicalToken, become blank so that they never
        // reach the screen as participant names.
        val local = localPart.trim().takeUnless { isLikelyTechnicalToken(it) }.orEmpty()
        val remote = remotePart.trim().takeUnless { isLikelyTechnicalToken(it) }.orEmpty()
        return local to remote
    }

    /**
     * A token counts as technical when it is blank, starts with "DLGCH_" in any letter case, or
     * contains "--".
     */
    private fun isLikelyTechnicalToken(value: String): Boolean {
        if (value.isBlank()) return true
        val upper = value.uppercase()
        return upper.startsWith("DLGCH_") || value.contains("--")
    }

    /**
     * Keeps only digit characters; "+34 (600)" becomes "34600".
     */
    private fun normalizePhone(value: String): String = value.filter { it.isDigit() }

    /**
     * Strips surrounding angle brackets, a "sip:" or "SIP:" scheme, and anything from the first
     * ";" or "?". The host is kept. Example: "<sip:1001@host;transport=udp>" becomes "1001@host".
     * substringAfter returns the whole string when the scheme is missing, so plain numbers pass
     * through unchanged.
     */
    private fun extractSipUser(value: String): String {
        val raw = value.trim()
        if (raw.isBlank()) return ""
        val withoutAngles = raw.removePrefix("<").removeSuffix(">")
        val withoutScheme = withoutAngles
            .substringAfter("sip:")
            .substringAfter("SIP:")
        return withoutScheme
            .substringBefore(";")
            .substringBefore("?")
            .trim()
    }

    /**
     * Adds a fixed weight for every way the account agrees with the call. Suffix matches against
     * the log's local number add 120, 110 and 60, and matches against the account-name digits add
     * 95, 85 and 50. Case-insensitive text equality on the login adds 80, on the name 40, and on
     * the outbound DID 90. Example: outboundDid "600111222", login "1001@host", log digits
     * 34600111222 and address "1001@host" score 120 + 50 + 80 = 250.
     */
    private fun scoreSipAccountForLocalParticipant(
        account: SipAccount,
        localAddressRaw: String,
        localAddressKey: String,
        localAddressDigits: String,
        localFromLogDigits: String
    ): Int {
        val accountLogin = extractSipUser(account.login)
        val accountLoginKey = accountLogin.substringBefore("@").trim()
        val accountLoginDigits = normalizePhone(accountLoginKey)
        val accountOutboundDigits = normalizePhone(account.outboundDid)
        val accountFormattedOutboundDigits = normalizePhone(account.formattedOutboundDid)

        var score = 0

        // Every check requires both digit strings to be non-blank, because an empty string is a
        // suffix of every string and would otherwise match any number.
        if (localFromLogDigits.isNotBlank()) {
            if (
                accountOutboundDigits.isNotBlank() &&
                (accountOutboundDigits.endsWith(localFromLogDigits) || localFromLogDigits.endsWith(accountOutboundDigits))
            ) {
                score += 120
            }

            if (
                accountFormattedOutboundDigits.isNotBlank() &&
                (accountFormattedOutboundDigits.endsWith(localFromLogDigits) || localFromLogDigits.endsWith(accountFormattedOutboundDigits))
            ) {
                score += 110
            }

            if (
                accountLoginDigits.isNotBlank() &&
                (accountLoginDigits.endsWith(localFromLogDigits) || localFromLogDigits.endsWith(accountLoginDigits))
            ) {
                score += 60
            }
        }

        if (localAddressDigits.isNotBlank()) {
            if (
                accountOutboundDigits.isNotBlank() &&
                (accountOutboundDigits.endsWith(localAddressDigits) || localAddressDigits.endsWith(accountOutboundDigits))
            ) {
                score += 95
            }

            if (
                accountFormattedOutboundDigits.isNotBlank() &&
                (accountFormattedOutboundDigits.endsWith(localAddressDigits) || localAddressDigits.endsWith(accountFormattedOutboundDigits))
            ) {
                score += 85
            }

            if (
                accountLoginDigits.isNotBlank() &&
                (accountLoginDigits.endsWith(localAddressDigits) || localAddressDigits.endsWith(accountLoginDigits))
            ) {
                score += 50
            }
        }

        // Either the full login or its user part may equal the address, but the 80 is added only
        // once.
        if (account.login.equals(localAddressRaw, ignoreCase = true) || accountLoginKey.equals(localAddressKey, ignoreCase = true)) {
            score += 80
        }
        if (account.name.equals(localAddressRaw, ignoreCase = true)) {
            score += 40
        }
        if (account.outboundDid.equals(localAddressRaw, ignoreCase = true) ||
            account.formattedOutboundDid.equals(localAddressRaw, ignoreCase = true)
        ) {
            score += 90
        }

        return score
    }

    /**
     * If one value is blank, the other is returned trimmed. If both contain digits and neither
     * digit string ends with the other, the value from groupId wins. In all other cases the
     * resolved label is kept, so a label without digits, such as a contact name like "Front desk",
     * beats a group number.
     */
    private fun preferGroupParticipant(resolved: String, groupValue: String): String {
        val resolvedClean = resolved.trim()
        val groupClean = groupValue.trim()
        if (resolvedClean.isBlank()) return groupClean
        if (groupClean.isBlank()) return resolvedClean

        val resolvedDigits = normalizePhone(resolvedClean)
        val groupDigits = normalizePhone(groupClean)
        if (resolvedDigits.isNotBlank() && groupDigits.isNotBlank()) {
            val isSameNumber = resolvedDigits.endsWith(groupDigits) || groupDigits.endsWith(resolvedDigits)
            if (!isSameNumber) {
                return groupClean
            }
        }

        return resolvedClean
    }

    // Drops the extension and the last two "_"-separated parts of the file name
    private fun parseGroupId(name: String): String {
        // Reduces a recording file name to the same form as groupId. Example:
        // "abc__1001_to_600111222_x_y.wav" gives the local part "1001" and the parts [600111222,
        // x, y], hence "1001_to_600111222". With fewer than three parts after "_to_", only the
        // first part is kept ("600_x" gives "600"). A name without "_to_" and with fewer than
        // three parts keeps its whole base.
        val base = name.substringBeforeLast('.')
        val marker = "_to_"
        val idx = base.indexOf(marker)
        return if (idx >= 0) {
            val localRaw = base.substring(0, idx)
            val local = if (localRaw.contains("__")) localRaw.substringAfter("__") else localRaw
            val parts = base.substring(idx + marker.length).split("_")
            val remote = if (parts.size >= 3) parts.dropLast(2).joinToString("_") else parts.firstOrNull() ?: "?"
            "${local}_to_${remote}"
        } else {
            val parts = base.split("_")
            if (parts.size >= 3) parts.dropLast(2).joinToString("_") else base
        }
    }

    /**
     * LOCAL and REMOTE tracks force every segment to that speaker, and UNKNOWN leaves the segments
     * as they are. A MIXED track keeps the server's speakers only when both sides appear.
     * Otherwise it alternates by index, so [LOCAL, LOCAL, LOCAL] becomes LOCAL, REMOTE, LOCAL.
     */
    private fun normalizeSpeakersByTrack(
        segments: List<TranscriptSegment>,
        trackType: CallRecordingType
    ): List<TranscriptSegment> {
        if (segments.isEmpty()) return segments

        return when (trackType) {
            CallRecordingType.LOCAL -> segments.map { it.copy(speaker = TranscriptSpeaker.LOCAL) }
            CallRecordingType.REMOTE -> segments.map { it.copy(speaker = TranscriptSpeaker.REMOTE) }
            CallRecordingType.MIXED -> {
                val hasLocal = segments.any { it.speaker == TranscriptSpeaker.LOCAL }
                val hasRemote = segments.any { it.speaker == TranscriptSpeaker.REMOTE }
                if (hasLocal && hasRemote) {
                    segments
                } else {
                    segments.mapIndexed { index, segment ->
                        segment.copy(
                            speaker = if (index % 2 == 0) TranscriptSpeaker.LOCAL else TranscriptSpeaker.REMOTE
                        )
                    }
                }
            }
            CallRecordingType.UNKNOWN -> segments
        }
    }

    // Splits the text into sentences/lines with synthetic timings
    private fun buildFallbackSegments(fullText: String, speaker: TranscriptSpeaker): List<TranscriptSegment> {
        // Carriage returns become newlines, and the text is split after ".", "!" or "?" followed
        // by whitespace, or at any run of newlines. Example: "Hi. How are you?\nFine" gives three
        // chunks with starts of 0, 1200 and 2400 ms and ends of 1000, 2200 and 3400 ms. Each chunk
        // also gets a fixed 1.0f as its last argument.
        val chunks = fullText.replace('\r', '\n')
            .split(Regex("(?<=[.!?])\\s+|\\n+"))
            .map { it.trim() }
            .filter { it.isNotBlank() }
        if (chunks.isEmpty()) return emptyList()

        return chunks.mapIndexed { index, chunk ->
            val startMs = index * 1200L
            TranscriptSegment(chunk, startMs, startMs + 1000L, speaker, 1.0f)
        }
    }

    /**
     * Holds one track's output, with the side's speaker already applied to every segment.
     */
    internal data class TrackTranscriptionResult(
        val fullText: String,
        val segments: List<TranscriptSegment>
    )

    /**
     * Holds the merged two-track output; fullText is the labelled per-side text, not the raw
     * server text.
     */
    internal data class SplitTranscriptionResult(
        val fullText: String,
        val segments: List<TranscriptSegment>
    )

    /**
     * Example: "v4::1001_to_600111222::SPLIT". Lookups only build keys with the current version,
     * so raising POST_CALL_CACHE_VERSION makes older entries unreachable.
     */
    private fun buildCacheKey(groupId: String, trackType: String): String {
        return "v$POST_CALL_CACHE_VERSION::$groupId::${trackType.uppercase()}"
    }

    /**
     * Tries the keys in the order given by buildCacheKeysToTry and stops at the first key that
     * returns an entry.
     */
    private suspend fun findCachedTranscription(
        groupId: String,
        callLogIdRaw: String,
        requestedType: CallRecordingType
    ): PostCallTranscriptionCache? {
        val cacheKeysToTry = buildCacheKeysToTry(
            groupId = groupId,
            callLogIdRaw = callLogIdRaw,
            requestedType = requestedType
        )

        return withContext(Dispatchers.IO) {
            cacheKeysToTry.firstNotNullOfOrNull { key -> getPostCallTranscriptionCacheUseCase(key) }
        }
    }

    /**
     * The track types are tried in order: the requested one, then SPLIT, then the remaining types.
     * For each type a call-id key is tried before the group key. Example: LOCAL with call id "42"
     * gives CALL::42::LOCAL, then group::LOCAL, then the same pair for SPLIT, MIXED and REMOTE.
     * The saves in this class write only group keys.
     */
    private fun buildCacheKeysToTry(
        groupId: String,
        callLogIdRaw: String,
        requestedType: CallRecordingType
    ): List<String> {
        val rawTrackTypes = mutableListOf<String>()
        rawTrackTypes.add(requestedType.name)
        rawTrackTypes.add("SPLIT")

        when (requestedType) {
            CallRecordingType.MIXED -> {
                rawTrackTypes.add("LOCAL")
                rawTrackTypes.add("REMOTE")
            }
            CallRecordingType.LOCAL, CallRecordingType.REMOTE -> {
                rawTrackTypes.add("MIXED")
                rawTrackTypes.add(if (requestedType == CallRecordingType.LOCAL) "REMOTE" else "LOCAL")
            }
            CallRecordingType.UNKNOWN -> {
                rawTrackTypes.add("MIXED")
                rawTrackTypes.add("LOCAL")
                rawTrackTypes.add("REMOTE")
            }
        }

        val trackTypes = rawTrackTypes.distinct()

        // A blank or whitespace-only call id adds no call-id keys, so only group keys are tried.
        val callLogId = callLogIdRaw.trim().takeIf { it.isNotBlank() }
        val cacheKeys = mutableListOf<String>()

        for (trackType in trackTypes) {
            if (callLogId != null) {
                cacheKeys.add(buildCallCacheKey(callLogId, trackType))
            }
            cacheKeys.add(buildCacheKey(groupId, trackType))
        }

        return cacheKeys.distinct()
    }

    private fun buildCallCacheKey(callId: String, trackType: String): String {
        return "v$POST_CALL_CACHE_VERSION::CALL::$callId::${trackType.uppercase()}"
    }

    /**
     * Maps a stored track type back to a screen type. "SPLIT" and any unrecognised text both show
     * as MIXED.
     */
    private fun cacheTrackTypeToUiType(trackTypeRaw: String): CallRecordingType {
        val normalized = trackTypeRaw.trim().uppercase()
        if (normalized == "SPLIT") return CallRecordingType.MIXED
        return runCatching { CallRecordingType.valueOf(normalized) }.getOrDefault(CallRecordingType.MIXED)
    }

    companion object {
        /**
         * Both key builders embed this number, so group keys and call keys are versioned together.
         */
        private const val POST_CALL_CACHE_VERSION = 4
    }
}
