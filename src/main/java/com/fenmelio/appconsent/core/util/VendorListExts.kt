/*
 * Converts the vendor list between the generated protobuf messages in Models and the core model
 * types, in both directions, and turns a floating extra-purpose consent message into a
 * FloatingConsent. Each converter handles nested items by calling the matching extension for the
 * child type, so one vendor list conversion fans out into consentables, vendors, stacks, data
 * categories and data retention. Optional core values are written as sentinel values, 0 for iabId
 * and an empty string for extraId and googleProviders, and are read back as null. The functions
 * hold no state.
 */
package com.fenmelio.appconsent.core.util

import ac.Models
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.FloatingConsent
import com.fenmelio.appconsent.core.model.api.proto.Consentable
import com.fenmelio.appconsent.core.model.api.proto.DataCategoryProtoMapper
import com.fenmelio.appconsent.core.model.api.proto.DataRetention
import com.fenmelio.appconsent.core.model.api.proto.Stack
import com.fenmelio.appconsent.core.model.api.proto.Vendor
import com.fenmelio.appconsent.core.model.api.proto.VendorList
import com.fenmelio.appconsent.core.model.api.proto.VendorUrl

/**
 * The first four arguments are positional and must stay in constructor order. An empty
 * googleProviders string becomes null, matching toProtoModel, which writes "" for a null provider.
 */
fun Models.Vendorlist.toCoreModel(): VendorList {
    // The fifth constructor parameter keeps its default value
    return VendorList(
        iabGvl,
        consentablesList.map { element -> element.toCoreModel() },
        vendorsList.map { element -> element.toCoreModel() },
        stacksList.map { element -> element.toCoreModel() },
        tcfPolicyVersion = tcfPolicyVersion,
        publisherCC = publisherCc,
        publisherRestrictions = publisherRestrictions,
        geolocAds = geolocAdList,
        geolocMarkets = geolocMarketList,
        googleProvider = googleProviders.ifEmpty { null },
        consentLifetime = consentLifetime,
        removeLegintables = removeLegintables
    )
}

/**
 * gvlVersion is written to iabGvl. A null googleProvider is stored as "" because protobuf-java
 * string setters throw on null.
 */
fun VendorList.toProtoModel(): Models.Vendorlist {
    return Models.Vendorlist.newBuilder()
        .setIabGvl(gvlVersion)
        .setTcfPolicyVersion(tcfPolicyVersion)
        .setPublisherCc(publisherCC)
        .setPublisherRestrictions(publisherRestrictions)
        .addAllGeolocAd(geolocAds)
        .addAllGeolocMarket(geolocMarkets)
        .setGoogleProviders(googleProvider ?: "")
        .setConsentLifetime(consentLifetime)
        .addAllConsentables(consentables.map { element -> element.toProtoModel() })
        .addAllVendors(vendors.map { element -> element.toProtoModel() })
        .addAllStacks(stacks.map { element -> element.toProtoModel() })
        .setRemoveLegintables(removeLegintables)
        .build()
}

/**
 * An iabId of 0 and an empty extraId both become null. For example, iabId=0 and extraId="" give
 * Consentable(id, null, null, ...), so a real IAB id of 0 reads the same as no id. typeValue
 * passes the raw enum number.
 */
fun Models.Vendorlist.Consentable.toCoreModel(): Consentable {
    return Consentable(
        id,
        iabId.takeIf { it != 0 },
        extraId.ifEmpty { null },
        name.toCoreModel(),
        description.toCoreModel(),
        descriptionLegal.toCoreModel(),
        illustrations.toCoreModel(),
        typeValue
    )
}

/**
 * This reverses the read above: a null iabId is written as 0 and a null extraId as "". The type is
 * written through setTypeValue as the same raw number that toCoreModel reads.
 */
fun Consentable.toProtoModel(): Models.Vendorlist.Consentable {
    return Models.Vendorlist.Consentable.newBuilder()
        .setId(id)
        .setIabId(iabId ?: 0)
        .setExtraId(extraId ?: "")
        .setName(name.toProtoModel())
        .setDescription(description.toProtoModel())
        .setDescriptionLegal(descriptionLegal.toProtoModel())
        .setIllustrations(illustrations?.toProtoModel())
        .setTypeValue(type)
        .build()
}

/**
 * Data categories are deduplicated by id and the first occurrence is kept, so ids [3, 5, 3] give
 * [3, 5]. Each URL entry keeps its map key.
 */
