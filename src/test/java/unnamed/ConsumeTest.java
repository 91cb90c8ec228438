/*
 * Drives the Konsum and Einstellungen screens and checks today's calorie total, kept in
 * thousandths of a kcal. It covers manual entry, food lists with amounts, traces, refused input,
 * the clear-totals confirmation and the calorie-maximum alarm. All tests share one running app, so
 * each test either measures changes against the total it finds at its start or clears the totals
 * first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConsumeTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
    }

    /**
     * Slot 6 of the seven-day history is today.
     */
    private static int today() {
        return app.dietData.calorieHistory[6];
    }

    /**
     * Einstellungen, Endsummen löschen; Back or OK on the confirmation.
     */
    private static void clearTotals(String command) throws Exception {
        // Menu cell 6 is Einstellungen, and its entry 3 asks before clearing today's totals. Back
        // returns with nothing cleared. OK shows the "Total löschen" alert, which must be
        // dismissed.
        open(6);
        screen("Einstellungen");
        select(3);
        screen("Summe l\u00f6schen?");
        fire(command);
        if (command.equals("cmdOK")) {
            assertEquals("Total l\u00f6schen", current().getTitle());
            dismiss();
        }
        screen("Einstellungen");
        fire("cmdBack");
        menu();
    }

    @Test
    public void listShowsTodaysTotals() throws Exception {
        // Clearing first makes the listed totals exact, whatever earlier tests added.
        clearTotals("cmdOK");
        personal(0, "70", "250", "65", "0");
        eat("250");
        workout("300", "45", "5000");
        open(1);
        screen("Liste");
        assertEquals("Aktuelle Summen:\nKalorien: 250 kcal\nGewicht: 70kg 250g\nVerbrannte Kalorien: 300 kcal\n"
                + "Workout Min: 45 mins\nStrecke: 5000 m", text());
        fire("cmdBack");
        menu();
    }

    @Test
    public void clearingTotalsAsksFirst() throws Exception {
        eat("100");
        workout("10", "5", "100");
        int calories = today();
        clearTotals("cmdBack");
        assertEquals(calories, today());
        clearTotals("cmdOK");
        assertEquals(0, today());
        assertEquals(0, app.dietData.burnedHistory[6]);
        assertEquals(0, app.dietData.workoutHistory[6]);
        assertEquals(0, app.dietData.distanceHistory[6]);
    }

    @Test
    public void foodAddsItsCaloriesTracesNoneAndBadAmountsAreRefused() throws Exception {
        int before = today();
        open(2);
        shows("consumeList");
        // Entry 0 of consumeList is manual entry, so entry 1 is the first food category. Its food
        // 1 with amount 2 adds 240 kcal, that is 240000 thousandths.
        select(1);
        List foods = (List) shows("foodList");
        assertEquals("Ananassaft 250ml", foods.getString(0));
        select(1);
        form();
        fill("2");
        fire("cmdOK");
        assertEquals("Konsumiert:\nKal: 240", text());
        assertEquals(before + 240000, today());
        dismiss();
        shows("foodList");
        // Schwarzer Tee has only traces.
        select(12);
        form();
        fire("cmdOK");
        assertEquals("Konsumiert:\nKal: Spuren", text());
        dismiss();
        shows("foodList");
        select(1);
        form();
        // A negative amount is refused with an alert that leads back to the same form, and the
        // total stays unchanged.
        fill("-2");
        fire("cmdOK");
        assertEquals("Ung\u00fcltige Daten", current().getTitle());
        assertEquals(before + 240000, today());
        dismiss();
        form();
        fire("cmdBack");
        shows("foodList");
        fire("cmdBack");
        // The next category lists its own foods.
        shows("consumeList");
        select(2);
        assertEquals("Gr\u00fcnkern 40g", ((List) shows("foodList")).getString(0));
        fire("cmdBack");
        shows("consumeList");
        fire("cmdBack");
        menu();
    }

    @Test
    public void enteredCaloriesAreWholeKcalAndBadInputIsRefused() throws Exception {
        int before = today();
        assertEquals("Daten aktualisiert", eat("250"));
        assertEquals(before + 250000, today());
        // Negative and empty input are both refused and leave the total as it was.
        assertEquals("Geben Sie g\u00fcltige Daten ein", eat("-5"));
        assertEquals("Geben Sie g\u00fcltige Daten ein", eat(""));
        assertEquals(before + 250000, today());
    }

    @Test
    public void overTheCalorieMaximumWithTheAlarmOnWarns() throws Exception {
        // Sets minimum 0, maximum 1 kcal (stored as 100 hundredths) and the alarm on. After eating
        // 5 kcal, today holds at least 5000 thousandths, that is 500 hundredths, which is over the
        // maximum, so the warning appears.
        assertEquals("Speichern", personal(1, "0", "1", "0", "An"));
        assertEquals("H\u00f6chstanzahl erlaubter Kalorien \u00fcberschritten.\n", eat("5"));
        open(2);
        shows("consumeList");
        select(1);
        shows("foodList");
        // No amount is filled, and the food still gives 120 kcal; the warning text comes before
        // the consumed text.
        select(1);
        form();
        fire("cmdOK");
        assertEquals("H\u00f6chstanzahl erlaubter Kalorien \u00fcberschritten.\nKonsumiert:\nKal: 120", text());
        dismiss();
        shows("foodList");
        fire("cmdBack");
        shows("consumeList");
        fire("cmdBack");
        menu();
        // Putting back maximum 0 with the alarm off shows no warning even though the total is over
        // the maximum, and keeps later tests free of the alarm.
        personal(1, "0", "0", "0", "Aus");
        assertEquals("Daten aktualisiert", eat("5"));
    }
}
