package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeState
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailHtml
import com.norravan.softphone.core.model.aicc.email.AiccEmailImages
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailSendError
import com.norravan.softphone.core.model.aicc.email.AiccEmailStep
import com.norravan.softphone.core.model.aicc.email.AiccEmailTemplateSlash
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.email.AiccRichBlock
import com.norravan.softphone.core.model.aicc.email.AiccRichChange
import com.norravan.softphone.core.model.aicc.email.AiccRichEdit
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccRichText
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The AICC email compose flow: connector / template / reply-seed loading,
 * the pending-draft id, the own-signature fetch, and the draft-then-link send.
 *
 * Loads and sends run on [scope], whose job is a child of [parentScope]'s job
 * and is cancelled by [dispose]. File and image uploads run on [parentScope].
 */
class AiccEmailComposeController(
    private val parentScope: CoroutineScope,
    internal val ports: AiccEmailComposePorts,
    target: AiccEmailTarget,
    roomId: String?,
    private var focusOnSeed: Boolean = false,
    private val onTouched: () -> Unit = {},
    internal val onSent: (String, String) -> Unit = { _, _ -> },
    lockedTo: AiccEmailAddress? = null,
    private val contragentId: String? = null,
) {
    // A supervisor child of the parent scope's job, cancelled on `dispose()`.
    private val job = SupervisorJob(parentScope.coroutineContext[Job])
    // Because job is a child of the parent's job, cancelling the parent also cancels this scope.
    // Because it is a supervisor, one failing load does not cancel its siblings.
    private val scope = CoroutineScope(parentScope.coroutineContext + job)

    internal val _state = MutableStateFlow(
        AiccEmailComposeUiState(
            target = target,
            roomId = roomId,
            compose = AiccEmailComposeState(to = listOfNotNull(lockedTo)),
            lockedTo = lockedTo,
            hosts = AiccEmailImages.ownHosts(ports.frontUrl),
        ),
    )
    val state: StateFlow<AiccEmailComposeUiState> = _state.asStateFlow()

    /** Every fileId this controller minted — forgotten on [dispose]. */
    internal val uploaded = mutableListOf<String>()

    /** Live image-embed anchors, mapped across every edit. */
    internal val placements = mutableListOf<AiccPlacement>()

    // Read once at construction. A non-empty personal signature means no connector signature is
    // ever fetched.
    private val personal: String = AiccEmailCompose.personalSignature(ports.personalSignature())
    private var draftId: String? = null
    private var signatureHtml: String = ""
    private var signatureFor: String? = null
    private var seedJob: Job? = null
    internal var disposed = false

    init {
        scope.launch { loadConnectors() }
        scope.launch { loadTemplates() }
        when (target) {
            is AiccEmailTarget.Reply -> loadSeed(target, initial = true)
            // A new email gets its default body at once. If a connector signature arrives later,
            // it composes the body again while it is unedited.
            AiccEmailTarget.New -> recompose()
        }
    }

    private suspend fun loadConnectors() {
        when (val result = ports.connectors()) {
            is AiccResult.Success -> {
                _state.update {
                    it.copy(
                        connectors = result.value.filter {
                            // Only ACTIVE connectors on the email channel are offered.
                            it.channel == EMAIL_CHANNEL && it.state == AiccConnectorState.ACTIVE
                        },
                        connectorsLoaded = true,
                    )
                }
                // Returns without fetching unless a connector id is already set in the state.
                loadSignature()
            }
            is AiccResult.Failure -> _state.update { it.copy(connectorsLoaded = true) }
        }
    }

    private suspend fun loadTemplates() {
        when (val result = ports.templates()) {
            is AiccResult.Success -> _state.update {
                it.copy(
                    templates = result.value,
                    templatesStatus = AiccEmailTemplatesStatus.READY,
                    templatesFailure = null,
                )
            }
            is AiccResult.Failure -> _state.update {
                // On failure, the previously loaded templates are kept.
                it.copy(templatesStatus = AiccEmailTemplatesStatus.FAILED, templatesFailure = result.failure)
            }
        }
    }

    // -- loading ---------------------------------------------------------------

    /** Pre-fill the signature of the picked connector for a new email. */
    private fun loadSignature() {
        val current = _state.value
        val connectorId = current.connectorId ?: return
        // Only a new email without a personal signature fetches one, once per connector.
        if (!current.isNew || personal.isNotEmpty() || signatureFor == connectorId) return
        signatureFor = connectorId
        scope.launch {
            // Best-effort: a failed fetch leaves the signature empty.
            val html = (ports.signature(connectorId) as? AiccResult.Success)?.value.orEmpty()
            // A newer pickConnector that started its own fetch has changed signatureFor, so this
            // older result is dropped rather than overwriting it.
            if (signatureFor != connectorId) return@launch // the connector changed
            signatureHtml = html
            recompose()
        }
    }

    /**
     * Reset the body to the pristine default for this target. No-op once the
     * operator has edited, or while a reply has no seed yet.
     */
    private fun recompose() {
        // The edited check runs inside update, so an edit that lands first is never replaced by
        // the default body.
        _state.update { current ->
            if (current.edited) return@update current
            // A reply whose seed has not arrived yet yields null and keeps the current state.
            val html = pristineHtml(current) ?: return@update current
            current.copy(
                compose = current.compose.copy(html = html),
                body = AiccEmailHtml.parse(html, AiccEmailHtml.editorImages(current.hosts)),
                selectionStart = 0,
                selectionEnd = 0,
                pendingMarks = null,
                bodyRevision = current.bodyRevision + 1,
            )
        }
    }

    private fun pristineHtml(state: AiccEmailComposeUiState): String? {
        return when (state.target) {
            AiccEmailTarget.New -> AiccEmailCompose.newEmailHtml(personal, signatureHtml)
            is AiccEmailTarget.Reply -> {
                val seed = state.seed ?: return null
                AiccEmailCompose.replyHtml(seed.html, personal)
            }
        }
    }

    /**
     * Fetch the server seed for [target]. A non-[initial] load with a seed
     * already held flags the state as reseeding until the new seed lands.
     */
    private fun loadSeed(target: AiccEmailTarget.Reply, initial: Boolean) {
        // Cancelled so an older load cannot land after a newer one.
        seedJob?.cancel()
        // A first load never flags reseeding, and neither does a later load while no seed is held.
        _state.update { it.copy(seedFailure = null, switching = !initial && it.seed != null) }
        seedJob = scope.launch {
            when (val result = ports.replySeed(target.emailId, target.mode)) {
                is AiccResult.Success -> applySeed(AiccEmailCompose.toOnly(result.value))
                is AiccResult.Failure -> _state.update {
                    it.copy(seedFailure = result.failure, switching = false)
                }
            }
        }
    }

    // On a reseed, the live body is serialized into pendingHtml first so reseeded can carry the
    // operator's edits across. A first seed keeps any To text typed before it arrived.
    private fun applySeed(seed: AiccEmailDraftSeed) {
        _state.update { current ->
            val compose = current.seed?.let { previous ->
                AiccEmailCompose.reseeded(
                    current.compose.copy(html = AiccEmailHtml.serialize(current.body)),
                    previous,
                    seed,
                    edited = current.edited,
                )
            } ?: AiccEmailCompose.seedState(seed).copy(pendingInput = current.compose.pendingInput)
            current.copy(compose = compose, seed = seed, seedFailure = null, switching = false)
        }
        // A no-op once the operator has edited.
        recompose()
        if (focusOnSeed) {
            _state.update {
                // An edited body keeps its selection and only requests focus. A pristine one also
                // moves the caret to the start.
                if (it.edited) {
                    it.copy(focusSerial = it.focusSerial + 1)
                } else {
                    it.copy(selectionStart = 0, selectionEnd = 0, focusSerial = it.focusSerial + 1)
                }
            }
        }
    }

    /** Switch a reply's mode and reload its seed. */
    fun changeMode(mode: AiccEmailReplyMode) {
        // Only replies have a mode, and picking the current mode does nothing.
        val target = _state.value.target as? AiccEmailTarget.Reply ?: return
        if (target.mode == mode) return
        val next = target.copy(mode = mode)
        // Makes the seed that arrives after this mode change request editor focus.
        focusOnSeed = true
        _state.update { it.copy(target = next) }
        loadSeed(next, initial = false)
    }

    /** Enable or disable the compose. */
    fun setDisabled(disabled: Boolean) {
        _state.update { if (it.disabled == disabled) it else it.copy(disabled = disabled) }
    }

    // -- editing ---------------------------------------------------------------

    private fun touch() {
        // onTouched fires at most once.
        if (_state.value.touched) return
        _state.update { it.copy(touched = true) }
        onTouched()
    }

    private fun markEdited() {
        if (!_state.value.edited) _state.update { it.copy(edited = true) }
        touch()
    }

    fun pickConnector(connectorId: String) {
        _state.update { it.copy(pickedConnectorId = connectorId) }
        loadSignature()
    }

    fun onPendingTo(text: String) {
        val current = _state.value
        // A locked recipient fixes the To field, so all recipient edits are ignored.
        if (current.lockedTo != null) return
        touch()
        _state.update {
            it.copy(compose = it.compose.copy(pendingInput = it.compose.pendingInput.copy(to = text)))
        }
    }

    /** Commit the pending To text into recipients. Invalid tokens STAY pending
     *  so the operator can fix them instead of losing them. */
    fun commitTo() {
        if (_state.value.lockedTo != null) return
        val text = _state.value.compose.pendingInput.to
        if (text.isBlank()) return
        touch()
        // Only valid addresses are merged into To. Invalid ones go back into the pending text
        // joined by ", ", so the invalid tokens "bad" and "worse" become "bad, worse".
        val parsed = AiccEmailCompose.parseRecipients(text)
        _state.update { current ->
            val compose = current.compose
            current.copy(
                compose = compose.copy(
                    to = AiccEmailCompose.mergeRecipients(compose.to, parsed.valid),
                    pendingInput = compose.pendingInput.copy(to = parsed.invalid.joinToString(", ")),
                ),
            )
        }
    }

    fun removeRecipient(address: String) {
        if (_state.value.lockedTo != null) return
        touch()
        _state.update { current ->
            val compose = current.compose
            current.copy(compose = compose.copy(to = compose.to.filterNot { it.address == address }))
        }
    }

    /** Removes the last committed recipient. */
    fun removeLastRecipient() {
        // Goes through removeRecipient, so the lock check still applies.
        val last = _state.value.compose.to.lastOrNull() ?: return
        removeRecipient(last.address)
    }

    fun onSubject(subject: String) {
        touch()
        _state.update {
            it.copy(compose = it.compose.copy(subject = subject))
        }
    }

    // -- body ------------------------------------------------------------------

    /**
     * The editor's change notification: flat text + selection. A pure
     * selection move only updates the caret; an edit is applied to the model,
     * and the editor is refreshed only when the resulting text differs from
     * the text it reported.
     */
    fun onBodyChange(text: String, selectionStart: Int, selectionEnd: Int) {
        val current = _state.value
        // Same text means only the caret moved. Staged marks are then dropped, so they do not
        // carry over to a different position.
        if (text == current.body.text) {
            if (selectionStart != current.selectionStart ||
                selectionEnd != current.selectionEnd
            ) {
                _state.update {
                    it.copy(selectionStart = selectionStart, selectionEnd = selectionEnd, pendingMarks = null)
                }
            }
            return
        }
        val next = AiccRichText.applyTyping(
            current.body, text, selectionStart, selectionEnd, current.pendingMarks,
        )
        // When the model's text differs from what the editor reported, bodyRevision is bumped so
        // the editor reloads from the model.
        applyEdit(next, echoText = next.doc.text != text)
    }

    private fun applyEdit(edit: AiccRichEdit, echoText: Boolean) {
        // Pending image placements are shifted by the change before the new body is stored, so
        // uploads still running land where the caret was when they started. Edits with a null
        // change, such as mark toggles, leave them as they are.
        edit.change?.let { change -> placements.forEach { it.map(change) } }
        // Compared with the body before the edit, so an edit that produces the same document does
        // not set edited. Once edited is set, recompose and a later seed no longer overwrite the
        // body.
        val changed = edit.doc != _state.value.body
        if (changed) markEdited()
        _state.update {
            it.copy(
                body = edit.doc,
                selectionStart = edit.selectionStart.coerceIn(0, edit.doc.text.length),
                selectionEnd = edit.selectionEnd.coerceIn(0, edit.doc.text.length),
                pendingMarks = null,
                bodyRevision = if (echoText) it.bodyRevision + 1 else it.bodyRevision,
            )
        }
    }

    /** Toggle a mark over the selection, or stage it for the next typed char. */
    fun toggleMark(mark: AiccRichMark) {
        val current = _state.value
        // A collapsed selection stages marks for the next typed character. The staged set starts
        // from the marks at the caret, and each toggle adds the mark or removes it.
        if (current.selectionStart == current.selectionEnd) {
            val pending = current.pendingMarks
                ?: AiccRichText.typingMarks(current.body, current.selectionStart)
            _state.update {
                it.copy(pendingMarks = if (mark in pending) pending - mark else pending + mark)
            }
            return
        }
        val doc = AiccRichText.toggleMark(
            current.body, current.selectionStart, current.selectionEnd, mark,
        )
        // Toggling a mark leaves the text unchanged, so there is no change to map and no echo.
        applyEdit(
            AiccRichEdit(
                doc = doc,
                selectionStart = current.selectionStart,
                selectionEnd = current.selectionEnd,
                change = null,
            ),
            echoText = false,
        )
    }

    /** Apply a link dialog result; re-seats the editor caret. */
    fun setLink(href: String) {
        val current = _state.value
        val edit = AiccRichText.setLink(
            current.body, current.selectionStart, current.selectionEnd, href,
        )
        // The editor is refreshed only if setLink changed the text.
        applyEdit(edit, echoText = edit.change != null)
        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
    }

    /** A soft line break: a newline that keeps the current line's block. */
    fun insertSoftBreak() {
        val current = _state.value
        // The line under the caret is copied with joined set, so the new line keeps that line's
        // block.
        val line = current.body.lines[AiccRichText.lineIndexAt(current.body.text, current.selectionStart)]
        val lay = AiccRichText.replace(
            current.body,
            current.selectionStart,
            current.selectionEnd,
            inserted = "\n",
            newLines = listOf(line.copy(joined = true)),
        )
        // One character is inserted. For a selection 4..7, the change is (4, 3 removed, 1
        // inserted) and the caret ends at 5.
        val caret = current.selectionStart + 1
        applyEdit(
            AiccRichEdit(
                doc = lay,
                selectionStart = caret,
                selectionEnd = caret,
                change = AiccRichChange(current.selectionStart, current.selectionEnd - current.selectionStart, 1),
            ),
            echoText = true,
        )
    }

    /** Insert a template fragment at the caret / selection. */
    fun insertTemplate(template: AiccEmailTemplate) {
        val current = _state.value
        val fragment = AiccEmailHtml.parse(template.html, AiccEmailHtml.editorImages(current.hosts))
        val edit = AiccRichText.insertFragment(
            current.body, current.selectionStart, current.selectionEnd, fragment,
        )
        applyEdit(edit, echoText = true)
        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
    }

    /** Keyboard "/" submenu pick: splices the fragment into the pending span. */
    fun insertTemplateAtSlash(template: AiccEmailTemplate) {
        val current = _state.value
        val trigger = current.slash ?: return
        val fragment = AiccEmailHtml.parse(template.html, AiccEmailHtml.editorImages(current.hosts))
        applyEdit(
            AiccEmailTemplateSlash.insert(current.body, trigger, fragment),
            echoText = true,
        )
        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
    }

    /** A suggestion is prepended to the body. */
    fun insertSuggestion(text: String) {
        val current = _state.value
        // A body whose first line is an empty paragraph takes the suggestion without a separator.
        val opensBlank = current.body.text.substringBefore('\n').isEmpty() &&
                current.body.lines.firstOrNull()?.block == AiccRichBlock.PARAGRAPH
        val html = AiccEmailCompose.suggestionHtml(text, typed = !opensBlank)
        // An empty suggestion changes nothing.
        if (html.isEmpty()) return
        val fragment = AiccEmailHtml.parse(html, AiccEmailHtml.editorImages(current.hosts))
        applyEdit(AiccRichText.prependBlocks(current.body, fragment), echoText = true)
        _state.update { it.copy(focusSerial = it.focusSerial + 1) }
    }

    // -- files -----------------------------------------------------------------

    /**
     * A drop / paste: images are embedded inline, everything else is queued as
     * an attachment.
     */
    fun takeFiles(files: List<BackofficeLocalFile>) {
        val (images, other) = files.partition { AiccEmailCompose.isInlineImage(it.mimeType) }
        if (images.isNotEmpty()) insertImages(images)
        if (other.isNotEmpty()) attach(other)
    }

    /** Upload and attach files. */
    fun attach(files: List<BackofficeLocalFile>) {
        if (files.isEmpty()) return
        touch()
        // Runs on parentScope rather than scope, so job.cancel() in dispose does not cancel an
        // upload already started.
        parentScope.launch { uploadAttachedFiles(files) }
    }

    fun removeFile(fileId: String) {
        touch()
        _state.update { current ->
            val compose = current.compose
            current.copy(compose = compose.copy(files = compose.files.filterNot { it.fileId == fileId }))
        }
        // Only ids minted by this controller are forgotten.
        if (uploaded.remove(fileId)) ports.forget(fileId)
    }

    // -- images ----------------------------------------------------------------

    /**
     * Upload the images and embed them at the CURRENT caret. The placement is
     * anchored first and mapped through every edit while the uploads run.
     */
    fun insertImages(files: List<BackofficeLocalFile>) {
        if (files.isEmpty()) return
        touch()
        val current = _state.value
        // Anchored at the selection as it is now. applyEdit later shifts it as the body changes.
        val place = AiccPlacement(current.selectionStart, current.selectionEnd)
        placements += place
        _state.update { it.copy(imageUploads = it.imageUploads + 1) }
        // Also runs on parentScope, so dispose does not stop it.
        parentScope.launch { insertUploadedImages(files, place) }
    }

    /**
     * Land one finished upload on [place]. If the selection still sits exactly
     * on the placement, the caret follows the image. The served host is added
     * to the image hosts the editor accepts.
     */
    internal fun placeImage(place: AiccPlacement, upload: AiccEmailUpload, fallbackName: String) {
        val host = AiccEmailImages.hostOf(upload.url)
        if (host != null) {
            // The host is added before the image goes in, so the editor accepts the uploaded url.
            _state.update { it.copy(hosts = it.hosts + host) }
        }
        val current = _state.value
        // The caret follows the image only if the selection still covers exactly the placement.
        val caretHere = current.selectionStart == place.from && current.selectionEnd == place.to
        val lay = AiccRichText.insertImage(
            current.body,
            place.from,
            place.to,
            AiccRichMark.Image(upload.url, upload.fileName.ifEmpty { fallbackName }),
            caretStart = current.selectionStart,
            caretEnd = current.selectionEnd,
            moveCaret = caretHere,
        )
        applyEdit(lay, echoText = true)
    }

    fun dismissProblem() {
        _state.update { it.copy(problem = null) }
    }

    // -- send ------------------------------------------------------------------

    /**
     * Send: settles the compose state, flags it as sending, then creates the
     * draft and posts its link.
     */
    fun send() {
        val current = _state.value
        if (!current.ready) return
        val connectorId = current.connectorId ?: return
        // The live body is serialized into pendingHtml before settling, so the sent state matches
        // what the editor shows.
        val state = AiccEmailCompose.settled(
            current.compose.copy(html = AiccEmailHtml.serialize(current.body)),
        )
        // Clears any earlier problem while the new send runs.
        _state.update { it.copy(compose = state, busy = true, problem = null) }
        // Anything other than a reply is sent with the NEW mode and no thread root.
        val target = current.target as? AiccEmailTarget.Reply
        scope.launch { sendEmailAndApply(current, state, connectorId, target) }
    }

    /**
     * Create the draft, or update it once an id is held, then post its link
     * to [roomId].
     */
    internal suspend fun sendDraft(
        roomId: String,
        connectorId: String,
        target: AiccEmailTarget.Reply?,
        state: AiccEmailComposeState,
    ): AiccEmailStep {
        val mode = target?.mode ?: AiccEmailReplyMode.NEW
        val input = AiccEmailCompose.draftInputOf(
            connectorId, mode, target?.emailId, state,
            contragentId = contragentId.takeIf { target == null },
        )
        // A retry after a failed link post updates the draft already created instead of creating a
        // second one, because draftId is only set once a create or update succeeds.
        val draft = draftId?.let { id -> ports.updateDraft(id, input) }
            ?: ports.createDraft(input)
        val created = when (draft) {
            is AiccResult.Failure -> return AiccEmailStep.Failed(AiccEmailSendError.Draft(draft.failure))
            is AiccResult.Success -> draft.value
        }
        // Stored before the link is posted, so a failed sendLink leaves the id for the next send
        // to reuse.
        draftId = created.id
        val link = AiccEmailCompose.linkOf(
            draftId = created.id,
            subject = created.subject,
            attachments = created.attachments.size,
            from = created.from.address,
        )
        return when (val sent = ports.sendLink(roomId, link, target?.threadRoot)) {
            is AiccChatResult.Success -> AiccEmailStep.Done(sent.value)
            is AiccChatResult.Failure -> AiccEmailStep.Failed(AiccEmailSendError.Link(sent.failure))
        }
    }

    internal fun fail(problem: AiccEmailProblem) {
        // problemSerial is bumped so the same problem raised again still counts as a new event.
        _state.update { it.copy(busy = false, problem = problem, problemSerial = it.problemSerial + 1) }
    }

    /** Cancel this controller's work and forget minted file ids. */
    fun dispose() {
        // Repeat calls do nothing, so minted ids are forgotten once.
        if (disposed) return
        disposed = true
        job.cancel()
        // Forgets every id this controller minted that removeFile has not already forgotten.
        uploaded.forEach { ports.forget(it) }
        uploaded.clear()
    }

    private companion object {
        const val EMAIL_CHANNEL = "email"
    }
}
