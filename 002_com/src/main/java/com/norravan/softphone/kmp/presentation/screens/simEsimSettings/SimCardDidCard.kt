/*
 * Renders one phone number as an expandable card: the header shows the formatted number with a
 * label for its SIM mix, and the body either lists the linked SIM and eSIM entries or offers a
 * button to add a SIM. The composable holds no state of its own. Data comes in through the
 * SimCardDid and two flags, and user actions leave only through the two callbacks: a card id goes
 * to onRemoveSimCard, and the SimTypes to add goes to onChooseSimCard. The dark-theme flag only
 * chooses between outline and filled button styles, and the mocks at the top feed the preview.
 */
package com.norravan.softphone.kmp.presentation.screens.simEsimSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultExpandableCard
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sim_esim_settings_add_esim
import torbeto.composeapp.generated.resources.sim_esim_settings_add_sim
import torbeto.composeapp.generated.resources.sim_esim_settings_sim
import torbeto.composeapp.generated.resources.sim_esim_settings_sim_plus_esim

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Preview-only card of type SIM; the arguments are positional, so they follow the SimCard
 * constructor order.
 */
private val linkedSimCardMock = SimCard(
    "18746237623945623497",
    true,
    60,
    SimTypes.SIM,
    "1234567890"
)

/**
 * Two eSIM entries, so the preview shows the eSIM loop drawing more than one row.
 */
private val linkedESimCardListMock = listOf(
    SimCard(
        "18746237623945623497",
        true,
        60,
        SimTypes.ESIM,
        "1234567890"
    ),
    SimCard(
        "348723189567278965234",
        true,
        60,
        SimTypes.ESIM,
        "1234567890"
    )
)

/**
 * Both hasSim and hasEsim are true, so the preview takes the combined branch in the header and in
 * the body.
 */
private val simCardDidMock = SimCardDid(
    didFormatted = "+1 123 456-7890",
    did = "1234567890",
    order = 60,
    hasSim = true,
    hasEsim = true,
    linkedSimCards = listOf(linkedSimCardMock),
    linkedESimCards = linkedESimCardListMock,
    linkedDevices = emptyList()
)

/**
 * The hasSim and hasEsim flags pick the branches, while linkedSimCards and linkedESimCards supply
 * the rows; the code expects the flags and lists to agree.
 */
@Composable
fun SimCardDidCard(
    simCardDid: SimCardDid,
    isDarkTheme: Boolean,
    isEsimAddingEnabled: Boolean,
    onRemoveSimCard: (String) -> Unit,
    onChooseSimCard: (SimTypes) -> Unit
) {
    DefaultExpandableCard(
        headerContent = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = simCardDid.didFormatted,
                    style = Theme.typography.medium16,
                    color = Theme.colors.primaryTextColor
                )
                // The two label conditions exclude each other, so at most one label appears. A
                // number with hasEsim true but hasSim false gets no label at all.
                if (simCardDid.hasSim && simCardDid.hasEsim) {
                    DefaultSpacer(vertical = false, spaceSize = SpacerSizes.TERTIARY)
                    Text(
                        text = stringResource(Res.string.sim_esim_settings_sim_plus_esim),
                        style = Theme.typography.medium16,
                        color = Theme.colors.secondaryTextColor
                    )
                }
                if (simCardDid.hasSim && !simCardDid.hasEsim) {
                    DefaultSpacer(vertical = false, spaceSize = SpacerSizes.TERTIARY)
                    Text(
                        text = stringResource(Res.string.sim_esim_settings_sim),
                        style = Theme.typography.medium16,
                        color = Theme.colors.secondaryTextColor
                    )
                }
            }
        },
        bodyContent = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When hasSim is false, the body shows only the add-SIM button, even if hasEsim is
                // true, so linked eSIMs are not listed in that case.
                if (simCardDid.hasSim) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The non-null assertion requires that a SIM-type entry exists in
                        // linkedSimCards whenever hasSim is true; otherwise composition throws a
                        // NullPointerException. Only the first matching entry is shown.
                        val simCard = simCardDid.linkedSimCards.firstOrNull { it.simType == SimTypes.SIM }!!
                        SimESimCardRow(simCard = simCard) {
                            // Runs the same lookup again at click time on the captured simCardDid,
                            // so it yields the same first SIM-type card as the row and passes its
                            // id.
                            onRemoveSimCard(simCardDid.linkedSimCards.firstOrNull { it.simType == SimTypes.SIM }!!.id)
                        }
                        DefaultSpacer(spaceSize = SpacerSizes.SECONDARY)
                        if (simCardDid.hasEsim) {
                            for (simCard in simCardDid.linkedESimCards) {
                                // This loop variable shadows the outer simCard, so each eSIM row's
                                // remove action sends that eSIM's own id.
                                SimESimCardRow(simCard = simCard) { onRemoveSimCard(simCard.id) }
                                DefaultSpacer(spaceSize = SpacerSizes.SECONDARY)
                            }
                        }
                        // Both theme branches build the same add-eSIM button. isEsimAddingEnabled
                        // only controls whether it can be clicked; the button is shown either way.
                        if (isDarkTheme) {
                            DefaultOutlineButton(
                                modifier = Modifier.fillMaxWidth(),
                                size = ButtonSizes.SECONDARY,
                                clickable = isEsimAddingEnabled,
                                onClick = { onChooseSimCard(SimTypes.ESIM) }
                            ) {
                                Text(
                                    text = stringResource(Res.string.sim_esim_settings_add_esim),
                                    style = Theme.typography.medium16,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        } else {
                            DefaultButton(
                                modifier = Modifier.fillMaxWidth(),
                                size = ButtonSizes.SECONDARY,
                                clickable = isEsimAddingEnabled,
                                onClick = { onChooseSimCard(SimTypes.ESIM) }
                            ) {
                                Text(
                                    text = stringResource(Res.string.sim_esim_settings_add_esim),
                                    style = Theme.typography.medium16,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                } else {
                    // The add-SIM buttons pass no clickable argument, so isEsimAddingEnabled does
                    // not gate them.
                    if (isDarkTheme) {
                        DefaultOutlineButton(
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSizes.SECONDARY,
                            onClick = { onChooseSimCard(SimTypes.SIM) }
                        ) {
                            Text(
                                text = stringResource(Res.string.sim_esim_settings_add_sim),
                                style = Theme.typography.medium16,
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        DefaultButton(
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSizes.SECONDARY,
                            onClick = { onChooseSimCard(SimTypes.SIM) }
                        ) {
                            Text(
                                text = stringResource(Res.string.sim_esim_settings_add_sim),
                                style = Theme.typography.medium16,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Light theme with eSIM adding disabled, so the preview shows the filled add-eSIM button in its
 * non-clickable state; the callbacks do nothing.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewSimCardDidCard() {
    SimCardDidCard(
        simCardDid = simCardDidMock,
        isDarkTheme = false,
        isEsimAddingEnabled = false,
        onRemoveSimCard = {},
        onChooseSimCard = {},
    )
}
