/*
 * Shows the cars whose content can be downloaded and keeps their download state in step with the
 * server list and the car list stored through PreferenceManager. fetchCarList merges the server
 * rows into downloadModelArrayList, which backs the DownloadAdapter and is indexed by list
 * position. downloadCarDetail takes a position and sets up the folders, getAssetURL looks up the
 * asset file, and downloadCarFromDownloadManager enqueues it in the application's DownloadManager.
 * updatesForPercentage then polls that download on a worker thread. A broadcast with the action
 * "Asset DOWNLOAD COMPLETE" reloads the list from preferences. Leaving the screen is refused while
 * any stored car is downloading or un_zipping, and onDestroy turns those statuses back into
 * about_to_download.
 */
package com.tormefen.obd.downloadscreen.views

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.tormefen.obd.KiaApplication
import com.tormefen.obd.R
import com.tormefen.obd.activities.ReportActivity
import com.tormefen.obd.appupgrade.viewmodel.AppUpgradeViewModel
import com.tormefen.obd.appupgrade.views.AppUpgradeDialog
import com.tormefen.obd.databinding.ActivityLanguageDownloadBinding
import com.tormefen.obd.downloadscreen.adapters.DownloadAdapter
import com.tormefen.obd.downloadscreen.viewmodel.LangDownloadViewModel
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.views.HomeScreen
import com.tormefen.obd.log.models.LogModel
import com.tormefen.obd.log.viewmodel.LogViewModel
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.FileUtil
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.utils.ScreenshotUtil
import com.tormefen.obd.utils.SortByOrder
import java.io.File
import java.util.Calendar
import java.util.Collections
import org.json.JSONArray

class LanguageDownloadScreen : AppCompatActivity() {

    private lateinit var langDownloadViewModel: LangDownloadViewModel
    private lateinit var appUpgradeViewModel: AppUpgradeViewModel
    private lateinit var langDownloadBinding: ActivityLanguageDownloadBinding
    private var bundle: Bundle? = null
    private lateinit var logViewModel: LogViewModel
    /**
     * Created only in the "flow" branch of onCreate; the other methods reach it through !!.
     */
    internal var downloadAdapter: DownloadAdapter? = null
    private var homeCarModel: HomeCarModel? = null
    private var instance: LanguageDownloadScreen? = null
    /**
     * Holds the "flow" extra: "login_screen" hides the back button, and "Menu" or "from_dialog"
     * make Continue close this screen instead of opening HomeScreen.
     */
    private var fromActivity: String? = ""
    /**
     * Set only by registerInternetReceiver, so onDestroy unregisters checkInternetReceiver only
     * when it was registered; unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private var internetReceiverReg = false
    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * Positions passed to downloadCarDetail, getAssetURL and updatesForPercentage are indexes into
     * this list, so its order when they run decides which car they touch.
     */
    private val downloadModelArrayList = ArrayList<HomeCarModel>()


    // refetch the car list once the connection is back
    private val checkInternetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(TAG, "Checking for Network log")

