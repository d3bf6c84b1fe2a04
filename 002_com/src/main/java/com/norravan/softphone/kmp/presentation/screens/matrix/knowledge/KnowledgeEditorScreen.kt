/*
 * Renders the editor for a room's knowledge entries. KnowledgeEditorScreen shows a create form
 * right away, shows an edit form only once the matching entry has loaded, and otherwise shows a
 * header with a loader or a message. KnowledgeEditorForm sends documents to the markdown document
 * editor and every other type to the name-and-description entity editor. Both editors use
 * rememberKnowledgeDraft under knowledgeDraftKey(room, target): it restores a stored draft once,
 * autosaves after a 600 ms pause and writes again on dispose. Saving and discarding set the draft
 * handle's suppress flag first, and a FAILED save status clears it so autosave resumes.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.pickLocalFiles
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeClipboardHasFiles
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.StringResource
import org.koin.compose.koinInject
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeDraft
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeEntry
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.*
import org.jetbrains.compose.resources.stringResource

/** Debounce window before writing the local draft, so we avoid writing per keystroke. */
private const val DRAFT_DEBOUNCE_MS = 600L

// =============================================================================
// Editor — Create opens the form right away; Edit waits until the entry with
// the target's id has loaded, and shows a loader or a message until then.
// =============================================================================
@Composable
fun KnowledgeEditorScreen(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    target: KnowledgeEditorTarget,
    modifier: Modifier = Modifier,
) {
    // Create needs no loaded data. Edit shows the form only when the loaded entry is Ready and its
    // id equals target.entryId, so an entry left over from an earlier target never fills the form.
    when (target) {
        // Keyed on the target so the form's local state starts fresh for each target.
        is KnowledgeEditorTarget.Create -> {
            key(target) {
                KnowledgeEditorForm(state, vm, target, target.type, entry = null, modifier = modifier)
            }
        }
        is KnowledgeEditorTarget.Edit -> {
            // A Ready entry whose id differs from target.entryId is handled like one still loading
            // and falls through to the loader branch below.
            val entry = (state.entry as? KnowledgeEntryLoad.Ready)?.entry?.takeIf { it.id == target.entryId }
            if (entry != null) {
                key(target) {
                    KnowledgeEditorForm(state, vm, target, entry.type, entry, modifier = modifier)
                }
            } else {
                // In this fallback view the header's back button still works, so the user can
                // leave while the entry is missing, unavailable or loading.
                Column(modifier.fillMaxSize()) {
                    KnowledgeFormHeader(stringResource(Res.string.backoffice_knowledge_update_entity), onBack = vm::closeEditor)
                    // Missing shows a plain message with no action, and Unavailable adds a retry
                    // that calls vm.retryEntry. Any other load state, including a Ready entry for
                    // another id, shows the loader.
                    when (state.entry) {
                        KnowledgeEntryLoad.Missing -> KnowledgeStateMessage(stringResource(Res.string.backoffice_knowledge_entry_not_found))
                        KnowledgeEntryLoad.Unavailable -> KnowledgeStateMessage(stringResource(Res.string.backoffice_knowledge_unavailable), onAction = vm::retryEntry)
                        else -> KnowledgeLoader()
                    }
                }
            }
        }
    }
}

// Documents have their own editor; every other type uses the entity editor.
@Composable
private fun KnowledgeEditorForm(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    target: KnowledgeEditorTarget,
    type: RoomKnowledgeType,
    entry: RoomKnowledgeEntry?,
    modifier: Modifier,
) {
    // The type comes from the Create target or from the loaded entry itself, so an existing
    // document always opens in the document editor.
    if (type == RoomKnowledgeType.DOCUMENT) {
        KnowledgeDocumentEditor(state, vm, target, entry, modifier)
    } else {
        KnowledgeEntityEditor(state, vm, target, type, entry, modifier)
    }
}

