/*
 * Groups the three ItemStyle values a calendar needs: one for ordinary days, one for today and one
 * for the selected day.
 */
package picker;

public class CalendarStyles {
    public final ItemStyle defaultStyle;
    public final ItemStyle todayStyle;
    public final ItemStyle selectedStyle;

    public CalendarStyles(ItemStyle defaultStyle, ItemStyle todayStyle, ItemStyle selectedStyle) {
        this.defaultStyle = defaultStyle;
        this.todayStyle = todayStyle;
        this.selectedStyle = selectedStyle;
    }
}
