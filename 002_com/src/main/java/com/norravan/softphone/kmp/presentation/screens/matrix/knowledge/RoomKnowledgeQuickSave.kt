/*
 * Lets a user save a chat message's text into the room's knowledge store.
 * rememberSaveToKnowledgeAction resolves the knowledge room for the current Matrix room and checks
 * account and write access. It then hands back a callback that records the chosen message, and
 * recording it opens SaveToKnowledgeDialog. The dialog edits a title and an entity-or-document
 * choice, then launches createKnowledgeFromMessage, which validates the input, calls the
 * repository and wraps the outcome in a Result. Success shows a notice and closes the dialog,
 * while failure keeps it open with an error.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import com.norravan.softphone.core.model.knowledge.RoomKnowledgeType
import com.norravan.softphone.core.repository.RoomKnowledgeRepository
import com.norravan.softphone.core.utils.ParcelUuid
import java.util.concurrent.CancellationException
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAccess
import com.norravan.softphone.kmp.presentation.screens.matrix.LocalMatrixCopyNotice
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.softphone.kmp.presentation.screens.matrix.matrixMessageCopyText
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_cancel
import torbeto.composeapp.generated.resources.backoffice_knowledge_create_error
import torbeto.composeapp.generated.resources.backoffice_knowledge_field_title
import torbeto.composeapp.generated.resources.backoffice_knowledge_save
import torbeto.composeapp.generated.resources.backoffice_knowledge_save_to_knowledge
import torbeto.composeapp.generated.resources.backoffice_knowledge_saved_to_room
import torbeto.composeapp.generated.resources.backoffice_knowledge_title_placeholder
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/** Guarda en el conocimiento de la sala el texto de un mensaje. */
class RoomKnowledgeQuickSave(
    private val repository: RoomKnowledgeRepository
) {
    /**
     * Crea una ficha a partir del texto de un mensaje: documento si [asDocument],
     * entidad en otro caso. Falla si la sala o el texto están vacíos.
     */
    suspend fun createKnowledgeFromMessage(
        roomId: String,
        text: String,
        senderName: String?,
        asDocument: Boolean = false,
        title: String? = null,
        idempotencyKey: String = ParcelUuid.randomUUID().toString(),
    ): Result<String> {
        // isBlank also rejects whitespace-only values such as "   ", which then fail here without
        // reaching the repository.
        if (roomId.isBlank() || text.isBlank()) {
            return Result.failure(IllegalArgumentException("Falta la sala o el texto"))
        }
        // The CancellationException catch must precede the Exception catch because
        // CancellationException is itself an Exception, so the other order would turn cancellation
        // into a Result failure.
        return try {
            val type = if (asDocument) RoomKnowledgeType.DOCUMENT else RoomKnowledgeType.ENTITY
            val draft = knowledgeDraftFromMessage(text, senderName, title)
            // The default idempotencyKey is a fresh UUID on every call, so a caller must pass its
            // own key if repeated attempts should count as one creation.
            val id = repository.create(roomId, type, draft, idempotencyKey)
            Result.success(id)
        } catch (error: CancellationException) {
            // Nunca se convierte la cancelación en un error de negocio: propagar para
            // que el scope padre pueda detenerse correctamente.
            throw error
        } catch (error: Exception) {
            // Any other exception, including one thrown by the repository, is returned as a
            // failure rather than thrown to the caller.
            Result.failure(error)
        }
    }
}

/**
 * Caps the message preview in the dialog, after which the text is ellipsized.
 */
private const val PREVIEW_MAX_LINES = 6

/**
 * "Save to knowledge" action for the message context menu. Resolves the room's
 * catalog instance and opens a modal to create a knowledge item from the message.
 * Returns null when writing is not allowed (no resolved room, account disabled,
 * or no write access for the support/archived state).
 */
@Composable
fun rememberSaveToKnowledgeAction(
    viewModel: MatrixVM,
    matrixRoomId: String,
): ((MatrixMessage) -> Unit)? {
    val knowledgeVm: RoomKnowledgeVM = koinViewModel()
    val knowledge by knowledgeVm.state.collectAsState()
    val matrix by viewModel.state.collectAsState()
    // ref is recomputed only when the room id or one of these three lists in the Matrix state
    // changes, and other state updates reuse the last result.
    val ref = remember(matrixRoomId, matrix.rooms, matrix.backofficeRooms, matrix.backofficeArchive) {
        resolveKnowledgeRoom(matrix, matrixRoomId)
    }
    // Keyed on matrixRoomId, so switching rooms drops any pending message and closes the dialog.
    var target by remember(matrixRoomId) { mutableStateOf<MatrixMessage?>(null) }
    // The takeIf makes the lambda run only when ref is non-null, so the ref!! inside does not
    // throw.
    target?.takeIf { ref != null }?.let { message ->
        SaveToKnowledgeDialog(
            catalogRoomId = ref!!.catalogId,
            text = matrixMessageCopyText(message),
            senderName = viewModel.nombreParaMostrar(message.senderId, message.senderDisplayName),
            onDismiss = { target = null },
        )
    }
    // Writing needs all three: a resolved room, an enabled account and canWrite for the support
    // flag and the room's archived state; ref is smart-cast after the null check.
    val allowed = ref != null && knowledge.accountEnabled &&
        RoomKnowledgeAccess.canWrite(knowledge.isSupport, ref.archived)
    val action: (MatrixMessage) -> Unit = { message -> target = message }
    // The dialog above checks only target and ref, so a dialog already open stays open even if
    // allowed later turns false.
    return if (allowed) action else null
}