@Composable
internal fun knowledgeFormTitle(type: RoomKnowledgeType, isEdit: Boolean): String = stringResource(
    when (type) {
        // In edit mode every type except DOCUMENT gets the same update-entity title. In create
        // mode, documents, question-answer and the remaining three types each get their own title.
        RoomKnowledgeType.DOCUMENT -> if (isEdit) Res.string.backoffice_knowledge_update_document else Res.string.backoffice_knowledge_add_title
        RoomKnowledgeType.QUESTION_ANSWER -> if (isEdit) Res.string.backoffice_knowledge_update_entity else Res.string.backoffice_knowledge_create_question_answer
        RoomKnowledgeType.ENTITY, RoomKnowledgeType.FACT, RoomKnowledgeType.PROCESS -> if (isEdit) Res.string.backoffice_knowledge_update_entity else Res.string.backoffice_knowledge_create_entity
    },
)

@Composable
internal fun KnowledgeFormHeader(
    title: String,
    onBack: () -> Unit,
    enabled: Boolean = true,
    trailing: @Composable RowScope.() -> Unit = {},
) {
    // The title takes all leftover width through weight(1f), which pushes the trailing content,
    // such as the document editor's mode chips, to the end.
    KnowledgeHeaderRow {
        // Both editors pass enabled = !saving, which locks the back button while a save is
        // running.
        KnowledgeBackButton(stringResource(Res.string.backoffice_knowledge_back), onBack, enabled)
        KnowledgeHeaderTitle(title, Modifier.weight(1f))
        trailing()
    }
}

@Composable
internal fun KnowledgeDiscardDialog(onStay: () -> Unit, onDiscard: () -> Unit) {
    // Dismissing the dialog counts as staying, so only the confirm button runs onDiscard.
    ConfirmDialog(
        title = stringResource(Res.string.backoffice_knowledge_discard_title),
        message = stringResource(Res.string.backoffice_knowledge_discard_confirm),
        confirmLabel = stringResource(Res.string.backoffice_knowledge_discard_close),
        onConfirm = onDiscard,
        onDismiss = onStay,
        dismissLabel = stringResource(Res.string.backoffice_knowledge_discard_stay),
    )
}

