/*
 * Gives every Context public access to one Preferences DataStore named "jj-preferences", created
 * once by the private preferencesDataStore delegate.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "jj-preferences"
)

val Context.jjDataStore: DataStore<Preferences>
    get() = dataStore
