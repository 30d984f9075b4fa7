package com.prinero.auvilink.mirelia.worker

/** Where the in-app update stands: downloading from a URL, or downloaded to a file. */
sealed class UpdateState {
    data class Downloading(val url: String) : UpdateState()
    data class Completed(val url: String, val path: String) : UpdateState()
}
