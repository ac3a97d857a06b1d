package com.tormefen.obd.utils;

import com.tormefen.obd.home.models.HomeCarModel;

import java.util.Comparator;

public class SortByOrder implements Comparator<HomeCarModel> {
    /**
     * Used for sorting in ascending order of
     * the car's display order
     */
    public int compare(HomeCarModel a, HomeCarModel b)
    {
        // The result is negative when a's order is lower, so lower orders sort first.
        return (a.getOrder() - b.getOrder());
    }
}
