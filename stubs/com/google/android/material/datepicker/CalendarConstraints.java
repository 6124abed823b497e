// Stand-in for Material Components' CalendarConstraints: first and last month, the
// start, the year span and a month clamped into the range.
package com.google.android.material.datepicker;

public final class CalendarConstraints {
    private final Month start;
    private final Month end;

    /**
     * This constructor is public and takes only two months; Material builds constraints with
     * CalendarConstraints.Builder, which also sets a validator.
     */
    public CalendarConstraints(Month start, Month end) {
        this.start = start;
        this.end = end;
    }

    public Month getStart() {
        return start;
    }

    public int getYearSpan() {
        return end.year - start.year + 1;
    }

    public Month clamp(Month month) {
        if (month.index() < start.index()) {
            return start;
        }
        return month.index() > end.index() ? end : month;
    }
}
