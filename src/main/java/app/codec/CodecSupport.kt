/*
 * Passes a codec name through to CodecUtil and reports support straight from the AppConfig2 debug
 * flag.
 */
package app.codec

import app.codec2.CodecUtil
import app.config.AppConfig2

object CodecSupport {

  private var enabled = false

  fun applyCodec(codecName: String) {
    CodecUtil.setDecodeName(codecName)
  }

  fun isSupported(): Boolean {
    return AppConfig2.debugEnabled
  }

  fun isEnabled(): Boolean {
    return enabled
  }
}
