/*
 * Shows one row per car in a RecyclerView. For each row it decides which hints and shadow to show
 * from the car's content folders on storage and from its downloaded versus server content
 * versions. On bind, a row clears its old picture and reloads the car picture from the car folder.
 * It then picks one visibility state for the shadow, the tap hint and the download hint. A tap on
 * the name or the picture runs a fixed chain of checks: block a busy car, offer a first download,
 * offer an update, open the car, or offer a fresh download. The row list is also written to
 * PreferenceManager.saveCarList after a row's status changes.
 */
package com.tormefen.obd.home.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.tormefen.obd.R
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.home.views.CustomDialog
import com.tormefen.obd.home.views.HomeScreen
import com.tormefen.obd.home.views.UpdateAvailableDialog
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.views.ProximaNovaBoldTextView
import com.tormefen.obd.views.ProximaNovaRegularTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File

/**
 * The context is cast to HomeScreen when a car opens or a fresh download starts, so the adapter
 * must be built with a HomeScreen context, since the cast throws otherwise. The list is read by
 * position on every bind and every click.
 */
class HomeAdapter(
    val context: Context,
    private var homeActivity: Activity,
    var homeCarModelArrayList: ArrayList<HomeCarModel>
) : RecyclerView.Adapter<HomeAdapter.MyViewHolder>() {
    private val TAG = "HomeAdapter::"
    /**
     * Inflates with attachToRoot false because RecyclerView adds the row view itself. The holder
     * keeps no child views, so every bind looks them up again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.home_list_item, parent, false)
        return MyViewHolder(v)
    }

    /**
     * Per-car content folder: storage root + "/.kia/" + carId. For example, carId 3 gives
     * "<root>/.kia/3".
     */
    private fun getBasePath(carId: Int): String {
        return PreferenceManager.getStoragePath() + "/.kia/" + carId
    }

    /**
     * Every branch below sets the visibility of all three of shadow, tap hint and download hint,
     * since a recycled row can still carry the state of another car.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val assetPath = getBasePath(homeCarModelArrayList[position].carId)
        Log.d(TAG, "onBindViewHolder: assetPath isExist: " + File(assetPath).exists())
        // The tap hint string resource acts as a format pattern that receives the car name.
        val s =
            java.lang.String.format(context.resources.getString(R.string.tap_on_seltos_to_experience_the_kia_smart_test_drive),
                homeCarModelArrayList[position].carName
            )
        holder.itemView.findViewById<ProximaNovaRegularTextView>(R.id.tv_click_hint).text = s



        // The car image is loaded only when both the car folder and the image file inside it
        // exist. The file name comes from the carImage value. A recycled row first drops the
        // picture of the car it showed before.
        Picasso.get().cancelRequest(holder.itemView.findViewById<ImageView>(R.id.car_iv))
        holder.itemView.findViewById<ImageView>(R.id.car_iv).setImageDrawable(null)
        if (File(assetPath).exists()) {
            // Same folder as assetPath, plus the file name that AndroidUtils.getFileName takes
            // from carImage.
            val file: File = File(
                PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelArrayList[position].carId + File.separator + AndroidUtils.getFileName(
                    homeCarModelArrayList[position].carImage
                )
            )
            Log.d(TAG, "onBindViewHolder: file: $file")
            Log.d(TAG, "onBindViewHolder: file.exists(): " + file.exists())
            if (file.exists()) {
                Picasso.get().load(Uri.fromFile(file))
                    .into(
                        holder.itemView.findViewById<ImageView>(R.id.car_iv),
                        object : Callback {
                            override fun onSuccess() {
                                Log.d(TAG, "Checking for the Picasso Success")
                            }

                            override fun onError(e: java.lang.Exception) {
                                Log.d(TAG, "Checking for the Picasso Failure " + e.message)
                            }
                        }
                    )
                // The shadow drawable is loaded here only when the car picture file exists. The
                // not-downloaded branch below loads it again on its own.
                Picasso.get().load(R.drawable.shadow_img).fit()
                    .into(holder.itemView.findViewById<ImageView>(R.id.shadow_iv))
            }
        }
        holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.car_tv).text =
            homeCarModelArrayList[position].carName

        Log.d(
            TAG,
            "Checking highlight issue downloaded content version " + homeCarModelArrayList[position].downloadedContentVersion
        )
        Log.d(
            TAG,
            "Checking highlight issue Latest content version " + homeCarModelArrayList[position].serverLatestContentVersion
        )

        // A downloaded version of zero or below, such as -1, means no usable content. The shadow
        // and download hint show, and the tap hint is hidden but keeps its space because it is
        // INVISIBLE, not GONE.
        if (homeCarModelArrayList[position].downloadedContentVersion <= 0) {
            Picasso.get().load(R.drawable.shadow_img).fit()
                .into(holder.itemView.findViewById<ImageView>(R.id.shadow_iv))
            holder.itemView.findViewById<ImageView>(R.id.shadow_iv).visibility = View.VISIBLE
            holder.itemView.findViewById<ProximaNovaRegularTextView>(R.id.tv_click_hint)
                .visibility = (View.INVISIBLE)
            holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.tv_download_hint).visibility =
                View.VISIBLE
        } else if (homeCarModelArrayList[position].downloadedContentVersion == homeCarModelArrayList[position].serverLatestContentVersion) {
            Log.d(TAG, "Checking highlight issue both are same")

            // The folder name has every slash removed, so it ends as a single segment under the
            // car folder.
            val unZippedFileFullPath =
                PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelArrayList[position].carId + File.separator + AndroidUtils.getUnzippedFolderName(
                    homeCarModelArrayList[position].carId
                ).replace("/", "")
            // If the unpacked folder is missing, the row asks for a download.
            if (File(unZippedFileFullPath).exists()) {
                // Content is current and unpacked, so the shadow and download hint leave the
                // layout and the tap hint shows.
                holder.itemView.findViewById<ImageView>(R.id.shadow_iv).visibility = View.GONE
                holder.itemView.findViewById<ProximaNovaRegularTextView>(R.id.tv_click_hint)
                    .visibility = (View.VISIBLE)
                holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.tv_download_hint).visibility =
                    View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(R.id.shadow_iv).visibility = View.VISIBLE
                holder.itemView.findViewById<ProximaNovaRegularTextView>(R.id.tv_click_hint)
                    .visibility = (View.INVISIBLE)
                holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.tv_download_hint).visibility =
                    View.VISIBLE
            }
        } else {
            // Reached when the downloaded version is positive but differs from the server one,
            // older or newer. For example, 2 against a server version of 3 shows the shadow and
            // the download hint.
            Log.d(TAG, "Checking highlight issue both are not same")

            holder.itemView.findViewById<ImageView>(R.id.shadow_iv).visibility = View.VISIBLE
            holder.itemView.findViewById<ProximaNovaRegularTextView>(R.id.tv_click_hint)
                .visibility = (View.INVISIBLE)
            holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.tv_download_hint).visibility =
                View.VISIBLE
        }

        // The name and the picture run the same flow, and both lambdas keep the position given to
        // this bind call.
        holder.itemView.findViewById<ProximaNovaBoldTextView>(R.id.car_tv)
            .setOnClickListener(View.OnClickListener { v: View? ->
                launchRespectiveScreen(position)
            })

        holder.itemView.findViewById<ImageView>(R.id.car_iv)
            .setOnClickListener(View.OnClickListener { v: View? ->
                Log.d(
                    TAG,
                    "Checking Carnival details on Click " + position + " card Id " + homeCarModelArrayList[position].carId + " Server version " + homeCarModelArrayList[position].serverLatestContentVersion + " Download version " + homeCarModelArrayList[position].downloadedContentVersion
                )
                launchRespectiveScreen(position)
            })


    }


    /**
     * Checks run in this order: a busy status, a version of exactly -1, a version below the server
     * one, then an equal version. A downloaded version above the server version matches none of
     * them, so the tap does nothing; for example, 4 against 3 shows no dialog.
     */
    private fun launchRespectiveScreen(position: Int) {
        Log.d(
            TAG,
            "Checking Carnival details on Click " + position + " launch Respective screens"
        )

        // Only the two status strings downloading and un_zipping block the tap. Any other status,
        // such as about_to_download, falls through to the version checks.
        if (homeCarModelArrayList[position].status == "downloading" || homeCarModelArrayList[position].status == "un_zipping") {
            Log.d(
                TAG,
                "Checking Carnival details on Click " + position + " launch Respective screens downloading or unzipping"
            )


            AndroidUtils.showAlert(
                context.resources.getString(R.string.download_in_progress),
                context,
                homeActivity
            )
        } else {
            // Only -1 means never downloaded here. A version of 0 or another negative value,
            // against a higher server version, goes to the update branch instead.
            if (homeCarModelArrayList[position].downloadedContentVersion == -1) {
                Log.d(
                    TAG,
                    "Checking Carnival details on Click " + position + " launch Respective screens version -1"
                )
                Log.d(TAG, "onClick:1 ")

                val dialog: CustomDialog?
                dialog = CustomDialog(context)
                dialog.showDialog(
                    context.getString(R.string.download_content),
                    "DOWNLOAD",
                    "CANCEL",
                    true, homeCarModelArrayList[position]
                )
            } else if (homeCarModelArrayList[position].downloadedContentVersion < homeCarModelArrayList[position].serverLatestContentVersion) {
                Log.d(
                    TAG,
                    "Checking Carnival details on Click " + position + " launch Respective screens down < ser"
                )
                Log.d(TAG, "If Donwload is Old")
                // Unlike the path built in onBindViewHolder and in the equal-version branch below,
                // here the folder name is appended as returned, slashes included.
                val unZippedFileFullPath =
                    PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelArrayList[position].carId + File.separator + AndroidUtils.getUnzippedFolderName(
                        homeCarModelArrayList[position].carId
                    )
                Log.d(TAG, "If Donwload is Old and path $unZippedFileFullPath")
                // Old content that is still unpacked gets the update dialog. Without the folder,
                // the user is asked for a full download instead.
                if (File(unZippedFileFullPath).exists()) {
                    Log.d(TAG, "If Donwload is Old and File exists")

                    val dialog: UpdateAvailableDialog?

                    dialog = UpdateAvailableDialog(context)
                    dialog.showDialog(
                        context.getString(R.string.new_content_available),
                        "YES",
                        "NO",
                        true, homeCarModelArrayList[position]
                    )

                } else {
                    Log.d(TAG, "If Donwload is Old and File not exists")
                    showFreshDownloadAlert(position)
                }
            } else if (homeCarModelArrayList[position].downloadedContentVersion == homeCarModelArrayList[position].serverLatestContentVersion) {
                Log.d(
                    TAG,
                    "Checking Carnival details on Click " + position + " launch Respective screens =="
                )

                Log.d(TAG, "Checking Car Crash in Home : " + homeCarModelArrayList[position].carId)
                Log.d(
                    TAG,
                    "Checking Car Crash in Home : " + homeCarModelArrayList[position].downloadedContentVersion
                )
                Log.d(
                    TAG,
                    "Checking Car Crash in Home : " + homeCarModelArrayList[position].serverLatestContentVersion
                )

                val source =
                    PreferenceManager.getStoragePath() + "/.kia/" + homeCarModelArrayList[position].carId + File.separator + AndroidUtils.getUnzippedFolderName(
                        homeCarModelArrayList[position].carId
                    ).replace("/", "")
                Log.d(TAG, "onClick:3 $source")

                // The car opens only when its unpacked folder exists. Otherwise a download is
                // offered if the network is up, or a connection toast is shown when offline.
                if (File(source).exists()) {

                    (context as HomeScreen).carClicked(homeCarModelArrayList[position])
                } else {
                    if (AndroidUtils.isNetworkOnline(context)) {
                        showFreshDownloadAlert(position)
                    } else {
                        Toast.makeText(
                            context,
                            "Please check your connection",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * On DOWNLOAD, marks the car about_to_download and saves the whole list so the status
     * persists. It then hands the car to HomeScreen's instance to open the language download
     * screen. The model is changed in place, so the adapter list and the saved list hold the same
     * status.
     */
    private fun showFreshDownloadAlert(position: Int) {
        val freshAlertDialog: AlertDialog.Builder = AlertDialog.Builder(context)
        freshAlertDialog.setMessage(
            context.getString(R.string.download_content)
        )
        freshAlertDialog.setPositiveButton(
            "DOWNLOAD"
        ) { dialog, which ->
            dialog.dismiss()
            val carModel: HomeCarModel = homeCarModelArrayList[position]
            carModel.status = "about_to_download"
            PreferenceManager.saveCarList(homeCarModelArrayList)
            (context as HomeScreen).instance.openLanguageDownloadActivity(carModel)
        }

        freshAlertDialog.setNegativeButton("CANCEL") { dialog, which -> dialog.dismiss() }
        freshAlertDialog.create()
        freshAlertDialog.show()
    }

    /**
     * The row count follows the list field, which is public and can be replaced from outside the
     * adapter.
     */
    override fun getItemCount(): Int {
        return homeCarModelArrayList.size
    }

    /**
     * Holds only the row view; no child views are cached, so onBindViewHolder finds each one by
     * id.
     */
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
