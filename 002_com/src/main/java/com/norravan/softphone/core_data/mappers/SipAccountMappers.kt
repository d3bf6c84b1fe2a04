/*
 * Converts SIP accounts both ways between the local database entity and the domain model. Ids are
 * Int in the entity and String in the domain model. Usage type and product are stored by their key
 * and rebuilt with from on load.
 */
package com.norravan.softphone.core_data.mappers

import com.norravan.softphone.core.model.sipAccount.OutboundDidPolicy
import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity

/**
 * outboundDidPolicy is not stored in the entity, so it is always UNKNOWN after loading.
 */
fun SipAccountEntity.toSipAccountDomain(): SipAccount = SipAccount(
    id = id.toString(),
    name = name,
    accountId = accountId.toString(),
    usageType = UsageTypes.from(usageType),
    product = Products.from(product),
    server = server,
    password = password,
    outboundDid = outboundDid,
    formattedOutboundDid = formattedOutboundDid,
    intNumber = intNumber,
    isEnabled = isEnabled,
    isDefault = isDefault,
    isCurrent = isCurrent,
    login = login,
    displayName = displayName,
    ringtoneUri = ringtoneUri,
    rbtUri = rbtUri,
    outboundDidPolicy = OutboundDidPolicy.UNKNOWN
)

/**
 * id and accountId must be decimal integer strings in Int range, because toInt() throws
 * NumberFormatException otherwise. outboundDidPolicy is dropped here.
 */
fun SipAccount.toSipAccountEntity(): SipAccountEntity = SipAccountEntity(
    id = id.toInt(),
    name = name,
    accountId = accountId.toInt(),
    usageType = usageType.key,
    product = product.key,
    server = server,
    password = password,
    outboundDid = outboundDid,
    formattedOutboundDid = formattedOutboundDid,
    intNumber = intNumber,
    isEnabled = isEnabled,
    isDefault = isDefault,
    isCurrent = isCurrent,
    login = login,
    displayName = displayName,
    ringtoneUri = ringtoneUri,
    rbtUri = rbtUri
)