            // EXTRA_NO_CONNECTIVITY is true only when the connection was lost; a missing extra
            // defaults to false, and the list is fetched.
            if (!intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                    false
                )
            ) {
                Log.d("Language::","Checking for Crash fetchCarList onReceive")
                fetchCarList()
            }
        }
    }

    companion object {
        const val TAG = "LangDownloadScreen::"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        langDownloadBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_language_download)

        // All three view models come from this activity's ViewModelProvider, so they are kept
        // across configuration changes.
        langDownloadViewModel = ViewModelProviders.of(this).get(LangDownloadViewModel::class.java)
        appUpgradeViewModel = ViewModelProviders.of(this).get(AppUpgradeViewModel::class.java)
        logViewModel = ViewModelProviders.of(this).get(LogViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        instance = this
        langDownloadBinding.continueButton.setOnClickListener { continueClick() }
        langDownloadBinding.backBtn.setOnClickListener { backClicked() }

        // Registered before the adapter is built, but its onReceive uses the adapter only when a
        // broadcast actually arrives.
        registerDownloadReceiver()




        if (intent.hasExtra("flow")) {
            fromActivity = intent.getStringExtra("flow")
            Log.d(TAG, "Oncreate:intent data:Name$fromActivity")

                if (fromActivity.equals("login_screen",ignoreCase = true)) langDownloadBinding.backBtn.visibility = View.INVISIBLE

            // The adapter receives this activity and the shared list itself, so clearing and
            // refilling the list followed by a notify call is how every reload reaches the screen.
            downloadAdapter = DownloadAdapter(this, downloadModelArrayList)
            val layoutManager = LinearLayoutManager(applicationContext)
            langDownloadBinding.downloadRecyclerView.layoutManager = layoutManager
            langDownloadBinding.downloadRecyclerView.adapter = downloadAdapter
        }

        // Offline start: wait for connectivity, show the stored cars in SortByOrder order, and
        // return early, so the "car_details" extra is never read on this path.
        if (!AndroidUtils.isNetworkOnline(this)) {
            registerInternetReceiver()
            downloadModelArrayList.addAll(PreferenceManager.getCarList())
            if (downloadModelArrayList.isNotEmpty()) {
                Collections.sort(downloadModelArrayList, SortByOrder())
                downloadAdapter!!.notifyDataSetChanged()
            }
            return
        } else {
            // The update check runs only while online and only if the user has not chosen to do it
            // later.
            fetchCarList()
            if (AndroidUtils.isNetworkOnline(this)) {
                if (!AndroidUtils.isClickedLater) {
                    checkForAppUpdate()
                }

            }
        }
        bundle = intent.extras
        if (bundle != null)
            // The extra is read as a Serializable and cast to a nullable HomeCarModel, so a
            // missing "car_details" leaves homeCarModel null.
            homeCarModel = bundle!!.getSerializable("car_details") as HomeCarModel?

    }

    private fun registerDownloadReceiver() {
        // Each broadcast replaces the list with the stored one. It then posts a log for every car
        // whose stored status is unzip_success, not only the car that just finished. With two
        // finished cars, every broadcast posts two logs.
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.d(TAG, "Checking in onReceive Method")
                downloadModelArrayList.clear()
                downloadModelArrayList.addAll(PreferenceManager.getCarList())
                downloadAdapter!!.notifyDataSetChanged()
                Log.d(TAG, "onReceive: intent.getAction(): " + intent.action!!)
                Log.d(TAG, "onReceive: downloadModelArrayList size: " + downloadModelArrayList.size)
                for (h in downloadModelArrayList){
                    Log.d(TAG, "onReceive: $h")
                    if (h.status == "unzip_success"){
                        postAssetDownloadLog(h)
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("Asset DOWNLOAD COMPLETE")
        registerReceiver(downloadReceiver, intentFilter)
    }

    /**
     * Wraps the JSON that AndroidUtils builds in a one-element JSONArray. When online it posts the
     * array through LogViewModel. When offline it marks the entry feedback_taken "no" and keeps it
     * through LogModel.save, stamped with the current time.
     */
    private fun postAssetDownloadLog(homeCarModel: HomeCarModel) {
        val jsonDownloadLog = AndroidUtils.getAssetDownloadLog(this@LanguageDownloadScreen, homeCarModel)
        val jsonArray = JSONArray()
        jsonArray.put(jsonDownloadLog)
        if (AndroidUtils.isNetworkOnline(this@LanguageDownloadScreen))
            logViewModel.postLogData(jsonArray)
        else {
            jsonDownloadLog.put("feedback_taken", "no")
            val logModel = LogModel(jsonDownloadLog.toString(), AndroidUtils.getCurrentTimeStamp()!!)
            logModel.save()
        }

    }

    /**
     * The flag is set before registering, and onDestroy reads it to decide whether to unregister.
     */
    private fun registerInternetReceiver() {
        internetReceiverReg = true
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(checkInternetReceiver, intentFilter)
    }

    /*Fetch car details from api*/
    private fun fetchCarList() {
        Log.d("Language::","Checking for Crash fetchCarList")
        // Each call observes the LiveData returned for the dealer id, name and mobile number kept
        // in PreferenceManager, and the observer runs on the main thread.
        langDownloadViewModel.getHomeCarDetails(
            PreferenceManager.getDealerId(),
            PreferenceManager.getScName(),
            PreferenceManager.getScMobileNumber()
        ).observe(this, Observer { homeModelDataList ->
            Log.d("Language::","Checking for Crash Observing fetchCarList")
            if (homeModelDataList != null) {
                if (homeModelDataList.isNotEmpty()) {
                    // The list is refilled with the server rows, and everything left in it after
                    // the matching loop counts as a new car.
                    downloadModelArrayList.clear()
                    downloadModelArrayList.addAll(homeModelDataList)
                    Log.d("Language::","Checking for Crash size ${downloadModelArrayList.size}")
                    Collections.sort(downloadModelArrayList, SortByOrder())
                    val storedModelArrayList = PreferenceManager.getCarList()
                    if (storedModelArrayList != null && storedModelArrayList.isNotEmpty()) {
                        Log.d("Language::","Checking for Crash Stored size ${storedModelArrayList.size}")
                        // Worked merge: stored [A with downloaded version 1, B], server [A at
                        // version 2, C]. A matches and, being older, becomes about_to_download,
                        // and its server row is removed. B has no server row and is dropped. The
                        // leftover [C] is appended, giving [A, C], which is sorted and saved.
                        val iterator = storedModelArrayList.listIterator()
                        while (iterator.hasNext()) {
                            val homeCarModel = iterator.next()
                            var isEligible = false
                            val listIterator = downloadModelArrayList.listIterator()
                            while (listIterator.hasNext()) {
                                val serverModel = listIterator.next()
                                // Only server-owned fields are copied onto the stored entry, so
                                // local fields such as status, downloadedContentVersion, paths and
                                // the download id survive the merge.
                                if (homeCarModel.carId == serverModel.carId) {
                                    homeCarModel.isActive = serverModel.isActive
                                    homeCarModel.assetUrl = serverModel.assetUrl
                                    homeCarModel.carImage = serverModel.carImage
                                    homeCarModel.carName = serverModel.carName
                                    homeCarModel.serverLatestContentVersion =
                                        serverModel.serverLatestContentVersion
                                    homeCarModel.order = serverModel.order
                                    Log.d(TAG,"Checking for Versions "+serverModel.serverLatestContentVersion +" Download "+serverModel.downloadedContentVersion)
                                    // Only a strictly higher server version needs a download. An
                                    // equal version counts as installed, but only if its unzipped
                                    // folder is found below.
                                    if (serverModel.serverLatestContentVersion > homeCarModel.downloadedContentVersion) {
                                        Log.d(
                                            TAG,
                                            "getHomeCarDetails: onResponse: homeCarModel.getStatus(): " + homeCarModel.status
                                        )
                                        // A car that is already downloading or un_zipping keeps
                                        // that status, so a refetch does not reset a running
                                        // download.
                                        if (homeCarModel.status == null ||
                                            (homeCarModel.status != "downloading" && homeCarModel.status != "un_zipping")
                                        )
                                            homeCarModel.status = "about_to_download"
                                    } else {
                                        Log.d("lang::","Checking for CarId "+homeCarModel.carId)
                                        homeCarModel.status = "unzip_success"
                                        // Looked for where downloadCarDetail put it, also when
                                        // it used the fallback path.
                                        val isExist = File(
                                            PreferenceManager.getStoragePath()!!.ifEmpty { AndroidUtils.getInternalExternalStoragePath(this, false)!! }
                                                    +"/.kia/"+homeCarModel.carId+ File.separator
                                                    +AndroidUtils.getUnzippedFolderName(homeCarModel.carId).replace("/","")
                                        ).exists()
                                        if (!isExist) {
                                            homeCarModel.status = "about_to_download"
                                            // With -1 as the downloaded version, the next merge
                                            // sees any server version such as 3 as greater and
                                            // offers the download again.
                                            homeCarModel.downloadedContentVersion = -1
                                        }
                                    }
                                    // Removing the matched server row keeps it from being appended
                                    // again as a new car at the end of the merge.
                                    listIterator.remove()
                                    isEligible = true
                                }
                            }
                            if (!isEligible)
                                // Stored cars that the server no longer returns are dropped from
                                // the saved list.
                                iterator.remove()
                        }
                        storedModelArrayList.addAll(downloadModelArrayList)
                        downloadModelArrayList.clear()
                        downloadModelArrayList.addAll(storedModelArrayList)
                        Collections.sort(downloadModelArrayList, SortByOrder())
                        PreferenceManager.saveCarList(downloadModelArrayList)
                        downloadAdapter!!.notifyDataSetChanged()
                    } else {
                        // Without a stored list, the server rows are saved as received, with
                        // whatever statuses they carry.
                        PreferenceManager.saveCarList(downloadModelArrayList)
                        downloadAdapter!!.notifyDataSetChanged()
                    }

                } else {
                    // An empty server list and a null result, handled below, both show the same
                    // alert and leave the screen's list unchanged.
                    AndroidUtils.showAlert(
                        resources.getString(R.string.something_went_wrong),
                        this@LanguageDownloadScreen,
                        this@LanguageDownloadScreen
                    )
                }
            } else {
                AndroidUtils.showAlert(
                    resources.getString(R.string.something_went_wrong),
                    this@LanguageDownloadScreen,
                    this@LanguageDownloadScreen
                )
            }
        })
    }


    /**
     * Resolves the storage root the same way fetchCarList checks it, creates ".kia" and
     * ".kia/<carId>" when they are missing, and records provisional paths on the entry at
     * position. getAssetURL then overwrites downloadPath and unZipPath once the asset file name is
     * known. Remembers the car in homeCarModel.
     */
    fun downloadCarDetail(homeCarModel: HomeCarModel, position: Int) {
        this.homeCarModel = homeCarModel
        // file path to save
        var downloadPath = PreferenceManager.getStoragePath()!!
        if (downloadPath.isEmpty()) {
            downloadPath = AndroidUtils.getInternalExternalStoragePath(this, false)!!
        }
// Selecting Main Folder Creating and pointing it location
        val carMainDirectory = File("$downloadPath/.kia")
        if (!carMainDirectory.exists())
            carMainDirectory.mkdirs()

        // Selecting Car Folder Creating and pointing it location
        val carDirectory = File(carMainDirectory.toString() + File.separator + homeCarModel.carId)
        if (!carDirectory.exists())
            carDirectory.mkdirs()

        //Selecting UnZip Folder pointing it to location
        val unzipFile = File(carMainDirectory.toString() + File.separator + homeCarModel.carId)

        // Selecting Source File
        val sourceFile = File(homeCarModel.assetUrl)

        // Creating downloaded file name
        val path: String = carDirectory.toString() + File.separator + sourceFile.name

        Log.d(TAG, "Checking Download Data: -- " + "Internal Storage Path : " + downloadPath)
        Log.d(TAG, "Checking Download Data: -- " + "Checking MainFolder Path : " + carMainDirectory.path)
        Log.d(TAG, "Checking Download Data: -- " + "Checking Car Folder Path : " + carDirectory)
        Log.d(TAG, "Checking Download Data: -- " + "Checking UnZip Path : " + unzipFile.path)
        Log.d(TAG, "Checking Download Data: -- " + "Checking Source File : " + homeCarModel.assetUrl)
        Log.d(TAG, "Checking Download Data: -- " + "Checking Source Sub File : " + sourceFile.name)
        Log.d(TAG, "Checking Download Data: -- " + "Checking Download Path : $path")

        downloadModelArrayList[position].downloadPath = path
        downloadModelArrayList[position].isZipFile = true
        downloadModelArrayList[position].isUnZipped = false
        downloadModelArrayList[position].unZipPath = unzipFile.path

        getAssetURL(position, carDirectory, carMainDirectory)

    }


    //Get the car asset url and start its download
    private fun getAssetURL(position: Int, carDirectory: File, carMainDirectory: File) {
        Log.d(TAG,"Checking position issue :: getAssetURL $position")
        // The asset is looked up by the carId of the entry at position; only the first returned
        // asset is downloaded.
        langDownloadViewModel.getAsset(downloadModelArrayList[position].carId.toString()).observe(
            this@LanguageDownloadScreen,
            Observer { assetModelArrayList ->
                val unzip: File
                if (assetModelArrayList != null && assetModelArrayList.isNotEmpty()) {
                    Log.d(TAG,"getAsset: Checking position issue :: 333")
                    // Worked paths: for carId 7 and assetFile "x/y.zip", downloadPath becomes
                    // "<root>/.kia/y.zip" and unZipPath becomes "<root>/.kia/7".
                    unzip = File(carDirectory.toString())
                    val sourceFile = File(assetModelArrayList[0].assetFile)
                    val path: String = carMainDirectory.toString() + File.separator + sourceFile.name
                    Log.d(
                        TAG,
                        "getAsset: Checking Download Data: --- " + "Checking Download Path : $path"
                    )
                    Log.d(
                        TAG,
                        "getAsset: Checking Download Data: --- " + "Checking unZipPath Path : " + unzip.path
                    )
                    downloadModelArrayList[position].downloadPath = path
                    downloadModelArrayList[position].unZipPath = unzip.path
                    downloadCarFromDownloadManager(position, assetModelArrayList[0].assetFile)
                } else {
                    Log.d(
                        TAG,
                        if (assetModelArrayList == null) "getAsset: Checking position issue :: 354 "
                        else "getAsset: Checking position issue :: 344 "
                    )
                    // A null or empty asset list both show a network error, mark the car
                    // download_error, save the list and redraw only that row.
                    Toast.makeText(
                        this@LanguageDownloadScreen,
                        R.string.network_error,
                        Toast.LENGTH_SHORT
                    ).show()
                    // a failed restore keeps the latest content version
                    if (downloadModelArrayList[position].isRestoring) {
                        downloadModelArrayList[position].downloadedContentVersion = downloadModelArrayList[position].serverLatestContentVersion
                    }
                    downloadModelArrayList[position].status = "download_error"
                    PreferenceManager.saveCarList(downloadModelArrayList)
                    downloadAdapter!!.notifyItemChanged(position)
                }
            })

    }

    /*enqueue the zip file download with the DownloadManager*/
    private fun downloadCarFromDownloadManager(position: Int, assetURL: String) {
        Log.d(TAG,"Checking position issue :: downloadCarFromDownloadManager  $position")

        // The download URL is IMAGE_BASE_URL followed by the asset path, and the file is written
        // straight to the entry's downloadPath.
        val uri = Uri.parse(APIConstants.IMAGE_BASE_URL + assetURL)
        val request = DownloadManager.Request(uri)
        request.setTitle("Downloading your car")
        request.setDescription("Downloading your car")
        request.setVisibleInDownloadsUi(true)
        // The system notification stays visible while running and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        Log.d(TAG,"Checking position issue : DownloadPath  "+downloadModelArrayList[position].downloadPath)
        request.setDestinationUri(Uri.fromFile(File(downloadModelArrayList[position].downloadPath)))
        // The status is set before saving, so the stored list shows downloading, and Continue and
        // Back are refused until it changes.
        downloadModelArrayList[position].status = "downloading"
        // enqueue returns a Long id, kept as an Int in awsId; updatesForPercentage and the paused
        // case widen it back with toLong.
        val awsId = KiaApplication.downloadManager.enqueue(request).toInt()
        downloadModelArrayList[position].awsId = awsId
        // Only this car's entry is written over the stored list, so a status that another car's
        // download stored meanwhile, such as unzip_success, is kept.
        val storedModelArrayList = PreferenceManager.getCarList()
        storedModelArrayList[position] = downloadModelArrayList[position]
        PreferenceManager.saveCarList(storedModelArrayList)
        Log.d(TAG,"Checking position issue :: List Size  "+downloadModelArrayList.size)
        Log.d(TAG,"Checking position issue :: updatesForPercentage AWS ID  "+downloadModelArrayList[position].awsId)
        downloadAdapter!!.notifyDataSetChanged()
        updatesForPercentage(position)
    }

    /*updating data for percentage downloading*/
    private fun updatesForPercentage(position: Int) {
        // Starts a worker thread only when the entry's status was downloading at call time;
        // otherwise the thread ends at once. The thread loops on DownloadManager queries for this
        // id until the download succeeds, fails, pauses or disappears.
        Log.d(TAG,"Checking position issue :: updatesForPercentage  $position")
        Log.d(TAG,"Checking Download multiple issue in updatesForPercentage")

        // The thread keeps this download's id; it reads and writes the car list only on the main
        // thread, where the list is reloaded.
        val awsId = downloadModelArrayList[position].awsId.toLong()
        val isDownloading = downloadModelArrayList[position].status.equals("downloading", ignoreCase = true)
        Thread(Runnable {
            var finishDownload = false
            if (isDownloading)
                finishDownload = true
            while (finishDownload) {

                // While the list is empty the loop runs again without querying.
                if (downloadModelArrayList.isNotEmpty()) {
                    val cursor: Cursor
                    val q = DownloadManager.Query()
                    q.setFilterById(awsId)

                    cursor = KiaApplication.downloadManager.query(q)
                    // A removed download has no row left, and the polling ends.
                    if (!cursor.moveToFirst()) {
                        cursor.close()
                        return@Runnable
                    }
                    val bytesDownloaded =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytesTotal =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    var percentage = 0
                    // The multiplication is done in Long, so for example 30,000,000 bytes times
                    // 100 gives 3,000,000,000 without Int overflow. Then 3,000,000,000 /
                    // 40,000,000 total gives 75 percent.
                    val progress = bytesDownloaded * 100L
                    // Zero bytes so far, or a total not yet known, skips the division and leaves the
                    // row unchanged.
                    if (progress != 0L && bytesTotal > 0) {
                        percentage = (progress / bytesTotal).toInt()
                        if (downloadModelArrayList.isNotEmpty()) {
                            // The list and the RecyclerView are updated on the main thread.
                            runOnUiThread {
                                downloadModelArrayList[position].percentage = percentage
                                downloadAdapter!!.notifyItemChanged(position)
                            }
                        }
                    }
                    Log.d(TAG,"Checking Download Status :: percentage $percentage")
                    // On success or failure the loop only stops; the download receiver sets the car
                    // status.
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                        || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        finishDownload = false
                    } else if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_PAUSED) {
                        runOnUiThread {
                            Toast.makeText(this@LanguageDownloadScreen, "Network Error..", Toast.LENGTH_SHORT)
                                .show()
                            KiaApplication.downloadManager.remove(
                                downloadModelArrayList[position].awsId.toLong()
                            )
                            if (downloadModelArrayList[position].isRestoring)
                                downloadModelArrayList[position].downloadedContentVersion =  downloadModelArrayList[position].serverLatestContentVersion
                            downloadModelArrayList[position].status = "download_error"
                            PreferenceManager.saveCarList(downloadModelArrayList)
                            downloadAdapter!!.notifyItemChanged(position)
                        }
                        cursor.close()
                        return@Runnable
                    }
                    cursor.close()
                }
            }
        }).start()
    }

    /*updating download adapter*/
    fun notifyDownloadAdapter() {
        if (downloadAdapter != null) {
            downloadModelArrayList.clear()
            downloadModelArrayList.addAll(PreferenceManager.getCarList())
            downloadAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Both branches refuse to leave while any stored car is downloading or un_zipping (compared
     * ignoring case). "Menu" and "from_dialog" only finish this screen, and every other flow opens
     * HomeScreen first.
     */
    private fun continueClick() {
        if (fromActivity.equals("Menu", ignoreCase = true)||fromActivity.equals("from_dialog", ignoreCase = true)) {
            for (carModel in PreferenceManager.getCarList()) {
                if (carModel.status.equals("downloading", ignoreCase = true) || carModel.status.equals(
                        "un_zipping",
                        ignoreCase = true
                    )
                ) {
                    AndroidUtils.showAlert(
                        resources.getString(R.string.download_in_progress_wait),
                        this,
                        this
                    )
                    return
                }
            }
            finish()
        } else {
            val carList = PreferenceManager.getCarList()
            // A null stored list is treated as nothing in progress.
            if (carList != null) {
                for (carModel in carList) {
                    if (carModel.status.equals("downloading", ignoreCase = true) || carModel.status.equals(
                            "un_zipping",
                            ignoreCase = true
                        )
                    ) {
                        AndroidUtils.showAlert(
                            resources.getString(R.string.download_in_progress_wait),
                            this,
                            this
                        )
                        return
                    }
                }
            }

            val homeIntent = Intent(this, HomeScreen::class.java)
            startActivity(homeIntent)
            finish()
        }
    }

    override fun onBackPressed() {
        // The same in-progress check as Continue, so the back button and the hardware back key are
        // refused in the same cases.
        val carList = PreferenceManager.getCarList()
        if (carList != null) {
            for (carModel in carList) {
                if (carModel.status.equals("downloading", ignoreCase = true) || carModel.status.equals(
                        "un_zipping",
                        ignoreCase = true
                    )
                ) {
                    AndroidUtils.showAlert(
                        resources.getString(R.string.download_in_progress_wait),
                        this,
                        this
                    )
                    return
                }
            }
        }
        super.onBackPressed()
    }

    private fun backClicked() {
        // Routes the on-screen back button through the same guard as the hardware back key.
        onBackPressed()
    }

    /**
     * Reloads the list from preferences when the activity comes back, so progress stored while it
     * was stopped is shown.
     */
    override fun onRestart() {
        super.onRestart()
        downloadModelArrayList.clear()
        if (PreferenceManager.getCarList() != null) {
            downloadModelArrayList.addAll(PreferenceManager.getCarList())
            downloadAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Downloads still running or unzipping, and cars with no status, are saved as
     * about_to_download, so next time they show as needing a download. Both receivers are
     * unregistered before super.onDestroy.
     */
    override fun onDestroy() {
        val carList = PreferenceManager.getCarList()
        if (carList != null) {
            for (carModel in carList) {
                if (carModel.status == null || carModel.status.equals("downloading", ignoreCase = true)
                    || carModel.status.equals("un_zipping", ignoreCase = true)
                )
                    carModel.status = "about_to_download"
            }
        }
        PreferenceManager.saveCarList(carList)
        if (internetReceiverReg)
            unregisterReceiver(checkInternetReceiver)
        if (downloadReceiver != null){
            unregisterReceiver(downloadReceiver)
        }
        super.onDestroy()
    }

    /**
     * Captures parentView as a bitmap and stores it as a PNG named by the current milliseconds
     * under ".kia" in external storage. It then opens ReportActivity with that path in
     * "screenshot_path". The progress bar is shown and hidden within the same main-thread call.
     */
    fun openReportScreen(){
        langDownloadBinding.progressBar.visibility = View.VISIBLE
        val screenshotUtil= ScreenshotUtil.getInstance()
        val bitmap= screenshotUtil.takeScreenshotForView(langDownloadBinding.parentView)
        Log.d(TAG, "Bitmap::$bitmap")


        val imagePath = Environment.getExternalStorageDirectory().toString()+"/.kia/"+ Calendar.getInstance().timeInMillis+".png"
        FileUtil.getInstance().storeBitmap(bitmap,imagePath)

        langDownloadBinding.progressBar.visibility = View.GONE
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("screenshot_path", imagePath)
        startActivity(intent)

    }

    /**
     * When the server returns update entries, the first one is shown in an AppUpgradeDialog whose
     * store action is forwarded to navigateToPlayStore; an empty or null result only stops the
     * drawable.
     */
    private fun checkForAppUpdate() {
        val circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.start()
        val versionNumber = AndroidUtils.getAppVersionNumber(this)

        appUpgradeViewModel.getAppUpdateDetails(versionNumber)
            .observe(this, Observer { appUpdateModels ->
                if (appUpdateModels != null && appUpdateModels.isNotEmpty()) {
                    circularProgressDrawable.stop()
                    val appUpgradeDialog = object : AppUpgradeDialog(this@LanguageDownloadScreen) {
                        override fun navigateToPlayStore(storeLink: String) {
                            this@LanguageDownloadScreen.navigateToPlayStore(storeLink)
                        }
                    }
                    appUpgradeDialog.showDialogForUpgrade(appUpdateModels[0])
                } else {
                    circularProgressDrawable.stop()
                }
            })
    }

    /**
     * Online, opens the store link with ACTION_VIEW and closes this screen; offline, only shows a
     * toast and stays.
     */
    internal fun navigateToPlayStore(storeLink: String) {
        if (AndroidUtils.isNetworkOnline(this)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)))
            finish()
        } else {
            Toast.makeText(
                this@LanguageDownloadScreen, R.string.check_internet_connection,

                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

}
