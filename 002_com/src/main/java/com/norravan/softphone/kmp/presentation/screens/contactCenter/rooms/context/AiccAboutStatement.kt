/*
 * Renders the account panel's view switch and the statement list for one client account.
 * AiccStatementSection chooses what to draw from this account's entry in AiccStatementsState:
 * placeholder bars, a failure or unavailable note with retry, a muted notice, or a list of rows.
 * The list shows only the first shownOf(account.id) entries and adds a "more" link that asks
 * actions.contracts to reveal more. Each row asks AiccAccountStatements to split its documents,
 * classify its kind, format its amount and resolve its payment status. The small when-mappers at
 * the end turn those enums into string resources and theme colours.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountStatements
import com.norravan.softphone.core.model.aicc.rooms.AiccAmountTone
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccClientAccount
import com.norravan.softphone.core.model.aicc.rooms.AiccPaymentStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementDoc
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementEntry
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementKind
import com.norravan.softphone.core.model.aicc.rooms.AiccStatementLookup
import com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors.AiccSegmentedControl
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementBrand
import com.norravan.superapp.designsystem.getElementSub
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_account_tab_services
import torbeto.composeapp.generated.resources.aicc_context_account_tab_statement
import torbeto.composeapp.generated.resources.aicc_context_account_tabs
import torbeto.composeapp.generated.resources.aicc_context_statement_act
import torbeto.composeapp.generated.resources.aicc_context_statement_act_correction
import torbeto.composeapp.generated.resources.aicc_context_statement_bill
import torbeto.composeapp.generated.resources.aicc_context_statement_current
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_act
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_bill
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_invoice
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_other
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_statement
import torbeto.composeapp.generated.resources.aicc_context_statement_doc_upd
import torbeto.composeapp.generated.resources.aicc_context_statement_document
import torbeto.composeapp.generated.resources.aicc_context_statement_failed
import torbeto.composeapp.generated.resources.aicc_context_statement_more
import torbeto.composeapp.generated.resources.aicc_context_statement_none
import torbeto.composeapp.generated.resources.aicc_context_statement_not_paid
import torbeto.composeapp.generated.resources.aicc_context_statement_numbered
import torbeto.composeapp.generated.resources.aicc_context_statement_off
import torbeto.composeapp.generated.resources.aicc_context_statement_open
import torbeto.composeapp.generated.resources.aicc_context_statement_paid_full
import torbeto.composeapp.generated.resources.aicc_context_statement_paid_partially
import torbeto.composeapp.generated.resources.aicc_context_statement_payment_in
import torbeto.composeapp.generated.resources.aicc_context_statement_payment_out
import torbeto.composeapp.generated.resources.aicc_context_statement_rejected
import torbeto.composeapp.generated.resources.aicc_context_statement_storno
import torbeto.composeapp.generated.resources.aicc_context_statement_unavailable
import torbeto.composeapp.generated.resources.aicc_context_statement_upd
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Draws one segment per AiccAccountView entry, in enum declaration order, and reports taps through
 * onView. The caller owns the selection, so the highlighted segment changes only when the caller
 * passes a new view back in.
 */
@Composable
fun AiccAccountTabs(
    view: AiccAccountView,
    onView: (AiccAccountView) -> Unit,
) {
    AiccSegmentedControl(
        options = AiccAccountView.entries,
        selected = view,
        label = { option ->
            stringResource(
                when (option) {
                    // The when is used as a value and has no else branch, so a new AiccAccountView
                    // entry will not compile until it gets a label here.
                    AiccAccountView.SERVICES -> Res.string.aicc_context_account_tab_services
                    AiccAccountView.STATEMENT -> Res.string.aicc_context_account_tab_statement
                },
            )
        },
        onSelect = onView,
        description = stringResource(Res.string.aicc_context_account_tabs),
    )
}

/**
 * Reads state only through account.id, so each account keeps its own load result and shown count.
 * relativeId is used only by the retry callback.
 */
