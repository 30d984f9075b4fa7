/*
 * Deletes the plain files in a folder under the app's external files directory, with the folder
 * named by a path relative to that directory.
 */
package com.prinero.auvilink.mirelia.helper

import android.content.Context
import com.prinero.auvilink.mainapp.AppConst
import java.io.File

/**
 * 应用文件管理工具类
 */
abstract class AppFileHelper {

    companion object {
        /**
         * 删除指定目录下的所有文件
         */
        fun deleteFilesInDir(path: String, context: Context = AppConst.getInstance()) {
            val baseDir = context.applicationContext.getExternalFilesDir(null)
            val dir = File(baseDir?.absolutePath + File.separator + path)
            if (dir.exists() && dir.isDirectory) {
                // Only files directly inside are deleted. Subfolders and their contents stay, and
                // failed deletes are ignored.
                dir.listFiles()?.forEach { file ->
                    if (file.isFile) {
                        file.delete()
                    }
                }
            }
        }
    }
}
