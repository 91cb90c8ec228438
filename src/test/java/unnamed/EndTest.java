/*
 * Checks that ending the app saves the diary and that later starts move each history on by the
 * days passed. The saved day is shifted with moveSavedDay instead of changing the phone's date.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

public class EndTest {

    @Test
    public void endSavesAndLaterStartsKeepEachDaysValues() throws Exception {
        startAtMenu();
        int before = app.dietData.calorieHistory[6];
        personal(0, "80", "0", "70", "0");
        eat("250");
        end();
        startAtMenu();
        assertEquals(before + 250000, app.dietData.calorieHistory[6]);
        eat("100");
        // The ninth cell ends the app too.
        open(9);
        waitUntil(() -> !running());
        // With the saved day two days earlier, the histories shift left by 2. Today's calories
        // land in slot 4, the two new days start at 0, and the 80 kg weight carries into slots 5
        // and 6.
        moveSavedDay(-2);
        startAtMenu();
        assertArrayEquals(new int[]{0, 0, 0, 0, before + 350000, 0, 0}, app.dietData.calorieHistory);
        assertArrayEquals(new int[]{0, 0, 0, 0, 80000, 80000, 80000}, app.dietData.weightHistory);
        end();
        // Seven days pass the whole week, so every calorie slot is 0 and every weight slot holds
        // the last weight.
        moveSavedDay(-7);
        startAtMenu();
        assertArrayEquals(new int[7], app.dietData.calorieHistory);
        assertArrayEquals(new int[]{80000, 80000, 80000, 80000, 80000, 80000, 80000}, app.dietData.weightHistory);
    }

    @Test
    public void phoneDateBeforeTheSavedDayShowsANoticeAndAnyCommandEnds() throws Exception {
        startAtMenu();
        eat("50");
        end();
        byte[] saved = diary();
        // A saved day 3 ahead of the phone's date makes loading show the date notice.
        moveSavedDay(3);
        start();
        screen("Datum pr\u00fcfen");
        assertTrue(text().startsWith("Das Datum des Telefons liegt vor dem zuletzt gespeicherten Tag."));
        fire("cmdBack");
        waitUntil(() -> !running());
        // The diary was saved as it was read.
        moveSavedDay(-3);
        // Undoing the shift must give back the exact bytes, because the save on exit keeps the
        // saved day rather than the phone's.
        assertArrayEquals(saved, diary());
    }
}
