package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core_data.local.database.entities.ManualSipAccountEntity

/**
 * backendId is the local row id as text, and secretId is always "manual". An empty outboundDid
 * falls back to username, an empty lkNumber gives a null callerId, and registering always starts
 * false.
 */
fun ManualSipAccountEntity.toSipAccount() = SipAccount(
    backendId = id.toString(),
    username = username,
    secretId = "manual",
    usageType = UsageTypes.MOBILE,
    productType = Products.PHONE,
    domain = server,
    password = password,
    did = outboundDid.ifEmpty { username },
    didAlias = label,
    callerId = lkNumber.ifEmpty { null },
    registered = isEnabled,
    registering = false,
    outbound = isCurrent,
    endpoint = username,
    alias = label,
    ringtoneUri = ringtoneUri,
    rbtUri = rbtUri
)