// Draft persistence for a knowledge form: debounced autosave of label and content
// under `key`, a one-time restore of a stored draft on open, and a final write
// when the form leaves composition.
@Composable
internal fun rememberKnowledgeDraft(
    vm: RoomKnowledgeVM,
    key: String,
    initialLabel: String,
    initialContent: String,
    label: String,
    content: String,
    dirty: Boolean,
    pristine: Boolean,
    onRestore: (KnowledgeDraftText) -> Unit,
): KnowledgeDraftHandle {
    // The handle is remembered per key, so restored, checked and suppress start over when the
    // draft key changes.
    val handle = remember(key) { KnowledgeDraftHandle() }
    // These wrappers let the effects below read the newest label, content and flags without using
    // them as keys, so the restore and dispose effects don't restart on each edit.
    val currentLabel by rememberUpdatedState(label)
    val currentContent by rememberUpdatedState(content)
    val currentDirty by rememberUpdatedState(dirty)
    val currentPristine by rememberUpdatedState(pristine)
    // Read through updated state so the restore sees the latest callback without restarting.
    val currentRestore by rememberUpdatedState(onRestore)

    // Restore once, and only while the form is pristine and the stored draft differs
    // from the initial values. Always flip `checked` (even when nothing is restored)
    // so autosave — which waits on it — can't write before we've learned whether a
    // draft exists.
    LaunchedEffect(key) {
        val draft = vm.readDraft(key)
        // Example: with initial label "A", initial content "" and a stored draft of label "A" and
        // content "x", the contents differ, so the draft is applied if nothing has been typed yet.
        // A stored draft equal to both initial values is ignored.
        if (draft != null && currentPristine && (draft.label != initialLabel || draft.content != initialContent)) {
            currentRestore(draft)
            handle.restored = true
        }
        handle.checked = true
    }

    // Autosave: restarts on every edit, and stays off until the draft check is done
    // and while `suppress` is set.
    LaunchedEffect(label, content, handle.checked, handle.suppress) {
        // Because checked and suppress are keys, flipping either one restarts this effect.
        // Autosave therefore starts right after the restore check, and resumes as soon as a failed
        // save clears suppress.
        if (!handle.checked || handle.suppress) return@LaunchedEffect
        // Each new label or content cancels the pending delay. With the 600 ms window, three
        // keystrokes 200 ms apart produce a single write, 600 ms after the last one.
        delay(DRAFT_DEBOUNCE_MS)
        // A form edited back to its initial values is no longer dirty, so its stored draft is
        // removed instead of being kept.
        if (currentDirty) {
            // Pending image references are stripped before the draft is stored.
            vm.writeDraft(key, currentLabel, stripPendingImageRefs(currentContent))
        } else {
            vm.clearDraft(key)
        }
    }

    // Flush the latest text when the form is disposed.
    DisposableEffect(key) {
        // This runs when the key changes or the form leaves composition. It writes the current
        // text directly, so edits made inside the debounce window still reach the draft.
        onDispose {
            // Skipped before the restore check has finished, so an early exit can't clear or
            // overwrite a draft that hasn't been read yet. Also skipped while suppressed, so a
            // save or discard isn't followed by a rewrite.
            if (handle.checked && !handle.suppress) {
                if (currentDirty) {
                    vm.writeDraft(key, currentLabel, stripPendingImageRefs(currentContent))
                } else {
                    vm.clearDraft(key)
                }
            }
        }
    }

    // Callers read restored to decide whether to show the banner, and set suppress around saving
    // and discarding.
    return handle
}

@Composable
internal fun KnowledgeDraftBanner(onReset: () -> Unit) {
    // The message takes the free width and the reset button sits at the end. Both editors pass an
    // onReset that restores the initial values, hides the banner and clears the stored draft.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            stringResource(Res.string.backoffice_knowledge_draft_restored),
            modifier = Modifier.weight(1f),
            style = TypographyTokens.regular12.toTextStyle(),
            color = SuperAppTheme.elementSub,
        )
        TextButton(stringResource(Res.string.backoffice_knowledge_draft_reset), onReset)
    }
}

// =============================================================================
// Entity / question-answer editor: a name field and a description area, with
// draft autosave, a discard confirmation and an inline save error.
// =============================================================================
/** Picks image files and stages them in the document. */
internal fun pickImages(scope: CoroutineScope, picker: FilePickerHelper, model: DocumentEditorModel, vm: RoomKnowledgeVM) {
    // The picker is awaited inside the launched coroutine, so this returns at once. addImages also
    // receives the same scope.
    scope.launch { model.addImages(pickLocalFiles(picker), scope, vm) }
}

/** Escape, Back and Cancel do nothing while saving; unsaved changes ask first. */
internal fun requestClose(saving: Boolean, model: DocumentEditorModel, vm: RoomKnowledgeVM, confirmClose: MutableState<Boolean>) {
    // While a save runs the request is ignored, so neither Escape, Back nor Cancel can close the
    // form mid-save.
    if (saving) return
    // A dirty model only raises the confirmation flag. The dialog that reads the flag decides
    // whether vm.closeEditor runs.
    if (model.dirty) confirmClose.value = true else vm.closeEditor()
}

/** Saves once every referenced image is uploaded, with the draft URLs swapped for the uploaded ones. */
internal fun save(model: DocumentEditorModel, saving: Boolean, draft: KnowledgeDraftHandle, vm: RoomKnowledgeVM, target: KnowledgeEditorTarget) {
    // canSave receives the saving flag, so a second press during a save does nothing. A null from
    // buildDraft also ends here without any call to the view model.
    if (!model.canSave(saving)) return
    val built = model.buildDraft() ?: return
    draft.suppress = true // keeps the autosave from writing while the save runs
    // The type sent is always DOCUMENT, whatever the target holds.
    vm.saveEntry(target, RoomKnowledgeType.DOCUMENT, built)
}

