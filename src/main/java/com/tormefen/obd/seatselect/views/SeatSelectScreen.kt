/*
 * Lets the user choose a fuel type, variant, transmission, language and seat for one car, then
 * either starts a timed session in TriggerActivity or goes to FeedbackActivity. When the device is
 * online, car details come from SeatSelectViewModel and are saved as JSON in PreferenceManager
 * under the car id. That cached JSON is read back when the device is offline or when the network
 * result is unusable. setUi fills the spinners only after mCarDetailMainModel is set, and each
 * later choice is written to PreferenceManager as it changes. launchTriggerScreen then reads those
 * stored choices back into intent extras.
 */
package com.tormefen.obd.seatselect.views

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.tormefen.obd.R
import com.tormefen.obd.activities.FeedbackActivity
import com.tormefen.obd.activities.ReportActivity
import com.tormefen.obd.activities.TriggerActivity
import com.tormefen.obd.databinding.ActivitySeatSelectBinding
import com.tormefen.obd.home.models.FuelTypes
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.seatselect.model.CarDetailMainModel
import com.tormefen.obd.seatselect.model.LanguageModel
import com.tormefen.obd.seatselect.model.VariantModel
import com.tormefen.obd.seatselect.viewmodel.SeatSelectViewModel
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.Constants
import com.tormefen.obd.utils.FileUtil
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.utils.ScreenshotUtil
import com.tormefen.obd.views.ProximaNovaBoldTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Comparator

class SeatSelectScreen : AppCompatActivity() {
    private lateinit var seatSelectBinding: ActivitySeatSelectBinding
    private lateinit var seatSelectViewModel: SeatSelectViewModel


    /**
     * Holds the launching intent's extras and is read only in onCreate.
     */
    internal var bundle: Bundle? = null
    /**
     * Comes from the serializable "car_details" extra. It supplies the background image path and
     * the per-fuel flags and messages, and is passed unchanged to the next screen.
     */
    internal var homeCarModel: HomeCarModel? = null
    /**
     * Taken from the "car_id" extra, or 0 when that extra is missing. It keys both the network
     * request and the cached car-detail JSON.
     */
    private var carId: Int = 0

    /**
     * Set from the variant spinner's selection, and empty until the first selection arrives. The
     * language listener puts this value into the variant JSON file name.
     */
    private var variantIdSelected = ""

    /**
     * Display names in the same order as the sorted languagesList. They feed the language spinner
     * and are forwarded as the "languages" extra.
     */
    var languages = ArrayList<String>()
    /**
     * Replaced by the model's language list in setUi and sorted in place by OrderComparator.
     */
    var languagesList = ArrayList<LanguageModel>()
    /**
     * Assigned in setUi only when at least one language exists, and later by the language spinner
     * listener. nextButtonClicked and both spinner listeners read it.
     */
    private lateinit var mSelectedLanguage: String
    /**
     * Holds PETROL or DIESEL once setUi has run. It is also one segment of the stored variant JSON
     * file name.
     */
    private var mFuelType: String = ""
    /**
     * Transmission choice, which starts as MANUAL. Only varientClicked changes it, and only when
     * the current fuel allows the tapped option.
     */
    private var varientSelected: String = MANUAL
    /**
     * The loaded car details, from the network or from cache. It stays null when neither source
     * gives usable data, and the fuel click handler checks for that.
     */
    private var mCarDetailMainModel: CarDetailMainModel? = null
    /**
     * Per-fuel availability flags and messages taken from homeCarModel. varientClicked uses them
     * to allow or refuse manual and automatic, and onFuelClicked uses them for the
     * fuel-unavailable message.
     */
    private var fuelTypesPetrol: FuelTypes? = null
    private var fuelTypesDiesel: FuelTypes? = null

    /**
     * Sorts languages by ascending order value. If either side is null, the pair counts as equal,
     * so nulls never throw here.
     */
    class OrderComparator : Comparator<LanguageModel> {
        override fun compare(first: LanguageModel?, second: LanguageModel?): Int {
            if (first != null && second != null)
                return first.order.compareTo(second.order)
            return 0
        }

    }


