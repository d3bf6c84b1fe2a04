package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.norravan.softphone.core.model.aicc.rooms.AiccAccountFlag
import com.norravan.softphone.core.model.aicc.rooms.AiccClientAccount
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsFormat
import com.norravan.softphone.core.model.aicc.rooms.AiccFlagTone
import com.norravan.softphone.core.model.aicc.rooms.AiccServiceTariff
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_services_id
import torbeto.composeapp.generated.resources.aicc_context_services_since
import org.jetbrains.compose.resources.stringResource

// Clickable fold chevron that toggles the account between folded and unfolded.
@Composable
private fun AiccAccountHeader(
    account: AiccClientAccount,
    unfolded: Boolean,
    open: Boolean,
    toggleLabel: String,
    actions: AiccContextActions,
) {
    // The click passes the current unfolded value, not the toggled one, so onToggleAccount gets
    // the state from before the click. The chevron follows open, which is passed separately from
    // unfolded.
    Box(
        modifier = Modifier.clickable(
            onClickLabel = toggleLabel,
            role = Role.Button,
            onClick = { actions.contracts.onToggleAccount(account.id, unfolded) },
        ),
    ) {
        AiccFoldChevron(open = open)
    }
}

@Composable
private fun AiccAccountBalance(account: AiccClientAccount) {
    Text(
        text = AiccContractsFormat.formatMoney(account.balance, account.currency),
        style = TypographyTokens.ds14Medium.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.AiccAccountFlags(flags: List<AiccAccountFlag>) {
    // An empty list adds nothing to the row. Every tone other than DANGER is drawn as WARN.
    flags.forEach { flag ->
        AiccPill(
            text = stringResource(flag.kind.aiccFlagRes()),
            tone = if (flag.tone == AiccFlagTone.DANGER) AiccPillTone.DANGER else AiccPillTone.WARN,
        )
    }
}

private fun handleAccountView(
    actions: AiccContextActions,
    account: AiccClientAccount,
    relativeId: String,
    view: AiccAccountView,
) {
    // The callback takes relativeId last, after view, which differs from this helper's parameter
    // order.
    actions.contracts.onAccountView(account.id, view, relativeId)
}

@Composable
private fun AiccTariffName(tariff: AiccServiceTariff) {
    Text(
        text = tariff.name,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.textPrimary,
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FlowRowScope.AiccTariffDetails(tariff: AiccServiceTariff) {
    // Empty period and since strings are skipped the same as null, so no blank item shows. Price
    // shows whenever it is non-null, and the service id line always appears.
    tariff.period?.takeIf { it.isNotEmpty() }?.let { AiccMutedText(it) }
    tariff.price?.let { AiccMutedText(AiccContractsFormat.formatMoney(it, tariff.currency)) }
    AiccMutedText(stringResource(Res.string.aicc_context_services_id, tariff.serviceId))
    tariff.since?.takeIf { it.isNotEmpty() }?.let {
        AiccMutedText(stringResource(Res.string.aicc_context_services_since, AiccContractsFormat.formatDay(it)))
    }
}
