package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.matrix.BackofficeRoomWebhook
import com.norravan.softphone.core.model.matrix.webhookCurlExample
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import org.jetbrains.compose.resources.StringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_hook_example_copied
import torbeto.composeapp.generated.resources.bo_hook_url_copied

// Handlers and text helpers of the catalog webhooks dialog. The state setters and the copy
// helper they call are declared beside [CatalogWebhooksDialog]:
//   private fun setView(viewState: MutableState<WebhookView>, view: WebhookView)
//   private fun setDraft(draftState: MutableState<String>, s: String)
//   private fun setNameInvalid(nameInvalidState: MutableState<Boolean>, z: Boolean)
//   private fun setCreateFailure(createFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun setActionFailure(actionFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun setTransformation(transformationState: MutableState<String>, s: String)
//   private fun setTransformationTooLarge(transformationTooLargeState: MutableState<Boolean>, z: Boolean)
//   private fun setTransformationFailure(transformationFailureState: MutableState<CatalogFailure?>, failure: CatalogFailure?)
//   private fun copyToClipboard(clipboard: ClipboardManager, statusState: MutableState<StringResource?>, text: String, done: StringResource)

/** Stores the edited transformation and clears its size and failure errors. */
private fun onTransformationChanged(
    transformationState: MutableState<String>,
    transformationTooLargeState: MutableState<Boolean>,
    transformationFailureState: MutableState<CatalogFailure?>,
    value: String,
) {
    // Any edit clears the too-large and failure errors, so neither stays shown against text it was
    // not raised for.
    setTransformation(transformationState, value)
    setTransformationTooLarge(transformationTooLargeState, false)
    setTransformationFailure(transformationFailureState, null)
}

/** Stores the new webhook name, cut to 64 characters, and clears its errors. */
private fun onDraftChanged(
    draftState: MutableState<String>,
    nameInvalidState: MutableState<Boolean>,
    createFailureState: MutableState<CatalogFailure?>,
    value: String,
) {
    // Names longer than 64 characters are cut rather than rejected: pasting 70 characters keeps
    // the first 64 and drops the last 6. The invalid flag can therefore be cleared
    // unconditionally.
    setDraft(draftState, value.take(64))
    // Edits clear the invalid and create-failure errors, so they do not stay shown for a name they
    // no longer describe.
    setNameInvalid(nameInvalidState, false)
    setCreateFailure(createFailureState, null)
}

/** Opens the transformation editor for [webhook]. */
private fun onTransformationClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    transformationState: MutableState<String>,
    transformationTooLargeState: MutableState<Boolean>,
    transformationFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    setActionFailure(actionFailureState, null)
    // The editor starts from the webhook's stored transformation, so text left from an earlier
    // edit never carries over to another webhook.
    setTransformation(transformationState, webhook.transformation)
    // Size and failure errors from an earlier editor session are cleared so the reopened editor
    // starts without them.
    setTransformationTooLarge(transformationTooLargeState, false)
    setTransformationFailure(transformationFailureState, null)
    setView(viewState, WebhookView.Transformation(webhook))
}

/** Asks for confirmation before rotating [webhook]. */
private fun onRotateClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    // A failure from an earlier action is cleared so it does not appear on the new confirmation.
    setActionFailure(actionFailureState, null)
    setView(viewState, WebhookView.Confirm(WebhookAction.ROTATE, webhook))
}

/** Asks for confirmation before deleting [webhook]. */
private fun onDeleteClick(
    webhook: BackofficeRoomWebhook,
    actionFailureState: MutableState<CatalogFailure?>,
    viewState: MutableState<WebhookView>,
) {
    setActionFailure(actionFailureState, null)
    setView(viewState, WebhookView.Confirm(WebhookAction.DELETE, webhook))
}

/** Copies the url of [webhook] to the clipboard. */
private fun onCopyUrlClick(
    webhook: BackofficeRoomWebhook,
    clipboard: ClipboardManager,
    statusState: MutableState<StringResource?>,
) {
    copyToClipboard(clipboard, statusState, webhook.url, Res.string.bo_hook_url_copied)
}

/** Copies the curl example for [example] to the clipboard. */
private fun onCopyExampleClick(
    example: BackofficeRoomWebhook,
    clipboard: ClipboardManager,
    statusState: MutableState<StringResource?>,
) {
    // This builds the same string that WebhookExampleText displays, so the copied example always
    // matches the one on screen.
    copyToClipboard(clipboard, statusState, webhookCurlExample(example.url), Res.string.bo_hook_example_copied)
}

/** Sets [label] as the code field's content description. */
private fun SemanticsPropertyReceiver.describeCodeField(label: String) {
    contentDescription = label
}

/** The url of [webhook] in monospace, cut to two lines. */
@Composable
private fun WebhookItemUrlText(
    webhook: BackofficeRoomWebhook,
    colors: SuperAppColors,
) {
    // Long urls are ellipsized after two lines. The copy action passes the full url, not this cut
    // text.
    Text(
        text = webhook.url,
        color = colors.basicTextSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TypographyTokens.ds12Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
    )
}

/** The curl example for [webhook] in monospace. */
@Composable
private fun WebhookExampleText(
    webhook: BackofficeRoomWebhook,
    colors: SuperAppColors,
) {
    // There is no maxLines here, unlike the url text, so the whole example stays visible.
    Text(
        text = webhookCurlExample(webhook.url),
        color = colors.basicTextPrimary,
        style = TypographyTokens.ds12Regular.toTextStyle().copy(fontFamily = FontFamily.Monospace),
    )
}
