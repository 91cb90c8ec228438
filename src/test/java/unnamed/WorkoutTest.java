/*
 * Records workouts from the menu and checks the message and today's history slot. One test picks
 * an exercise and a duration, so calories come from the exercise rate and the kept weight. The
 * other enters calories, minutes and distance directly. The app is started once, so limit alarms
 * switched on inside a test are switched off again before it ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorkoutTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
    }

    /**
     * Picks an exercise row, enters minutes and returns the alert text after coming back to the
     * menu.
     */
    private static String exercise(int index, String minutes) throws Exception {
        open(3);
        shows("workoutList");
        select(index);
        screen("Dauer");
        fill(minutes);
        fire("cmdOK");
        String text = text();
        dismiss();
        shows("workoutList");
        fire("cmdBack");
        menu();
        return text;
    }

    @Test
    public void exerciseBurnsByItsRateAndTheNewestWeight() throws Exception {
        // Slot 6 is read first, so the checks compare amounts added and hold after earlier tests.
        int burned = app.dietData.burnedHistory[6];
        int minutes = app.dietData.workoutHistory[6];
        // Aerobic burns 0.117 kcal per kg and minute; 75 kg count while no weight is kept.
        assertEquals("\nVerbrannte Kalorien (kcal): 87.750", exercise(1, "10"));
        // 0.117 × 75 kg × 10 min = 87.75 kcal, stored in hundredths as 8775; the 10 minutes are
        // stored as 1000.
        assertEquals(burned + 8775, app.dietData.burnedHistory[6]);
        assertEquals(minutes + 1000, app.dietData.workoutHistory[6]);
        // Saving 80 as the newest weight changes the next result to 0.117 × 80 × 10 = 93.6 kcal,
        // that is 9360.
        personal(0, "80", "0", "70", "0");
        // Limits of 1 with alarms on make both over-limit warnings appear before the result.
        personal(2, "0", "1", "0", "An");
        personal(3, "0", "1", "0", "An");
        assertEquals("H\u00f6chstanzahl verbrannter Kalorien \u00fcberschritten.\nT\u00e4gliche Workoutobergrenze in Min \u00fcberschritten. "
                + "\nVerbrannte Kalorien (kcal): 93.600", exercise(1, "10"));
        assertEquals(burned + 8775 + 9360, app.dietData.burnedHistory[6]);
        // Alarms are switched off again so the shared app does not warn in later tests.
        personal(2, "0", "0", "0", "Aus");
        personal(3, "0", "0", "0", "Aus");
    }

    @Test
    public void enteredValuesAreAdded() throws Exception {
        int burned = app.dietData.burnedHistory[6];
        int minutes = app.dietData.workoutHistory[6];
        int distance = app.dietData.distanceHistory[6];
        String text = workout("300", "45", "5000");
        assertTrue(text, text.endsWith("\nVerbrannte Kalorien (kcal): 300\nWorkout (mins): 45\nStrecke (m): 5000"));
        // Entered values are also stored in hundredths: 300 kcal is 30000, 45 min is 4500 and 5000
        // m is 500000.
        assertEquals(burned + 30000, app.dietData.burnedHistory[6]);
        assertEquals(minutes + 4500, app.dietData.workoutHistory[6]);
        assertEquals(distance + 500000, app.dietData.distanceHistory[6]);
    }
}
