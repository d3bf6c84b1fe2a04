package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity

/**
 * id is the local row id as text, and a manual account belongs to no account of the cabinet
 * (empty accountId). An empty outboundDid falls back to username, an empty lkNumber gives a null
 * intNumber, the label is the display name, and a manual account is never the default.
 */
fun ManualSipAccountEntity.toSipAccount() = SipAccount(
    id = id.toString(),
    name = username,
    accountId = "",
    usageType = UsageTypes.MOBILE,
    product = Products.PHONE,
    server = server,
    password = password,
    outboundDid = outboundDid.ifEmpty { username },
    formattedOutboundDid = outboundDid,
    intNumber = lkNumber.ifEmpty { null },
    isEnabled = isEnabled,
    isDefault = false,
    isCurrent = isCurrent,
    login = username,
    displayName = label,
    ringtoneUri = ringtoneUri,
    rbtUri = rbtUri
)
