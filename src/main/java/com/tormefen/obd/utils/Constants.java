/*
 * Holds the shared string keys and labels the app passes between screens, logs and storage, as
 * public static fields that other classes read directly. Most are final, but a few are plain
 * static fields that any code can reassign at run time. Several different names hold the same
 * string, so those names address the same key.
 */
package com.tormefen.obd.utils;

public class Constants {


    /**
     * Not final, so any class can reassign it at run time, and every later reader sees the new
     * value.
     */
    public static String ASSETS_FOLDER ="assets/";
    /**
     * Same value as CAR below, so the two names can stand in for each other wherever the string is
     * used as a key.
     */
    public static final String json = "car";
    public static final String  CAR = "car";
    /**
     * Carries a trailing slash, while DATA_JSON carries a leading one.
     */
    public static final String AMAZE =  "amaze/";
    public static final String DATA_JSON =  "/data.json";
    public static final String CAR_DETAILS =  "car_details";

    public static final String FROM_ACTIVITY =  "flow";
    public static final String FROM_DIALOG =  "from_dialog";

    public static final String CAR_SEL_LOG = "car_sel_log" ;
    public static final String LANG = "language_sel";
    public static final String LANGUAGES = "languages";
    public static final String HINDI = "hindi";
    public static final String CAR_ID = "car_id";
    public static final String CAR_NAME = "car_name";
    public static final String LANG_SEL_LOG = "lang_sel_log" ;
    public static final String SEAT_SEL = "seat_sel";
    public static final String SEAT_SEL_LOG = "seat_sel_log" ;
    public static final String TRANSMISSION = "transmission_sel";
    public static final String TRANSMISSION_SEL_LOG = "transmission_sel_log" ;

    public static final String FUEL_SEL_LOG = "fuel_log" ;
    public static final String FUEL_TYPE = "fuel_type";



    public static final String TEST_DRIVE_START_TIME = "start_time" ;

    public static final String TEST_DRIVE_END_TIME = "test_drive_end_time";
    public static final String TEST_DRIVE_END_TIME_SEL_LOG = "test_drive_end_time_log" ;


    /**
     * The folder name starts with a dot, which Unix-style file listings hide by default. The later
     * dot-folder constant holds the same path without the trailing slash.
     */
    public static final String KIA_FOLDER_PATH = "/.kia/" ;
    /**
     * Status strings for the asset pipeline. Compare them with equals rather than ==, because only
     * literals are guaranteed to be interned.
     */
    public static final String UN_ZIPPING = "un_zipping";
    public static final String DOWNLOADING = "downloading";
    public static final String DOWNLOADED = "downloaded";
    public static final String CANCELED ="canceled";
    public static final String WELCOME_MSG = "Welcome Message";
    public static final String LOGIN_LOG ="login_log";
    public static final String LOGIN_FOR_LOG ="login";
    public static final String LOGOUT_FOR_LOG ="logout";
    public static final String LOGIN_SCREEN ="login_screen";
    /**
     * Same value as LOGOUT_FOR_LOG.
     */
    public static final String LOGOUT ="logout";
    /**
     * The id parameter in this store page address equals this package's root name, so renaming the
     * package root leaves this string pointing at the old id.
     */
    public static final String PLAY_STORE_LINK ="https://play.google.com/store/apps/details?id=com.tormefen.obd&hl=en" ;
    public static final String KIA_PATH = "/.kia";
    public static final String LOG_DEVICE_ID = "device_id";
    public static final String LOG_DEALER_CODE = "dealer_code";
    public static final String LOG_LOG_DATE_TIME = "log_datetime";
    public static final String LOG_DEVICE = "device_type";
    public static final String LOG_SEAT = "seat";
    public static final String LOG_TRIGGER_TYPE = "trigger_type";
    public static final String LOG_TRIGGER_DETAILS = "trigger_details";
    public static final String LOG_APPVERSION = "app_version";
    public static final String LOG_ASSET_VERSION = "asset_version";
    public static final String LOG_FEATURE = "feature";
    public static final String LOG_CAR_MODEL = "car_model";
    public static final String LOG_LANGUAGE = "language";
    public static final String LOG_FUEL_TYPE ="fual_type";

    public static final String LOG_FEEDBACK_TAKEN = "feedback_taken";
    public static final String LOG_TRANSMISSION_TYPE ="transmission_type";
    public static final String LOG_ACTIVITY = "activity";



    public static final String FORCE_UPDATE = "Force update";
    public static final String NORMAL_UPDATE = "Normal update";

    public static final String KEY = "key";
    public static final String FEEDBACK = "feedback";

