package app.config

/**
 * The app's server address and decode switches.
 *
 * serverUrl is the account and device API that RequestMaker and the Retrofit client talk to;
 * RequestMaker.setBaseUrl picks it from the area code and the debug environment. When the JVM
 * system property `mirelia.server.url` is set (runs and tests point the app at this machine), it
 * is the server URL in place of the hosts that the code names.
 */
object AppConfig2 {
    private const val SERVER_URL_PROPERTY = "mirelia.server.url"

    @JvmField
    var serverUrl: String = pointAt("")

    /** The server URL as it is now; the Retrofit client is built on it. */
    val NOW_URL: String
        get() = serverUrl

    /** Hardware (MediaCodec) decoding switched on. */
    @JvmField
    var debugEnabled = false

    /** Hardware decode buffer delay in seconds, as chosen in the app settings. */
    @JvmField
    var retryLimit = 1

    @JvmField
    var supports2k = false

    /** YUV colour format of the hardware codec, used to convert recorded frames. */
    @JvmField
    var versionCode = 0

    @JvmField
    var forceSoftDecode = false

    /** The app id that every API request carries. */
    @JvmStatic
    fun getApiKey(): String = "com.prinero.auvilink.mirelia"

    /** The address to use for [url]: the `mirelia.server.url` setting when given, else [url]. */
    @JvmStatic
    fun pointAt(url: String): String = System.getProperty(SERVER_URL_PROPERTY) ?: url
}
