/*
 * Holds the dialing regions loaded from a language-specific asset file and looks them up by code.
 * A lookup that finds nothing falls back to the United States entry in overseas mode and to
 * mainland China otherwise. The list loads when the object is first used, and calling
 * loadDistricts again replaces both the list and the code map.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import app.common.FileUtil
import com.prinero.auvilink.mirelia.bean.DistrictBean
import com.prinero.auvilink.mirelia.bean.DistrictList
import com.prinero.auvilink.mainapp.AppConst
import kotlinx.serialization.json.Json
import app.codec.LocaleWrapper

object DistrictHelper {
    private val chinaBean = DistrictBean(
        "CN",
        "中国大陆",
        "86"
    )
    private val usBean = DistrictBean(
        "US",
        "United States",
        "1"
    )

    private val districts = mutableListOf<DistrictBean>()
    private val districtMap = mutableMapOf<String?, DistrictBean>()

    fun isChina(district: String): Boolean = district.equals("CN", true)

    fun defaultDistrict(): DistrictBean = if (DeviceModeHelper.isOverseas()) usBean else chinaBean

    /**
     * An empty code is replaced by the app locale's country, so "" with a JP locale looks up "JP";
     * a code not in the map returns defaultDistrict().
     */
    fun districtFor(code: String?): DistrictBean = districtMap.getOrDefault(code?.ifEmpty { LocaleWrapper.getAppLocale().country }, defaultDistrict())

    fun districtList() = districts

    // The names that callers use for the lookups above.

    @JvmField
    val instance: DistrictHelper = this

    /**
     * Each of these aliases returns the same result as districtFor.
     */
    fun findDistrict(code: String?): DistrictBean = districtFor(code)

    fun findByDistrict(code: String?): DistrictBean = districtFor(code)

    fun getDistrict(code: String?): DistrictBean = districtFor(code)

    fun getDistrictBean(code: String?): DistrictBean = districtFor(code)

    fun getDistricts() = districtList()

    /** China registers accounts by phone, the other regions by e-mail. */
    fun isPhoneRegion(district: String): Boolean = isChina(district)

    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    fun loadDistricts(context: Context) {
        val locale = LocaleWrapper.getAppLocale()
        val country = locale.country
        val lang = locale.language
        // Chinese uses the traditional-script file for HK, TW and MO and the simplified one
        // otherwise; any unlisted language gets the English file.
        val fileName = when {
            lang.equals("zh", true) -> {
                if (country.equals("HK", true)
                    || country.equals("TW", true)
                    || country.equals("MO", true)) {
                    "district_code/district_code_tc.txt"
                } else {
                    "district_code/district_code.txt"
                }
            }
            lang.equals("es", true) -> "district_code/district_code_es.txt"
            lang.equals("ja", true) -> "district_code/district_code_ja.txt"
            // Both id and in are checked because Java locales may report Indonesian as in.
            lang.equals("id", true) || lang.equals("in", true) -> "district_code/district_code_id.txt"
            else -> "district_code/district_code_en.txt"
        }

        // If reading or decoding below throws, districts is left empty while districtMap still
        // holds the previous entries.
        districts.clear()
        val districtData = FileUtil.getFileFromAssets(context, fileName)
        districts.addAll(Json.decodeFromString<DistrictList>(districtData).districtCodeList)
        districtMap.clear()
        // associateBy keeps the last bean when a district code repeats.
        districtMap.putAll(districts.associateBy { it.district })
    }

    init {
        loadDistricts(AppConst.getInstance())
    }
}