    /**
     * Loads the background image, then loads car details from cache when offline or from the view
     * model when online. Click listeners are attached in every case, even when no details were
     * loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        seatSelectBinding = DataBindingUtil.setContentView(this, R.layout.activity_seat_select)
        seatSelectViewModel = ViewModelProviders.of(this).get(SeatSelectViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        bundle = intent.extras
        // Without extras, carId stays 0 and homeCarModel stays null, so the image step is skipped
        // and the cache lookup uses key 0.
        if (bundle != null) {
            carId = bundle!!.getInt("car_id", 0)
            homeCarModel = bundle!!.getSerializable("car_details") as HomeCarModel?
            fuelTypesPetrol = homeCarModel?.petrol
            fuelTypesDiesel = homeCarModel?.diesel
        }
        if (null != homeCarModel) {
            // The image is expected under the view model's base path for this car, named after the
            // last part of the car image reference.
            val filePath =
                seatSelectViewModel.getBasePath(homeCarModel!!.carId) + File.separator +
                        AndroidUtils.getFileName(homeCarModel!!.carImage)
            val file = File(filePath)
            if (file.exists()) {
                Log.d(TAG, "onCreate: image path: $filePath")
                // Caching is disabled in both directions, so a file replaced on disk is read fresh
                // each time. The callbacks are empty, so a failed load just leaves the layout's
                // default background.
                Picasso.get()
                    .load(Uri.fromFile(file))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(seatSelectBinding.seatSelectionBg, object : Callback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception?) {

                        }
                    })

            }
        }
        // Offline path: the cache is used only if it holds at least one language and at least one
        // petrol or diesel variant. Otherwise a toast asks the user to check the connection and
        // the spinners stay empty.
        if (!AndroidUtils.isNetworkOnline(this)) {
            val carDetailsJson = PreferenceManager.getCarDetailsJson(carId)
            if (carDetailsJson.isNotEmpty()) {
                mCarDetailMainModel =
                    Gson().fromJson(
                        PreferenceManager.getCarDetailsJson(carId),
                        CarDetailMainModel::class.java
                    )

                if (mCarDetailMainModel != null) {
                    if (mCarDetailMainModel!!.languages.isNotEmpty()
                        && (mCarDetailMainModel!!.variantDetails.petrolVariants.isNotEmpty()
                                || mCarDetailMainModel!!.variantDetails.dieselVariants.isNotEmpty())
                    ) {
                        setUi()
                    } else {
                        Toast.makeText(
                            this,
                            R.string.check_internet_connection,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT)
                        .show()
                }
            } else {
                Toast.makeText(this, R.string.check_internet_connection, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Online path: the request's result arrives through LiveData, and setUi is called from
            // the observer.
            getCarDetails()
        }
        seatSelectBinding.layoutPetrol.setOnClickListener { view -> onFuelClicked(view) }
        seatSelectBinding.layoutDiesel.setOnClickListener { view -> onFuelClicked(view) }
        seatSelectBinding.drivingImg.setOnClickListener { view -> onSeatClicked(view) }
        seatSelectBinding.drivingSeatTv.setOnClickListener { view -> onSeatClicked(view) }
        seatSelectBinding.rearImg.setOnClickListener { view -> onSeatClicked(view) }
        seatSelectBinding.rearSeatTv.setOnClickListener { view -> onSeatClicked(view) }
        seatSelectBinding.nextBtn.setOnClickListener { nextButtonClicked() }
        seatSelectBinding.finishBtn.setOnClickListener { finishButtonClicked() }
        seatSelectBinding.manualVarientTv.setOnClickListener { view -> varientClicked(view) }
        seatSelectBinding.automaticVarientTv.setOnClickListener { view -> varientClicked(view) }
        seatSelectBinding.backImage.setOnClickListener { backClicked() }
        seatSelectBinding.reportIv.setOnClickListener { openReportScreen() }
    }

    /**
     * Observes the car-detail LiveData. A usable result is cached as JSON and shown. A null or
     * incomplete result shows a toast and falls back to the cached JSON under the same carId.
     */
    private fun getCarDetails() {
        seatSelectViewModel.getCarDetails(
            carId.toString()

        ).observe(this, object : Observer<CarDetailMainModel?> {
            override fun onChanged(carDetailResponse: CarDetailMainModel?) {
                mCarDetailMainModel = carDetailResponse

                // Usable means not null, with at least one language, and with petrol or diesel
                // variants. For example, two languages with zero petrol and zero diesel variants
                // counts as a failure.
                if (mCarDetailMainModel == null
                    || mCarDetailMainModel!!.languages.isEmpty()
                    || (mCarDetailMainModel!!.variantDetails.petrolVariants.isEmpty()
                            && mCarDetailMainModel!!.variantDetails.dieselVariants.isEmpty())
                ) {

                    Toast.makeText(
                        this@SeatSelectScreen,
                        "Network Error..",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Cached data must pass the same completeness check before setUi runs. If it
                    // fails, the screen is left unfilled with no further message.
                    val carDetailsJson = PreferenceManager.getCarDetailsJson(carId)
                    if (carDetailsJson.isNotEmpty()) {
                        mCarDetailMainModel = Gson().fromJson(
                            PreferenceManager.getCarDetailsJson(carId),
                            CarDetailMainModel::class.java
                        )

                        if (mCarDetailMainModel != null && mCarDetailMainModel!!.languages.isNotEmpty() &&
                            (mCarDetailMainModel!!.variantDetails.petrolVariants.isNotEmpty()
                                    || mCarDetailMainModel!!.variantDetails.dieselVariants.isNotEmpty())
                        ) {
                            setUi()
                        }
                    }
                } else {
                    // The model is serialized again before storing, so the offline path later
                    // reads the same shape back through Gson.
                    val strResponse = Gson().toJson(mCarDetailMainModel)
                    if (strResponse != null && strResponse.isNotEmpty()) {
                        PreferenceManager.saveCarDetailsJson(carId, strResponse)
                    }

                    Log.d(TAG, "Response String :: $strResponse")
                    setUi()
                }
            }
        })
    }

    /**
     * Sets the fuel type, variant spinner, language spinner and default seat from
     * mCarDetailMainModel, and does nothing when the model is null.
     */
    private fun setUi() {
        if (null != mCarDetailMainModel) {

            // Petrol is preferred. Diesel is chosen only when there are no petrol variants, even
            // if the diesel list is also empty.
            if (mCarDetailMainModel!!.variantDetails.petrolVariants.isNotEmpty()) {
                mFuelType = PETROL
                setFuelTypeUi(PETROL)
                setVariantSpinner(mCarDetailMainModel!!.variantDetails.petrolVariants)
            } else {
                setFuelTypeUi(DIESEL)
                mFuelType = DIESEL
                setVariantSpinner(mCarDetailMainModel!!.variantDetails.dieselVariants)
            }
            languagesList = mCarDetailMainModel!!.languages

            Log.d(TAG, "Language list size :: ${languagesList.size}")
            if (languagesList.isNotEmpty()) {
                // Sorting happens before names are copied, so spinner position i matches
                // languagesList[i].
                languagesList.sortWith(OrderComparator())
                Log.d(TAG, "Language list size after sorting:: ${languagesList.size}")
                // Names are appended to the existing languages list rather than replacing it.
                for (i in 0 until languagesList.size) {
                    languages.add(languagesList[i].language)
                }
                // The first language after sorting becomes the default and is stored right away,
                // before the user touches the spinner.
                mSelectedLanguage = languages[0]
                PreferenceManager.saveLanguageSelected(mSelectedLanguage)
                setLanguageSpinner()
            }
            // Seat selection is not part of the loaded data, so it is set last and does not depend
            // on the fuel or language results.
            setDefaultRowSelection()
        }

    }

    /**
     * Highlights the petrol half or the diesel half of the fuel row. Any value that is not PETROL,
     * ignoring case, shows diesel as selected.
     */
    private fun setFuelTypeUi(fuel: String) {



        if (fuel.equals(PETROL, true)) {
            seatSelectBinding.layoutPetrol.background =
                ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_selected)
            seatSelectBinding.layoutDiesel.background =
                ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_unselected)
            seatSelectBinding.petrolTv.setTextColor(ContextCompat.getColor(this, R.color.kia_red))
            seatSelectBinding.dieselTv.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            seatSelectBinding.petrolImg.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fuel_red
                )
            )
            seatSelectBinding.dieselImg.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fuel_black
                )
            )
        } else {
            seatSelectBinding.layoutPetrol.background =
                ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_unselected)
            seatSelectBinding.layoutDiesel.background =
                ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_selected)
            seatSelectBinding.dieselTv.setTextColor(ContextCompat.getColor(this, R.color.kia_red))
            seatSelectBinding.petrolTv.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            seatSelectBinding.dieselImg.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fuel_red
                )
            )
            seatSelectBinding.petrolImg.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fuel_black
                )
            )
        }
    }

    /**
     * Builds the language spinner from languages, using the asset font for both the closed view
     * and the dropdown rows.
     */
    private fun setLanguageSpinner() {
        val spinnerArrayAdapter: ArrayAdapter<*> = object :
            ArrayAdapter<String?>(this, android.R.layout.simple_spinner_item, languages) {
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val v = super.getView(position, convertView, parent)
                // The typeface is loaded from assets again on every getView call, not cached.
                val myTypeface = Typeface.createFromAsset(assets, "KiaM.TTF")
                (v as TextView).typeface = myTypeface
                return v
            } // Initialise custom font for dropdown items

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val v = super.getDropDownView(position, convertView, parent)
                // setPadding takes pixels, so the vertical padding is 8 raw pixels whatever the
                // screen density.
                v.setPadding(v.paddingLeft, 8, v.paddingRight, 8)
                val myTypeface = Typeface.createFromAsset(assets, "KiaM.TTF")
                (v as TextView).typeface = myTypeface
                return v
            }
        }
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        Log.d("SeatSelect", "Languages size: " + languages.size)
        Log.d("SeatSelect", "Languages size: " + languagesList.size)
        seatSelectBinding.languagesSpinner.adapter = spinnerArrayAdapter
        seatSelectBinding.languagesSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // A new language rebuilds the stored variant file name from the current fuel
                    // and variant id, e.g. "English", "Petrol" and id 7 give
                    // "English_Petrol_7.json".
                    mSelectedLanguage = parent.getItemAtPosition(position) as String
                    PreferenceManager.saveLanguageSelected(mSelectedLanguage)
                    PreferenceManager.saveVariantJsonSelected(mSelectedLanguage + "_" + mFuelType + "_" + variantIdSelected + ".json")
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

    }

    /**
     * Fills the variant spinner with the names of the given variants. Spinner position j maps to
     * variantModels[j], and the listener relies on that to find the variant id.
     */
    private fun setVariantSpinner(variantModels: ArrayList<VariantModel>) {
        // Sized to the list, so every slot is filled by the loop and no null names reach the
        // adapter.
        val variantNames = arrayOfNulls<String>(variantModels.size)
        for (j in 0 until variantModels.size) {
                variantNames[j] = variantModels[j].variantName
            Log.d(TAG, "setVariantSpinner: position: $j variantModels.get(j).getVariantName(): " + variantModels[j].variantName)
            Log.d(TAG, "setVariantSpinner: position: $j variantNames[j]: " + variantNames[j])
        }
        val adapter = object :
            ArrayAdapter<String?>(this, R.layout.spinner_item, variantNames) {
            override fun getView(
                position: Int,
                convertView: View?,
                parent: ViewGroup
            ): View {
                val v = super.getView(position, convertView, parent)
                (v as TextView).text = variantNames[position]
                v.typeface = Typeface.createFromAsset(assets, "KiaM.TTF")
                return v
            }
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        seatSelectBinding.variantSpinner.adapter = adapter
        seatSelectBinding.variantSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // The listener captures this call's variantModels, so after a fuel switch it
                    // resolves positions against the new list.
                    val variant = parent.getItemAtPosition(position) as String
                    Log.d(TAG, "onItemSelected: variant: $variant")
                    Log.d(TAG, "onItemSelected: variant: " + variantModels[position].variantJson)
                    Log.d(
                        TAG, "onItemSelected: JSON: " + mSelectedLanguage + "_" +
                                mFuelType + "_" + variantModels[position].variantId + ".json"
                    )

                    // Saves the variant name, its id and the JSON file name built from language,
                    // fuel and id. The name uses mSelectedLanguage as it is when the selection
                    // happens.
                    PreferenceManager.saveVariantSelected(variant)
                    variantIdSelected = variantModels[position].variantId.toString()
                    PreferenceManager.saveVariantJsonSelected(
                        mSelectedLanguage + "_" +
                                mFuelType + "_" + variantModels[position].variantId + ".json"
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

    }

    /**
     * Highlights the driving seat and stores DRIVING_SEAT, so a seat value exists even if the user
     * never taps a seat.
     */
    private fun setDefaultRowSelection() {
        seatSelectBinding.layoutDrivingSeat.background =
            ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_selected)
        seatSelectBinding.drivingImg.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.driving_seat_red
            )
        )
        seatSelectBinding.drivingSeatTv.setTextColor(ContextCompat.getColor(this, R.color.kia_red))
        PreferenceManager.saveSeatInfo(Constants.DRIVING_SEAT)
    }

    /**
     * When the tapped fuel has variants, it selects that fuel and reloads the variant spinner.
     * When it has none, the highlight and mFuelType move to the other fuel, the variant spinner
     * keeps its current list, and the car's message for the missing fuel is shown.
     */
    private fun onFuelClicked(view: View) {
        Log.d("SeatSelect::", "Fuel clicked:" + view.id)
        when (view.id) {
            R.id.layout_petrol ->
                if (mCarDetailMainModel != null) {
                    Log.d("SeatSelect::", "mCarDetailMainModel not null : Petrol:")
                    if (mCarDetailMainModel!!.variantDetails.petrolVariants.isNotEmpty()) {
                        mFuelType = PETROL
                        Log.d("SeatSelect::", "petrol:")
                        setFuelTypeUi(PETROL)
                        setVariantSpinner(mCarDetailMainModel!!.variantDetails.petrolVariants)
                    } else {
                        Log.d("SeatSelect::", "Diesel:")
                        setFuelTypeUi(DIESEL)
                        mFuelType = DIESEL
                        showDialog(fuelTypesPetrol!!.petrolMsg)
                    }
                }
            R.id.layout_diesel ->
                if (mCarDetailMainModel != null) {
                    Log.d("SeatSelect::", "mCarDetailMainModel not null : Diesel:")
                    if (mCarDetailMainModel!!.variantDetails.dieselVariants.isNotEmpty()) {
                        Log.d("SeatSelect::", "Diesel:")
                        mFuelType = DIESEL
                        setFuelTypeUi(DIESEL)
                        setVariantSpinner(mCarDetailMainModel!!.variantDetails.dieselVariants)
                    } else {
                        Log.d("SeatSelect::", "petrol:")
                        setFuelTypeUi(PETROL)
                        mFuelType = PETROL
                        showDialog(fuelTypesDiesel!!.dieselMsg)
                    }
                }
        }
    }

    /**
     * Both the image and the label of each seat select it. Driving stores DRIVING_SEAT and rear
     * stores MIDDLE_SEAT, and each branch resets the other seat's look.
     */
    private fun onSeatClicked(view: View) {
        when (view.id) {
            R.id.driving_img, R.id.driving_seat_tv -> {
                seatSelectBinding.layoutDrivingSeat.background =
                    ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_selected)
                seatSelectBinding.layoutRearSeat.background =
                    ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_unselected)
                seatSelectBinding.drivingSeatTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.kia_red
                    )
                )
                seatSelectBinding.rearSeatTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.dark_gray
                    )
                )
                seatSelectBinding.drivingImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.driving_seat_red
                    )
                )
                seatSelectBinding.rearImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.seat_black
                    )
                )
                PreferenceManager.saveSeatInfo(Constants.DRIVING_SEAT)
            }
            R.id.rear_img, R.id.rear_seat_tv -> {
                seatSelectBinding.layoutDrivingSeat.background =
                    ContextCompat.getDrawable(this, R.drawable.fuel_left_bg_unselected)
                seatSelectBinding.layoutRearSeat.background =
                    ContextCompat.getDrawable(this, R.drawable.fuel_right_bg_selected)
                seatSelectBinding.drivingSeatTv.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.dark_gray
                    )
                )
                seatSelectBinding.rearSeatTv.setTextColor(ContextCompat.getColor(this, R.color.kia_red))
                seatSelectBinding.drivingImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this, R.drawable.driving_seat_black
                    )
                )
                seatSelectBinding.rearImg.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.seat_red
                    )
                )
                PreferenceManager.saveSeatInfo(Constants.MIDDLE_SEAT)
            }
        }
    }

    /**
     * Continues only when the variant spinner has a non-empty selection. It then saves fuel,
     * transmission and language through the view model before asking for the session time.
     */
    private fun nextButtonClicked() {
        Log.d(TAG, "nextButtonClicked: " + seatSelectBinding.variantSpinner.selectedItem)
        if (null != seatSelectBinding.variantSpinner.selectedItem &&
            seatSelectBinding.variantSpinner.selectedItem.toString().isNotEmpty()
        ) {

            seatSelectViewModel.saveToLocal(mFuelType, varientSelected, mSelectedLanguage)
            openTestDriveTimingDialog()

        } else {
            Toast.makeText(this, "Please select Variant", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * Shows a dialog that cannot be cancelled, with three choices mapped to 10, 15 or 20. OK with
     * nothing checked shows a toast and keeps the dialog open.
     */
    private fun openTestDriveTimingDialog() {
        val dialog = Dialog(this)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_test_drive_time)
        val rbTestDriveTime1: RadioButton = dialog.findViewById(R.id.rb_td_time_1)
        val rbTestDriveTime2: RadioButton = dialog.findViewById(R.id.rb_td_time_2)
        val rbTestDriveTime3: RadioButton = dialog.findViewById(R.id.rb_td_time_3)
        val btnOk: ProximaNovaBoldTextView = dialog.findViewById(R.id.tv_ok)
        val myTypeface = Typeface.createFromAsset(assets, "KiaM.TTF")
        rbTestDriveTime1.typeface = myTypeface
        rbTestDriveTime2.typeface = myTypeface
        rbTestDriveTime3.typeface = myTypeface
        btnOk.setOnClickListener {
            if (rbTestDriveTime1.isChecked) {
                dialog.dismiss()
                launchTriggerScreen(10)
            } else if (rbTestDriveTime2.isChecked) {
                dialog.dismiss()
                launchTriggerScreen(15)
            } else if (rbTestDriveTime3.isChecked) {
                dialog.dismiss()
                launchTriggerScreen(20)
            } else {
                Toast.makeText(this, "Please select Test drive time!", Toast.LENGTH_SHORT).show()
            }
        }
        dialog.show()
    }

    /**
     * Passes the stored seat, language and variant file name, plus the car data, time, language
     * list and variant id, to TriggerActivity. finishAffinity then closes this screen and the
     * activities under it in the task, so Back does not return here.
     */
    private fun launchTriggerScreen(totalTestDriveTime: Int) {
        val intent = Intent(this, TriggerActivity::class.java)
        intent.putExtra("selected_seat", PreferenceManager.getSeatSelected())
        intent.putExtra("car_details", homeCarModel)
        intent.putExtra("car_id", carId)
        intent.putExtra("selected_selected", PreferenceManager.getLanguageSelected())
        intent.putExtra("selected_variant_json", PreferenceManager.getVariantJsonSelected())
        intent.putExtra("Test drive time", totalTestDriveTime)
        intent.putExtra("languages", languages)
        intent.putExtra("variant_id_selected", variantIdSelected)
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Forwards only the car model and id to FeedbackActivity and closes the current task's
     * activities, like launchTriggerScreen.
     */
    private fun finishButtonClicked() {
        val intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("car_details", homeCarModel)
        intent.putExtra("car_id", carId)
        startActivity(intent)
        finishAffinity()
    }

    /**
     * Picks manual or automatic for the current fuel, using fuelTypesPetrol when mFuelType is
     * PETROL and fuelTypesDiesel otherwise. A disallowed choice shows that fuel's message and
     * leaves varientSelected and the highlight unchanged.
     */
    private fun varientClicked(view: View) {
        when (view.id) {
            R.id.manual_varient_tv ->
                if (mFuelType.equals(PETROL, true)) {
                    if (fuelTypesPetrol!!.manual) {
                        Log.d("CARMODEL", "MANUEL PETROL")
                        varientSelected = MANUAL
                        seatSelectBinding.manualVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.red_bg)
                        seatSelectBinding.automaticVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.white_bg)
                        seatSelectBinding.manualVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        seatSelectBinding.automaticVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.grey
                            )
                        )
                    } else {
                        showDialog(fuelTypesPetrol!!.manualMsg)
                    }
                } else {
                    if (fuelTypesDiesel!!.manual) {
                        varientSelected = MANUAL
                        seatSelectBinding.manualVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.red_bg)
                        seatSelectBinding.automaticVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.white_bg)
                        seatSelectBinding.manualVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        seatSelectBinding.automaticVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.grey
                            )
                        )
                    } else {
                        showDialog(fuelTypesDiesel!!.manualMsg)
                    }
                }

            R.id.automatic_varient_tv ->
                if (mFuelType.equals(PETROL, true)) {
                    if (fuelTypesPetrol!!.automatic) {
                        varientSelected = AUTOMATIC
                        seatSelectBinding.manualVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.white_bg)
                        seatSelectBinding.automaticVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.red_bg)
                        seatSelectBinding.manualVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.grey
                            )
                        )
                        seatSelectBinding.automaticVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                    } else {
                        showDialog(fuelTypesPetrol!!.automaticMsg)
                    }
                } else {
                    if (fuelTypesDiesel!!.automatic) {
                        varientSelected = AUTOMATIC
                        seatSelectBinding.manualVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.white_bg)
                        seatSelectBinding.automaticVarientTv.background =
                            ContextCompat.getDrawable(this, R.drawable.red_bg)
                        seatSelectBinding.manualVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.grey
                            )
                        )
                        seatSelectBinding.automaticVarientTv.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                    } else {
                        showDialog(fuelTypesDiesel!!.automaticMsg)
                    }
                }
        }
    }

    /**
     * Shows a separate fuel dialog that changes mFuelType directly on each tap. It does not
     * refresh the main fuel row or the variant spinner.
     */
    fun fuelTypeClicked() {
        val dialog = Dialog(this)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_fuel_type)
        val tvPetrol: ProximaNovaBoldTextView = dialog.findViewById(R.id.petrol_tv)
        val ivPetrol: ImageView = dialog.findViewById(R.id.petrol_iv)
        val ivPetrolLayout: RelativeLayout = dialog.findViewById(R.id.layout_petrol)
        val tvDiesel: ProximaNovaBoldTextView = dialog.findViewById(R.id.diesel_tv)
        val ivDiesel: ImageView = dialog.findViewById(R.id.diesel_iv)
        val ivDieselLayout: RelativeLayout = dialog.findViewById(R.id.layout_diesel)
        val btnOk: ProximaNovaBoldTextView = dialog.findViewById(R.id.tv_ok)


        // If mFuelType is still empty, neither branch runs and both options keep their layout
        // defaults.
        if (mFuelType.equals(PETROL, true)) {
            mFuelType = PETROL
            ivPetrol.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.petrol_sel))
            tvPetrol.setTextColor(ContextCompat.getColor(this@SeatSelectScreen, R.color.yellow))
            ivDiesel.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.diesel_grey))
            tvDiesel.setTextColor(ContextCompat.getColor(this@SeatSelectScreen,
                R.color.login_text_color_hint))
        } else if(mFuelType.equals(DIESEL, true)){
            mFuelType = DIESEL
            ivDiesel.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.diesel_sel))
            tvDiesel.setTextColor(ContextCompat.getColor(this@SeatSelectScreen, R.color.yellow))
            ivPetrol.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.petrol_unsel))
            tvPetrol.setTextColor(ContextCompat.getColor(this@SeatSelectScreen,
                R.color.login_text_color_hint))
        }

        ivPetrolLayout.setOnClickListener(View.OnClickListener {
            mFuelType = PETROL
            ivPetrol.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.petrol_sel))
            tvPetrol.setTextColor(ContextCompat.getColor(this@SeatSelectScreen, R.color.yellow))
            ivDiesel.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.diesel_grey))
            tvDiesel.setTextColor(ContextCompat.getColor(this@SeatSelectScreen,
                R.color.login_text_color_hint))
        })
        ivDieselLayout.setOnClickListener(View.OnClickListener {
            mFuelType = DIESEL
            ivDiesel.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.diesel_sel))
            tvDiesel.setTextColor(ContextCompat.getColor(this@SeatSelectScreen, R.color.yellow))
            ivPetrol.setImageDrawable(ContextCompat.getDrawable(this@SeatSelectScreen,
                R.drawable.petrol_unsel))
            tvPetrol.setTextColor(ContextCompat.getColor(this@SeatSelectScreen,
                R.color.login_text_color_hint))
        })
        // OK only closes the dialog, since mFuelType was already updated by the taps. The
        // isFinishing check avoids touching the dialog while the activity is closing.
        btnOk.setOnClickListener {
            if (!isFinishing) {
                dialog.dismiss()
            }
        }

        if (!isFinishing) {
            dialog.show()
        }

    }

    /**
     * Shows a message with a single OK button. The font is set after show() because the message
     * TextView exists only once the dialog is shown.
     */
    private fun showDialog(message: String) {
        val builder = AlertDialog.Builder(this@SeatSelectScreen)
        builder.setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.ok) { dialogInterface, _ -> dialogInterface.dismiss() }

        val dialog = builder.create()
            if (!isFinishing) {
                dialog.show()
                val messageText = dialog.findViewById<TextView>(android.R.id.message)
                val myTypeface = Typeface.createFromAsset(this@SeatSelectScreen.assets, "KiaM.TTF")
                messageText.setTypeface(myTypeface)
            }

    }

    private fun backClicked() {
        finish()
    }

    /**
     * Saves a screenshot of the root view as a PNG in a hidden folder under external storage,
     * named with the current time in milliseconds, and opens ReportActivity with that path. The
     * save runs synchronously between showing and hiding the progress bar.
     */
    private fun openReportScreen() {
        seatSelectBinding.progressBar.visibility = View.VISIBLE
        val screenShotBitmap =
            ScreenshotUtil.getInstance().takeScreenshotForView(seatSelectBinding.parentView)
        Log.d(TAG, "Bitmap::$screenShotBitmap")
        val extr = Environment.getExternalStorageDirectory().toString()
        val cal = Calendar.getInstance()
        val filePath = "$extr/.kia/${cal.timeInMillis}.png"
        FileUtil.getInstance().storeBitmap(
            screenShotBitmap,
            filePath
        )

        seatSelectBinding.progressBar.visibility = View.GONE
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("screenshot_path", filePath)
        startActivity(intent)
    }

    /**
     * DIESEL and PETROL are compared ignoring case and are also written into the variant JSON file
     * name. MANUAL and AUTOMATIC are passed as the transmission to saveToLocal.
     */
    companion object {
        const val TAG = "SeatSelectScreen::"
        const val DIESEL = "Diesel"
        const val PETROL = "Petrol"
        const val MANUAL = "Manual"
        const val AUTOMATIC = "Automatic"
    }
}
