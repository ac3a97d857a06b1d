/*
 * Reads a screenshot path from the launching intent and shows that image. On submit it posts the
 * image as a multipart upload with these text parts: dealer id, the platform "android", the device
 * IMEI, getSpearId's value and the typed description. Two checks run first, for a non-blank
 * description and for a network, and each ends with a toast. The JSON status in the reply decides
 * the outcome. Only "success" closes the screen; any other reply, or a failed call, leaves it open
 * for another try.
 */
package com.tormefen.obd.activities

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.tormefen.obd.R
import com.tormefen.obd.utils.APIConstants
import com.tormefen.obd.utils.AndroidUtils
import com.tormefen.obd.utils.PreferenceManager
import com.tormefen.obd.utils.RetrofitAPIs
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.File

/**
 * Shows the screenshot the calling screen took and uploads it with the user's description of the
 * problem.
 */
class ReportActivity : AppCompatActivity() {

    companion object {
        const val TAG = "ReportActivity::"
    }

    /**
     * Stays empty when the intent carries no "screenshot_path" extra; decodeFile then yields no
     * bitmap, so the image view is left empty.
     */
    private var screenshotPath: String = ""
    private lateinit var descriptionEt: EditText
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        descriptionEt = findViewById(R.id.description_et)
        progressBar = findViewById(R.id.progress_bar)
        screenshotPath = intent.getStringExtra("screenshot_path") ?: ""
        findViewById<ImageView>(R.id.screenshot_iv).setImageBitmap(BitmapFactory.decodeFile(screenshotPath))
        findViewById<View>(R.id.back_image).setOnClickListener { finish() }
        findViewById<View>(R.id.submit_btn).setOnClickListener { submitClicked() }
    }

    private fun submitClicked() {
        // Trimmed, so a description made only of spaces counts as empty.
        val description = descriptionEt.text.toString().trim()
        if (description.isEmpty()) {
            Toast.makeText(this, R.string.describe_problem, Toast.LENGTH_SHORT).show()
            return
        }
        if (!AndroidUtils.isNetworkOnline(this)) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show()
            return
        }
        // Shown until one of the two callbacks below hides it again.
        progressBar.visibility = View.VISIBLE
        val screenshot = File(screenshotPath)
        val textType = MediaType.parse("text/plain")
        // A new Retrofit instance is built on each submit, with no converter, so the reply arrives
        // as a raw ResponseBody that is parsed by hand below.
        val service = Retrofit.Builder()
            .baseUrl(APIConstants.BASE_URL)
            .build()
            .create(RetrofitAPIs::class.java)
        // Arguments are positional, so they must follow the order in which uploadImage declares
        // its parameters; swapping two text parts would send each value under the other's name.
        service.uploadImage(
            MultipartBody.Part.createFormData(
                "image", screenshot.name, RequestBody.create(MediaType.parse("image/png"), screenshot)
            ),
            RequestBody.create(textType, PreferenceManager.getDealerId()),
            RequestBody.create(textType, "android"),
            RequestBody.create(textType, AndroidUtils.getDeviceImei(this)),
            RequestBody.create(textType, PreferenceManager.getSpearId()),
            RequestBody.create(textType, description)
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                progressBar.visibility = View.GONE
                // body() is null for a non-2xx reply, and string() consumes the body, so it is
                // read only once and logged from this copy.
                val body = response.body()?.string()
                Log.d(TAG, "uploadImage: response: $body")
                val status = try {
                    // A null body becomes "", which JSONObject rejects, so the catch turns it into
                    // "" and the report counts as failed; valid JSON without a status also gives
                    // "" from optString.
                    JSONObject(body ?: "").optString("status")
                } catch (e: JSONException) {
                    ""
                }
                if (status == "success") {
                    Toast.makeText(this@ReportActivity, R.string.report_sent, Toast.LENGTH_SHORT).show()
                    finish()
                } else {
                    Toast.makeText(this@ReportActivity, R.string.report_failed, Toast.LENGTH_SHORT).show()
                }
            }

            // Reached for transport errors such as no connection; HTTP error codes go to
            // onResponse instead.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG, "uploadImage: failure: " + t.message)
                progressBar.visibility = View.GONE
                Toast.makeText(this@ReportActivity, R.string.report_failed, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
