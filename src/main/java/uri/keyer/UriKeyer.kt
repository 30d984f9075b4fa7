/*
 * Keys a Uri by its string form; android.resource Uris also append j_2.k of the context's resource
 * configuration.
 */
package uri.keyer

import android.content.ContentResolver
import android.net.Uri
import coil.util.j_2
import request.LoadOptions

class UriKeyer : Keyer<Uri> {
  override fun key(data: Uri, options: LoadOptions): String {
    return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
      "$data-${j_2.k(options.context.resources.configuration)}"
    } else {
      data.toString()
    }
  }
}