internal fun toggleExpanded(model: DocumentEditorModel) {
    // Flipping expanded also restarts the document editor's mode effect, which picks LIVE or EDIT
    // until the user has chosen a mode by hand.
    model.expanded = !model.expanded
}

// =============================================================================
// Document editor: name, a markdown body with the format bar, staged images with
// their upload progress, and the edit / live / preview modes.
// =============================================================================
@Composable
private fun KnowledgeDocumentEditor(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    target: KnowledgeEditorTarget,
    entry: RoomKnowledgeEntry?,
    modifier: Modifier,
) {
    val room = state.roomId.orEmpty()
    // The model is remembered without keys. The key(target) wrapper in KnowledgeEditorScreen is
    // what gives each target a fresh model.
    val model = remember { DocumentEditorModel(entry?.label.orEmpty(), entry?.content.orEmpty()) }
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()
    // saving comes from the view model's save status rather than local state, so it lasts until
    // that status changes.
    val saving = state.save == KnowledgeSaveStatus.SAVING
    val confirmClose = remember { mutableStateOf(false) }
    val isEdit = entry != null
    // dirty and pristine are opposites here. A draft is therefore restored only before the first
    // edit, and kept only while the text differs from the entry.
    val draft = rememberKnowledgeDraft(
        vm = vm,
        key = knowledgeDraftKey(room, target),
        initialLabel = model.initialLabel,
        initialContent = model.initialContent,
        label = model.label,
        content = model.content.text,
        dirty = model.dirty,
        pristine = !model.dirty,
    ) { restored ->
        model.label = restored.label
        // The restored content becomes a new TextFieldValue, so the earlier selection and
        // composition are not carried over.
        model.content = TextFieldValue(restored.content)
    }
    // A failed save clears suppress. Because suppress is an autosave key, this also restarts the
    // autosave, so later edits are kept in the draft again.
    LaunchedEffect(state.save) { if (state.save == KnowledgeSaveStatus.FAILED) draft.suppress = false }
    // The wide editor shows the text beside its preview until a mode is chosen by hand.
    LaunchedEffect(model.expanded) {
        // Once modeTouched is set, expanding or collapsing leaves the chosen mode alone.
        if (!model.modeTouched) model.mode = if (model.expanded) EditorViewMode.LIVE else EditorViewMode.EDIT
    }
    // The preview follows the text 200 ms behind, not on every keystroke.
    val preview by produceState(model.content.text, model.content.text) {
        delay(200)
        value = model.content.text
    }
    // The image source is rebuilt only when vm or the number of images changes. The list of local
    // images is taken at that moment.
    val imageSource = remember(vm, model.images.size) { KnowledgeImageSource(loader = { vm.loadImage(it) }, local = model.localImages()) }
    // close and submit are shared by the key handler, the header and the bottom buttons, so every
    // path uses the same close and save rules.
    val close = RequestCloseAction(saving, model, vm, confirmClose)
    val submit = SaveAction(model, saving, draft, vm, target)

    Column(
        modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Either Ctrl or Meta counts as the command modifier, so the shortcuts also work
                // with the Command key.
                val command = event.isCtrlPressed || event.isMetaPressed
                when {
                    // Matched keys return true, which consumes them before the focused text field
                    // sees them. Everything else returns false and reaches the field as usual.
                    event.key == Key.Escape -> { close(); true }
                    command && event.key == Key.S -> { submit(); true }
                    command && event.key == Key.B -> { model.format(KnowledgeFormat.BOLD); true }
                    command && event.key == Key.I -> { model.format(KnowledgeFormat.ITALIC); true }
                    command && event.key == Key.K -> { model.format(KnowledgeFormat.LINK); true }
                    // Files on the clipboard become images; text pastes as usual.
                    command && event.key == Key.V && backofficeClipboardHasFiles() -> {
                        // The images are added in a coroutine. Returning true keeps the text field
                        // from also receiving this paste.
                        scope.launch { addClipboardImages(model, scope, vm) }
                        true
                    }
                    else -> false
                }
            },
    ) {
        KnowledgeFormHeader(knowledgeFormTitle(RoomKnowledgeType.DOCUMENT, isEdit), onBack = close, enabled = !saving) {
            // Each EditorViewMode entry gets one chip, highlighted when it is the current mode.
            // The click goes to selectMode.
            EditorViewMode.entries.forEach { mode ->
                KnowledgeChip(stringResource(editorModeLabel(mode)), model.mode == mode) { model.selectMode(mode) }
            }
            TextButton(
                stringResource(if (model.expanded) Res.string.backoffice_knowledge_collapse_wide else Res.string.backoffice_knowledge_expand),
                ToggleExpandedAction(model),
            )
        }
        Column(
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The banner shows only after a draft was actually restored. Its reset puts back the
            // entry's values, hides the banner and deletes the stored draft.
            if (draft.restored) {
                KnowledgeDraftBanner {
                    model.label = model.initialLabel
                    model.content = TextFieldValue(model.initialContent)
                    draft.restored = false
                    vm.clearDraft(knowledgeDraftKey(room, target))
                }
            }
            // The wide editor gives the whole pane to the text.
            if (!model.expanded) {
                // Same name rule as the entity editor: pasting "a\nb" gives "a b", and anything
                // past 255 characters is cut off.
                TextInput(
                    value = model.label,
                    onValueChange = { model.label = it.replace("\n", " ").take(255) },
                    label = stringResource(Res.string.backoffice_knowledge_field_name),
                    placeholder = stringResource(Res.string.backoffice_knowledge_name_placeholder),
                    enabled = !saving,
                    singleLine = true,
                )
            }
            // There is no format bar in PREVIEW, because that mode has no text field to format.
            if (model.mode != EditorViewMode.PREVIEW) {
                KnowledgeFormatBar(enabled = !saving, onFormat = model::format, onAddImage = PickImagesAction(scope, picker, model, vm))
            }
            // A pending image notice is shown in red above the staged images, with its message
            // chosen by imageNoticeText.
            model.notice?.let { Text(stringResource(imageNoticeText(it)), color = SuperAppTheme.colors.danger, style = TypographyTokens.regular12.toTextStyle()) }
            // Only images in model.referenced are listed. Retry restarts that image's upload on
            // this screen's scope, and remove drops it from the model.
            model.referenced.forEach { image ->
                KnowledgeStagedImage(image, onRetry = { model.startUpload(image, scope, vm) }, onRemove = { model.removeImage(image) })
            }
            // PREVIEW hides the text field and EDIT hides the preview, while LIVE shows both side
            // by side, each with weight 1.
            Row(Modifier.weight(1f).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                if (model.mode != EditorViewMode.PREVIEW) {
                    OutlinedTextField(
                        value = model.content,
                        onValueChange = { model.content = it },
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        enabled = !saving,
                        placeholder = { Text(stringResource(Res.string.backoffice_knowledge_description_placeholder)) },
                        textStyle = TypographyTokens.ds14Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
                    )
                }
                if (model.mode != EditorViewMode.EDIT) {
                    // The preview receives the delayed text rather than model.content, and
                    // resolves images through imageSource.
                    KnowledgeMarkdownView(
                        preview,
                        showDocumentHeader = true,
                        imageSource = imageSource,
                        modifier = Modifier.weight(1f).fillMaxHeight().verticalScroll(rememberScrollState()),
                    )
                }
            }
            // The size message wins over a failed-save message when both apply. When neither
            // applies, nothing is shown.
            val problem = when {
                model.tooLarge -> stringResource(Res.string.backoffice_knowledge_too_large)
                state.save == KnowledgeSaveStatus.FAILED ->
                    stringResource(if (isEdit) Res.string.backoffice_knowledge_update_error else Res.string.backoffice_knowledge_create_error)
                else -> null
            }
            problem?.let { Text(it, color = SuperAppTheme.colors.danger, style = TypographyTokens.regular12.toTextStyle()) }
        }
        Row(
            Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SecondaryButton(stringResource(Res.string.backoffice_knowledge_cancel), onClick = close, enabled = !saving)
            // The button is enabled when canSave allows it and also throughout a save, during
            // which isLoading shows progress.
            PrimaryButton(
                text = if (isEdit) stringResource(Res.string.backoffice_knowledge_save) else stringResource(Res.string.backoffice_knowledge_create_label),
                onClick = submit,
                enabled = model.canSave(saving) || saving,
                isLoading = saving,
            )
        }
    }

    // Discard sets suppress first, so the dispose flush won't write the draft back. It then
    // deletes the draft and closes the editor.
    if (confirmClose.value) {
        KnowledgeDiscardDialog(
            onStay = { confirmClose.value = false },
            onDiscard = {
                confirmClose.value = false
                draft.suppress = true
                vm.clearDraft(knowledgeDraftKey(room, target))
                vm.closeEditor()
            },
        )
    }
}

