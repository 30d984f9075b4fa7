package com.prinero.auvilink.mirelia.bean

import com.prinero.auvilink.mirelia.http.request.P2PStatisticRequest

fun PlayDurationBean.toP2PStatisticRequest(): P2PStatisticRequest{
    // Relay fields map to forwarding, punch fields to penetration. Integer division truncates date, e.g. 1999 becomes 1.
    return P2PStatisticRequest(country = country,
        date = date/1000,
        forwardingDuration = relayDuration,
        forwardingNumber = relayCounts,
        penetrationDuration = punchDuration,
        penetrationNumber = punchCounts,)
}