@Composable
fun AiccStatementSection(
    account: AiccClientAccount,
    relativeId: String?,
    statement: AiccStatementsState,
    actions: AiccContextActions,
) {
    // One lambda serves both the failure note and the unavailable note, so both retry the same
    // account and relative. A null relativeId is sent as an empty string.
    val retry = { actions.contracts.onRetryStatement(account.id, relativeId.orEmpty()) }
    // A missing map entry is handled like Idle and Loading. An account that was never requested
    // therefore shows placeholder bars rather than an empty area.
    when (val load = statement.loads[account.id]) {
        null,
        AiccCtxLoad.Idle,
        AiccCtxLoad.Loading -> AiccGhosts(listOf(0.70f, 0.55f, 0.65f))

        is AiccCtxLoad.Failed ->
            AiccStateNote(
                stringResource(
                    Res.string.aicc_context_statement_failed,
                    aiccFailureLine(aiccFailureText(load.failure)),
                ),
                onRetry = retry,
            )

        is AiccCtxLoad.Ready ->
            when (val lookup = load.value) {
                // Off gives muted text with no retry. Unavailable, on the next branch, gets a note
                // with a retry action.
                AiccStatementLookup.Off -> AiccMutedText(stringResource(Res.string.aicc_context_statement_off))
                AiccStatementLookup.Unavailable ->
                    AiccStateNote(stringResource(Res.string.aicc_context_statement_unavailable), onRetry = retry)

                is AiccStatementLookup.Found ->
                    if (lookup.entries.isEmpty()) {
                        // A Found result with zero entries gets its own empty notice instead of an
                        // empty column.
                        AiccMutedText(stringResource(Res.string.aicc_context_statement_none))
                    } else {
                        // take(shown) returns the whole list when shown is larger than the entry
                        // count. For example, with 3 entries and shown = 10, all 3 rows are drawn.
                        val shown = statement.shownOf(account.id)
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            lookup.entries.take(shown).forEach { entry ->
                                AiccStatementRow(entry, currency = account.currency.orEmpty())
                            }
                            // more() returns either a pair or null. Null means no link is drawn,
                            // and a pair fills the "more" string with count and then left, in that
                            // order.
                            AiccAccountStatements.more(lookup.entries.size, shown)?.let { (count, left) ->
                                Text(
                                    stringResource(Res.string.aicc_context_statement_more, count, left),
                                    style = TypographyTokens.ds12Regular.toTextStyle(),
                                    color = SuperAppTheme.getElementBrand(),
                                    modifier =
                                        Modifier.clickable(role = Role.Button) {
                                            // This only notifies the handler. The larger visible
                                            // count arrives through statement on the next
                                            // recomposition.
                                            actions.contracts.onStatementMore(account.id)
                                        },
                                )
                            }
                        }
                    }
            }
    }
}

/**
 * Lays out one entry in up to three lines. The first is the title: the kind label, plus the number
 * when present. The second holds the date at the start and the amount at the end. The third is a
 * wrapping row with the payment status dot and any extra document links. The title is a link only
 * when splitDocuments returns a main document.
 */
@Composable
private fun AiccStatementRow(
    entry: AiccStatementEntry,
    currency: String,
) {
    val uriHandler = LocalUriHandler.current
    val docs = AiccAccountStatements.splitDocuments(entry.documents)
    // The raw kind is first normalised by kindOf into AiccStatementKind, and only then mapped to a
    // label resource.
    val kindLabel = stringResource(aiccStatementKindRes(AiccAccountStatements.kindOf(entry.kind)))
    // When number is present, the numbered format string gets the label and the number, in that
    // order. When number is null, the bare kind label is the title.
    val title =
        entry.number?.let { stringResource(Res.string.aicc_context_statement_numbered, kindLabel, it) }
            ?: kindLabel
    val amount = AiccAccountStatements.formatAmount(entry, currency)
    val payment = AiccAccountStatements.paymentStatusOf(entry.paymentStatus)
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val main = docs.main
        // Without a main document the title is plain text in the primary colour, with no tooltip
        // and no click. With one, it is drawn in the brand colour and opens the document's URL.
        if (main == null) {
            Text(
                title,
                style = TypographyTokens.ds14Medium.toTextStyle(),
                color = SuperAppTheme.colors.textPrimary,
            )
        } else {
            // The same text serves as the tooltip and as the accessibility click label. It names
            // the main document's type through docOf and aiccStatementDocRes.
            val open =
                stringResource(
                    Res.string.aicc_context_statement_open,
                    stringResource(aiccStatementDocRes(AiccAccountStatements.docOf(main.kind))),
                )
            BackofficeTooltip(
                text = open,
            ) {
                Text(
                    title,
                    style = TypographyTokens.ds14Medium.toTextStyle(),
                    color = SuperAppTheme.getElementBrand(),
                    modifier =
                        Modifier.clickable(onClickLabel = open, role = Role.Button) {
                            // runCatching swallows any exception thrown by openUri, so a link that
                            // cannot be opened does nothing instead of ending the composition.
                            runCatching { uriHandler.openUri(main.url) }
                        },
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            AiccMutedText(AiccContractsFormat.formatDay(entry.date))
            // The weighted spacer takes up the free width. This keeps the date at the start of the
            // row and pushes the amount to the end.
            Spacer(Modifier.weight(1f))
            // An empty formatted amount skips the amount text, leaving only the date on this line.
            if (amount.isNotEmpty()) {
                // Only the PLUS tone uses the success colour. Every other tone uses the primary
                // text colour.
                val color =
                    if (AiccAccountStatements.amountTone(entry) == AiccAmountTone.PLUS) {
                        SuperAppTheme.colors.success
                    } else {
                        SuperAppTheme.colors.textPrimary
                    }
                Text(amount, style = TypographyTokens.ds14Medium.toTextStyle(), color = color)
            }
        }
        // The wrap row is left out when there is no payment status and no extra document. This
        // avoids drawing an empty row with its spacing.
        if (payment != null || docs.extra.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                if (payment != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A round dot of STATUS_DOT_DP size, coloured by aiccPaymentStatusColor.
                        // It is followed by a 4 dp gap and the status label.
                        Box(
                            Modifier
                                .size(STATUS_DOT_DP.dp)
                                .clip(CircleShape)
                                .background(aiccPaymentStatusColor(payment)),
                        )
                        Spacer(Modifier.width(4.dp))
                        AiccMutedText(stringResource(aiccPaymentStatusRes(payment)))
                    }
                }
                // Each extra document becomes its own small brand-coloured link, labelled by its
                // document type. The links appear in the order splitDocuments returns them.
                docs.extra.forEach { extra ->
                    Text(
                        stringResource(aiccStatementDocRes(AiccAccountStatements.docOf(extra.kind))),
                        style = TypographyTokens.ds12Regular.toTextStyle(),
                        color = SuperAppTheme.getElementBrand(),
                        modifier =
                            Modifier.clickable(role = Role.Button) {
                                // Failures to open the URI are swallowed here, the same way as for
                                // the title link.
                                runCatching { uriHandler.openUri(extra.url) }
                            },
                    )
                }
            }
        }
    }
}

