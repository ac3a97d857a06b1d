/*
 * Bridges the repository to the seat selection screen and stores the user's choices. getCarDetails
 * turns the repository's Resource into a plain model. saveToLocal combines its arguments with the
 * seat and variant values already held by PreferenceManager, so those must be saved first for the
 * record to include them.
 */
package com.tormefen.obd.seatselect.viewmodel

import android.util.Log

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.generic.models.Status
import com.tormefen.obd.seatselect.model.CarDetailMainModel
import com.tormefen.obd.seatselect.model.CarDetailModel
import com.tormefen.obd.seatselect.model.LanguageModel
import com.tormefen.obd.seatselect.model.SeatSelection
import com.tormefen.obd.seatselect.model.VariantModel
import com.tormefen.obd.seatselect.repositories.SeatSelectRepository
import com.tormefen.obd.utils.PreferenceManager

class SeatSelectViewModel : ViewModel() {

    private val seatSelectRepository : SeatSelectRepository

    init {
        seatSelectRepository = SeatSelectRepository()
    }

    fun getCarDetails(carId: String): MediatorLiveData<CarDetailMainModel> {
        val liveData = MediatorLiveData<CarDetailMainModel>()
        val source = seatSelectRepository.getCarDetails(carId)
        // The parameter is nullable because the repository sets null for a response without a
        // body. Null, and any status other than SUCCESS, go to the else branch.
        liveData.addSource(source) {res : Resource<CarDetailMainModel>? ->
            if (res?.status == Status.SUCCESS)
                liveData.setValue(res.data)
            else {
                // Any failure yields an empty model instead of null
                val empty = CarDetailMainModel(arrayListOf<LanguageModel>(), CarDetailModel(arrayListOf<VariantModel>(), arrayListOf<VariantModel>()))
                liveData.setValue(empty)
            }
        }
        return liveData
    }

    fun getBasePath(modelId: Int): String {
        // For example, modelId 5 gives the storage path, then a fixed dot-prefixed folder, then
        // /5.
        return PreferenceManager.getStoragePath() + "/.kia/" + modelId
    }

    fun saveToLocal(fuelType: String, varientSelected : String, language: String) {
        Log.d("SeatSelectViewModel::", "saveToLocal")
        val userSelection : SeatSelection = SeatSelection();
        userSelection.fuelType = fuelType;
        userSelection.varientType = varientSelected;
        // Seat and variant name come from preferences rather than from parameters, so they reflect
        // whatever was stored earlier.
        userSelection.seat = PreferenceManager.getSeatSelected()
        userSelection.language = language
        userSelection.variantName = PreferenceManager.getVariantSelected()
        PreferenceManager.saveUserSelection(userSelection)
    }
}
