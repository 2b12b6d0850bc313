package com.zalmeza.android.fpjs_pro_internal

import android.Manifest
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

// reports whether any network has a VPN transport; fails when the network state permission is missing
private class VpnCheckLambda(private val checkKind: CheckKind): () -> Outcome<Boolean, CheckKind.Reason.Denied> {
    override fun invoke() = checkNetwork()
    fun checkNetwork(
    ): Outcome<Boolean, CheckKind.Reason.Denied> {
        val permissionCheck = ContextCompat.checkSelfPermission(
            CheckKind.getContext(checkKind),
            Manifest.permission.ACCESS_NETWORK_STATE
        )

        // Without the network state permission the check reports Denied, so callers can tell "no
        // VPN" apart from "could not look".
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return Err(CheckKind.Reason.Denied)
        }

        val connectivityManager = CheckKind.getConnectivityManager(checkKind)

        // Networks whose capabilities come back null are dropped before the VPN test.
        val allNetworks = connectivityManager.allNetworks
            .filterNotNull()
            .mapNotNull { CheckKind.getConnectivityManager(checkKind).getNetworkCapabilities(it) }
        // A device with no visible networks counts as not on a VPN.
        val containsVpn = if (allNetworks.isNotEmpty()) {
            allNetworks.any { it.hasTransport(NetworkCapabilities.TRANSPORT_VPN) }
        } else { false }
        // if no networks are found result should be negative
        return Ok(containsVpn)
    }
}
