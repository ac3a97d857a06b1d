/*
 * Runs the app's home screen: a drawer-based activity that lists cars in a RecyclerView, keeps
 * that list in step with the server and with the copy stored through PreferenceManager, and
 * downloads missing car images through the system DownloadManager. Start-up work in
 * executeOnCreate waits until storage and phone-state permissions are granted; it then posts
 * queued log rows, loads the car list, checks for an app update and asks for the OBD list. The
 * shared homeCarModelArrayList is the adapter's backing list, so every reload changes it in place
 * and then notifies the adapter. Tapping a car fetches its details, caches them as JSON and opens
 * either seat selection or, for a single language and fuel type, a test-drive time dialog followed
 * by the trigger screen.
 */
package com.tormefen.obd.home.views

import android.Manifest
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PersistableBundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.tormefen.obd.R
import com.tormefen.obd.activities.ProfileActivity
import com.tormefen.obd.activities.ReportActivity
import com.tormefen.obd.activities.TriggerActivity
import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.appupgrade.viewmodel.AppUpgradeViewModel
import com.tormefen.obd.appupgrade.views.AppUpgradeDialog
import com.tormefen.obd.databinding.ActivityHomeBinding
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen
import com.tormefen.obd.home.adapters.HomeAdapter
import com.tormefen.obd.home.models.DownloadDetail
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.viewmodel.HomeViewModel
import com.tormefen.obd.log.models.LogModel
import com.tormefen.obd.log.viewmodel.LogViewModel
import com.tormefen.obd.login.views.LoginScreen
import com.tormefen.obd.renameOBD.RenameOBDScreen
import com.tormefen.obd.seatselect.model.CarDetailMainModel
import com.tormefen.obd.seatselect.model.LanguageModel
import com.tormefen.obd.seatselect.viewmodel.SeatSelectViewModel
import com.tormefen.obd.seatselect.views.SeatSelectScreen
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.Constants
import com.tormefen.obd.utils.FileUtil
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.utils.ScreenshotUtil
import com.tormefen.obd.utils.SortByOrder
import com.tormefen.obd.views.ProximaNovaBoldTextView
import com.orm.SugarRecord

