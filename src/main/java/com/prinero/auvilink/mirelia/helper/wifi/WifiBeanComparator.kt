/*
 * Orders networks by level, weakest first; the scan code reverses this order.
 */
package com.prinero.auvilink.mirelia.helper.wifi

class WifiBeanComparator : Comparator<WifiBean> {
    override fun compare(o1: WifiBean, o2: WifiBean): Int {
        return compareValues(o1.level, o2.level)
    }
}
