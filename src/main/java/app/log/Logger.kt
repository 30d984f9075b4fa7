/*
 * Routes each log level to the LogProxy given to setLogProxy.
 */
package app.log

object Logger {
    /**
     * Null until setLogProxy runs, so earlier log calls are dropped; later calls replace it.
     */
    private var logProxy : LogProxy? = null
    fun setLogProxy(logProxy: LogProxy){
        this.logProxy = logProxy
    }
    fun debug(tag : String,msg : String){
        logProxy?.d(tag,msg)
    }

    fun info(tag : String,msg : String){
        logProxy?.i(tag,msg)
    }

    fun error(tag : String,msg : String){
        logProxy?.e(tag,msg)
    }

    fun warn(tag : String,msg: String){
        logProxy?.w(tag,msg)
    }
}
