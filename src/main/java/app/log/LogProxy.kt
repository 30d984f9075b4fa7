package app.log

/** Where Logger writes each level. */
interface LogProxy {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun w(tag: String, msg: String)
}
