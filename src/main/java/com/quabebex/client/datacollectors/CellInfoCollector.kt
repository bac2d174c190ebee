/*
 * Reads the cells the telephony service reports and turns each one into a GSM, WCDMA, LTE or NR
 * variant of CustomCellInfo. collectCellInfo checks the fine-location permission, reads
 * getAllCellInfo once, and passes every CellInfo to each extractor in turn. An extractor returns
 * null unless the CellInfo is its own subclass, so each cell adds at most one entry. Where a
 * getter needs a newer API level than the device has, the field gets a placeholder instead:
 * Int.MAX_VALUE, null or -1, depending on the field and extractor.
 */
package com.quabebex.client.datacollectors

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellIdentityNr
import android.telephony.CellSignalStrengthNr
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.quabebex.client.models.CustomCellInfo
import com.quabebex.client.models.GsmDetails
import com.quabebex.client.models.LteDetails
import com.quabebex.client.models.NrDetails
import com.quabebex.client.models.WcdmaDetails

/**
 * Returns an empty list, not an exception, when the permission is missing or the service reports
 * no cells; otherwise entries keep the order of getAllCellInfo.
 */
fun collectCellInfo(context: Context): List<CustomCellInfo> {
    // The NR extractor is added only on API 29 and up, so the Q-only function is never referenced
    // on older devices; on API 28 the list has three entries and NR cells yield nothing.
    val cellExtractors = listOfNotNull(
        ::extractGsmInfo,
        ::extractWcdmaInfo,
        ::extractLteInfo,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ::extractNrInfo else null
    )

    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val result = mutableListOf<CustomCellInfo>()

    // Ensuring the ACCESS_FINE_LOCATION permission is granted
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
    ) {
        // Can return null, which the safe call below treats like an empty list. For example, one
        // LTE and one NR cell on API 30 each pass through all four extractors; one extractor
        // matches each cell, giving two results.
        val allCellInfos = telephonyManager.getAllCellInfo()
        allCellInfos?.forEach { cellInfo ->
            cellExtractors.forEach { extractor ->
                extractor(cellInfo)?.let { result.add(it) }
            }
        }
    }
    return result
}

/**
 * Returns null for any non-LTE cell. Values unavailable on the running API level become
 * Int.MAX_VALUE for cqi, earfcn, rsrp, rsrq and rssnr, null for bands and bandwidth, and -1 for
 * the connection status.
 */
fun extractLteInfo(cellInfo: CellInfo): CustomCellInfo.Lte? {
    if (cellInfo is CellInfoLte) {
        val cellIdentity = cellInfo.cellIdentity
        val cellSignalStrength = cellInfo.cellSignalStrength

        val asuLevel = cellSignalStrength.asuLevel

        val bands = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            cellIdentity.bands
        else null

        val bandWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            cellIdentity.bandwidth
        else null

        val ci = cellIdentity.ci

        val cqi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            cellSignalStrength.cqi
        else Int.MAX_VALUE

        val earfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            cellIdentity.earfcn
        else Int.MAX_VALUE

        val level = cellSignalStrength.level

        val mcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            // Parsing the string gives null when it is absent or not numeric, and a leading zero
            // is lost: "01" becomes 1. Unlike the GSM and WCDMA extractors, there is no -1
            // fallback, so LTE mcc and mnc can be null.
            cellIdentity.mccString?.toIntOrNull()
        else cellIdentity.mcc

        val mnc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            cellIdentity.mncString?.toIntOrNull()
        else cellIdentity.mnc

        val pci = cellIdentity.pci

        val rsrp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            cellSignalStrength.rsrp
        else Int.MAX_VALUE

        val rsrq = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            cellSignalStrength.rsrq
        else Int.MAX_VALUE

        // Below API 30 this field holds the dbm reading rather than a true RSSI.
        val rssi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            cellSignalStrength.rssi
        else
            cellSignalStrength.dbm

        val rssnr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            cellSignalStrength.rssnr
        else Int.MAX_VALUE

        val tac = cellIdentity.tac

        val timingAdvance = cellSignalStrength.timingAdvance

        // Connection status is reported only from API 28; earlier levels get -1.
        return CustomCellInfo.Lte(
            cellInfo.isRegistered,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                cellInfo.cellConnectionStatus
            else -1,
            LteDetails(
                asuLevel = asuLevel,
                bands = bands,
                bandwidth = bandWidth,
                ci = ci,
                cqi = cqi,
                earfcn = earfcn,
                level = level,
                mcc = mcc,
                mnc = mnc,
                pci = pci,
                rsrp = rsrp,
                rsrq = rsrq,
                rssi = rssi,
                rssnr = rssnr,
                tac = tac,
                timingAdvance = timingAdvance
            )
        )
    }
    return null
}

/**
 * Callers must be on API 29 or higher; collectCellInfo guarantees this by leaving the extractor
 * out of its list otherwise.
 */
