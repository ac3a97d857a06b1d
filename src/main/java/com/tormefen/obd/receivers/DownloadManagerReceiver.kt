/*
 * Handles DownloadManager completion broadcasts for two kinds of download. While a stored image
 * download count is above zero and the finished id matches no saved car, the count is lowered and,
 * on reaching zero, an image-complete broadcast is sent. Otherwise the id's status is read from
 * DownloadManager and matched to a car's awsId. A successful zip starts an UnZipFile task that
 * extracts it in the background, then on the main thread reloads the car list, records the result,
 * saves it and deletes the zip. Every save of the car list is followed by an asset-complete
 * broadcast so the home list can refresh.
 */
package com.tormefen.obd.receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.widget.Toast
import com.tormefen.obd.KiaApplication
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.utils.PreferenceManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

class DownloadManagerReceiver : BroadcastReceiver() {
    /**
     * Working copy of the car list held in PreferenceManager, reloaded before each use; UnZipFile
     * tasks address a car by its index here, so the stored list's order must stay the same while
     * an unzip runs.
     */
    private var downloadModelArrayList: ArrayList<HomeCarModel> = ArrayList()
    /**
     * Set on each onReceive; sendBroadCast needs it, including when it is called later from an
     * UnZipFile task.
     */
    private var context: Context? = null
    /**
     * Written by unzipFileMethod on the background thread and read in onPostExecute of the same
     * task.
     */
    private var folderName: String? = ""

    /**
     * Used to unzip the downloaded zip file .
     */
    inner class UnZipFile internal constructor(internal var position: Int) : AsyncTask<URL, Int, String>() {
        override fun onPreExecute() {
            super.onPreExecute()
            Log.d(TAG, "UnZipFile: onPreExecute")
        }

        /**
         * Runs off the main thread; the car at position supplies both the zip path and the target
         * folder, and the URL arguments are not used.
         */
        override fun doInBackground(vararg urls: URL): String {
            /**
             * Download Path : the path of the downloaded zip file .
             * Unzip Path : The File path where we need to unzip the folder .
             */
            Log.d(TAG, "UnZipFile: doInBackground Download path " + downloadModelArrayList[position].downloadPath)
            Log.d(TAG, "UnZipFile: doInBackground UnZip path " + downloadModelArrayList[position].unZipPath)
            return unzipFileMethod(File(downloadModelArrayList[position].downloadPath), File(downloadModelArrayList[position].unZipPath))
        }

        /**
         * Runs on the main thread with the "success" or "failure" string returned by
         * unzipFileMethod.
         */
        override fun onPostExecute(fileUnZipStatus: String) {
            super.onPostExecute(fileUnZipStatus)
            Log.d(TAG, "UnZipFile: onPostExecute")
            // Reloaded, so the statuses that other cars' unzips saved meanwhile are kept.
            downloadModelArrayList = PreferenceManager.getCarList()
            /**
             * Setting the unzip status and folder name in the model,
             * updating the download model array list in shared preference
             * and deleting the downloaded zip file .
             */
            if (fileUnZipStatus.equals("success", ignoreCase = true)) {
                /**
                 * Assigning the unzip status .
                 */
                downloadModelArrayList[position].status = "unzip_success"
                downloadModelArrayList[position].unZippedFolderName = folderName!!
                Log.d(TAG, "UnZipFile: onPostExecute if it is success ")
            } else {
                downloadModelArrayList[position].status = "unzip_failure"
                Log.d(TAG, "UnZipFile: onPostExecute if it is Failure")
            }
            /**
             * Updating the current version of the folder name .
             */

            downloadModelArrayList[position].downloadedContentVersion = downloadModelArrayList[position].serverLatestContentVersion

            // The content version has been recorded whether the unzip succeeded or failed, and the
            // list is saved before the zip is removed.
            PreferenceManager.saveCarList(downloadModelArrayList)

            // The zip is deleted in both outcomes, so a later unzip attempt would find no file at
            // downloadPath.
            val file = File(downloadModelArrayList[position].downloadPath)
            if (file.exists()) {
                file.delete()
            }

            // Tells the UI that this car's status has become unzip_success or unzip_failure.
            sendBroadCast()
        }
    }

