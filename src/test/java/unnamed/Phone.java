package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.wirefile.Application;

/**
 * Drives the real app in MicroEmulator as a user does: keys on the menu, list selections, form
 * fields and commands.
 */
final class Phone {
    static NutritionController app;
    static Display display;

    /**
     * Starts the app; later calls end the running one (its destroyApp saves) and start it again in
     * the same emulator, whose in-memory RMS stays.
     */
    static void start() throws Exception {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "com.wirefile.Application"});
        } else {
            ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        }
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        app = (NutritionController) field(midlet, "controller");
        display = Display.getDisplay(midlet);
        // The minimums check runs 1.8 s after the start.
        Thread.sleep(2000);
        waitUntil(() -> !app.workoutStore.busy);
    }

    /**
     * Starts the app and leaves the first-run help form, so that later starts show the menu.
     */
    static void startPastIntro() throws Exception {
        start();
        screen("Kommen Sie in Schwung");
        fire("cmdOK");
        screen("Personal File");
    }

    /**
     * Starts the app and goes on to the main menu, past the help form on a first run.
     */
    static void startAtMenu() throws Exception {
        start();
        if ("Kommen Sie in Schwung".equals(current().getTitle())) {
            fire("cmdOK");
            screen("Personal File");
            fire("cmdBack");
        }
        menu();
    }

    static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof Application;
    }

    static Object field(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out on " + (display == null ? null : current()) + " " + (display == null || current() == null ? null : current().getTitle()), condition.getAsBoolean());
    }

    static Displayable current() {
        return display.getCurrent();
    }

    /**
     * Waits for the screen with this title.
     */
    static Displayable screen(String title) throws Exception {
        waitUntil(() -> current() != null && title.equals(current().getTitle()));
        return current();
    }

    /**
     * Waits for the screen that the controller holds in this field.
     */
    static Displayable shows(String name) throws Exception {
        Object screen = field(app, name);
        waitUntil(() -> current() == screen);
        return current();
    }

    static Form form() throws Exception {
        waitUntil(() -> current() instanceof Form);
        return (Form) current();
    }

    static MenuCanvas menu() throws Exception {
        return (MenuCanvas) shows("menuCanvas");
    }

    /**
     * Fires one of the controller's commands (cmdOK, cmdBack, cmdSelect, cmdExit, cmdSave,
     * cmdEdit) on the current screen.
     */
    static void fire(String command) throws Exception {
        app.commandAction((Command) field(NutritionController.class, command), current());
    }

    static void select(int index) {
        List list = (List) current();
        list.setSelectedIndex(index, true);
        app.commandAction(List.SELECT_COMMAND, list);
    }

    /**
     * Fills the current form's text fields in order, and picks the named entry of a choice.
     */
    static void fill(String... values) {
        Form form = (Form) current();
        for (int i = 0, v = 0; i < form.size() && v < values.length; i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(values[v++]);
            } else if (form.get(i) instanceof ChoiceGroup) {
                ChoiceGroup choice = (ChoiceGroup) form.get(i);
                for (int j = 0; j < choice.size(); j++) {
                    choice.setSelectedIndex(j, choice.getString(j).equals(values[v]));
                }
                v++;
            }
        }
    }

    static String text() {
        if (current() instanceof Alert) {
            return ((Alert) current()).getString();
        }
        StringBuffer text = new StringBuffer();
        Form form = (Form) current();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                text.append(((StringItem) form.get(i)).getText());
            }
        }
        return text.toString();
    }

    /**
     * Presses the alert's OK, which shows the screen that follows it.
     */
    static void dismiss() throws Exception {
        Alert alert = (Alert) current();
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        listener.setAccessible(true);
        ((CommandListener) listener.invoke(alert)).commandAction(Alert.DISMISS_COMMAND, alert);
    }

    /**
     * Dismisses the alert; when it leads back to the refused form, leaves that too.
     */
    static void leaveAlert() throws Exception {
        dismiss();
        waitUntil(() -> !(current() instanceof Alert));
        if (current() instanceof Form) {
            fire("cmdBack");
        }
    }

    /**
     * Moves the menu frame to a cell (1 to 9, row by row) with the arrow keys and opens it.
     */
    static void open(int cell) throws Exception {
        MenuCanvas menu = menu();
        while (menu.selectedIndex != cell) {
            int from = menu.selectedIndex - 1;
            int to = cell - 1;
            int action = to / 3 < from / 3 ? Canvas.UP : to / 3 > from / 3 ? Canvas.DOWN : to < from ? Canvas.LEFT : Canvas.RIGHT;
            menu.keyPressed(menu.getKeyCode(action));
        }
        menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
    }

    /**
     * Persönlicher Ordner: fills entry 0 (weight) to 4 (limits) and presses OK. Returns the title of
     * the alert that answers, and goes back to the menu.
     */
    static String personal(int entry, String... values) throws Exception {
        open(5);
        screen("Personal File");
        select(entry);
        form();
        fill(values);
        fire("cmdOK");
        String title = current().getTitle();
        leaveAlert();
        screen("Personal File");
        fire("cmdBack");
        menu();
        return title;
    }

    /**
     * Konsum, Werte eingeben: returns the alert's text and goes back to the menu.
     */
    static String eat(String kcal) throws Exception {
        open(2);
        shows("consumeList");
        select(0);
        screen("Wie viele");
        fill(kcal);
        fire("cmdOK");
        String text = text();
        leaveAlert();
        shows("consumeList");
        fire("cmdBack");
        menu();
        return text;
    }

    /**
     * Workout, Werte eingeben: returns the alert's text and goes back to the menu.
     */
    static String workout(String kcal, String minutes, String metres) throws Exception {
        open(3);
        shows("workoutList");
        select(0);
        form();
        fill(kcal, minutes, metres);
        fire("cmdOK");
        String text = text();
        dismiss();
        shows("workoutList");
        fire("cmdBack");
        menu();
        return text;
    }

    /**
     * Ends the app with the Ende command and waits until it has ended.
     */
    static void end() throws Exception {
        menu();
        fire("cmdExit");
        waitUntil(() -> !running());
    }

    static byte[] diary() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Tagebuch", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    /**
     * Moves the saved today slot by some days, as if the phone's date had moved the other way.
     */
    static void moveSavedDay(int days) throws Exception {
        byte[] record = diary();
        int day = ((record[1] & 0xff) << 24) + ((record[2] & 0xff) << 16) + ((record[3] & 0xff) << 8) + (record[4] & 0xff) + days;
        for (int i = 0; i < 4; i++) {
            record[1 + i] = (byte) (day >> (24 - 8 * i));
        }
        RecordStore store = RecordStore.openRecordStore("Tagebuch", false);
        store.setRecord(1, record, 0, record.length);
        store.closeRecordStore();
    }
}
