package com.prinero.auvilink.mirelia.bean

import com.prinero.auvilink.mirelia.http.request.P2PStatisticRequest

fun PlayDurationBean.toP2PStatisticRequest(): P2PStatisticRequest{
    // Punch fields map to hole fields. Integer division truncates date, e.g. 1999 becomes 1.
    return P2PStatisticRequest(country = country,
        updateTime = date/1000,
        relayTime = relayDuration,
        relayNum = relayCounts,
        holeTime = punchDuration,
        holeNum = punchCounts,)
}
