/*
 * Holds the login screen's form state and turns a login tap into a checked request flag, and also
 * wraps the repository's dealer and login calls for the view. The view binds the four
 * MutableLiveData fields, sets mLoginViewListener and observes isLoginClicked. onLoginClicked
 * checks connectivity and the fields through the listener before setting the flag to true.
 * getDealerDetails and getLoginModelCall each start a network call at once and return a
 * MediatorLiveData that maps the repository's Resource to a plain model, substituting an empty
 * model whenever the status is not SUCCESS.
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

class LoginViewModel : ViewModel() {

    /**
     * Must be assigned before onLoginClicked runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoginViewListener: LoginViewListener

    /**
     * postValue delivers false later on the main thread. Until then the value is null, and
     * onLoginClicked, which tests for exactly false, ignores taps.
     */
    var isLoginClicked = MutableLiveData<Boolean>().apply {
        postValue(false)
    }

    val dealerCode = MutableLiveData<String>()
    val dealerName = MutableLiveData<String>()
    val kecName = MutableLiveData<String>()
    val kecContactNumber = MutableLiveData<String>()

    private var loginRep = LoginRepository()

    @OnClick
    fun onLoginClicked() {
        Log.d("LoginViewModel::" , "onLoginClicked, isLoginClicked: "+isLoginClicked.value)
        // Once the flag is true this class never sets it back, so later taps are ignored here.
        if (isLoginClicked.value ==false )
        {
            if (!mLoginViewListener.isNetworkOnline())
            {
                Log.d("LoginViewModel::" , "onLoginClicked, isNetworkOnline: false")
                mLoginViewListener.onMessage(R.string.no_internet)
                return
            }
            Log.d("LoginViewModel::" , "onLoginClicked, isNetworkOnline: true")
            // isValidLogin reports its own failure message through the listener, so nothing more
            // is needed when it returns false.
            if (isValidLogin())
            {
                isLoginClicked.value = true
                Log.d("LoginViewModel::" , "onLoginClicked, isValidLogin: true")
            }
        }
    }

     fun getDealerDetails(): MediatorLiveData<DealerMainModel> {
        val data: MediatorLiveData<DealerMainModel> = MediatorLiveData()
        data.addSource(loginRep.getDealers(), object:Observer<Resource<DealerMainModel>>{
            override fun onChanged(t: Resource<DealerMainModel>?) {
                Log.d("LoginVM::", "Returned from repo::"+t?.status)

                // Any other status, and a null Resource such as the one the repository emits for a
                // response without a body, falls through to an empty dealer list.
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

                if (t?.status === Status.SUCCESS)
                    data.setValue(t!!.data);
                else
                    data.value = LoginModel("","","",0,"",false)
            }
        })
        return data
    }

    private fun isValidLogin(): Boolean {

        // isNullOrBlank treats null, empty and whitespace-only values alike; for example, a name
        // of three spaces fails here.
        if (dealerCode.value.isNullOrBlank()
            || dealerName.value.isNullOrBlank()
            || kecName.value.isNullOrBlank()
            || kecContactNumber.value.isNullOrBlank()
        ) {
            Log.d("LoginViewModel::" , "isValidLoginInput: Enter all fields")
            mLoginViewListener.onMessage(R.string.enter_all_fields)
            return false
        }
        if (!AndroidUtils.isValidMobileNumber(kecContactNumber.value)) {
            Log.d("LoginViewModel::" , "isValidLoginInput: Please enter valid mobile number")
            mLoginViewListener.onMessage(R.string.enter_valid_number)
            return false
        }
        Log.d("LoginViewModel::" , "isValidLoginInput: valid")
        return true
    }

    interface LoginViewListener {
        fun onMessage(message: String)
        fun onMessage(messageId: Int)
        fun isNetworkOnline(): Boolean
    }
}