    /**
     * The branch taken rests on the download id extra; -1 is used when that extra is absent.
     */
    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        Log.d(TAG, "Checking Download Status in OnReceive :: " + intent.action!!)
        if (intent.action != null) {
            Log.d(TAG, "onReceive: intent.getAction(): " + intent.action!!)
            // Pending image downloads are counted down first; a car's asset download is never taken
            // for one, and is checked below.
            if (PreferenceManager.getDownloadCount() > 0 && PreferenceManager.getCarList().orEmpty().none {
                    it.awsId.toLong() == intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) }) {
                // Example: with a stored count of 3, three completions that match no car bring it
                // to 2, 1 and 0, and only the third sends the image broadcast.
                var count = PreferenceManager.getDownloadCount()
                count--
                PreferenceManager.saveDownloadCount(count)
                if (count == 0) {
                    PreferenceManager.saveDownloadCount(0)

                    // Shadows the received intent; only this new intent is broadcast, and it
                    // carries no extras.
                    val intent = Intent()
                    intent.action = "IMAGE DOWNLOAD COMPLETE"
                    context.sendBroadcast(intent)
                }
            } else {
                /*
                  Fetching the download id received with the broadcast
                 */
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                Log.d(TAG, "Checking Download Status Download Reference $id")
                /*
                  Querying the DownloadManager
                 */
                val query = DownloadManager.Query()
                query.setFilterById(id)
                // The query is filtered to this one id, so the cursor holds at most one row.
                val cursor = KiaApplication.downloadManager.query(query)
                // Reloaded so that statuses written by earlier broadcasts and finished unzips are
                // current before this one is changed.
                downloadModelArrayList = PreferenceManager.getCarList()

                /*
                  checking if the download is successful
                 */
                if (cursor.moveToFirst()) {

                    // Only the status column is needed to decide the outcome; the reason column is
                    // read only when the download failed.
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    val size = downloadModelArrayList.size
                    for (i in 0 until size) {
                        // Each car whose awsId equals the id is updated; when no car matches,
                        // nothing is saved and no broadcast is sent.
                        if (downloadModelArrayList[i].awsId.toLong() == id) {

                            Log.d(TAG, "Checking Download Status Saved Download Reference " + PreferenceManager.getCarList()[i].awsId)

                            Log.d(TAG, "Checking Download Status in Loop ")
                            Log.d(TAG, "Checking Download Status in Loop ColumnIndex " + cursor.getInt(columnIndex))

                            /**
                             * If download status is successfull
                             */
                            if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {

                                // un_zipping is saved below before the task finishes;
                                // onPostExecute later replaces it with the outcome.
                                downloadModelArrayList[i].status = "un_zipping"

                                UnZipFile(i).execute()

                            } else if (DownloadManager.STATUS_FAILED == cursor.getInt(columnIndex)) {

                                downloadModelArrayList[i].status = "download_error"

                                val reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))

                                // Reasons not listed here, such as an HTTP status code, show no
                                // toast but still leave the status as download_error.
                                when (reason) {
                                    DownloadManager.ERROR_UNKNOWN -> Toast.makeText(context, "Download Failed.", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_FILE_ERROR -> Toast.makeText(context, "Download Failed.File is corrupt.", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> Toast.makeText(context, "Download Failed. Http Code Error Found.", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_HTTP_DATA_ERROR -> Toast.makeText(context, "Download Failed.Http Error Found.", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_TOO_MANY_REDIRECTS -> Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_INSUFFICIENT_SPACE -> Toast.makeText(context, "Download Failed due to insufficient space in internal storage", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_DEVICE_NOT_FOUND -> Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show()
                                    DownloadManager.ERROR_CANNOT_RESUME -> Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show()
                                }
                            }

                            // Runs for every matched car, including pending or running downloads
                            // whose status was left unchanged, so the UI is notified each time.
                            PreferenceManager.saveCarList(downloadModelArrayList)
                            sendBroadCast()
                        }
                    }
                }
                // Closed whether or not a row was found.
                cursor.close()
            }
        }
    }

    /**
     * Returns "success" once at least one file entry has been written and the whole archive was
     * read. An archive holding only directories, one that fails to open, or an error part way
     * returns "failure".
     */
    private fun unzipFileMethod(zip: File, location: File): String {
        //create a list of the items in the directories
        val zipFileNames = ArrayList<String>()
        // Set true only after a file entry has been fully written; any later exception resets it
        // to false.
        var unZipSuccess = false
        var zipInputStream: ZipInputStream? = null

        try {
            // If the zip is missing, the stream stays null, no entry is read and the method
            // returns failure.
            zipInputStream = ZipInputStream(BufferedInputStream(FileInputStream(zip)))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        try {
            val buffer = ByteArray(1024 * 8)
            // The canonical form resolves .. segments and symbolic links, so the check below
            // compares real paths.
            val baseDir = File("$location${File.separator}").canonicalPath
            if (zipInputStream != null) {
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                while (zipEntry != null) {
                    Log.d(TAG, "Checking Download Data : Ze Name " + zipEntry.name)
                    zipFileNames.add(zipEntry.name)

                    val file = File("$location${File.separator}", zipEntry.name)
                    val entryPath = file.canonicalPath
                    // Example: with baseDir /data/app/cars, an entry ../other/a.png resolves to
                    // /data/app/other/a.png, which lacks the /data/app/cars/ prefix, so extraction
                    // stops as a failure. Trimming the separator keeps a root baseDir of / from
                    // becoming //.
                    if (entryPath != baseDir && !entryPath.startsWith(baseDir.trimEnd(File.separatorChar) + File.separator))
                        throw IOException("Entry is outside of the target directory: " + zipEntry.name)
                    // A directory entry is created itself, while a file entry needs its parent
                    // folder, since archives may list files without separate folder entries.
                    val dir: File? = if (zipEntry.isDirectory) file else file.parentFile
                    if (dir == null) {
                        throw NullPointerException()
                    }
                    if (!dir.isDirectory && !dir.mkdirs())
                        throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)
                    // Directory entries write nothing and do not set unZipSuccess.
                    if (zipEntry.isDirectory) {
                        zipEntry = zipInputStream.nextEntry
                        continue
                    }

                    // Overwrites any existing file with the same name.
                    val fos = FileOutputStream(file)
                    try {
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive. A copy error is printed and ends the extraction as a failure.
                        var count = zipInputStream.read(buffer)
                        while (count != -1) {
                            fos.write(buffer, 0, count)
                            count = zipInputStream.read(buffer)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        throw e
                    } finally {
                        fos.close()
                    }

                    // ZipEntry.time is -1 when the archive records no time; the file then keeps
                    // its write time.
                    val time = zipEntry.time
                    if (time > 0)
                        file.setLastModified(time)

                    unZipSuccess = true
                    zipEntry = zipInputStream.nextEntry
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "Exception: $e")
            e.printStackTrace()
            unZipSuccess = false
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        if (unZipSuccess) {
            // folderName is the first entry's name, for example Car/ when the archive opens with
            // its folder entry, even though that entry may be a directory.
            folderName = zipFileNames[0]
            return "success"
        } else {
            return "failure"
        }
    }

    /**
     * To send the broadcast to the Ui that the asset download was completed
     * Asset DOWNLOAD COMPLETE ==> This broadcast will be used to update the home page list .
     */
    private fun sendBroadCast() {
        // Receivers listening for this action string refresh the home list; the intent carries no
        // car data.
        val intent = Intent()
        intent.action = "Asset DOWNLOAD COMPLETE"
        context!!.sendBroadcast(intent)
    }

    companion object {
        const val TAG = "DownloadManagerReceiver::"
    }
}