@Composable
fun SaveToKnowledgeDialog(
    catalogRoomId: String,
    text: String,
    senderName: String?,
    onDismiss: () -> Unit,
    onSaved: () -> Unit = {},
) {
    val quickSave: RoomKnowledgeQuickSave = koinInject()
    val scope = rememberCoroutineScope()
    val notice = LocalMatrixCopyNotice.current
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the save coroutine.
    val successText = stringResource(Res.string.backoffice_knowledge_saved_to_room)

    // Initialised once from the message text; since remember has no keys, a later change to text
    // does not reset the title.
    var title by remember { mutableStateOf(knowledgeTitleFrom(text)) }
    var asDocument by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    var failed by remember { mutableStateOf(false) }
    // Stable while the payload is unchanged, so repeated saves reuse the same idempotency key.
    val idempotencyKey = remember(catalogRoomId, text, title, asDocument) {
        // Editing the title or switching the type yields a new key, so the repository sees a
        // different creation.
        ParcelUuid.randomUUID().toString()
    }
    val colors = SuperAppTheme.colors

    // Outside taps are ignored while a save is running, so the dialog closes only through the
    // success path or Cancel after it ends.
    Dialog(onDismissRequest = { if (!saving) onDismiss() }) {
        Column(
            modifier = Modifier
                .widthIn(max = 460.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(colors.background)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                stringResource(Res.string.backoffice_knowledge_save_to_knowledge),
                color = colors.textPrimary,
                style = TypographyTokens.medium16.toTextStyle(),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                KnowledgeChip(
                    text = knowledgeTypeLabel(RoomKnowledgeType.ENTITY),
                    selected = !asDocument,
                    onClick = { asDocument = false },
                )
                KnowledgeChip(
                    text = knowledgeTypeLabel(RoomKnowledgeType.DOCUMENT),
                    selected = asDocument,
                    onClick = { asDocument = true },
                )
            }
            // Newlines become spaces before the 255-character cap, so "a\nb" becomes "a b" and a
            // 300-character paste keeps its first 255 characters.
            TextInput(
                value = title,
                onValueChange = { title = it.replace("\n", " ").take(255) },
                label = stringResource(Res.string.backoffice_knowledge_field_title),
                placeholder = stringResource(Res.string.backoffice_knowledge_title_placeholder),
                enabled = !saving,
                singleLine = true,
            )
            // Shows the trimmed message, capped at PREVIEW_MAX_LINES lines and 140 dp in height.
            Text(
                text = text.trim(),
                color = SuperAppTheme.getElementSub(),
                style = TypographyTokens.regular12.toTextStyle(),
                maxLines = PREVIEW_MAX_LINES,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 140.dp),
            )
            // failed is set by onFailure and cleared on each new tap of Save.
            if (failed) {
                Text(
                    stringResource(Res.string.backoffice_knowledge_create_error),
                    color = colors.danger,
                    style = TypographyTokens.regular12.toTextStyle(),
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                SecondaryButton(
                    stringResource(Res.string.backoffice_knowledge_cancel),
                    onClick = onDismiss,
                    enabled = !saving,
                )
                PrimaryButton(
                    stringResource(Res.string.backoffice_knowledge_save),
                    onClick = {
                        saving = true
                        failed = false
                        scope.launch {
                            // A blank room id or message text comes back as a Result failure and
                            // shows the same error text as a repository failure.
                            quickSave.createKnowledgeFromMessage(
                                roomId = catalogRoomId,
                                text = text,
                                senderName = senderName,
                                asDocument = asDocument,
                                title = title,
                                idempotencyKey = idempotencyKey,
                            ).onSuccess {
                                // Clearing saving first re-enables input in case onSaved or
                                // onDismiss leaves the dialog on screen.
                                saving = false
                                notice?.show(successText, true)
                                onSaved()
                                onDismiss()
                            }.onFailure {
                                // The dialog stays open with the same idempotency key, so a retry
                                // without edits reuses it.
                                saving = false
                                failed = true
                            }
                        }
                    },
                    enabled = title.isNotBlank() && !saving,
                    isLoading = saving,
                )
            }
        }
    }
}