/**
 * Maps each EditorViewMode to the label of its chip.
 */
private fun editorModeLabel(mode: EditorViewMode): StringResource = when (mode) {
    EditorViewMode.EDIT -> Res.string.backoffice_knowledge_edit
    EditorViewMode.LIVE -> Res.string.backoffice_knowledge_mode_live
    EditorViewMode.PREVIEW -> Res.string.backoffice_knowledge_mode_preview
}

/**
 * Maps each of the three ImageNotice values to its message resource.
 */
private fun imageNoticeText(notice: ImageNotice): StringResource = when (notice) {
    ImageNotice.TYPE -> Res.string.backoffice_knowledge_image_type
    ImageNotice.SIZE -> Res.string.backoffice_knowledge_image_size
    ImageNotice.COUNT -> Res.string.backoffice_knowledge_image_count
}

/** Markdown commands over the body, then the image picker. */
@Composable
private fun KnowledgeFormatBar(enabled: Boolean, onFormat: (KnowledgeFormat) -> Unit, onAddImage: () -> Unit) {
    // horizontalScroll keeps every button reachable when the row is narrower than the bar.
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Each pair links a format to its button glyph. The glyphs are fixed text, while the link
        // and image buttons below use string resources.
        listOf(
            KnowledgeFormat.BOLD to "B", KnowledgeFormat.ITALIC to "I", KnowledgeFormat.HEADING1 to "H1",
            KnowledgeFormat.HEADING2 to "H2", KnowledgeFormat.HEADING3 to "H3", KnowledgeFormat.BULLETS to "•",
            KnowledgeFormat.NUMBERED to "1.", KnowledgeFormat.CODE to "</>",
        ).forEach { (format, glyph) -> TextButton(glyph, { onFormat(format) }, enabled = enabled) }
        TextButton(stringResource(Res.string.aicc_markdown_link), { onFormat(KnowledgeFormat.LINK) }, enabled = enabled)
        TextButton(stringResource(Res.string.backoffice_knowledge_add_image), onAddImage, enabled = enabled)
    }
}

