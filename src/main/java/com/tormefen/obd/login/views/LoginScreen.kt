/*
 * Runs the login screen: on creation it wires three view models, loads the dealer codes into an
 * autocomplete field, checks for an app update and waits for the view model's login flag. When
 * that flag turns true it makes sure the storage and phone-state permissions are granted, then
 * validates the entered dealer and contact details against the server. A success stores them in
 * preferences, posts or stores a login log, and moves on to the language download screen.
 * Permission results come back through onRequestPermissionsResult, which resumes either the login
 * or the report flow depending on the request code.
 */
package com.tormefen.obd.login.views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.tormefen.obd.KiaApplication
import com.tormefen.obd.R
import com.tormefen.obd.activities.ReportActivity
import com.tormefen.obd.appupgrade.models.AppUpdateModel
import com.tormefen.obd.appupgrade.viewmodel.AppUpgradeViewModel
import com.tormefen.obd.appupgrade.views.AppUpgradeDialog
import com.tormefen.obd.databinding.ActivityLoginBinding
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen
import com.tormefen.obd.log.models.LogModel
import com.tormefen.obd.log.viewmodel.LogViewModel
import com.tormefen.obd.login.model.DealerDetail
import com.tormefen.obd.login.model.DealerMainModel
import com.tormefen.obd.login.model.LoginModel
import com.tormefen.obd.login.viewmodel.LoginViewModel
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.FileUtil
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.utils.ScreenshotUtil

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the view model's listener so LoginViewModel can ask for connectivity and show toasts
 * through this activity; the instance is handed over in onCreate.
 */
class LoginScreen : AppCompatActivity(), LoginViewModel.LoginViewListener {

    override fun isNetworkOnline(): Boolean {
        return AndroidUtils.isNetworkOnline(this)
    }

    override fun onMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Resolves the resource id against this activity's resources first, so the view model can pass
     * string ids without holding a context.
     */
    override fun onMessage(messageId: Int) {
        Toast.makeText(this, resources.getString(messageId), Toast.LENGTH_SHORT).show()
    }

    private lateinit var dataBinding: ActivityLoginBinding
    /**
     * Wraps mDealerCodeList itself rather than a copy, so edits to that list reach the dropdown
     * only after notifyDataSetChanged.
     */
    private lateinit var dealerCodeAdapter: ArrayAdapter<String>
    /**
     * Filled in the same order as mDealerCodeList, so index i in both lists refers to the same
     * dealer; setNameText relies on this alignment.
     */
    private var mDealerDetailsList = ArrayList<DealerDetail>()
    private var mDealerCodeList = ArrayList<String>()
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var logViewModel: LogViewModel
    private lateinit var appUpgradeViewModel: AppUpgradeViewModel
    /**
     * Read from the starting intent and passed to PreferenceManager.setLoginInMonth on success;
     * stays null when the extra is absent.
     */
    private var currentDateStr: String? = null

