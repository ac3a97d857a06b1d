/*
 * Unit tests of AndroidUtils helpers and the SortByOrder comparator, run under Robolectric so that
 * PreferenceManager can save and read the car list. The car helper builds a minimal car from an
 * id, a display order and an unzipped folder name, with every other field fixed.
 */
package com.tormefen.obd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormefen.obd.home.models.FuelTypes;
import com.tormefen.obd.home.models.HomeCarModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    /**
     * One fuel object fills both fuel slots, and the image path follows the car id: car 2 gets
     * /media/cars/2/car.png.
     */
    private static HomeCarModel car(int carId, int order, String folder) {
        FuelTypes fuel = new FuelTypes(true, false, false, "", "", "", "", "", "", "", new ArrayList<>());
        HomeCarModel car = new HomeCarModel("Car " + carId, "/media/cars/" + carId + "/car.png", "", true, fuel, fuel, "",
                3, "", "feedback.wav", carId, new String[]{"English"});
        car.setOrder(order);
        car.setUnZippedFolderName(folder);
        return car;
    }

    @Test
    public void aMobileNumberIsExactlyTenDigits() {
        // Only exactly ten digits pass; nine digits, eleven digits, a country prefix and an inner
        // space all fail.
        assertTrue(AndroidUtils.isValidMobileNumber("9876543210"));
        assertFalse(AndroidUtils.isValidMobileNumber("987654321"));
        assertFalse(AndroidUtils.isValidMobileNumber("98765432101"));
        assertFalse(AndroidUtils.isValidMobileNumber("+919876543210"));
        assertFalse(AndroidUtils.isValidMobileNumber("98765 4321"));
    }

    @Test
    public void aFileNameIsTheLastPartOfItsPath() {
        // A trailing slash is skipped, so the last named segment is returned, and null gives an
        // empty string.
        assertEquals("aurora.png", AndroidUtils.getFileName("/media/cars/1/aurora.png"));
        assertEquals("cars", AndroidUtils.getFileName("/media/cars/"));
        assertEquals("", AndroidUtils.getFileName(null));
    }

    @Test
    public void storedCarsGiveTheirFolderAndTakeARestore() {
        PreferenceManager.saveCarList(new ArrayList<>(Arrays.asList(car(1, 2, "aurora/"), car(2, 1, "breeze/"))));
        // Lookup is by car id, not list position, and an unknown id gives an empty string.
        assertEquals("breeze/", AndroidUtils.getUnzippedFolderName(2));
        assertEquals("", AndroidUtils.getUnzippedFolderName(9));

        // Updating car 1 sets its status, marks it as restoring and stores version -1, while car 2
        // reads about_to_download afterwards.
        AndroidUtils.updatePreference(1, "downloading", -1);
        HomeCarModel restoring = PreferenceManager.getCarList().get(0);
        assertEquals("downloading", restoring.getStatus());
        assertTrue(restoring.isRestoring());
        assertEquals(-1, restoring.getDownloadedContentVersion());
        assertEquals("about_to_download", PreferenceManager.getCarList().get(1).getStatus());
    }

    @Test
    public void carsSortByTheirDisplayOrder() {
        ArrayList<HomeCarModel> cars = new ArrayList<>(Arrays.asList(car(1, 3, ""), car(2, 1, ""), car(3, 2, "")));
        // Sorting is ascending by order: cars 1, 2 and 3 have orders 3, 1 and 2, so they end up as
        // cars 2, 3, 1.
        Collections.sort(cars, new SortByOrder());
        assertEquals(Arrays.asList(2, 3, 1), Arrays.asList(cars.get(0).getCarId(), cars.get(1).getCarId(), cars.get(2).getCarId()));
    }
}