/** One staged image: its name with the upload progress, or the failure with retry and remove. */
@Composable
private fun KnowledgeStagedImage(image: KnowledgeImageDraft, onRetry: () -> Unit, onRemove: () -> Unit) {
    // The name takes the free width on a single line, so the status and the remove button keep
    // their place.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(image.name, modifier = Modifier.weight(1f), style = TypographyTokens.regular12.toTextStyle(), color = SuperAppTheme.elementSub, maxLines = 1)
        // Uploading shows a bar driven by image.progress, Failed shows an error with a retry
        // button, and Done adds nothing.
        when (image.upload) {
            DraftUpload.Uploading -> LinearProgressIndicator(progress = { image.progress }, modifier = Modifier.width(120.dp))
            DraftUpload.Failed -> {
                Text(stringResource(Res.string.backoffice_knowledge_image_failed), color = SuperAppTheme.colors.danger, style = TypographyTokens.regular12.toTextStyle())
                TextButton(stringResource(Res.string.bo_msg_attach_retry), onRetry)
            }
            is DraftUpload.Done -> Unit
        }
        // Remove is offered in every upload state, including while an upload is running.
        TextButton(stringResource(Res.string.backoffice_knowledge_image_remove), onRemove)
    }
}

@Composable
private fun KnowledgeEntityEditor(
    state: RoomKnowledgeState,
    vm: RoomKnowledgeVM,
    target: KnowledgeEditorTarget,
    type: RoomKnowledgeType,
    entry: RoomKnowledgeEntry?,
    modifier: Modifier,
) {
    val room = state.roomId.orEmpty()
    val baselineLabel = entry?.label.orEmpty()
    val baselineContent = entry?.content.orEmpty()
    // label and body are remembered without keys. They change only through typing, the draft
    // restore or the banner's reset, and start fresh through the key(target) wrapper.
    var label by remember { mutableStateOf(baselineLabel) }
    var body by remember { mutableStateOf(baselineContent) }
    // submitted turns on at the first save attempt and never turns off, so the required-name error
    // appears only after the user has tried to save.
    var submitted by remember { mutableStateOf(false) }
    var confirmDiscard by remember { mutableStateOf(false) }

    // Whitespace counts here: changing "Name" to "Name " makes the form dirty, even though the
    // label would save as "Name" after trim.
    val dirty = label != baselineLabel || body != baselineContent
    val saving = state.save == KnowledgeSaveStatus.SAVING
    val isEdit = entry != null

    val draft = rememberKnowledgeDraft(
        vm = vm,
        key = knowledgeDraftKey(room, target),
        initialLabel = baselineLabel,
        initialContent = baselineContent,
        label = label,
        content = body,
        dirty = dirty,
        pristine = !dirty,
    ) { draftValue ->
        label = draftValue.label
        body = draftValue.content
    }

    // Re-arm the autosave after a failed save so further edits are kept in the draft.
    LaunchedEffect(state.save) { if (state.save == KnowledgeSaveStatus.FAILED) draft.suppress = false }

    // Local form of the close rule, using this editor's dirty value and its confirmDiscard flag.
    fun requestClose() {
        if (saving) return
        if (dirty) confirmDiscard = true else vm.closeEditor()
    }

    // submitted is set before the checks, so a blank name shows its error even though nothing is
    // saved. A label of only spaces counts as blank.
    fun submit() {
        submitted = true
        if (label.isBlank() || saving) return
        draft.suppress = true // keeps the autosave from writing while the save runs
        // Only the label is trimmed; the body is sent exactly as typed.
        vm.saveEntry(target, type, RoomKnowledgeDraft(label.trim(), body))
    }

    Column(
        modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when {
                    event.key == Key.Escape -> { requestClose(); true }
                    // Ctrl+S / Cmd+S saves the entry.
                    (event.isCtrlPressed || event.isMetaPressed) && event.key == Key.S -> { submit(); true }
                    else -> false
                }
            },
    ) {
        // Back and Cancel both go through requestClose, so they share the saving and dirty checks
        // with Escape.
        KnowledgeFormHeader(knowledgeFormTitle(type, isEdit), onBack = { requestClose() }, enabled = !saving)

        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (draft.restored) {
                KnowledgeDraftBanner {
                    label = baselineLabel
                    body = baselineContent
                    draft.restored = false
                    vm.clearDraft(knowledgeDraftKey(room, target))
                }
            }
            TextInput(
                value = label,
                // Single-line name: newlines become spaces, capped at 255 characters.
                onValueChange = { label = it.replace("\n", " ").take(255) },
                label = stringResource(Res.string.backoffice_knowledge_field_name),
                placeholder = stringResource(Res.string.backoffice_knowledge_name_placeholder),
                description = if (submitted && label.isBlank()) stringResource(Res.string.backoffice_knowledge_field_required) else null,
                enabled = !saving,
                isError = submitted && label.isBlank(),
                singleLine = true,
            )

            // Multiline description field.
            KnowledgeTextArea(
                label = stringResource(Res.string.backoffice_knowledge_field_description),
                placeholder = stringResource(Res.string.backoffice_knowledge_description_placeholder),
                value = body,
                onValueChange = { body = it },
                enabled = !saving,
            )

            // Inline save error.
            if (state.save == KnowledgeSaveStatus.FAILED) {
                // The message follows the view model's save status, so it stays until that status
                // changes.
                Text(
                    if (isEdit) stringResource(Res.string.backoffice_knowledge_update_error) else stringResource(Res.string.backoffice_knowledge_create_error),
                    color = SuperAppTheme.colors.danger,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
        }

        Row(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SecondaryButton(stringResource(Res.string.backoffice_knowledge_cancel), onClick = { requestClose() }, enabled = !saving)
            // No enabled value is passed to this button. submit itself ignores presses while
            // saving or while the name is blank.
            PrimaryButton(
                text = if (isEdit) stringResource(Res.string.backoffice_knowledge_save) else stringResource(Res.string.backoffice_knowledge_create_label),
                onClick = { submit() },
                isLoading = saving,
            )
        }
    }

    // The dialog shows while confirmDiscard is set, and staying only clears that flag.
    if (confirmDiscard) {
        KnowledgeDiscardDialog(
            onStay = { confirmDiscard = false },
            onDiscard = {
                confirmDiscard = false
                draft.suppress = true // so an in-flight autosave can't resurrect it
                vm.clearDraft(knowledgeDraftKey(room, target))
                vm.closeEditor()
            },
        )
    }
}

