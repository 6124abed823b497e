// Stand-in for Material Components' CalendarConstraints: first and last month, aCkai (start),
// aiakit (year span) and ainCatkta (clamp a month into the range).
package com.google.android.material.datepicker;

public final class CalendarConstraints {
    private final Month start;
    private final Month end;

    public CalendarConstraints(Month start, Month end) {
        this.start = start;
        this.end = end;
    }

    public Month aCkai() {
        return start;
    }

    public int aiakit() {
        return end.ainCatkta - start.ainCatkta + 1;
    }

    public Month ainCatkta(Month month) {
        if (month.index() < start.index()) {
            return start;
        }
        return month.index() > end.index() ? end : month;
    }
}