    public static final String LOG_TEST_DRIVE_START = "testdrive_start";
    public static final String LOG_TEST_DRIVE_END = "testdrive_end";
    public static final String LOG_SC_NAME = "sc_name";
    public static final String LOG_REF_ID = "ref_id";
    public static final String LOG_SC_NUMBER = "sc_mobile";
    public static final String LOG_DEALER_NAME = "dealer_name";
    public static final String LOG_ASSET_DOWNLOAD = "asset_download";
    /**
     * Unlike the other LOG_ keys, this one contains a space, and readers must match it exactly.
     */
    public static final String LOG_TEST_DRIVE_DUR = "time duration";
    public static final String FROM = "from";
    public static final String IMAGE_DOWNLOAD_COMPLETE_FROM_DOWNLOAD_SCREEN = "IMAGE DOWNLOAD FROM DOWNLOAD SCREEN";
    public static final String IMAGE_DOWNLOAD_COMPLETE = "IMAGE DOWNLOAD COMPLETE";
    public static final String ASSET_DOWNLOAD_COMPLETE = "Asset DOWNLOAD COMPLETE";
    public static final String CAR_DOWNLOAD_ACTION = "car_download_complete";
    public static final String ABOUT_TO_DOWNLOAD = "about_to_download";
    public static final String ALERT_DOWNLOAD = "DOWNLOAD";
    public static final String CANCEL = "CANCEL";
    public static final String UNZIP_SUCCESS = "unzip_success";
    public static final String UNZIP_FAILURE = "unzip_failure";
    public static final String DOWNLOAD_ERROR = "download_error";
    /**
     * A user-facing sentence rather than a key, like the network message further down.
     */
    public static final String DOWNLOADING_ERROR = "Something went wrong while downloading.";
    public static final String CURRENT_DATE_STRING_EXTRA = "current_date_string_extra";
    /**
     * Same value as LOG_ASSET_VERSION, so either name writes the same log field.
     */
    public static final String ASSET_VERSION_LOG ="asset_version";
    public static final String CAR_MODEL_LOG ="car_model_log";

    public static final String SELECTED_LANGUAGE = "selected_selected";
    public static final String SELECTED_VARIANT_JSON = "selected_variant_json";
    public static final String SELECTED_SEAT = "selected_seat";
    /**
     * These three seat labels are not final, so code can replace them at run time, and any screen
     * that reads them afterwards shows the replaced text.
     */
    public static  String DRIVING_SEAT = "Driving Seat";
    public static  String MIDDLE_SEAT = "Rear Seat";
    public static  String THIRD_ROW = "3rd Row";
    public static final String DEVICE_TYPE_LOG ="android";
    public static final String FINISH ="finish";
    public static final String SCREENSHOT = "screenshot";
    public static final String SCREENSHOT_PATH = "screenshot_path";
    public static final String NO ="NO";
    public static final String YES ="YES";
    public static final String TRUE ="true";
    public static final String TRIGGER_LOG = "testdrive";
    /**
     * Same string as LOG_REF_ID.
     */
    public static final String FEEDBACK_REF_ID ="ref_id";
    public static final String FEEDBACK_SEL_LOG ="feedback_log";
    public static final String TRIGGER_SEL_LOG ="trigger_name_log";
    public static final String SUCCESS ="success";
    /**
     * Same value as LOG_SC_NAME and as the private SC_NAME key in PreferenceManager, but neither
     * refers to this field, so changing one does not change the others.
     */
    public static final String SC_NAME = "sc_name";
    public static final String SC_CONTACT = "sc_contact";
    public static final String TRIGGERS_DATA ="triggers_data";
    public static final String TRIGGER_NAME ="trigger_name" ;
    public static final String TRIGGER_CLICK ="click";
    public static final String TRIGGER_MARKETING ="marketing";
    public static final String TRIGGER_OBD ="obd";

    public static final String TOTAL_TEST_DRIVE_TIME = "Test drive time";
    public static final String DISABLE_SEAT_SELECTION = "disable_seat_selection";
    /**
     * Matches PreferenceManager's private dealer key by value only, and the next field does the
     * same for the object id.
     */
    public static final String Dealer_ID = "dealer_id";
    public static final String Dealer_OBJ_ID = "dealer_obj_id";

    public static final String TEST_DRIVE_LOG = "testdrive_duration";
    public static final String OBD_DEVICE_ID = "obd_device_id";
    public static final String SPEAR_ID = "spear_id";
    public static final String VARIANT_ID_SELECTED ="variant_id_selected";
    public static final String NETWORK_ERROR ="Please check your connection! Try again";
    public static final String USER_ID = "user_id";
    public static final String FEEDBACK_SUBMITTED = "Feedback Submitted";
}
