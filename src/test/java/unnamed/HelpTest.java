/*
 * Checks the help pages of menu cell 7 and the disclaimer of cell 8. It also checks that pausing
 * and resuming brings back the screen shown at the pause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class HelpTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
    }

    @Test
    public void helpShowsItsFourPages() throws Exception {
        open(7);
        screen("Hilfe");
        // Entry 0 opens an alert that is dismissed; the other three entries open pages that are
        // left with Back.
        select(0);
        screen("\u00dcber");
        dismiss();
        String[] pages = {"Kommen Sie in Schwung", "Tips", "Problemen"};
        for (int page = 0; page < 3; page++) {
            screen("Hilfe");
            select(page + 1);
            screen(pages[page]);
            fire("cmdBack");
        }
        screen("Hilfe");
        fire("cmdBack");
        menu();
    }

    @Test
    public void warningShowsTheDisclaimer() throws Exception {
        open(8);
        screen("Warnung");
        assertTrue(text().startsWith("Dieses System ist kein medizinisches Ger\u00e4t."));
        fire("cmdBack");
        menu();
    }

    @Test
    public void resumeShowsTheScreenOfThePause() throws Exception {
        open(5);
        screen("Personal File");
        // Pausing makes the controller remember the current screen. The second startApp finds the
        // controller already made and restores that screen instead of starting anew.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // A first start would show the menu now and its start screen 1.8 s later.
        Thread.sleep(2000);
        assertEquals("Personal File", current().getTitle());
        fire("cmdBack");
        menu();
    }
}