fun Models.Vendorlist.Vendor.toCoreModel(): Vendor {
    // Two constructor parameters before cookieMaxAgeSeconds keep their default values
    return Vendor(
        id, iabId.takeIf { it != 0 }, extraId.ifEmpty { null }, name, policyUrl,
        urlsMap.mapValues {
            // The privacy and legintClaim strings are copied as they are. A URL field that was
            // null in the core model comes back as "", not null.
            VendorUrl(it.value.privacy, it.value.legintClaim)
        },
        dataRetention.toCoreModel(),
        dataCategoriesList.map { it.toCoreModel() }.distinctBy { it.id },
        consentablesList,
        legintablesList,
        flexiblesList,
        cookieMaxAgeSeconds = cookieMaxAgeSeconds,
        usesNonCookieAccess = usesNonCookieAccess,
        googleAtpId = googleAtpId,
    )
}

/**
 * Vendor fields cookieMaxAgeSeconds, usesNonCookieAccess and googleAtpId are written to the
 * builder here, so a round trip through toProtoModel and toCoreModel carries them over.
 */
fun Vendor.toProtoModel(): Models.Vendorlist.Vendor {
    // In each URL entry, a null privacy or legIntClaim is written as "", because protobuf string
    // setters reject null.
    return Models.Vendorlist.Vendor.newBuilder()
        .setId(id)
        .setIabId(iabId ?: 0)
        .setExtraId(extraId ?: "")
        .setName(name)
        .setPolicyUrl(policyUrl)
        .setDataRetention(dataRetention.toProtoModel())
        .addAllDataCategories(dataCategories.map { element -> element.toProtoModel() })
        .putAllUrls(urls.mapValues {
            Models.Vendorlist.Vendor.VendorUrl.newBuilder()
                .setPrivacy(it.value.privacy ?: "")
                .setLegintClaim(it.value.legIntClaim ?: "")
                .build()
        })
        .addAllConsentables(consentables)
        .addAllLegintables(legintables)
        .addAllFlexibles(flexibles)
        .setCookieMaxAgeSeconds(cookieMaxAgeSeconds)
        .setUsesNonCookieAccess(usesNonCookieAccess)
        .setGoogleAtpId(googleAtpId)
        .build()
}

/**
 * Only id and name are carried. The reverse mapping is DataCategory.toCoreModel.
 */
fun DataCategoryProtoMapper.toProtoModel(): Models.Vendorlist.Vendor.DataCategory {
    return Models.Vendorlist.Vendor.DataCategory.newBuilder()
        .setId(id)
        .setName(name.toProtoModel())
        .build()
}

/**
 * A null iabId is stored as 0, which Stack.toCoreModel turns back into null.
 */
fun Stack.toProtoModel(): Models.Vendorlist.Stack {
    return Models.Vendorlist.Stack.newBuilder()
        .setId(id)
        .setIabId(iabId ?: 0)
        .setName(name.toProtoModel())
        .setDescription(description.toProtoModel())
        .addAllConsentables(consentables)
        .build()
}

/**
 * This is built from id and name only, mirroring DataCategoryProtoMapper.toProtoModel.
 */
fun Models.Vendorlist.Vendor.DataCategory.toCoreModel(): DataCategoryProtoMapper {
    return DataCategoryProtoMapper(id, name.toCoreModel())
}

/**
 * The purposes and specialPurposes maps are copied entry by entry into the builder's map fields.
 */
fun DataRetention.toProtoModel(): Models.Vendorlist.Vendor.DataRetention {
    return Models.Vendorlist.Vendor.DataRetention.newBuilder()
        .setStdRetention(stdRetention)
        .putAllPurposes(purposes)
        .putAllSpecialPurposes(specialPurposes)
        .build()
}

/**
 * An iabId of 0 becomes null, matching the 0 that Stack.toProtoModel writes for a missing id.
 */
fun Models.Vendorlist.Stack.toCoreModel(): Stack {
    return Stack(
        id,
        iabId.takeIf { it != 0 },
        name.toCoreModel(),
        description.toCoreModel(),
        consentablesList
    )
}

/**
 * givenAt is turned into text with toString, whatever its message type. externalIds takes the
 * whole external id map.
 */
fun Models.ConsentFloatingExtraPurpose.toCoreModel(): FloatingConsent {
    return FloatingConsent(
        extraId = this.extraId,
        externalIds = this.externalIdsMap,
        version = this.version,
        uuid = this.uuid,
        givenAt = this.givenAt.toString(),
        status = when (this.type) {
            // Only ACCEPT maps to ALLOWED and only DENY maps to DISALLOWED. Every other type value
            // falls to UNDEFINED.
            Models.ConsentFloatingExtraPurposeType.ConsentFloatingExtraPurposeType_ACCEPT -> ConsentStatus.ALLOWED
            Models.ConsentFloatingExtraPurposeType.ConsentFloatingExtraPurposeType_DENY -> ConsentStatus.DISALLOWED
            else -> ConsentStatus.UNDEFINED
        },
    )
}
