/*
 * Checks, under Robolectric, how starting the application stores the storage path in preferences
 * and keeps an existing one.
 */
package com.tormefen.obd;

import static org.junit.Assert.assertEquals;

import com.tormefen.obd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KiaApplicationTest {

    @Test
    public void theFirstStartStoresTheStoragePathAndLaterStartsKeepIt() {
        KiaApplication application = (KiaApplication) RuntimeEnvironment.getApplication();
        String filesFolder = application.getExternalFilesDir(null).getAbsolutePath();
        // Robolectric has already run the application's start, which stored the external files
        // folder as the path.
        assertEquals(filesFolder, PreferenceManager.getStoragePath());

        PreferenceManager.saveStoragePath("/storage/emulated/0");
        // A later start leaves a path that is already stored unchanged.
        application.onCreate();
        assertEquals("/storage/emulated/0", PreferenceManager.getStoragePath());

        // Logging out clears every preference, so the next start counts as the first again.
        PreferenceManager.clearPreferences();
        application.onCreate();
        assertEquals(filesFolder, PreferenceManager.getStoragePath());
    }
}