import java.io.File
import java.util.Calendar
import java.util.Collections

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeScreen : AppCompatActivity() {

    /**
     * Both permissions are requested together at start-up and again before a report;
     * hasPermissions with this array decides whether executeOnCreate or openReportScreen may go
     * ahead.
     */
    private val PERMISSIONS_LIST = arrayOf<String>(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    )
    private lateinit var homeBinding: ActivityHomeBinding
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var logViewModel: LogViewModel
    private lateinit var appUpgradeViewModel: AppUpgradeViewModel
    private lateinit var seatSelectViewModel: SeatSelectViewModel
    /**
     * Lateinit: it is assigned only in executeOnCreate, which runs after the permissions are
     * granted, and every notifyDataSetChanged call in this class goes through it.
     */
    private lateinit var homeAdapter: HomeAdapter
    /**
     * Passed as the flow extra to LanguageDownloadScreen. It is empty until the drawer's download
     * item sets it to Menu, and it keeps that value afterwards, so later download-button taps also
     * send Menu.
     */
    private var flow: String = ""
    private lateinit var mActionBarDrawerToggle: ActionBarDrawerToggle
    /**
     * Backing list handed to HomeAdapter; it is cleared or appended in place rather than replaced,
     * so the adapter keeps working with the same instance.
     */
    private var homeCarModelArrayList: ArrayList<HomeCarModel> = ArrayList<HomeCarModel>()
    /**
     * Image downloads collected during a car-list sync; once collection ends, every entry in this
     * list is passed to downloadImages.
     */
    private var downloadDetails: ArrayList<DownloadDetail> = ArrayList<DownloadDetail>()
    /**
     * Obtained in onCreate. downloadImages dereferences it with !!, so it must be set before any
     * download is queued.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Running total of images queued. It is saved with saveDownloadCount, and a value of zero
     * after a sync makes the adapter refresh at once instead of waiting for the download-complete
     * receiver.
     */
    private var count: Int = 0
    /**
     * Points at this activity from onCreate onward; the setter is private, so only this class
     * assigns it.
     */
    lateinit var instance: HomeScreen
        private set

    /**
     * Returns false at the first permission that is not granted and true otherwise. With a null
     * context no permission is checked, so the result is true.
     */
    private fun hasPermissions(
        context: Context?,
        vararg permissions: String?
    ): Boolean {
        if (context != null && permissions != null) for (permission in permissions) if (ActivityCompat.checkSelfPermission(
                context,
                permission!!
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return true
    }

    /**
     * Handles both permission requests this screen makes. For the start-up request it shows a
     * toast for each denied permission, then either runs the deferred start-up work or closes the
     * screen. For the report request it calls openReportScreen again once everything is granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_PERMISSION_FOR_STORAGE) {
            val permissionLength = grantResults.size
            for (i in 0 until permissionLength) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // A false rationale flag after a denial is treated as a lasting refusal,
                        // so the toast points the user to Settings; otherwise a plain denial
                        // message is shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            !shouldShowRequestPermissionRationale(permissions[i])
                        ) {
                            Toast.makeText(
                                this@HomeScreen,
                                "Go to Settings and Grant the permission",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@HomeScreen,
                                "Permission denied",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else if (Manifest.permission.READ_PHONE_STATE == permissions[i]) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            !shouldShowRequestPermissionRationale(permissions[i])
                        ) {
                            Toast.makeText(
                                this@HomeScreen,
                                "Go to Settings and Grant the permission",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@HomeScreen,
                                "Permission denied",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            when {
                // The decision uses the current grant state of both permissions, not only this
                // result, so executeOnCreate runs only when both are held. Otherwise the activity
                // finishes, because none of its start-up work has run.
                hasPermissions(
                    this@HomeScreen,
                    *PERMISSIONS_LIST
                ) -> { //permission granted!! Go ahead with your work.
                    executeOnCreate()
                }
                else -> {
                    Toast.makeText(this@HomeScreen, "Permissions Required", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_FOR_STORAGE_REPORT) {
            // Re-entering openReportScreen takes a fresh screenshot before the permissions are
            // checked again.
            if (hasPermissions(
                    this@HomeScreen,
                    *PERMISSIONS_LIST
                )
            ) {
                openReportScreen()
            } else {
                Toast.makeText(this@HomeScreen, "Permissions Required", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sets up the binding and view models, then either runs executeOnCreate at once or defers it
     * to onRequestPermissionsResult. The receiver, drawer toggle, version footer and menu listener
     * are set up in both cases.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        homeBinding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        logViewModel = ViewModelProviders.of(this).get(LogViewModel::class.java)
        appUpgradeViewModel = ViewModelProviders.of(this).get(AppUpgradeViewModel::class.java)
        seatSelectViewModel = ViewModelProviders.of(this).get(SeatSelectViewModel::class.java)
        instance = this
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        homeBinding.downloadBtn.setOnClickListener { openDownloadScreen() }
        // Start-up work needs both permissions; without them the request is sent, and this method
        // still carries on with the rest of the view setup.
        if (!hasPermissions(this, *PERMISSIONS_LIST)) {
            ActivityCompat.requestPermissions(
                this@HomeScreen,
                PERMISSIONS_LIST,
                REQUEST_PERMISSION_FOR_STORAGE
            )
        } else {
            executeOnCreate()
        }
        // Downloads are queued from inside LiveData observers, which deliver only once the
        // activity is started, and that happens after this assignment.
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // Paired with unregisterReceiver in onDestroy.
        registerBroadcastReceiver()
        // A null tint list keeps the menu icons in their own colours.
        homeBinding.navigation.setItemIconTintList(null)
        // Links the drawer to the toolbar's navigation button; syncState sets the button to match
        // whether the drawer is open or closed.
        mActionBarDrawerToggle = object : ActionBarDrawerToggle(
            this, homeBinding.drawerLayout, homeBinding.toolBar,
            R.string.openDrawer, R.string.closeDrawer
        ) {
        }
        homeBinding.drawerLayout.addDrawerListener(mActionBarDrawerToggle)
        mActionBarDrawerToggle.syncState()
        val versionName = AndroidUtils.getAppVersionNumber(this)
        // Appends a space and the version to the footer's existing text.
        homeBinding.footerVersion.append(" $versionName")
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Items are matched by their visible title against string resources, ignoring case, so a
        // menu title must stay equal to its string resource for the match to work. Returning true
        // keeps the tapped item shown as selected.
        homeBinding.navigation.setNavigationItemSelectedListener(
            NavigationView.OnNavigationItemSelectedListener { menuItem: MenuItem ->
                menuItem.isChecked = true
                val title = menuItem.title as String
                Log.d("MenuActivity", title)
                if (title.equals(getString(R.string.download_language), ignoreCase = true)) {
                    homeBinding.drawerLayout.closeDrawers()
                    // Recorded so that LanguageDownloadScreen, and later download-button taps,
                    // know the user came from the menu.
                    flow = "Menu"
                    val intent = Intent(
                        this@HomeScreen,
                        LanguageDownloadScreen::class.java
                    )
                    intent.putExtra("flow", flow)
                    startActivity(intent)
                } else if (title.equals(getString(R.string.rename_obd), ignoreCase = true)) {
                    homeBinding.drawerLayout.closeDrawers()
                    val intent = Intent(
                        this@HomeScreen,
                        RenameOBDScreen::class.java
                    )
                    startActivity(intent)
                } else if (title.equals(getString(R.string.log_out), ignoreCase = true)) {
                    // The drawer stays open here; the dialog decides whether logout goes ahead.
                    logOutDialog()
                } else if (title.equals(getString(R.string.profile), ignoreCase = true)) {
                    val intent = Intent(this@HomeScreen, ProfileActivity::class.java)
                    startActivity(intent)
                }
                true
            })
    }

    /**
     * Sends the current flow value, which is empty unless the drawer's download item was used
     * earlier.
     */
    private fun openDownloadScreen() {
        val intent = Intent(
            this@HomeScreen,
            LanguageDownloadScreen::class.java
        )
        intent.putExtra("flow", flow)
        startActivity(intent)
    }

    /**
     * Opens the download screen for one car with the from_dialog flow and waits for a result;
     * onActivityResult reloads the stored car list when it returns with RESULT_OK.
     */
    fun openLanguageDownloadActivity(homeCarModel: HomeCarModel) {
        val intent = Intent(
            this@HomeScreen,
            LanguageDownloadScreen::class.java
        )
        intent.putExtra("flow", "from_dialog")
        intent.putExtra("car", homeCarModel)
        startActivityForResult(
            intent,
            UPDATE_AVAILABLE_REQUEST_CODE
        )
    }

    /**
     * Start-up work that needs both permissions. Queued logs are posted only when online. The
     * adapter is bound to the shared list before getCarList fills it, so later in-place changes
     * only need a notify.
     */
    private fun executeOnCreate() {
        if (AndroidUtils.isNetworkOnline(this)) {
            getLogDataAndPost()
        }
        homeAdapter = HomeAdapter(this, this@HomeScreen, homeCarModelArrayList)
        val mLayoutManager = LinearLayoutManager(applicationContext)
        homeBinding.recyclerView.layoutManager = mLayoutManager
        homeBinding.recyclerView.adapter = homeAdapter
        getCarList()
        // The update check is skipped when offline and when AndroidUtils.isClickedLater is set.
        if (AndroidUtils.isNetworkOnline(this) &&
            !AndroidUtils.isClickedLater
        ) {
            checkForAppUpdate()
        }
        homeViewModel.getObdList()
    }

    /**
     * Listens only for the custom IMAGE DOWNLOAD COMPLETE action; DownloadManager's own completion
     * broadcast is not part of this filter.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("IMAGE DOWNLOAD COMPLETE")
        registerReceiver(mImageDownloadComplete, intentFilter)
    }

    /**
     * Each matching broadcast hides the progress bar and redraws the list, which lets newly
     * downloaded images appear.
     */
    private val mImageDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateUI()
        }
    }

    /**
     * Uses homeAdapter, so it depends on executeOnCreate having run.
     */
    private fun updateUI() {
        homeBinding.progressBar.visibility = View.GONE
        homeAdapter.notifyDataSetChanged()
    }

    /**
     * Only the dialog's launchLoginScreen callback is overridden, and it routes to this activity's
     * logout steps.
     */
    private fun logOutDialog() {
        object : LogoutDialog(this@HomeScreen) {
            override fun launchLoginScreen() {
                this@HomeScreen.launchLoginScreen()
            }
        }.showDialog()
    }

    /**
     * The logout log is sent first and stored preferences are cleared second. The login screen
     * then opens with FLAG_ACTIVITY_CLEAR_TOP, and this activity finishes so Back does not return
     * to it.
     */
    private fun launchLoginScreen() {
        AndroidUtils.sendLogOutLog(this)
        PreferenceManager.clearPreferences()
        val loginIntent = Intent(
            this@HomeScreen.applicationContext,
            LoginScreen::class.java
        )
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(loginIntent)
        finish()
    }

    /**
     * This two-argument onPostCreate is the persistable-state variant; syncState was already
     * called at the end of the drawer setup in onCreate.
     */
    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        mActionBarDrawerToggle.syncState()
    }

    /**
     * Lets the drawer toggle adjust to the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mActionBarDrawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Removes the receiver registered in onCreate before the activity is destroyed.
     */
    override fun onDestroy() {
        unregisterReceiver(mImageDownloadComplete)
        super.onDestroy()
    }

    /**
     * Only RESULT_OK for the car download request matters here; the list is then rebuilt from the
     * stored car list and redrawn.
     */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UPDATE_AVAILABLE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: ")
                homeCarModelArrayList.clear()
                homeCarModelArrayList.addAll(PreferenceManager.getCarList())
                homeAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each time the activity comes back from the stopped state, the list is rebuilt from stored
     * cars so that changes made in other screens show up. The list is cleared even when nothing is
     * stored.
     */
    override fun onRestart() {
        super.onRestart()
        homeCarModelArrayList.clear()
        if (PreferenceManager.getCarList() != null) {
            homeCarModelArrayList.addAll(PreferenceManager.getCarList())
            homeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Fills the shared list. Offline, stored cars are shown with a connection toast. Online, the
     * server list is sorted and, if cars were stored before, merged into them; otherwise it is
     * stored as is and responseParse queues missing images. An empty or null reply shows a retry
     * toast and then the stored list.
     */
    private fun getCarList() {
        if (!AndroidUtils.isNetworkOnline(this)) {
            Log.d(TAG, "Checking for Network Availability connection is not available for isNetworkOnline")
            // Appends to whatever the list already holds rather than replacing it.
            homeCarModelArrayList.addAll(PreferenceManager.getCarList())
            if (homeCarModelArrayList != null && !homeCarModelArrayList.isEmpty()) {
                Collections.sort(homeCarModelArrayList, SortByOrder())
                Log.d(TAG, "SIZE::" + homeCarModelArrayList.size)
                homeAdapter.notifyDataSetChanged()
            }
            homeBinding.progressBar.visibility = View.GONE
            Toast.makeText(this@HomeScreen,
                R.string.check_internet_connection, Toast.LENGTH_SHORT).show()
            return
        }
        val dealerId = PreferenceManager.getDealerId()
        val scName = PreferenceManager.getScName()
        val scMobileNumber = PreferenceManager.getScMobileNumber()
        // The request uses the getDealerId, getScName and getScMobileNumber values from
        // preferences; the observer runs on each emission from the returned LiveData.
        homeViewModel.getHomeCarDetailsString(dealerId, scName, scMobileNumber)
            .observe(this
            ) { it ->
                Log.d(TAG, "getCarList: it: $it")
                if (it != null && !it.isEmpty()) {
                    val featuredCarModelArrayList = ArrayList<HomeCarModel>()
                    featuredCarModelArrayList.addAll(it)
                    Collections.sort(featuredCarModelArrayList, SortByOrder())
                    val list = PreferenceManager.getCarList()
                    // Merge example: stored [A, B], server [B, C]. A has no server match and is
                    // removed. B takes the server fields and is removed from the server copy. C is
                    // left over, queued for an image download and appended, giving [B, C] before
                    // sorting.
                    if (list != null && !list.isEmpty()) {
                        // Merge the stored cars with the server list; stored cars the server no longer returns are dropped
                        val iterateAvailableModelInLocalList =
                            list.listIterator()
                        // The nested loop compares every stored car with every server car by
                        // carId, so the work grows with the product of the two list sizes.
                        while (iterateAvailableModelInLocalList.hasNext()) {
                            val homeCarModelFromLocalListData =
                                iterateAvailableModelInLocalList.next()
                            var isAvailable = false
                            val iterateAvailableModelInServerList =
                                featuredCarModelArrayList.listIterator()
                            while (iterateAvailableModelInServerList.hasNext()) {
                                Log.d(
                                    "HomeActivity::",
                                    "Checking Car Crash Local API Iterator Loop"
                                )
                                val homeCarModelFromServerListData =
                                    iterateAvailableModelInServerList.next()
                                if (homeCarModelFromLocalListData.carId == homeCarModelFromServerListData.carId) {
                                    Log.d(
                                        "HomeActivity::",
                                        "Checking Car Crash Car Ids Matches " + homeCarModelFromLocalListData.carId
                                    )
                                    isAvailable = true
                                    // Images live under the storage path, a hidden folder and the
                                    // car id, using the file name taken from the server image URL;
                                    // a missing file means the image must be downloaded.
                                    val imageFilePath = PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelFromLocalListData.carId + File.separator + AndroidUtils.getFileName(homeCarModelFromServerListData.carImage)
                                    Log.d(TAG, "Checking Car Crash image path::$imageFilePath")
                                    Log.d(
                                        TAG,
                                        "Checking Car Crash Download download content version ::" + homeCarModelFromServerListData.downloadedContentVersion
                                    )
                                    Log.d(
                                        TAG,
                                        "Checking Car Crash Download Server content version ::" + homeCarModelFromServerListData.serverLatestContentVersion
                                    )
                                    if (!File(imageFilePath).exists()) {
                                        count++
                                        val imageUrl =
                                            homeCarModelFromServerListData.carImage
                                        val carId = homeCarModelFromLocalListData.carId
                                        val downloadDetail =
                                            DownloadDetail(imageUrl, carId)
                                        downloadDetails.add(downloadDetail)
                                    }
                                    // Fields not copied here, such as downloadedContentVersion,
                                    // keep their stored values, while these server fields
                                    // overwrite the local entry.
                                    homeCarModelFromLocalListData.isActive = homeCarModelFromServerListData.isActive
                                    homeCarModelFromLocalListData.assetUrl = homeCarModelFromServerListData.assetUrl
                                    homeCarModelFromLocalListData.carImage = homeCarModelFromServerListData.carImage
                                    homeCarModelFromLocalListData.carName = homeCarModelFromServerListData.carName
                                    homeCarModelFromLocalListData
                                        .serverLatestContentVersion = homeCarModelFromServerListData.serverLatestContentVersion
                                    homeCarModelFromLocalListData.order = homeCarModelFromServerListData.order
                                    // Removing the matched server car means that, once the outer
                                    // loop ends, the server list holds only cars new to this
                                    // device.
                                    iterateAvailableModelInServerList.remove()
                                }
                            }
                            // A stored car that the server no longer returns is dropped from the
                            // stored list.
                            if (!isAvailable) {
                                iterateAvailableModelInLocalList.remove()
                            }
                        }
                        // Cars new to this device are queued for an image download without
                        // checking whether the file exists, and each one adds to count.
                        for (homeCarModelFromServerListData in featuredCarModelArrayList) {
                            count++
                            val imageUrl = homeCarModelFromServerListData.carImage
                            val carId = homeCarModelFromServerListData.carId
                            val downloadDetail = DownloadDetail(imageUrl, carId)
                            downloadDetails.add(downloadDetail)
                        }
                        // The merged list is sorted with SortByOrder and replaces the stored one,
                        // and the running download count is stored next to it.
                        list.addAll(featuredCarModelArrayList)
                        homeCarModelArrayList.clear()
                        homeCarModelArrayList.addAll(list)
                        Collections.sort(homeCarModelArrayList, SortByOrder())
                        PreferenceManager.saveCarList(homeCarModelArrayList)
                        PreferenceManager.saveDownloadCount(count)
                        Log.d(TAG, "getCarList: downloadDetails.size: " + downloadDetails.size)
                        for (downloadDetail in downloadDetails) {
                            downloadImages(downloadDetail)
                        }
                        homeBinding.progressBar.visibility = View.GONE
                        // With nothing queued the list is redrawn now; otherwise the redraw is
                        // left to the download-complete receiver.
                        if (count == 0) {
                            Log.d(TAG, "Checking Carnival details before notifying")
                            homeAdapter.notifyDataSetChanged()
                        }
                        // Returns from the observer lambda only, so the first-time path below is
                        // skipped.
                        return@observe
                    }
                    // First sync with no stored cars: the server list is stored and shown as it
                    // is, and the iterator then checks each car's image file.
                    PreferenceManager.saveCarList(featuredCarModelArrayList)
                    val iterateAvailableModelInServerList: MutableListIterator<HomeCarModel> =
                        featuredCarModelArrayList.listIterator()
                    homeCarModelArrayList.clear()
                    homeCarModelArrayList.addAll(featuredCarModelArrayList)
                    responseParse(iterateAvailableModelInServerList)
                } else {
                    homeBinding.progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@HomeScreen,
                        R.string.try_again, Toast.LENGTH_SHORT
                    ).show()
                    showOfflineData()
                }
            }
    }

    /**
     * Appends stored cars to the shared list, sorts them and redraws; it is called after a failed
     * or empty fetch.
     */
    private fun showOfflineData() {
        homeCarModelArrayList.addAll(PreferenceManager.getCarList())
        if (homeCarModelArrayList != null) {
            Collections.sort(homeCarModelArrayList, SortByOrder())
            Log.d(TAG, "SIZE::" + homeCarModelArrayList.size)
            homeAdapter.notifyDataSetChanged()
        }
        homeBinding.progressBar.visibility = View.GONE
    }

    /**
     * Queues one image through DownloadManager into the car's folder, creating the folder first.
     * The URL is IMAGE_BASE_URL followed by the server path with a fixed prefix removed. The
     * destination name comes from AndroidUtils.getFileName on the same path, which matches the
     * path the existence checks look at.
     */
    private fun downloadImages(downloadDetail: DownloadDetail) {
        val dirFile = File(PreferenceManager.getStoragePath() + "/.kia/" + downloadDetail.carId)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val destinationAbsoluteFile = PreferenceManager.getStoragePath() + "/.kia/" + downloadDetail.carId + File.separator + AndroidUtils.getFileName(downloadDetail.fileName)
        val imagepath = downloadDetail.fileName
        // The prefix is used as a regular expression, so every occurrence in the path is removed,
        // not only a leading one.
        val fullurl = APIConstants.IMAGE_BASE_URL + imagepath.replace("/apps/kia_project".toRegex(), "")
        Log.d(TAG, "downloadImages: full url: $fullurl")
        val imdlLink = Uri.parse(fullurl)
        val imdlRequest = DownloadManager.Request(imdlLink)
        imdlRequest.setTitle("Downloading images")
        imdlRequest.setDescription("Downloading images")
        imdlRequest.setVisibleInDownloadsUi(true)
        // No notification is shown, but the entry still appears in the system downloads list.
        imdlRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        imdlRequest.setDestinationUri(Uri.fromFile(File(destinationAbsoluteFile)))
        downloadManager!!.enqueue(imdlRequest)
    }

    /**
     * Walks the server cars and queues a download only when the image file is missing; count keeps
     * its earlier value and grows by one for each missing image.
     */
    private fun responseParse(iterateAvailableModelInServerList: MutableListIterator<HomeCarModel>) {
        while (iterateAvailableModelInServerList.hasNext()) {
            val homeCarModelFromServerListData = iterateAvailableModelInServerList.next()
            val imageFilePath = PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelFromServerListData.carId + File.separator + AndroidUtils.getFileName(homeCarModelFromServerListData.carImage)
            if (!File(imageFilePath).exists()) {
                count++
                val imageUrl = homeCarModelFromServerListData.carImage
                val carId = homeCarModelFromServerListData.carId
                val downloadDetail = DownloadDetail(imageUrl, carId)
                downloadDetails.add(downloadDetail)
            }
        }
        PreferenceManager.saveDownloadCount(count)
        Log.d(TAG, "responseParse: downloadDetails.size: " + downloadDetails.size)
        for (downloadDetail in downloadDetails) {
            downloadImages(downloadDetail)
        }
        homeBinding.progressBar.visibility = View.GONE
        // As in the merge path, a zero count redraws now and a non-zero count leaves the redraw to
        // the receiver.
        if (count == 0) {
            homeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends all stored log rows in one JSON array and deletes them after a success status. Rows
     * whose data is not valid JSON are left out of the array, and nothing is sent when the table
     * is empty.
     */
    private fun getLogDataAndPost() {
        try {
            val logDataJSONArray = JSONArray()
            val logDataModelsList =
                SugarRecord.listAll(LogModel::class.java)
                    ?: return
            if (logDataModelsList.size == 0) return
            for (logDataModel in logDataModelsList) {
                Log.d("HomeScreen:::", "Checking Log Data String " + logDataModel!!.data)
                // A malformed row is skipped rather than stopping the whole upload.
                try {
                    logDataJSONArray.put(JSONObject(logDataModel.data))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            Log.d(TAG, "callLogAPI: Checking Log Data JSONARRAY $logDataJSONArray")
            logViewModel.postLogData(logDataJSONArray)
                .observe(this,
                    closeLog@ { logResponseModel ->
                        if (logResponseModel == null) {
                            return@closeLog
                        }
                        // Only a status of exactly success clears the table; a null reply or any
                        // other status keeps the rows for the next attempt.
                        if (logResponseModel.status == "success") {
                            SugarRecord.deleteAll(LogModel::class.java)
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the server about updates for the running version. A non-empty reply shows the upgrade
     * dialog for the first entry, and that dialog's store-link callback leads to
     * navigateToPlayStore.
     */
    private fun checkForAppUpdate() {
        val circularProgressDrawable = CircularProgressDrawable(this)
        circularProgressDrawable.start()
        val versionNumber = AndroidUtils.getAppVersionNumber(this)
        appUpgradeViewModel.getAppUpdateDetails(versionNumber)
            .observe(this, { result: List<AppUpdateModel?>? ->
                if (result != null && result.toList().isNotEmpty()) {
                    circularProgressDrawable.stop()
                    object :
                        AppUpgradeDialog(this@HomeScreen) {

                        override fun navigateToPlayStore(storeLink: String) {
                            this@HomeScreen.navigateToPlayStore(storeLink)
                        }
                    }.showDialogForUpgrade(result[0]!!)
                } else {
                    circularProgressDrawable.stop()
                }
            })
    }

    /**
     * Opens the store link with ACTION_VIEW and closes this screen; when offline, only a toast is
     * shown and the screen stays open.
     */
    fun navigateToPlayStore(storeLink: String) {
        if (AndroidUtils.isNetworkOnline(this)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeLink))
            startActivity(intent)
            finish()
        } else {
            Toast.makeText(this@HomeScreen,
                R.string.check_internet_connection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Captures the parent layout as a bitmap, then saves it and opens the report screen with its
     * path. Without the permissions, the request is sent and onRequestPermissionsResult calls this
     * method again, which captures a new screenshot.
     */
    fun openReportScreen() {
        homeBinding.progressBar.visibility = View.VISIBLE
        val screenshotUtil = ScreenshotUtil.getInstance()
        val bitmap = screenshotUtil.takeScreenshotForView(homeBinding.parentLayout)
        Log.d(TAG, "Bitmap::$bitmap")
        if (!hasPermissions(
                this@HomeScreen,
                *PERMISSIONS_LIST
            )
        ) {
            homeBinding.progressBar.visibility = View.GONE
            ActivityCompat.requestPermissions(
                this@HomeScreen,
                PERMISSIONS_LIST,
                REQUEST_PERMISSION_FOR_STORAGE_REPORT
            )
        } else {
            val externalFilesDir = Environment.getExternalStorageDirectory().toString()
            val calendar = Calendar.getInstance()
            val timestamp = calendar.timeInMillis
            // The file name is the current time in milliseconds, so a time of 12345 gives
            // 12345.png in the hidden folder of external storage.
            val fileName = externalFilesDir + "/.kia/" + timestamp + ".png"
            FileUtil.getInstance().storeBitmap(bitmap, fileName)
            homeBinding.progressBar.visibility = View.GONE
            val intent = Intent(this@HomeScreen, ReportActivity::class.java)
            intent.putExtra("screenshot_path", fileName)
            startActivity(intent)
        }
    }

    /**
     * Entry point for a tapped car; which screen opens is decided only after its details are
     * loaded.
     */
    fun carClicked(homeCarModel: HomeCarModel) {
        getCarDetails(homeCarModel)
    }

    private fun launchSeatSelectionScreen(carModel: HomeCarModel) {
        val intent = Intent(this@HomeScreen, SeatSelectScreen::class.java)
        intent.putExtra("car_details", carModel)
        intent.putExtra("car_id", carModel.carId)
        startActivity(intent)
    }

    /**
     * A reply is valid only with at least one language and at least one petrol or diesel variant.
     * Valid replies are cached as JSON per car id and used. Otherwise the cached JSON is parsed
     * and used if it passes the same check; if not, only the error toast is shown.
     */
    private fun getCarDetails(carModel: HomeCarModel) {
        seatSelectViewModel.getCarDetails(carModel.carId.toString())
            .observe(this, Observer { carDetailMainModel ->
                if (carDetailMainModel != null && carDetailMainModel.languages.isNotEmpty() && (carDetailMainModel.variantDetails.petrolVariants.isNotEmpty() || carDetailMainModel.variantDetails.dieselVariants.isNotEmpty())) {
                    val carDetailsJson = Gson().toJson(carDetailMainModel)
                    if (carDetailsJson != null && carDetailsJson.length > 0) {
                        PreferenceManager.saveCarDetailsJson(carModel.carId, carDetailsJson)
                    }
                    launchRespectiveScreen(carDetailMainModel, carModel)
                } else {
                    Toast.makeText(this@HomeScreen, "Network Error..", Toast.LENGTH_SHORT).show()
                    val carDetailsJson = PreferenceManager.getCarDetailsJson(carModel.carId)
                    if (carDetailsJson.length > 0) {
                        val carDetailsModel: CarDetailMainModel? = Gson().fromJson(PreferenceManager.getCarDetailsJson(carModel.carId),
                            CarDetailMainModel::class.java)
                        if (carDetailsModel != null && !carDetailsModel.languages.isEmpty()
                            && !(carDetailsModel.variantDetails.petrolVariants.isEmpty() &&
                                    carDetailsModel.variantDetails.dieselVariants.isEmpty())
                        ) {
                            launchRespectiveScreen(carDetailsModel, carModel)
                        }
                    }
                }
            })
    }

    /**
     * If both fuel types are present, the user must choose, so seat selection opens. With one fuel
     * type and one language, the variant and language are picked automatically and the time dialog
     * opens. With several languages, seat selection still opens.
     */
    private fun launchRespectiveScreen(
        mCarDetailMainModel: CarDetailMainModel,
        carModel: HomeCarModel
    ) {
        if (!mCarDetailMainModel.variantDetails.petrolVariants.isEmpty() &&
            !mCarDetailMainModel.variantDetails.dieselVariants.isEmpty()
        ) {
            launchSeatSelectionScreen(carModel)
        } else {
            if (mCarDetailMainModel.languages.size == 1) {
                var selectedVariantId = ""
                var selectedVariantName = ""
                // In this branch at most one of the two lists is non-empty, so only one of these
                // assignments runs.
                if (mCarDetailMainModel.variantDetails.petrolVariants.isNotEmpty()) {
                    selectedVariantId = mCarDetailMainModel.variantDetails
                        .petrolVariants[0].variantId.toString()
                    selectedVariantName = PETROL
                }
                if (mCarDetailMainModel.variantDetails.dieselVariants.isNotEmpty()) {
                    selectedVariantId = mCarDetailMainModel.variantDetails
                        .dieselVariants[0].variantId.toString()
                    selectedVariantName = DIESEL
                }
                PreferenceManager.saveLanguageSelected(mCarDetailMainModel.languages[0].language)
                // Example: language en with petrol variant 7 stores en_Petrol_7.json as the
                // selected variant file name.
                PreferenceManager.saveVariantJsonSelected(
                    mCarDetailMainModel.languages[0].language + "_" +
                            selectedVariantName + "_" +
                            selectedVariantId + ".json"
                )
                seatSelectViewModel.saveToLocal(selectedVariantName, selectedVariantId,
                    mCarDetailMainModel.languages[0].language)
                openTestDriveTimingDialog(carModel,
                    mCarDetailMainModel.languages,
                    selectedVariantId)
            } else {
                launchSeatSelectionScreen(carModel)
            }
        }
    }

    /**
     * Shows three radio options mapped to 10, 15 and 20. Pressing OK with none checked only shows
     * a toast and leaves the dialog open.
     */
    private fun openTestDriveTimingDialog(
        homeCarModel: HomeCarModel,
        languages: ArrayList<LanguageModel>,
        variantId: String
    ) {
        val dialog = Dialog(this)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_test_drive_time)
        val rbTdTime1 = dialog.findViewById<RadioButton>(R.id.rb_td_time_1)
        val rbTdTime2 = dialog.findViewById<RadioButton>(R.id.rb_td_time_2)
        val rbTdTime3 = dialog.findViewById<RadioButton>(R.id.rb_td_time_3)
        val okButton = dialog.findViewById<ProximaNovaBoldTextView>(R.id.tv_ok)
        // The typeface is loaded from assets each time the dialog opens and is applied to the
        // three options.
        val type: Typeface = Typeface.createFromAsset(assets, "KiaM.TTF")
        rbTdTime1.setTypeface(type)
        rbTdTime2.setTypeface(type)
        rbTdTime3.setTypeface(type)
        okButton.setOnClickListener {
            when {
                rbTdTime1.isChecked -> {
                    dialog.dismiss()
                    launchTriggerScreen(
                        homeCarModel,
                        languages,
                        variantId,
                        10
                    )
                }
                rbTdTime2.isChecked -> {
                    dialog.dismiss()
                    launchTriggerScreen(
                        homeCarModel,
                        languages,
                        variantId,
                        15
                    )
                }
                rbTdTime3.isChecked -> {
                    dialog.dismiss()
                    launchTriggerScreen(
                        homeCarModel,
                        languages,
                        variantId,
                        20
                    )
                }
                else -> {
                    Toast.makeText(this@HomeScreen,
                        "Please select Test drive time!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        dialog.show()
    }

    /**
     * Sets the seat to the driving seat and passes the car, language, variant file, time,
     * languages and variant id to TriggerActivity with seat selection disabled. finishAffinity
     * then closes this activity and those below it in the task, so Back does not return here.
     */
    private fun launchTriggerScreen(
        carModel: HomeCarModel,
        languages: ArrayList<LanguageModel>,
        variantId: String,
        totalTestDriveTime: Int
    ) {
        PreferenceManager.saveSeatInfo(Constants.DRIVING_SEAT)
        val triggerIntent = Intent(this@HomeScreen, TriggerActivity::class.java)
        // Read back from preferences right after it is saved, so the extra matches the saved seat.
        triggerIntent.putExtra("selected_seat", PreferenceManager.getSeatSelected())
        triggerIntent.putExtra("car_details", carModel)
        triggerIntent.putExtra("car_id", carModel.carId)
        triggerIntent.putExtra("selected_selected", PreferenceManager.getLanguageSelected())
        triggerIntent.putExtra("selected_variant_json", PreferenceManager.getVariantJsonSelected())
        triggerIntent.putExtra("Test drive time", totalTestDriveTime)
        triggerIntent.putExtra("languages", languages)
        triggerIntent.putExtra("variant_id_selected", variantId)
        triggerIntent.putExtra("disable_seat_selection", true)
        startActivity(triggerIntent)
        finishAffinity()
    }

    /**
     * REQUEST_PERMISSION_FOR_STORAGE and UPDATE_AVAILABLE_REQUEST_CODE share the value 100, but
     * one is checked in onRequestPermissionsResult and the other in onActivityResult, so they
     * never meet in the same callback.
     */
    companion object {
        const val TAG = "HomeScreen::"
        const val REQUEST_PERMISSION_FOR_STORAGE = 100
        const val REQUEST_PERMISSION_FOR_STORAGE_REPORT = 101
        const val UPDATE_AVAILABLE_REQUEST_CODE = 100
        const val PETROL = "Petrol"
        const val DIESEL = "Diesel"
    }
}
