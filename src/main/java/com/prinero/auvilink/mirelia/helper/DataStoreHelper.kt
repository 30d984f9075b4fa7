/*
 * Stores app settings in a Preferences DataStore: a mall URL string and a PlayDurationBean kept as
 * a JSON string, on top of generic typed read and write helpers. Reads go through getDataFlow,
 * which picks the preference key type from the runtime type of the default value. It then wraps
 * dataStore.data in a small Flow that turns each Preferences snapshot into the stored value, or
 * the default when the key is absent. Writes go through putValue, which dispatches the same way to
 * an edit call. The DataStore is fetched lazily from AppConst.getInstance(), so that instance must
 * exist before the first read or write.
 */
package com.prinero.auvilink.mirelia.helper

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.prinero.auvilink.mirelia.bean.PlayDurationBean
import com.prinero.auvilink.mainapp.AppConst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

object DataStoreHelper {
    /**
     * Kotlin's default lazy is synchronized, so every caller shares one DataStore, resolved on the
     * first read or write.
     */
    private val dataStore by lazy { createDataStore() }

    private const val KEY_MALL_URL: String = "key_mall_url"
    /**
     * The play duration is not stored field by field; the whole bean is one JSON string under this
     * string key.
     */
    private const val KEY_PLAY_DURATION: String = "key_play_duration"

    /**
     * Runs once, through the lazy delegate; the returned store is owned by the object
     * AppConst.getInstance() returns, not created here.
     */
    private fun createDataStore(): DataStore<Preferences> {
        val context = AppConst.getInstance()
        return context.jjDataStore
    }

    /**
     * Emits "" while no URL is stored. It emits again for every new Preferences snapshot, even one
     * where only another key changed, so collectors may see the same URL repeated.
     */
    fun getMallUrlFlow(): Flow<String> {
        return getDataFlow(KEY_MALL_URL, "")
    }

    suspend fun setMallUrl(url: String) {
        putValue(KEY_MALL_URL, url)
    }

    /**
     * Reads a single snapshot rather than observing changes. An absent key yields the "" default,
     * which maps to null; malformed JSON makes decodeFromString throw instead of returning null.
     */
    suspend fun getPlayDuration(): PlayDurationBean? {
        val json = getFirstData(KEY_PLAY_DURATION, "")

        if (json.isEmpty()) {
            return null
        }
        return Json.decodeFromString(PlayDurationBean.serializer(), json)
    }

    /**
     * Replaces the whole stored JSON string, so fields not set in data are not merged with the
     * earlier value.
     */
    suspend fun setPlayDuration(data: PlayDurationBean) {
        putValue(
            KEY_PLAY_DURATION,
            Json.encodeToString(PlayDurationBean.serializer(), data)
        )
    }


    /**
     * first() suspends until the store delivers its current snapshot, then cancels the collection;
     * value serves only as the default and as the type selector.
     */
    suspend fun <T> getFirstData(key: String, value: T): T {
        return getDataFlow(key, value).first()
    }

    // The type of the default value selects which preference key type is read.
    fun <T> getDataFlow(key: String, value: T): Flow<T> {
        // The casts hold because the branch is chosen from the same value whose type is T. For
        // example, getDataFlow("k", 0L) reads a Long key, but getDataFlow("k", 0) reads an Int
        // key. A null default or any other type throws before any flow is built.
        return when (value) {
            is Long -> getLongFlow(key, value) as Flow<T>
            is Int -> getIntFlow(key, value) as Flow<T>
            is String -> getStringFlow(key, value) as Flow<T>
            is Boolean -> getBooleanFlow(key, value) as Flow<T>
            is Float -> getFloatFlow(key, value) as Flow<T>
            is Double -> getDoubleFlow(key, value) as Flow<T>
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        }
    }

