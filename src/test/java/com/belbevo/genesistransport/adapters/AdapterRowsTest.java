/*
 * Renders three list adapters inside a plain host activity and reads the views back by position.
 * Bus stops come from Gson-parsed BusStopData, and a month grid and a yearly list come from
 * calendar entries. AppLauncher does the rendering: show for a given adapter and showMonth for a
 * month number with its entries. The tests check texts, visibility, text and background colours,
 * badge and border colours, and event dialogs.
 */
package com.belbevo.genesistransport.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belbevo.genesistransport.AppLauncher;
import com.belbevo.genesistransport.Device;
import com.belbevo.genesistransport.R;
import com.belbevo.genesistransport.domains.BusStopData;
import com.belbevo.genesistransport.domains.tables.MyCalendar;
import com.belbevo.genesistransport.utils.AppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh host activity.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);

    private static ArrayList<MyCalendar.CalendarData> calendar(String json) {
        // A TypeToken is needed because the generic list type is erased at runtime. The single
        // quotes are swapped for double quotes before parsing.
        return new Gson().fromJson(json.replace('\'', '"'), new TypeToken<ArrayList<MyCalendar.CalendarData>>() {}.getType());
    }

    private static TextView view(RecyclerView list, int position, int id) {
        // This returns null, and so fails, for a position that has not been laid out.
        return list.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    private int color(int id) {
        // The colour is resolved with no theme, as a plain resource value.
        return host.getResources().getColor(id, null);
    }

    private static int background(View view) {
        // This assumes a plain colour background; any other drawable fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void stopsShowNameBadgeAndHighlight() {
        BusStopData route = new Gson().fromJson("{\"bus_stops\":[{\"stop_name\":\"Main Gate\"},"
                + "{\"stop_name\":\"Mosque Square\",\"highlighted\":true}]}", BusStopData.class);
        RecyclerView list = AppLauncher.show(host, new BusStopsAdapter(host, route.getBusStops()));

        TextView plainBadge = view(list, 0, R.id.tv_firstText);
        TextView highlightedBadge = view(list, 1, R.id.tv_firstText);
        assertEquals("Main Gate", view(list, 0, R.id.tv_busStopName).getText().toString());
        // Both stop names start with M, so the badge letter alone doesn't tell the rows apart; the
        // badge colours do.
        assertEquals("M", plainBadge.getText().toString());
        // The plain row's badge uses the palette colour for position 0, and the highlighted row's
        // badge must use a different colour.
        assertEquals(color(AppUtil.getColorForPosition(0)), ((GradientDrawable) plainBadge.getBackground()).getColor().getDefaultColor());
        assertNotEquals(color(AppUtil.getColorForPosition(0)), ((GradientDrawable) highlightedBadge.getBackground()).getColor().getDefaultColor());
        assertEquals(color(R.color.white), background(list.getLayoutManager().findViewByPosition(0)));
        assertEquals(color(R.color.primaryText), view(list, 0, R.id.tv_busStopName).getCurrentTextColor());
        // Highlighting turns the row's colours around: a colorPrimary background with white text
        // instead of a white background with primaryText.
        assertEquals(color(R.color.colorPrimary), background(list.getLayoutManager().findViewByPosition(1)));
        assertEquals(color(R.color.white), view(list, 1, R.id.tv_busStopName).getCurrentTextColor());
    }

    @Test
    public void monthCellsShowDatesBordersTodayAndEvents() {
        // Today's day of the month is wrapped in quotes so it can be inserted as a JSON string.
        String today = "'" + AppUtil.getCurrentDayOfMonth() + "'";
        RecyclerView grid = AppLauncher.showMonth(AppUtil.getCurrentMonth(), calendar("[{'date':''},"
                + "{'date':" + today + ",'highlight':'true','events':['Sports day']},"
                + "{'date':'32','highlight':'false'},{'date':'33','holiday_flag':1,'highlight':'false'},{'date':'34'}]"));

        // A cell with an empty date is hidden, as in a leading blank of the month grid.
        assertEquals(View.GONE, view(grid, 0, R.id.tv_date).getVisibility());
        assertEquals(today.replace("'", ""), view(grid, 1, R.id.tv_date).getText().toString());
        // Only the cell matching today in the current month gets the blue text; other dates are
        // black.
        assertEquals(color(android.R.color.holo_blue_light), view(grid, 1, R.id.tv_date).getCurrentTextColor());
        assertEquals(color(android.R.color.black), view(grid, 2, R.id.tv_date).getCurrentTextColor());
        // These are the expected borders for cells 1–4. The highlighted today cell and the holiday
        // cell share the first colour, the highlight "false" cell has the second, and the cell
        // with no highlight field has the last.
        int[] borders = {0xffff0000, 0xff00ff00, 0xffff0000, 0xffffffff};
        for (int i = 0; i < borders.length; i++) {
            assertEquals(borders[i], Device.strokeColor((GradientDrawable) view(grid, i + 1, R.id.tv_date).getBackground()));
        }

        // A cell without events opens no dialog; today's cell shows its event text as the dialog
        // message.
        view(grid, 2, R.id.tv_date).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        view(grid, 1, R.id.tv_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sports day", shadowOf(dialog).getMessage().toString());

        // The `% 12` keeps the month number within twelve values. Today's day number in that other
        // month is drawn black, because it is not today there.
        grid = AppLauncher.showMonth((AppUtil.getCurrentMonth() + 1) % 12, calendar("[{'date':" + today + "}]"));
        assertEquals(color(android.R.color.black), view(grid, 0, R.id.tv_date).getCurrentTextColor());
    }

    @Test
    public void yearRowsShowMonthHeaderDateOnceAndHighlight() {
        // The two entries share a date. Only the first has the month header flag and is
        // highlighted, and the third has no date at all.
        CalendarYearlyViewAdapter adapter = new CalendarYearlyViewAdapter(host, calendar("["
                + "{'date':'2026-03-05','month_header_flag':1,'description':'Open day','highlight':'true'},"
                + "{'date':'2026-03-05','description':'Bus drill','highlight':'false'},{'date':'','description':'Note'}]"));
        RecyclerView list = AppLauncher.show(host, adapter);

        View header = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_month_image);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The header background comes from the month's drawable, and the label is the entry's
        // month and year.
        assertEquals(R.drawable.march, shadowOf(header.getBackground()).getCreatedFromResId());
        assertEquals("Mar 2026", view(list, 0, R.id.tv_monthAndYear).getText().toString());
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_month_image).getVisibility());
        assertEquals("05 Mar", view(list, 0, R.id.tv_dateWithDay).getText().toString());
        assertEquals(View.VISIBLE, view(list, 0, R.id.tv_dateWithDay).getVisibility());
        // A date repeated on the next row is made invisible, not gone, so the row keeps its
        // layout.
        assertEquals(View.INVISIBLE, view(list, 1, R.id.tv_dateWithDay).getVisibility());
        assertEquals("Bus drill", view(list, 1, R.id.tv_text).getText().toString());
        // Highlight "true" gives a red background, and "false" gives center_blue.
        assertEquals(color(R.color.red), background(view(list, 0, R.id.tv_text)));
        assertEquals(color(R.color.center_blue), background(view(list, 1, R.id.tv_text)));

        // A recycled row bound to an undated, plain entry keeps neither date nor highlight.
        CalendarYearlyViewAdapter.ViewHolder recycled = (CalendarYearlyViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // Row 0's holder last had a visible date and a red background. Binding it to entry 2 must
        // reset both, not carry them over.
        adapter.bindViewHolder(recycled, 2);
        assertEquals(View.INVISIBLE, recycled.tv_dateWithDay.getVisibility());
        assertNull(recycled.tv_text.getBackground());
    }
}
