package com.zenvivik.superplayer

import java.net.NetworkInterface

object ProtocolManager {
    @JvmStatic
    fun formatMacByte(b: Byte): String = "%02X".format(b)

    // The hardware address of the first network interface that has a non-zero one.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun mac(): String = NetworkInterface.getNetworkInterfaces().toList()
        .mapNotNull { it.hardwareAddress }.firstOrNull { a -> a.any { it.toInt() != 0 } }
        ?.joinToString(":", transform = JoinSeparatorFunction(1) as (Byte) -> CharSequence) ?: ""
}