    /**
     * Like the other typed getters, this builds a cold flow: nothing is read until it is
     * collected, and each collection subscribes to dataStore.data anew.
     */
    fun getIntFlow(key: String, defaultValue: Int): Flow<Int> {
        return IntFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = defaultValue
        )
    }

    fun getLongFlow(key: String, defaultValue: Long): Flow<Long> {
        return LongFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = defaultValue
        )
    }

    fun getBooleanFlow(key: String, defaultValue: Boolean): Flow<Boolean> {
        return BooleanFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = defaultValue
        )
    }

    fun getFloatFlow(key: String, defaultValue: Float): Flow<Float> {
        return FloatFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = defaultValue
        )
    }

    fun getDoubleFlow(key: String, defaultValue: Double): Flow<Double> {
        return DoubleFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = defaultValue
        )
    }

    fun getStringFlow(key: String, default: String): Flow<String> {
        return StringFlow(
            upstream = dataStore.data,
            key = key,
            defaultValue = default
        )
    }

    /**
     * Mirrors getDataFlow's dispatch, so a value written here is read back only when the default
     * passed there has the same Kotlin type. Null or an unsupported type throws
     * IllegalArgumentException.
     */
    suspend fun <T> putValue(key: String, value: T) {
        when (value) {
            is Long -> putLong(key = key, value = value)
            is Int -> putInt(key = key, value = value)
            is String -> putString(key = key, value = value)
            is Boolean -> putBoolean(key = key, value = value)
            is Float -> putFloat(key = key, value = value)
            is Double -> putDouble(key = key, value = value)
            else -> throw IllegalArgumentException("This type cannot be saved to the Data Store")
        }
    }

    /**
     * edit suspends until the change is written and keeps every other key in the file; the same
     * holds for each put helper below.
     */
    private suspend fun putInt(key: String, value: Int) {
        dataStore.edit {
            it[intPreferencesKey(key)] = value
        }
    }

    private suspend fun putLong(key: String, value: Long) {
        dataStore.edit {
            it[longPreferencesKey(key)] = value
        }
    }

    private suspend fun putString(key: String, value: String) {
        dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    private suspend fun putBoolean(key: String, value: Boolean) {
        dataStore.edit {
            it[booleanPreferencesKey(key)] = value
        }
    }

    private suspend fun putFloat(key: String, value: Float) {
        dataStore.edit {
            it[floatPreferencesKey(key)] = value
        }
    }

    private suspend fun putDouble(key: String, value: Double) {
        dataStore.edit {
            it[doublePreferencesKey(key)] = value
        }
    }

    /**
     * Maps every Preferences snapshot from upstream to one Long, acting as a map operator written
     * as a Flow class; the five classes below follow the same pattern for their own key type.
     */
    private class LongFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: Long
    ) : Flow<Long> {
        /**
         * Upstream is collected inside the caller's collection, so cancelling the downstream
         * collector also stops reading the DataStore.
         */
        override suspend fun collect(collector: FlowCollector<Long>) {
            upstream.collect(
                LongFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class LongFlowCollector(
            private val collector: FlowCollector<Long>,
            private val key: String,
            private val defaultValue: Long
        ) : FlowCollector<Preferences> {

            /**
             * A snapshot without the key emits defaultValue, so a missing entry never ends or
             * skips an emission.
             */
            override suspend fun emit(stored: Preferences) {
                val value = stored[longPreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }

    /**
     * Int counterpart of LongFlow, keyed with intPreferencesKey.
     */
    private class IntFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: Int
    ) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect(
                IntFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class IntFlowCollector(
            private val collector: FlowCollector<Int>,
            private val key: String,
            private val defaultValue: Int
        ) : FlowCollector<Preferences> {

            /**
             * Falls back to defaultValue when the snapshot has no Int entry for key.
             */
            override suspend fun emit(stored: Preferences) {
                val value = stored[intPreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }

    /**
     * String counterpart, used for the mall URL and the play duration JSON.
     */
    private class StringFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: String
    ) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            upstream.collect(
                StringFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class StringFlowCollector(
            private val collector: FlowCollector<String>,
            private val key: String,
            private val defaultValue: String
        ) : FlowCollector<Preferences> {

            /**
             * Falls back to defaultValue when the snapshot has no String entry for key; with the
             * "" default, getPlayDuration reads that as no stored bean.
             */
            override suspend fun emit(stored: Preferences) {
                val value = stored[stringPreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }

    /**
     * Boolean counterpart, keyed with booleanPreferencesKey.
     */
    private class BooleanFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: Boolean
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                BooleanFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class BooleanFlowCollector(
            private val collector: FlowCollector<Boolean>,
            private val key: String,
            private val defaultValue: Boolean
        ) : FlowCollector<Preferences> {

            override suspend fun emit(stored: Preferences) {
                val value = stored[booleanPreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }

    /**
     * Float counterpart, keyed with floatPreferencesKey.
     */
    private class FloatFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: Float
    ) : Flow<Float> {
        override suspend fun collect(collector: FlowCollector<Float>) {
            upstream.collect(
                FloatFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class FloatFlowCollector(
            private val collector: FlowCollector<Float>,
            private val key: String,
            private val defaultValue: Float
        ) : FlowCollector<Preferences> {

            override suspend fun emit(stored: Preferences) {
                val value = stored[floatPreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }

    /**
     * Double counterpart, keyed with doublePreferencesKey.
     */
    private class DoubleFlow(
        val upstream: Flow<Preferences>,
        private val key: String,
        private val defaultValue: Double
    ) : Flow<Double> {
        override suspend fun collect(collector: FlowCollector<Double>) {
            upstream.collect(
                DoubleFlowCollector(
                    collector = collector, key = key, defaultValue = defaultValue
                )
            )
        }

        private class DoubleFlowCollector(
            private val collector: FlowCollector<Double>,
            private val key: String,
            private val defaultValue: Double
        ) : FlowCollector<Preferences> {

            /**
             * As in the other collectors, one downstream value is emitted per upstream snapshot,
             * with no filtering of repeats.
             */
            override suspend fun emit(stored: Preferences) {
                val value = stored[doublePreferencesKey(key)] ?: defaultValue
                collector.emit(value)
            }
        }
    }
}
