/*
 * Checks the Personal File forms: the weight form, the four limit sets with their input checks,
 * and editing a day through the record lists. Values reach NutritionData converted: weights to
 * grams, limits and burned calories to hundredths, and calories to thousandths.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class PersonalFileTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
    }

    @Test
    public void weightFormKeepsCurrentAndTargetWeight() throws Exception {
        // 80 kg and 500 g become 80500 g in today's slot, and the 75 kg target becomes 75000 g.
        // Reopening the form shows the kg and g fields as entered.
        assertEquals("Gespeichert", personal(0, "80", "500", "75", "0"));
        assertEquals(80500, app.dietData.weightHistory[6]);
        assertEquals(75000, app.dietData.targetWeight);
        open(5);
        screen("Personal File");
        select(0);
        Form form = form();
        assertEquals("80", ((TextField) form.get(1)).getString());
        assertEquals("500", ((TextField) form.get(2)).getString());
        fire("cmdBack");
        screen("Personal File");
        fire("cmdBack");
        menu();
    }

    /**
     * Returns one set in form order: minimum, maximum, target, and the alarm as 1 or 0.
     */
    private static int[] limits(int set) {
        NutritionData d = app.dietData;
        int[][] all = {{d.calorieMin, d.calorieMax, d.calorieTarget, d.calorieAlarm ? 1 : 0},
            {d.burnedMin, d.burnedMax, d.burnedTarget, d.burnedAlarm ? 1 : 0},
            {d.workoutMin, d.workoutMax, d.workoutTarget, d.workoutAlarm ? 1 : 0},
            {d.distanceMin, d.distanceMax, d.distanceTarget, d.distanceAlarm ? 1 : 0}};
        return all[set];
    }

    @Test
    public void limitFormsKeepTheirSetsAndRefuseMinOverMaxAndBadInput() throws Exception {
        for (int set = 0; set < 4; set++) {
            // Each set gets its own values, for example set 2 gets minimum 9002, maximum 9902 and
            // target 9502, so a mix-up between sets would fail.
            assertEquals("Speichern", personal(set + 1, "" + (9000 + set), "" + (9900 + set), "" + (9500 + set), "An"));
        }
        // A minimum above the maximum is refused, and so is a negative minimum.
        assertEquals("Ung\u00fcltige Daten", personal(1, "9990", "20", "25", "Aus"));
        assertEquals("Ung\u00fcltige Daten", personal(2, "-5", "20", "10", "Aus"));
        // Limits are kept in hundredths and come back from storage; every minimum is missed today.
        start();
        screen("Untergrenzen");
        assertEquals("Unterhalb der Untergrenze Kalorien.\nunterhalb der Mindestanzahl verbrannter Kalorien.\n"
                + "unterhalb der Mindestanzahl \u00dcbungen.\nunterhalb der Mindeststrecke.\n", text());
        dismiss();
        menu();
        for (int set = 0; set < 4; set++) {
            // For example, set 0's minimum of 9000 comes back from storage as 900000 hundredths.
            int[] expected = {(9000 + set) * 100, (9900 + set) * 100, (9500 + set) * 100, 1};
            assertEquals("set " + set, Arrays.toString(expected), Arrays.toString(limits(set)));
        }
    }

    @Test
    public void dataEditChangesTheChosenDay() throws Exception {
        open(5);
        screen("Personal File");
        select(5);
        shows("recordTypeList");
        select(0);
        shows("recordList");
        // Entry 0 of recordList is today's slot 6. 1500 kcal is stored as 1500000 thousandths,
        // while 120 burned kcal becomes 12000 hundredths.
        select(0);
        form();
        fill("1500");
        fire("cmdSave");
        assertEquals("Speichern", current().getTitle());
        assertEquals(1500000, app.dietData.calorieHistory[6]);
        dismiss();
        shows("recordTypeList");
        select(1);
        shows("recordList");
        select(0);
        form();
        fill("120");
        fire("cmdSave");
        assertEquals(12000, app.dietData.burnedHistory[6]);
        dismiss();
        shows("recordTypeList");
        fire("cmdBack");
        screen("Personal File");
        fire("cmdBack");
        menu();
    }
}
