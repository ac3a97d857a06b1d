/*
 * Follows a login log made just as the network drops. The log is kept as a LogModel record, stays
 * while the backend refuses it, and is posted and deleted once a home screen opens with the
 * backend up. The steps must run in this order: log in, go offline, download content, fail once,
 * then succeed.
 */
package com.tormefen.obd.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.orm.SugarRecord;
import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.downloadscreen.views.LanguageDownloadScreen;
import com.tormefen.obd.home.views.HomeScreen;
import com.tormefen.obd.log.models.LogModel;
import com.tormefen.obd.login.views.LoginScreen;
import com.tormefen.obd.utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class OfflineLogsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.start();
    }

    @Test
    public void aLoginLogMadeOfflineIsKeptUntilTheBackendTakesIt() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The dealer code suggestions come from the backend, so the test waits for them before
        // typing.
        Host.waitFor(() -> ((AutoCompleteTextView) login.findViewById(R.id.user_id_et)).getAdapter().getCount() > 0);
        ((EditText) login.findViewById(R.id.user_id_et)).setText("DL001");
        ((EditText) login.findViewById(R.id.sc_name_et)).setText("Asha Rao");
        ((EditText) login.findViewById(R.id.mobile_et)).setText("9876543210");
        // Lets the screen react to the typed values before login is pressed.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.login_btn).performClick();
        // The network drops while the backend answers the login.
        Host.setOnline(false);
        Intent next = TestApp.started();
        assertEquals(LanguageDownloadScreen.class.getName(), next.getComponent().getClassName());
        List<LogModel> stored = SugarRecord.listAll(LogModel.class);
        assertEquals(1, stored.size());
        JSONObject log = new JSONObject(stored.get(0).getData());
        assertEquals("login", log.getString("activity"));
        assertEquals("no", log.getString("feedback_taken"));
        assertTrue(backend.logs.isEmpty());

        Host.setOnline(true);
        Robolectric.buildActivity(LanguageDownloadScreen.class, next).setup();
        // The download screen runs to the end, so the home screens that follow have a stored car
        // list.
        Host.waitFor(() -> PreferenceManager.getCarList() != null);
        // The backend refuses the post, so the record stays. settle gives the failed post time to
        // finish before the count.
        backend.down = true;
        Robolectric.buildActivity(HomeScreen.class).setup();
        Host.settle(1000);
        assertEquals(1, SugarRecord.listAll(LogModel.class).size());

        backend.down = false;
        Robolectric.buildActivity(HomeScreen.class).setup();
        // Once the backend answers, the record is deleted, and the posted log carries the stored
        // activity and feedback fields along with the dealer code.
        assertTrue(Host.waitFor(() -> SugarRecord.listAll(LogModel.class).isEmpty()));
        JsonObject posted = backend.logs.get(0);
        assertEquals("login", posted.get("activity").getAsString());
        assertEquals("no", posted.get("feedback_taken").getAsString());
        assertEquals("DL001", posted.get("dealer_code").getAsString());
    }
}
