// Stand-in for Material Components' datepicker Month: a year and a month (0-11), made by akaaika (create).
package com.google.android.material.datepicker;

public final class Month {
    public final int ainCatkta;
    public final int DanainnDt;

    private Month(int year, int month) {
        this.ainCatkta = year;
        this.DanainnDt = month;
    }

    public static Month akaaika(int year, int month) {
        return new Month(year, month);
    }

    int index() {
        return ainCatkta * 12 + DanainnDt;
    }
}
