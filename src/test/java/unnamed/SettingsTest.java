/*
 * Tests the settings menu through the emulated phone helpers: foods and exercises are edited in
 * their forms, then each test restarts the app and reads the food and workout stores to show that
 * the edits were saved. A food edit is also followed into the consume screen. A last test fills
 * the food edit limit and resets everything to defaults. All tests share one app that is started
 * once at the menu. Each helper therefore ends back at the menu, ready for the next step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Phone.*;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * State carries over between tests, so checks that depend on counts are written to hold whatever
 * an earlier test has already edited.
 */
public class SettingsTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
    }

    /**
     * Opens menu entry 6, the settings list, and picks a row: row 0 leads to food editing, row 1
     * to the exercise list and row 2 to the defaults prompt.
     */
    private static void settings(int entry) throws Exception {
        open(6);
        screen("Einstellungen");
        select(entry);
    }

    private static void backToMenu() throws Exception {
        screen("Einstellungen");
        fire("cmdBack");
        menu();
    }

    /**
     * The kcal text is stored in thousandths, so "60" is saved as 60000. The helper dismisses the
     * confirmation and backs out of the consume list, so it ends at the menu.
     */
    private static void editFood(int category, int food, String name, String kcal) throws Exception {
        settings(0);
        screen("bearbeiten");
        select(category);
        shows("foodList");
        select(food);
        form();
        fill(name, kcal);
        fire("cmdOK");
        assertEquals("Lebensmittel aktualisiert", text());
        dismiss();
        shows("consumeList");
        fire("cmdBack");
        backToMenu();
    }

    /**
     * The rate is kcal per kg and minute as a decimal text, kept in thousandths: "0.080" becomes
     * 80.
     */
    private static void editExercise(int entry, String name, String rate) throws Exception {
        settings(1);
        shows("workoutList");
        select(entry);
        form();
        fill(name, rate);
        fire("cmdOK");
        assertEquals("Workout aktualisiert", text());
        dismiss();
        backToMenu();
    }

    @Test
    public void editedFoodShowsInKonsumAndStaysAfterRestart() throws Exception {
        editFood(0, 1, "Apfelschorle 250ml", "60");
        open(2);
        shows("consumeList");
        // Consume row 1 opens the category whose second food was edited as category 0, food 1 in
        // settings.
        select(1);
        assertEquals("Apfelschorle 250ml", ((List) shows("foodList")).getString(1));
        select(1);
        form();
        fire("cmdOK");
        assertEquals("Konsumiert:\nKal: 60", text());
        dismiss();
        shows("foodList");
        fire("cmdBack");
        shows("consumeList");
        fire("cmdBack");
        // Restarting and then reading the store shows that the edit survived, not only the screen.
        startAtMenu();
        assertEquals("Apfelschorle 250ml", app.foodStore.foodNames[0][1]);
        assertEquals(60000, app.foodStore.foodEnergy[0][1]);
    }

    @Test
    public void editedExercisesFirstAndLastStayAfterRestart() throws Exception {
        editExercise(0, "Aerobic leicht", "0.080");
        editExercise(19, "Hanteln", "0.120");
        startAtMenu();
        // Settings rows are one below the array slots: row 0 is slot 1 and row 19 is slot 20.
        assertEquals("Aerobic leicht", app.workoutStore.exerciseNames[1]);
        assertEquals(80, app.workoutStore.exerciseCalories[1]);
        assertEquals("Hanteln", app.workoutStore.exerciseNames[20]);
        assertEquals(120, app.workoutStore.exerciseCalories[20]);
        // The tracking state is found although its store is listed after the exercises.
        RecordStore tracking = RecordStore.openRecordStore("\u00dcbungen verfolgen", false);
        assertEquals(1, tracking.getNumRecords());
        tracking.closeRecordStore();
        open(3);
        // From the menu the same exercise appears at row 20, one below its settings row.
        assertEquals("Hanteln", ((List) shows("workoutList")).getString(20));
        fire("cmdBack");
        menu();
    }

    @Test
    public void defaultsComeBackAfterTwentyEditedFoods() throws Exception {
        editExercise(0, "Aerobic leicht", "0.080");
        // The loop stops on the store's count rather than on an index, so foods already edited by
        // another test still count toward the 20.
        for (int food = 0; app.foodStore.foodCount < 20; food++) {
            editFood(1, food, "Brot " + food, "100");
        }
        settings(0);
        // With 20 edited foods the editor is not offered, and this limit screen appears instead.
        screen("Grenzen bearbeiten");
        dismiss();
        backToMenu();
        settings(2);
        screen("Vorgaben");
        fire("cmdOK");
        assertEquals("Vorgaben", current().getTitle());
        dismiss();
        backToMenu();
        startAtMenu();
        // Defaults clear the edit count and restore the food and exercise values that were changed
        // before, such as the exercise edited in slot 1.
        assertEquals(0, app.foodStore.foodCount);
        assertEquals("Gr\u00fcnkern 40g", app.foodStore.foodNames[1][0]);
        assertEquals(128000, app.foodStore.foodEnergy[1][0]);
        assertEquals("Aerobic, hohe Belastung", app.workoutStore.exerciseNames[1]);
        assertEquals(117, app.workoutStore.exerciseCalories[1]);
    }
}