@RequiresApi(Build.VERSION_CODES.Q)
fun extractNrInfo(cellInfo: CellInfo): CustomCellInfo.Nr? {
    if (cellInfo is CellInfoNr) {
        // CellInfoNr exposes the general identity and signal-strength types, so they are cast to
        // the NR classes to reach NR-only getters.
        val cellIdentity = cellInfo.cellIdentity as CellIdentityNr
        val cellSignalStrength = cellInfo.cellSignalStrength as CellSignalStrengthNr

        val asuLevel = cellSignalStrength.asuLevel

        val bands =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cellIdentity.bands
            else null

        // The CQI report getter needs API 31; earlier levels store null.
        val csiCqiReport =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) cellSignalStrength.csiCqiReport
            else null

        val csiRsrp = cellSignalStrength.csiRsrp
        val level = cellSignalStrength.level
        // Null when the operator code string is absent or not numeric, as in the LTE extractor.
        val mcc = cellIdentity.mccString?.toIntOrNull()
        val mnc = cellIdentity.mncString?.toIntOrNull()
        val nci = cellIdentity.nci
        val nrarfcn = cellIdentity.nrarfcn
        val pci = cellIdentity.pci
        val ssSinr = cellSignalStrength.ssSinr
        val ssRsrp = cellSignalStrength.ssRsrp
        val ssRsrq = cellSignalStrength.ssRsrq
        val tac = cellIdentity.tac

        // The connection status falls back to null here, where the other extractors use -1.
        return CustomCellInfo.Nr(
            cellInfo.isRegistered,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cellInfo.cellConnectionStatus
            else null,
            NrDetails(
                asuLevel = asuLevel,
                bands = bands,
                csiCqiReport = csiCqiReport,
                csiRsrp = csiRsrp,
                level = level,
                mcc = mcc,
                mnc = mnc,
                nci = nci,
                nrarfcn = nrarfcn,
                pci = pci,
                ssSinr = ssSinr,
                ssRsrp = ssRsrp,
                ssRsrq = ssRsrq,
                tac = tac
            )
        )
    }
    return null
}

/**
 * Returns null for any non-GSM cell; arfcn and timing advance fall back to Int.MAX_VALUE on older
 * API levels.
 */
fun extractGsmInfo(cellInfo: CellInfo): CustomCellInfo.Gsm? {
    if (cellInfo is CellInfoGsm) {
        val cellIdentity = cellInfo.cellIdentity
        val cellSignalStrength = cellInfo.cellSignalStrength

        val arfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cellIdentity.arfcn
        else Int.MAX_VALUE

        val asuLevel = cellSignalStrength.asuLevel

        val cid = cellIdentity.cid

        val lac = cellIdentity.lac

        val level = cellSignalStrength.level

        // From API 28 the string form is parsed, with -1 when it is missing or not numeric, so GSM
        // mcc is never null.
        val mcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentity.mccString?.toIntOrNull() ?: -1
        } else {
            cellIdentity.mcc
        }

        val mnc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentity.mncString?.toIntOrNull() ?: -1
        } else {
            cellIdentity.mnc
        }

        // As in the LTE extractor, dbm stands in for RSSI below API 30.
        val rssi =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cellSignalStrength.rssi
            else cellSignalStrength.dbm

        // Timing advance is read only from API 26.
        val timingAdvance =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cellSignalStrength.timingAdvance
            else Int.MAX_VALUE

        return CustomCellInfo.Gsm(
            cellInfo.isRegistered,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cellInfo.cellConnectionStatus
            else -1,
            GsmDetails(
                arfcn = arfcn,
                asuLevel = asuLevel,
                cid = cid,
                lac = lac,
                level = level,
                mcc = mcc,
                mnc = mnc,
                rssi = rssi,
                timingAdvance = timingAdvance
            )
        )
    }
    return null
}

/**
 * Returns null for any non-WCDMA cell.
 */
fun extractWcdmaInfo(cellInfo: CellInfo): CustomCellInfo.Wcdma? {
    if (cellInfo is CellInfoWcdma) {
        val cellIdentity = cellInfo.cellIdentity
        val cellSignalStrength = cellInfo.cellSignalStrength

        val asuLevel = cellSignalStrength.asuLevel

        val cid = cellIdentity.cid

        val lac = cellIdentity.lac

        // Ec/No is available from API 30; before that the field is null rather than a sentinel
        // number.
        val ecno = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) cellSignalStrength.ecNo
        else null

        val level = cellSignalStrength.level

        // Same -1 fallback for a missing or non-numeric string as in the GSM extractor.
        val mcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentity.mccString?.toIntOrNull() ?: -1
        } else {
            cellIdentity.mcc
        }

        val mnc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cellIdentity.mncString?.toIntOrNull() ?: -1
        } else {
            cellIdentity.mnc
        }

        val psc = cellIdentity.psc

        // The dbm value is used at every API level; the R-level rssi branch used for GSM and LTE
        // is not applied here.
        val rssi = cellSignalStrength.dbm

        // The channel number needs API 24; earlier levels store Int.MAX_VALUE.
        val uarfcn = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) cellIdentity.uarfcn
        else Int.MAX_VALUE

        return CustomCellInfo.Wcdma(
            cellInfo.isRegistered,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) cellInfo.cellConnectionStatus
            else -1,
            WcdmaDetails(
                asuLevel = asuLevel,
                cid = cid,
                ecno = ecno,
                lac = lac,
                level = level,
                mcc = mcc,
                mnc = mnc,
                psc = psc,
                rssi = rssi,
                uarfcn = uarfcn
            )
        )
    }
    // Any cell type other than WCDMA ends here, and collectCellInfo then skips it.
    return null
}
