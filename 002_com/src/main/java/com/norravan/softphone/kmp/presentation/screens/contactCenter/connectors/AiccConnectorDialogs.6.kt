package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.connectors.AiccDnsRecord
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogFieldLabel
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogHint
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.rowDivider
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_connectors_common_copy
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_host
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_need_address
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_type
import torbeto.composeapp.generated.resources.aicc_connectors_email_dns_value
import org.jetbrains.compose.resources.stringResource

// Table of DNS records with a header row, one row per record and a copy button for each value.
@Composable
private fun AiccDnsTable(
    records: List<AiccDnsRecord>,
    copier: AiccCopier,
) {
    // With no records only the hint is shown and no table is drawn.
    if (records.isEmpty()) {
        CatalogHint(stringResource(Res.string.aicc_connectors_email_dns_need_address))
        return
    }
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    Column(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .border(1.dp, SuperAppTheme.rowDivider, shape),
    ) {
        CatalogFieldLabel(
            text = stringResource(Res.string.aicc_connectors_email_dns),
            modifier = Modifier.padding(8.dp),
        )
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            // The weights 0.35 and 0.65 and the fixed 56dp type width must match those of the
            // record rows, or the columns drift apart.
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_host), Modifier.weight(0.35f), header = true)
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_type), Modifier.width(56.dp), header = true)
            DnsCell(stringResource(Res.string.aicc_connectors_email_dns_value), Modifier.weight(0.65f), header = true)
            // Empty box takes the width of the copy button so the header columns line up with the
            // record rows.
            Box(Modifier.size(32.dp))
        }
        for (row in records) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(colors.basicBackgroundSecondary.copy(alpha = 0.4f))
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DnsCell(row.host, Modifier.weight(0.35f), monospace = true)
                DnsCell(row.type, Modifier.width(56.dp))
                DnsCell(row.value, Modifier.weight(0.65f), monospace = true)
                val copyPattern = stringResource(Res.string.aicc_connectors_common_copy)
                // Keyed on copier and row so the lambda is rebuilt only when either changes; only
                // the value is copied, and success or failure is reported through the matching
                // notice.
                val copyRecord = remember(copier, row) { { copier.copy(row.value, AiccConnectorsNotice.Copied, AiccConnectorsNotice.CopyFailed) } }
                AiccCopyButton(copyPattern, copyRecord)
            }
        }
    }
}
