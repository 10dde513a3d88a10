/*
 * Manages the app's log files and image files on device storage. Log lines are appended to a
 * per-day text file in the app cache directory, named from the current date. Writing happens only
 * when the flag passed in is true; the one-argument overload uses the class-wide flag, which
 * defaults to false. deleteLog runs on a new thread and removes .txt files in that directory whose
 * names are not among the last seven days' log names. createImageFile prepares a folder under the
 * public Documents directory and returns a file named from the current time; the other helpers
 * return app directory paths or report whether external storage is mounted.
 */
package com.lib.common.util

import android.content.Context
import android.os.Environment
import com.lib.common.CommonApp
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

class FileUtil {
    companion object {
        private const val TAG = "FileUtil"

        /**
         * Default used by the one-argument saveLog; while false, that overload writes nothing.
         */
        private var isSaveLog = false

        private const val logPath = "/HiRobot/log/"
        private const val imgPath = "/HiRobot/img/"

        fun saveLog(content: String) {
            saveLog(content, isSaveLog)
        }

        fun saveLog(content: String, isSaveLog: Boolean) {
            if (!isSaveLog) {
                return
            }
            // Without an application context there is no cache directory to resolve, so the line
            // is dropped silently.
            val context = CommonApp.getAppContext() ?: return
            var writer: BufferedWriter?
            val path =
                getCacheDir(context) + "/${"log_" + TimeUtils.getCurrentTime("yyyy-MM-dd")}.txt"
            try {
                // The true argument opens the file in append mode so the day's earlier lines are
                // kept; if opening fails, this line is lost.
                writer =
                    BufferedWriter(OutputStreamWriter(FileOutputStream(path, true)))
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            try {
                writer.write("$content\n")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs even when write throws, and closing flushes the buffered text to the file.
                writer.close()
            }
        }

        @JvmStatic
        fun deleteLog() {
            // Listing and deleting happen off the caller's thread, and any exception is logged
            // rather than thrown to the caller.
            Thread(Runnable {
                try {
                    val context = CommonApp.getAppContext() ?: return@Runnable
                    val cDir = getCacheDir(context)
                    val file = File(cDir)
                    if (!file.isDirectory) {
                        return@Runnable
                    }
                    val files: Array<File> = file.listFiles()
                    val keptNames = StringBuilder()
                    val cTime = System.currentTimeMillis()
                    // Keep the log files of the last 7 days
                    for (i in 0..6) {
                        keptNames.append(
                            ("log_" + TimeUtils.getCurrentTime(
                                cTime - i * TimeUtils.TIME_ONE_DAY,
                                "yyyy-MM-dd"
                            )) + ".txt"
                        )
                    }
                    // The names are joined into one string and tested with contains, so a file is
                    // kept whenever its name appears anywhere inside that joined string.
                    val fileNames = keptNames.toString()
                    LogUtil.i(TAG, "deleteLog fileNameArray:${fileNames}")
                    files.forEach {
                        if (!it.exists()) {
                            return@forEach
                        }
                        if (it.isFile) {
                            val name = it.name
                            // Only .txt files are candidates; other files and subdirectories are
                            // left untouched.
                            if (name.endsWith(".txt") && !fileNames.contains(name)) {
                                LogUtil.i(TAG, "deleteLog file.delete:${name}")
                                it.delete()
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "deleteLog err:${e.message}")
                }
            }).start()
        }

        @JvmStatic
        fun createImageFile(): File {
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS + imgPath
            )
            if (!path.exists()) {
                path.mkdirs()
            } else {
                // A plain file sitting at the folder path is removed so the directory can be
                // created in its place.
                if (!path.isDirectory) {
                    path.delete()
                    path.mkdirs()
                }
            }
            // Named with TimeUtils.getCurrentTime() in its default format; if that name already
            // exists, the existing file is returned as is.
            val filePath = path.absoluteFile.toString() + "/" + TimeUtils.getCurrentTime() + ".jpg"
            val file = File(filePath)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return file
        }

        @JvmStatic
        fun getFilesDir(context: Context): String {
            return context.filesDir.absolutePath
        }

        @JvmStatic
        fun getCacheDir(context: Context): String {
            return context.cacheDir.absolutePath
        }

        @JvmStatic
        fun getDataDir(context: Context): String {
            return context.dataDir.absolutePath
        }

        @JvmStatic
        fun existSDCard(): Boolean {
            // True only for the MEDIA_MOUNTED state; a read-only mount reports a different state
            // and yields false.
            return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        }
        
    }
}