/**
 * Maps fully paid to success, partially paid to warning, not paid to danger, and rejected to the
 * subdued element colour. It is composable because reading theme colours needs the composition.
 */
@Composable
private fun aiccPaymentStatusColor(status: AiccPaymentStatus): Color =
    when (status) {
        AiccPaymentStatus.PAID_FULL -> SuperAppTheme.colors.success
        AiccPaymentStatus.PAID_PARTIALLY -> SuperAppTheme.colors.warning
        AiccPaymentStatus.NOT_PAID -> SuperAppTheme.colors.danger
        AiccPaymentStatus.REJECTED -> SuperAppTheme.getElementSub()
    }

/**
 * Exhaustive over AiccPaymentStatus with no else branch, so a new status must get a label here
 * before the code compiles.
 */
private fun aiccPaymentStatusRes(status: AiccPaymentStatus): StringResource =
    when (status) {
        AiccPaymentStatus.PAID_FULL -> Res.string.aicc_context_statement_paid_full
        AiccPaymentStatus.PAID_PARTIALLY -> Res.string.aicc_context_statement_paid_partially
        AiccPaymentStatus.NOT_PAID -> Res.string.aicc_context_statement_not_paid
        AiccPaymentStatus.REJECTED -> Res.string.aicc_context_statement_rejected
    }

/**
 * Gives the entry title label for each normalised statement kind. It is public, so code outside
 * AiccStatementRow can reuse the same labels.
 */
fun aiccStatementKindRes(kind: AiccStatementKind): StringResource =
    when (kind) {
        AiccStatementKind.BILL -> Res.string.aicc_context_statement_bill
        AiccStatementKind.ACT -> Res.string.aicc_context_statement_act
        AiccStatementKind.STORNO -> Res.string.aicc_context_statement_storno
        AiccStatementKind.ACT_CORRECTION -> Res.string.aicc_context_statement_act_correction
        AiccStatementKind.UPD -> Res.string.aicc_context_statement_upd
        AiccStatementKind.PAYMENT_IN -> Res.string.aicc_context_statement_payment_in
        AiccStatementKind.PAYMENT_OUT -> Res.string.aicc_context_statement_payment_out
        AiccStatementKind.CURRENT -> Res.string.aicc_context_statement_current
        AiccStatementKind.DOCUMENT -> Res.string.aicc_context_statement_document
    }

/**
 * Gives the document type label. AiccStatementRow uses it for the main document's tooltip and
 * click label and as the text of each extra document link.
 */
fun aiccStatementDocRes(doc: AiccStatementDoc): StringResource =
    when (doc) {
        AiccStatementDoc.BILL -> Res.string.aicc_context_statement_doc_bill
        AiccStatementDoc.ACT -> Res.string.aicc_context_statement_doc_act
        AiccStatementDoc.INVOICE -> Res.string.aicc_context_statement_doc_invoice
        AiccStatementDoc.UPD -> Res.string.aicc_context_statement_doc_upd
        AiccStatementDoc.STATEMENT -> Res.string.aicc_context_statement_doc_statement
        AiccStatementDoc.OTHER -> Res.string.aicc_context_statement_doc_other
    }

/** Age in milliseconds after which a loaded statement counts as stale. */
const val AICC_STATEMENT_STALE_MS = 5 * 60 * 1000L

/**
 * Diameter in dp of the payment status dot drawn in AiccStatementRow.
 */
private const val STATUS_DOT_DP = 8
