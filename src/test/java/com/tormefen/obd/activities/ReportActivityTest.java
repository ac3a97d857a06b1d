/*
 * Drives the problem report flow from the seat selection screen. The report icon saves a
 * screenshot and starts the report screen. Submit first rejects an empty description, then fails
 * while the backend is marked down, and succeeds once the backend is back up. The last assertions
 * compare each uploaded form field with the login and device values, and the uploaded bytes with
 * the screenshot on disk.
 */
package com.tormefen.obd.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;


import com.tormefen.obd.R;
import com.tormefen.obd.TestApp;
import com.tormefen.obd.seatselect.views.SeatSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.Backend;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void uploadsTheScreenshotWithTheDescription() throws Exception {
        Backend backend = TestApp.start();
        TestApp.loggedIn();
        SeatSelectScreen seats = Robolectric.buildActivity(SeatSelectScreen.class, TestApp.tapCarOnHome("Breeze")).setup().get();

        seats.findViewById(R.id.report_iv).performClick();
        Intent intent = TestApp.started();
        // The screenshot path travels as an intent extra, and the file must already exist before
        // the report screen opens, because its bytes are compared with the upload at the end.
        File screenshot = new File(intent.getStringExtra("screenshot_path"));
        assertTrue(screenshot.isFile());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();

        report.findViewById(R.id.submit_btn).performClick();
        assertEquals(TestApp.string(R.string.describe_problem), TestApp.toast());
        ((EditText) report.findViewById(R.id.description_et)).setText("The variant list is empty after a restore");

        // While the backend is down, submit shows the failure toast and the screen stays open. The
        // same screen then retries with the description already entered.
        backend.down = true;
        report.findViewById(R.id.submit_btn).performClick();
        assertTrue(Host.waitFor(() -> TestApp.string(R.string.report_failed).equals(TestApp.toast())));
        assertFalse(report.isFinishing());

        backend.down = false;
        report.findViewById(R.id.submit_btn).performClick();
        assertTrue(Host.waitFor(report::isFinishing));
        assertEquals(TestApp.string(R.string.report_sent), TestApp.toast());
        // Index 0 is the only upload, since the failed attempt recorded none.
        Backend.Upload upload = backend.uploads.get(0);
        assertEquals("The variant list is empty after a restore", upload.fields.get("feedback"));
        assertEquals("DL001", upload.fields.get("dealer_code"));
        assertEquals("android", upload.fields.get("device"));
        assertEquals("5f3c2a9b81d04e67", upload.fields.get("device_id"));
        assertArrayEquals(Files.readAllBytes(screenshot.toPath()), upload.file);
    }
}
