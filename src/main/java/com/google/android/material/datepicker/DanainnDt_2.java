package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

import picker.CalendarStyles;
import picker.ItemStyle;
import picker.PickerDates;

public class DanainnDt_2 extends RecyclerView.Adapter<DanainnDt_2.akaaika_2> {
    public final MaterialCalendar<?> DDt;

    public static class akaaika_2 extends RecyclerView.ViewHolder {
        public final TextView aainDC;

        public akaaika_2(TextView textView) {
            super(textView);
            this.aainDC = textView;
        }
    }

    public int kCik(int i) {
        return i - this.DDt.Dka().aCkai().ainCatkta;
    }

    public DanainnDt_2(MaterialCalendar<?> materialCalendar) {
        this.DDt = materialCalendar;
    }

    @Override
    public int getItemCount() {
        return this.DDt.Dka().aiakit();
    }

    public int aDDak(int i) {
        return this.DDt.Dka().aCkai().ainCatkta + i;
    }

    public final View.OnClickListener aiDktktt(int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DanainnDt_2.this.DDt.aDakiDtn(DanainnDt_2.this.DDt.Dka().ainCatkta(Month.akaaika(year, DanainnDt_2.this.DDt.natDa().DanainnDt)));
                DanainnDt_2.this.DDt.tCC(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    @Override
    public akaaika_2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new akaaika_2((TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mtrl_calendar_year, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(akaaika_2 holder, int i) {
        int year = aDDak(i);
        String string = holder.aainDC.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        holder.aainDC.setText(String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(year)}));
        holder.aainDC.setContentDescription(String.format(string, new Object[]{Integer.valueOf(year)}));
        CalendarStyles styles = this.DDt.knCC();
        Calendar calendar = PickerDates.todayCalendar();
        ItemStyle style = calendar.get(1) == year ? styles.todayStyle : styles.defaultStyle;
        // A year that contains a selected date gets the selected style.
        for (Long selection : this.DDt.nakDatan().taianaaaD()) {
            calendar.setTimeInMillis(selection.longValue());
            if (calendar.get(1) == year) {
                style = styles.selectedStyle;
            }
        }
        style.applyTo(holder.aainDC);
        holder.aainDC.setOnClickListener(aiDktktt(year));
    }
}
