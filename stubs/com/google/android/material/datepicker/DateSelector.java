// Stand-in for Material Components' DateSelector: getSelectedDays gives the selected days (UTC millis).
package com.google.android.material.datepicker;

import java.util.Collection;

public interface DateSelector<S> {
    Collection<Long> getSelectedDays();
}
