/*
 * Binds a list of HomeCarModel rows to download_list_item views. Each row shows the car's name, a
 * locally stored image when one is present, and a set of download and restore controls chosen from
 * the row's status string. onBindViewHolder first resets the holder's progress bars and button
 * look, then picks one of six status branches that decide which buttons and progress layouts are
 * visible. The download button starts work through the hosting LanguageDownloadScreen, marks the
 * row as downloading, saves the whole list and redraws every row. The restore button opens a
 * RestoreDialog that calls back into that same screen, and both handlers edit the shared list in
 * place, so the next bind reads what they wrote.
 */
package com.tormefen.obd.downloadscreen.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.tormefen.obd.R
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen
import com.tormefen.obd.downloadscreen.views.RestoreDialog
import com.tormefen.obd.home.models.HomeCarModel
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.views.ProximaNovaRegularTextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.io.File

/**
 * The list is held by reference and exposed as an internal var, so the host can replace it or edit
 * its items. Such changes reach the screen only after a notify call.
 */
class DownloadAdapter(private val context: Context,
                      internal var downloadModelArrayList: ArrayList<HomeCarModel>

) : RecyclerView.Adapter<DownloadAdapter.MyViewHolder>() {

    /**
     * Every child view is looked up once, when the holder is created. Each later bind of that
     * holder only sets properties on these stored views.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var carName = itemView.findViewById<ProximaNovaRegularTextView>(R.id.car_text_view)
        internal var downloadBtn = itemView.findViewById<TextView>(R.id.download_btn)
        internal var restoreBtn = itemView.findViewById<TextView>(R.id.restore_btn)
        internal var restorePerTv = itemView.findViewById<TextView>(R.id.restore_percentage_tv)
        internal var downloadPerTv = itemView.findViewById<TextView>(R.id.download_percentage_tv_new)
        internal var restorePro = itemView.findViewById<ProgressBar>(R.id.restore_progress_bar)
        internal var downloadNewPro = itemView.findViewById<ProgressBar>(R.id.download_progress_br)
        /**
         * resDownLay groups the restore percentage and bar, and downDownLay the download ones. In
         * every status branch at most one of the two is made visible.
         */
        internal var resDownLay = itemView.findViewById<LinearLayout>(R.id.restore_download_layout)
        internal var downDownLay = itemView.findViewById<LinearLayout>(R.id.download_download_layout)
        internal var carIv = itemView.findViewById<ImageView>(R.id.car_iv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the item layout's params are resolved against it.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.download_list_item, parent, false)
        return MyViewHolder(v)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.carName.text = downloadModelArrayList[position].carName
        // A null or empty status is treated as about_to_download, so a row with no recorded status
        // shows both buttons and no progress.
        var status = downloadModelArrayList[position].status
        if (status == null || status.isEmpty()) {
            status = "about_to_download"
        }
        Log.d(
            "Download::",
            "Checking Download Status :: Download Reference in Adapter  " + downloadModelArrayList[position].awsId
        )
        Log.d(
            "DownloadAdapter::",
            "Checking Download Data in onBindViewHolder  position $position Status $status"
        )
        // The percentage is turned into text here and parsed back with toInt in the downloading
        // branch. For 42, the label reads 42% and the bar's progress is set to 42.
        val percentage: String = downloadModelArrayList[position].percentage.toString() + ""
        Log.d("DownloadAdapter::", "Checking Download Data Checking percentage in Adapter $percentage")

        // The image is loaded only when the car's folder exists, and that folder holds the file
        // whose name AndroidUtils.getFileName takes from carImage. For carId 7, that is the file
        // of that name inside folder 7 under the storage path's subfolder.
        val basePath = getBasePath(downloadModelArrayList[position].carId)
        if (File(basePath).exists()) {
            val imagePath =
                PreferenceManager.getStoragePath() + "/.kia/" + downloadModelArrayList[position].carId + File.separator + AndroidUtils.getFileName(
                    downloadModelArrayList[position].carImage
                )
            val imageFile = File(imagePath)
            if (imageFile.exists()) {
                // Picasso loads from the local file URI off the main thread. Both callbacks are
                // empty, so neither success nor failure changes any other view.
                Picasso.get().load(Uri.fromFile(imageFile)).into(holder.carIv, object : Callback
                {
                    override fun onSuccess () {

                    }

                    override fun onError (e: Exception) {
                    }

                })
            }
        }


        // Cleared before the status branches, so a recycled holder never starts from another row's
        // progress, buttons or label.
        holder.restorePro.progress = 0
        holder.downloadNewPro.progress = 0
        holder.restorePro.isIndeterminate = false
        holder.downloadNewPro.isIndeterminate = false
        holder.downloadBtn.isEnabled = true
        holder.restoreBtn.isEnabled = true
        holder.downloadBtn.text = context.resources.getString(R.string.download)
        holder.downloadBtn.setBackgroundColor(context.resources.getColor(R.color.kia_red))
        holder.downloadBtn.setTextColor(context.resources.getColor(R.color.white))
        // Status matching ignores case, so DOWNLOADING and downloading pick the same branch. Any
        // status not named below falls through to the last branch.
        if (status.equals("about_to_download", ignoreCase = true)) {
            holder.downloadBtn.visibility = VISIBLE
            holder.restoreBtn.visibility = VISIBLE
            holder.resDownLay.visibility = GONE
            holder.downDownLay.visibility = GONE
        } else if (status.equals("downloading", ignoreCase = true)) {
            val percentageText = "$percentage%"
            // isRestoring picks which layout carries the progress. While restoring, both buttons
            // are hidden and the restore layout shows. Otherwise the download layout replaces the
            // download button, and the restore button stays visible but disabled.
            if (downloadModelArrayList[position].isRestoring) {
                holder.restoreBtn.visibility = GONE
                holder.resDownLay.visibility = VISIBLE
                holder.downloadBtn.visibility = GONE
                holder.downDownLay.visibility = GONE
                holder.downloadBtn.isEnabled = false
                holder.restorePerTv.text = percentageText
                // SRC_IN tints only the pixels the progress drawable already draws, keeping its
                // shape.
                holder.restorePro.progressDrawable.setColorFilter(
                    context.resources.getColor(R.color.new_kia_black),
                    PorterDuff.Mode.SRC_IN
                )
                holder.restorePro.progress = percentage.toInt()
            } else {
                holder.restoreBtn.visibility = VISIBLE
                holder.resDownLay.visibility = GONE
                holder.downloadBtn.visibility = GONE
                holder.downDownLay.visibility = VISIBLE
                holder.restoreBtn.isEnabled = false
                holder.downloadPerTv.text = percentageText
                holder.downloadNewPro.progressDrawable.setColorFilter(
                    context.resources.getColor(R.color.new_kia_black),
                    PorterDuff.Mode.SRC_IN
                )
                holder.downloadNewPro.progress = percentage.toInt()
            }
        } else if (status.equals("un_zipping", ignoreCase = true)) {
            // Unzipping has no percentage of its own, so the label is fixed at 100% and the bar is
            // made indeterminate. In the restoring case, the download button stays visible but
            // disabled.
            if (downloadModelArrayList[position].isRestoring) {
                holder.restoreBtn.visibility = GONE
                holder.resDownLay.visibility = VISIBLE
                holder.downloadBtn.visibility = VISIBLE
                holder.downDownLay.visibility = GONE
                holder.downloadBtn.isEnabled = false
                holder.restorePerTv.text = "100%"
                holder.restorePro.progressDrawable.setColorFilter(
                    context.resources.getColor(R.color.new_kia_black),
                    PorterDuff.Mode.SRC_IN
                )
                holder.restorePro.isIndeterminate = true
            } else {
                holder.restoreBtn.visibility = VISIBLE
                holder.resDownLay.visibility = GONE
                holder.downloadBtn.visibility = GONE
                holder.downDownLay.visibility = VISIBLE
                holder.restoreBtn.isEnabled = false
                holder.downloadPerTv.text = "100%"
                holder.downloadNewPro.progressDrawable.setColorFilter(
                    context.resources.getColor(R.color.new_kia_black),
                    PorterDuff.Mode.SRC_IN
                )
                holder.downloadNewPro.isIndeterminate = true
            }
        } else if (status.equals("canceled", ignoreCase = true) || status.equals(
                "download_error",
                ignoreCase = true
            ) || status.equals("unzip_failure", ignoreCase = true)
        ) {
            // Canceled, download_error and unzip_failure all return to both visible buttons. If
            // the stored content version already equals the server's, the download button is
            // styled as Downloaded, white with black text.
            holder.restoreBtn.visibility = VISIBLE
            holder.downloadBtn.visibility = VISIBLE
            holder.resDownLay.visibility = GONE
            holder.downDownLay.visibility = GONE
            if (downloadModelArrayList[position].downloadedContentVersion == downloadModelArrayList[position].serverLatestContentVersion) {
                holder.downloadBtn.text = context.resources.getString(R.string.downloaded)
                holder.downloadBtn.setBackgroundColor(context.resources.getColor(R.color.white))
                holder.downloadBtn.setTextColor(context.resources.getColor(R.color.black))
            }
        } else if (status.equals("unzip_success", ignoreCase = true)) {
            // unzip_success always uses the Downloaded style, whatever the versions are. The click
            // handler below still starts a download if the server version is higher.
            holder.restoreBtn.visibility = VISIBLE
            holder.downloadBtn.visibility = VISIBLE
            holder.resDownLay.visibility = GONE
            holder.downDownLay.visibility = GONE
            holder.restoreBtn.isEnabled = true
            holder.downloadBtn.text = context.resources.getString(R.string.downloaded)
            holder.downloadBtn.setBackgroundColor(context.resources.getColor(R.color.white))
            holder.downloadBtn.setTextColor(context.resources.getColor(R.color.black))
        } else {
            // Any other status shows both buttons in the default Download style set before the
            // branches.
            holder.restoreBtn.visibility = VISIBLE
            holder.downloadBtn.visibility = VISIBLE
            holder.resDownLay.visibility = GONE
            holder.downDownLay.visibility = GONE
            holder.restoreBtn.isEnabled = true
        }
        // The listener is replaced on every bind. It acts only when downloadedContentVersion is
        // below serverLatestContentVersion, for example 3 against 4. At 4 against 4, or when the
        // local version is higher, a click does nothing and shows no message. The context must be
        // a LanguageDownloadScreen because it is cast to one.
        holder.downloadBtn.setOnClickListener {
            if (downloadModelArrayList[position].downloadedContentVersion < downloadModelArrayList[position].serverLatestContentVersion) {
                if (AndroidUtils.isNetworkOnline(context)) {
                    (context as LanguageDownloadScreen).downloadCarDetail(downloadModelArrayList[position], position)
                    downloadModelArrayList[position].percentage = 0
                    downloadModelArrayList[position].status = "downloading"
                    downloadModelArrayList[position].isRestoring = false
                    PreferenceManager.saveCarList(downloadModelArrayList)
                    notifyDataSetChanged()
                } else {
                    Toast.makeText(
                        context,
                        R.string.check_internet_connection,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Restore needs earlier content, meaning a downloadedContentVersion above 0, and a network
        // connection. A toast says which one is missing: the internet check message, or a prompt
        // to use the download button.
        holder.restoreBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (downloadModelArrayList[position].downloadedContentVersion > 0) {
                    if (AndroidUtils.isNetworkOnline(context)) {
                        // The anonymous RestoreDialog forwards both of its callbacks to the
                        // hosting LanguageDownloadScreen, which also has to be the context here.
                        // It is shown with the restore title, fixed YES and NO labels, the flag
                        // true, and this row's model and position.
                        object : RestoreDialog(context) {
                            override fun notifyDownloadAdapter() {
                                (context as LanguageDownloadScreen).notifyDownloadAdapter()
                            }

                            override fun downloadCarDetail(
                                homeCarModel: HomeCarModel,
                                adapterPos: Int
                            ) {
                                (context as LanguageDownloadScreen).downloadCarDetail(
                                    homeCarModel,
                                    adapterPos
                                )
                            }
                        }.showDialog(
                            context.getString(R.string.restore),
                            "YES",
                            "NO",
                            true,
                            downloadModelArrayList[position],
                            position
                        )
                    } else {
                        Toast.makeText(
                            context,
                            R.string.check_internet_connection,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else Toast.makeText(
                    context,
                    "Please click download button to download the content",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        })
    }

    /**
     * The count comes straight from the shared list. It matches what is on screen only while every
     * change to the list is followed by a notify call.
     */
    override fun getItemCount(): Int {
        return downloadModelArrayList.size
    }

    /**
     * The folder is the stored storage root, then a fixed subfolder, then the id. The image path
     * in onBindViewHolder repeats this prefix instead of calling this method, so the two must
     * change together.
     */
    private fun getBasePath(id: Int): String {
        return PreferenceManager.getStoragePath() + "/.kia/" + id
    }


}
