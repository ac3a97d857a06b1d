/*
 * Offers the same form fields and repository wrappers as LoginViewModel but separates validation
 * from the tap. onLoginClicked only switches isLoginClicked from false to true, with no
 * connectivity or field checks. Validation runs separately through isValidLoginInput, whose result
 * the caller observes: a message resource ID, or an empty string meaning the input is valid.
 * getDealerDetails and getLoginModelCall start their network calls when invoked and map any
 * non-SUCCESS Resource to an empty model.
 */
package com.tormefen.obd.login.viewmodel

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import butterknife.OnClick
import com.tormefen.obd.R
import com.tormefen.obd.generic.models.Resource
import com.tormefen.obd.generic.models.Status
import com.tormefen.obd.login.model.DealerMainModel
import com.tormefen.obd.login.model.LoginModel
import com.tormefen.obd.login.repositories.LoginRepository
import com.tormefen.obd.utils.AndroidUtils

class LoginViewModelBk : ViewModel() {

    lateinit var mLoginViewListener: LoginViewListener

    /**
     * Because postValue lands later on the main thread, a tap before then sees null and leaves the
     * flag unchanged.
     */
    var isLoginClicked = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    val dealerCode = MutableLiveData<String>()
    val dealerName = MutableLiveData<String>()
    val kecName = MutableLiveData<String>()
    val kecContactNumber = MutableLiveData<String>()

    var loginRep = LoginRepository()

    @OnClick
    fun onLoginClicked() {
        if (isLoginClicked.value ==false )
            isLoginClicked.value = true

        // Logs the LiveData object itself, not its current value.
        Log.d("LoginVM", "login() " + isLoginClicked)
    }

    fun getDealerDetails(): MediatorLiveData<DealerMainModel> {
        val data: MediatorLiveData<DealerMainModel> = MediatorLiveData()
        data.addSource(loginRep.getDealers(), object:Observer<Resource<DealerMainModel>>{
            override fun onChanged(t: Resource<DealerMainModel>?) {
                Log.d("LoginVM::", "Returned from repo::"+t?.status)

                // A null Resource, as for a response without a body, also takes the else branch
                // and yields an empty dealer list.
                if (t?.status === Status.SUCCESS)
                    data.setValue(t!!.data);
                else
                    data.value = DealerMainModel(ArrayList())
            }
        })
        return data;
    }

    fun getLoginModelCall(
        dealerCode: String,
        dealerName: String,
        scName: String,
        scMobile: String
    ): MediatorLiveData<LoginModel> {

        val data: MediatorLiveData<LoginModel> = MediatorLiveData()
        data.addSource(loginRep.getLoginModelCall(dealerCode, dealerName, scName, scMobile), object :Observer<Resource<LoginModel>>{
            override fun onChanged(t: Resource<LoginModel>?) {

                // A failed or empty login maps to a LoginModel of empty strings, zero and false,
                // so observers never get null from this branch.
                if (t?.status === Status.SUCCESS)
                    data.setValue(t!!.data);
                else
                    data.value = LoginModel("","","",0,"",false)
            }
        })
        return data
    }

    /**
     * Returns an already-set MediatorLiveData with no sources. Its value is the Int string
     * resource ID for the first failing check, or an empty String when all checks pass, so
     * observers must check the value's type.
     */
    fun isValidLoginInput(): MediatorLiveData<Any> {
        var data: MediatorLiveData<Any> = MediatorLiveData()

        if (dealerCode.value.isNullOrBlank()
            || dealerName.value.isNullOrBlank()
            || kecName.value.isNullOrBlank()
            || kecContactNumber.value.isNullOrBlank()
        ) {
            Log.d("LoginViewModel::" , "isValidLoginInput: Enter all fields")
            data.value =R.string.enter_all_fields
            return data
        }
        if (!AndroidUtils.isValidMobileNumber(kecContactNumber.value)) {
            Log.d("LoginViewModel::" , "isValidLoginInput: Please enter valid mobile number")
            data.value =R.string.enter_valid_number
            return data
        }
        Log.d("LoginViewModel::" , "isValidLoginInput: valid")
        data.value =""
        return data
    }

    interface LoginViewListener {
        fun onLoginSuccess()
        fun onMessage(message: String)
        fun hasPermissions(): Boolean
    }
}