    /**
     * Both permission checks and both permission requests use this array, so anything added here
     * is demanded before login and before a report.
     */
    private var PERMISSIONS_LIST: Array<String> = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProviders.of(this) scopes each view model to this activity, so the same
        // instances are returned after a configuration change.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        appUpgradeViewModel = ViewModelProviders.of(this).get(AppUpgradeViewModel::class.java)
        logViewModel = ViewModelProviders.of(this).get(LogViewModel::class.java)
        dataBinding = DataBindingUtil.setContentView<ActivityLoginBinding>(this, R.layout.activity_login)
        // The lifecycle owner lets the layout's bindings observe the LiveData in loginviewmodel
        // and refresh when it changes.
        dataBinding.lifecycleOwner = this
        dataBinding.loginviewmodel = loginViewModel
        loginViewModel.mLoginViewListener = this
        if (intent != null && intent.hasExtra("current_date_string_extra")) {
            currentDateStr = intent.getStringExtra("current_date_string_extra")
        }
        // Creates dealerCodeAdapter before getDealers registers the observer that calls
        // notifyDataSetChanged on it; the lateinit would fail if this order were swapped.
        setAutoTextView()
        setDealerCodeFocusChangeListener()
        checkForAppUpdate()
        getDealers()
        // Reads the flag's current value and acts only when it is true, so the resets to false
        // made elsewhere also reach this observer but do nothing. Missing permissions are
        // requested with code 100, and the login then resumes in onRequestPermissionsResult.
        loginViewModel.isLoginClicked.observe(this, object : Observer<Boolean> {
            override fun onChanged(value: Boolean?) {

                if (loginViewModel.isLoginClicked.value == true) {

                    if (!hasPermissions(this@LoginScreen, *PERMISSIONS_LIST)) {
                        ActivityCompat.requestPermissions(this@LoginScreen, PERMISSIONS_LIST, REQUEST_PERMISSION_FOR_STORAGE)
                    } else {
                        validateUser()
                    }
                }
            }
        })


    }

    /**
     * Saves the validated details and the login time, clears the login flag, sends the login log,
     * then opens the download screen. finish() removes this screen, so Back from the next screen
     * does not return here.
     */
    private fun launchNextScreen(dealerCode: String, scName: String, scMobile: String, dealerName: String) {
        KiaApplication.saveStoragePathOnFirstOpen(this)
        PreferenceManager.saveDealerId(dealerCode)
        PreferenceManager.saveScName(scName)
        PreferenceManager.saveScMobileNumber(scMobile)
        PreferenceManager.saveDealerName(dealerName)
        PreferenceManager.setLoggedIn(true)
        PreferenceManager.savePreviousDate(System.currentTimeMillis())
        PreferenceManager.setLoginInMonth(currentDateStr, true)
        loginViewModel.isLoginClicked.value = false
        postLoginLog()
        val i = Intent(this@LoginScreen, LanguageDownloadScreen::class.java)
        i.putExtra("flow", "login_screen")
        startActivity(i)
        finish()
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty list skips the loop and yields true. With READ_PHONE_STATE denied, the loop returns
     * false when it reaches that entry.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
        if (context != null && permissions != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission!!) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * REQUEST_PERMISSION_FOR_STORAGE belongs to the login flow; any other code, such as
     * REQUEST_PERMISSION_FOR_STORAGE_REPORT from openReportScreen, resumes the report flow. The
     * loop below only picks a toast for each denial. Whether to continue is decided afterwards by
     * rechecking all of PERMISSIONS_LIST, so READ_EXTERNAL_STORAGE is enforced too, although the
     * loop has no branch for it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                if (requestCode == REQUEST_PERMISSION_FOR_STORAGE) {
                    for (i in grantResults.indices) {
                        val permission: String = permissions[i]
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                                // On API 23 and later, a denial for which no rationale should be
                                // shown means the system will not ask again, so the user is
                                // pointed to Settings instead.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val showRationale = shouldShowRequestPermissionRationale(permissions[i])
                                    if (!showRationale) {
                                        Toast.makeText(this@LoginScreen, "Go to Settings and Grant the permission", Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(this@LoginScreen, "Permission denied", Toast.LENGTH_SHORT).show()
                                    }
                                } else {
                                    Toast.makeText(this@LoginScreen, "Permission denied", Toast.LENGTH_SHORT).show()
                                }
                            }
                        } else if (Manifest.permission.READ_PHONE_STATE == permission) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val showRationale = shouldShowRequestPermissionRationale(permissions[i])
                                    if (!showRationale) {
                                        Toast.makeText(this@LoginScreen, "Go to Settings and Grant the permission", Toast.LENGTH_SHORT).show()
                                    } else {
                                        Toast.makeText(this@LoginScreen, "Permission denied", Toast.LENGTH_SHORT).show()
                                    }
                                } else {
                                    Toast.makeText(this@LoginScreen, "Permission denied", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }

                    // Continues the login only when every permission is now held; otherwise the
                    // flag is cleared so no login is left pending.
                    if (hasPermissions(this@LoginScreen, *PERMISSIONS_LIST)) {
                        validateUser()
                    } else {
                        loginViewModel.isLoginClicked.value = false
                        Toast.makeText(this@LoginScreen, "Permissions Required", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Calls openReportScreen again, which takes a new screenshot rather than
                    // reusing the first one.
                    if (hasPermissions(this@LoginScreen, *PERMISSIONS_LIST)) {
                        openReportScreen()
                    } else {
                        Toast.makeText(this@LoginScreen, "Permissions Required", Toast.LENGTH_SHORT).show()
                    }
                }


    }

    /**
     * Offline, it only shows a toast and never registers the observer. Since only onCreate calls
     * this, the dealer list then stays empty for this activity instance.
     */
    private fun getDealers() {
        if (!AndroidUtils.isNetworkOnline(this)) {
            Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            return
        }
        loginViewModel.getDealerDetails().observe(this, object : Observer<DealerMainModel> {
            override fun onChanged(dealerMainModel: DealerMainModel?) {

                // A null model and a null or empty dealer list both count as a server error. On
                // success both lists are rebuilt from scratch in the same order, then the adapter
                // is notified.
                if (dealerMainModel != null) {
                    val dealerDetailsList: ArrayList<DealerDetail>? = dealerMainModel.dealerDetails
                    if (dealerDetailsList != null && !dealerDetailsList.isEmpty()) {
                        Log.d(TAG, "callGetDealers: onResponse: dealerDetailsList.size(): ${dealerDetailsList.size}")
                        mDealerDetailsList.clear()
                        mDealerDetailsList.addAll(dealerDetailsList)
                        mDealerCodeList.clear()
                        for (dealerDetail: DealerDetail in mDealerDetailsList) {
                            mDealerCodeList.add(dealerDetail.dealerCode)
                        }
                        dealerCodeAdapter.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this@LoginScreen, resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@LoginScreen, resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Matching is exact and case-sensitive. The loop does not stop at the first hit, so with
     * duplicate codes the last matching dealer's name wins. With codes ["A1","B2"], typing "B2"
     * sets dealerName to mDealerDetailsList[1].dealerName. Text with no match leaves dealerName
     * unchanged.
     */
    private fun setNameText(dealerCodeText: String) {
        if (dealerCodeText.isNotEmpty()) {
            Log.d(TAG, "dealer code et is not empty")
            for (position in mDealerCodeList.indices) {
                if (dealerCodeText == mDealerCodeList[position]) {
                    loginViewModel.dealerName.value = (mDealerDetailsList[position].dealerName)
                }
            }
        }
    }

    private fun setAutoTextView() {
        // createFromAsset throws if the font asset cannot be found, which would stop onCreate
        // here.
        val font = Typeface.createFromAsset(assets, "KiaM.TTF")
        dataBinding.userIdEt.setTypeface(font)
        dealerCodeAdapter = ArrayAdapter(this, R.layout.search_item, mDealerCodeList)
        dataBinding.userIdEt.threshold = 1 //Threshold for autocomplete to get triggered
        dataBinding.userIdEt.setAdapter(dealerCodeAdapter) //assign this adapter to autocomplete textview object
    }

    /**
     * Registers a TextWatcher, so the dealer name is refreshed after every edit, including
     * choosing a suggestion from the dropdown.
     */
    private fun setDealerCodeFocusChangeListener() {
        dataBinding.userIdEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                setNameText(s.toString())
            }
        })
    }

    /**
     * Sends the installed version number to the update check. A null or empty result means no
     * upgrade; otherwise the first model is shown in AppUpgradeDialog, whose store callback is
     * passed on to navigateToPlayStore.
     */
    private fun checkForAppUpdate() {
        val progressDrawable = CircularProgressDrawable(this)
        progressDrawable.start()
        val appVersionNumber = AndroidUtils.getAppVersionNumber(this)
        appUpgradeViewModel.getAppUpdateDetails(appVersionNumber)
                .observe(this, object : Observer<List<AppUpdateModel>> {
                    override fun onChanged(appUpdateModels: List<AppUpdateModel>?) {
                        if (appUpdateModels == null || appUpdateModels.toList().isEmpty()) {
                            progressDrawable.stop()
                        } else {
                            progressDrawable.stop()
                            object : AppUpgradeDialog(this@LoginScreen) {
                                override fun navigateToPlayStore(storeLink: String) {
                                    this@LoginScreen.navigateToPlayStore(storeLink)
                                }

                            }.showDialogForUpgrade(appUpdateModels.get(0))
                        }
                    }
                })
    }

    /**
     * Opens the link with ACTION_VIEW and finishes this activity. Offline, it shows a toast and
     * leaves the screen open.
     */
    internal fun navigateToPlayStore(storeLink: String) {
        if (AndroidUtils.isNetworkOnline(this@LoginScreen)) {

            val launchBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(storeLink))
            this@LoginScreen.startActivity(launchBrowser)
            this@LoginScreen.finish()
        } else {
            Toast.makeText(this@LoginScreen,
                    "Please check your internet connection and try again.",
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Captures parentView first, then checks permissions. If any is missing, it requests them with
     * code 101, and onRequestPermissionsResult calls this method again once all are granted.
     * Otherwise the bitmap is written as a PNG and its path is handed to ReportActivity.
     */
    fun openReportScreen() {
        dataBinding.progressBar.visibility = View.VISIBLE
        val screenshotUtil: ScreenshotUtil = ScreenshotUtil.getInstance()
        val bitmap: Bitmap? = screenshotUtil.takeScreenshotForView(dataBinding.parentView)
        Log.d(TAG, "Bitmap::" + bitmap.toString() + "")
        if (!hasPermissions(this@LoginScreen, *PERMISSIONS_LIST)) {
            dataBinding.progressBar.visibility = View.GONE
            ActivityCompat.requestPermissions(this, PERMISSIONS_LIST, REQUEST_PERMISSION_FOR_STORAGE_REPORT)
        } else {
            var filePath = Environment.getExternalStorageDirectory().toString()
            val calendar = Calendar.getInstance()
            // The file name is the current time in milliseconds, so each report writes a new file,
            // named like <millis>.png, inside the dot-prefixed .kia folder at the root of external
            // storage.
            filePath = "$filePath/.kia/${calendar.timeInMillis}.png"
            val fileUtil = FileUtil.getInstance()
            fileUtil.storeBitmap(bitmap, filePath)
            dataBinding.progressBar.visibility = View.GONE
            val intent = Intent(this@LoginScreen, ReportActivity::class.java)
            intent.putExtra("screenshot_path", filePath)
            startActivity(intent)
        }
    }

    /**
     * Online, the single login record is posted as a one-element JSON array. Offline, the record
     * is marked feedback_taken "no" and saved locally as a LogModel together with a timestamp.
     */
    private fun postLoginLog() {
        val loginLog: JSONObject = AndroidUtils.getLoginLog(this@LoginScreen)
        val loginLogArray = JSONArray()
        loginLogArray.put(loginLog)

        if (AndroidUtils.isNetworkOnline(this@LoginScreen)) {
            logViewModel.postLogData(loginLogArray)
        } else {
            loginLog.put("feedback_taken", "no")
            val currentTimeStamp = AndroidUtils.getCurrentTimeStamp()
            val logString = loginLog.toString()
            // The !! requires getCurrentTimeStamp to return a value; a null would throw here,
            // after the login has already been stored in preferences.
            val logModel = LogModel(logString, currentTimeStamp!!)
            logModel.save()
        }
    }

    private fun validateUser() {
        if (!AndroidUtils.isNetworkOnline(this@LoginScreen)) {
            Toast.makeText(this@LoginScreen, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            return
        }
        val dealerCode = loginViewModel.dealerCode.value.toString().trim()
        val dealerName = loginViewModel.dealerName.value.toString().trim()
        val scName = loginViewModel.kecName.value.toString().trim()
        val scMobileNo = loginViewModel.kecContactNumber.value.toString().trim()
        Log.d("LoginDetails", "Checking all login values dealercode is $dealerCode")
        Log.d("LoginDetails", "Checking all login values dealerName is $dealerName")
        Log.d("LoginDetails", "Checking all login values scName is $scName")
        Log.d("LoginDetails", "Checking all login values scMobile is $scMobileNo")
        // Every call registers a new observer on the LiveData returned for this request. The
        // status is compared with "success" ignoring case. Any other status, or a null model,
        // clears the login flag so the user can try again.
        loginViewModel.getLoginModelCall(dealerCode, dealerName, scName, scMobileNo)
                .observe(this@LoginScreen, object : Observer<LoginModel> {
                    override fun onChanged(loginModel: LoginModel) {
                        if (loginModel != null) {
                            if (loginModel.status.equals("success", ignoreCase = true)) {
                                Log.d(TAG, "loginModelCall: onResponse: status: success")
                                launchNextScreen(dealerCode, scName, scMobileNo, dealerName)
                            } else {
                                Log.d(TAG, "loginModelCall: onResponse: status: failed")
                                loginViewModel.isLoginClicked.value = false
                                Toast.makeText(this@LoginScreen, resources.getString(R.string.invalid_login_details), Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            loginViewModel.isLoginClicked.value = false
                            Toast.makeText(this@LoginScreen, resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * These codes tell the two flows apart in onRequestPermissionsResult.
     */
    companion object {
        const val REQUEST_PERMISSION_FOR_STORAGE_REPORT = 101
        const val REQUEST_PERMISSION_FOR_STORAGE = 100
        const val TAG = "LoginScreen::"
    }
}
