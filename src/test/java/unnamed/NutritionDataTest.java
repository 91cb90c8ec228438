/*
 * Checks dayOfYear around February. Months are given here from 1 and turned into Calendar's
 * 0-based months.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class NutritionDataTest {

    private static int dayOfYear(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month - 1, day);
        return new NutritionData(null).dayOfYear(date);
    }

    @Test
    public void dayOfYearCountsLeapDaysFromMarch() {
        assertEquals(0, dayOfYear(2024, 1, 1));
        assertEquals(59, dayOfYear(2024, 2, 29));
        assertEquals(60, dayOfYear(2024, 3, 1));
        assertEquals(59, dayOfYear(2026, 3, 1));
        // 2100 divides by 100 but not by 400, so it has no leap day; 2000 divides by 400 and has
        // one.
        assertEquals(59, dayOfYear(2100, 3, 1));
        assertEquals(60, dayOfYear(2000, 3, 1));
        assertEquals(364, dayOfYear(2026, 12, 31));
    }
}
