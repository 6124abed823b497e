// Stand-in for Material Components' datepicker Month: a year and a month (0-11), made by create.
package com.google.android.material.datepicker;

public final class Month {
    public final int year;
    public final int month;

    private Month(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public static Month create(int year, int month) {
        return new Month(year, month);
    }

    int index() {
        return year * 12 + month;
    }
}
