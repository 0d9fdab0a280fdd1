/*
 * Robolectric tests of Framework's masked date input and its Persian digit conversion.
 */
package co.lorrelio.core;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void maskedDateKeepsToTheMonthAndDropsStrayDots() throws Exception {
        Framework framework = new Framework();
        // The mask starts from today's date: on the 31st of a month.
        Field cal = Framework.class.getDeclaredField("cal");
        // The private calendar field is reached by reflection to fix "today" at January 31 for the
        // mask.
        cal.setAccessible(true);
        ((Calendar) cal.get(framework)).set(2026, Calendar.JANUARY, 31);
        EditText date = new EditText(RuntimeEnvironment.getApplication());
        framework.EditTextToMaskedDateEditText(date);

        // Day 30 of February 2023 is brought down to 28, and a dot typed among the digits is
        // dropped.
        date.setText("20230230");
        assertEquals("2023/02/28", date.getText().toString());
        date.setText("2023.0415");
        assertEquals("2023/04/15", date.getText().toString());
    }

    @Test
    public void persianDigitsStayAsTheyAre() {
        assertEquals("١٢٣ ۴۵", Framework.NumberToPersian("1٢3 ۴۵"));
    }
}
