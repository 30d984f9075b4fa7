/*
 * Serializable wrapper carrying a list of DistrictBean entries under districtCodeList.
 */
package com.prinero.auvilink.mirelia.bean

import kotlinx.serialization.Serializable

@Serializable
data class DistrictList(val districtCodeList:List<DistrictBean>)