// Multiline text area with a label above it and a placeholder shown while empty.
// The border switches to the accent colour while the field is focused; the field
// is at least 120dp high and grows with its content.
@Composable
internal fun KnowledgeTextArea(
    label: String,
    placeholder: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = SuperAppTheme.colors
    // focused is updated by onFocusChanged and is used only to pick the border colour.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Column(modifier.fillMaxWidth()) {
        Text(
            label,
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = if (enabled) colors.basicTextPrimary else colors.basicTextSecondary,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // heightIn(min = 120.dp) and minLines = 5 both set a minimum height, and there is no
        // maximum. Inside the entity editor, long text is handled by the parent column's vertical
        // scroll.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 120.dp)
                .border(1.dp, if (focused) colors.accentActivePrimaryForeground else colors.basicBorderPrimary, shape)
                .onFocusChanged { focused = it.isFocused },
            enabled = enabled,
            textStyle = TypographyTokens.ds16Regular.toTextStyle().copy(
                color = if (enabled) colors.basicTextPrimary else colors.basicTextSecondary,
            ),
            minLines = 5,
            cursorBrush = SolidColor(colors.accentActivePrimaryForeground),
            decorationBox = { inner ->
                Box(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), contentAlignment = Alignment.TopStart) {
                    // The placeholder is drawn beneath the inner field only while value is empty,
                    // and disappears with the first character.
                    if (value.isEmpty()) {
                        Text(placeholder, style = TypographyTokens.ds16Regular.toTextStyle(), color = colors.basicTextSecondary)
                    }
                    inner()
                }
            },
        )
    }
}
