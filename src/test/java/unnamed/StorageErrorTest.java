/*
 * Swaps the emulator's record store manager for one whose food, exercise and diary stores cannot
 * be opened. The test then restarts the app and checks that the load error is shown as an alert.
 * It also checks that the app moves on through its start screens to the menu. A failed save on
 * exit then shows a storage error screen, and the app stays running.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

public class StorageErrorTest {

    /**
     * Lists the food and exercise stores but cannot open them, nor the diary; opening the foods
     * takes 3 s, as on a slow phone.
     */
    static class BrokenStorage extends MemoryRecordStoreManager {
        /**
         * Naming the stores while opening them throws makes them look present yet unreadable.
         */
        public String[] listRecordStores() {
            return new String[]{"Foods", "\u00dcbungen"};
        }

        public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
            if (name.equals("Foods")) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
            }
            if (name.equals("Foods") || name.equals("\u00dcbungen") || name.equals("Tagebuch")) {
                throw new RecordStoreNotFoundException(name);
            }
            // Every other store name is served by the in-memory manager.
            return super.openRecordStore(name, create);
        }
    }

    @Test
    public void loadErrorIsToldOverTheScreenAndFailedSaveKeepsTheAppOpen() throws Exception {
        start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new BrokenStorage());
        // The manager is set after a first start, so this second start reads through
        // BrokenStorage.
        start();
        // The foods open is delayed by 3 s, so the test polls for the alert instead of checking
        // right away.
        waitUntil(() -> current() instanceof Alert && text().startsWith("Cannot find the persistant storage for the foods."));
        dismiss();
        screen("Kommen Sie in Schwung");
        fire("cmdOK");
        screen("Personal File");
        fire("cmdBack");
        menu();
        fire("cmdExit");
        // Saving on exit hits the same missing stores, which gives this error screen in place of
        // closing.
        screen("Speicherfehler");
        assertTrue(running());
    }
}
