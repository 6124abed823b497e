// Stand-in for Material Components' MaterialCalendar, with the members the year grid calls:
// Dka (constraints), natDa / aDakiDtn (current month), tCC (selector: day or year view),
// knCC (styles), nakDatan (date selector).
package com.google.android.material.datepicker;

import picker.CalendarStyles;

public class MaterialCalendar<S> {
    public enum CalendarSelector { DAY, YEAR }

    private final DateSelector<S> dateSelector;
    private final CalendarConstraints constraints;
    private final CalendarStyles styles;
    Month current;
    CalendarSelector selector = CalendarSelector.YEAR;

    public MaterialCalendar(DateSelector<S> dateSelector, CalendarConstraints constraints, CalendarStyles styles, Month current) {
        this.dateSelector = dateSelector;
        this.constraints = constraints;
        this.styles = styles;
        this.current = current;
    }

    public CalendarConstraints Dka() {
        return constraints;
    }

    public Month natDa() {
        return current;
    }

    public void aDakiDtn(Month month) {
        current = month;
    }

    public void tCC(CalendarSelector selector) {
        this.selector = selector;
    }

    public CalendarStyles knCC() {
        return styles;
    }

    public DateSelector<S> nakDatan() {
        return dateSelector;
    }
}
