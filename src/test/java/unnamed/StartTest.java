/*
 * Starts the app twice. The first run goes past the intro and help, and the second lands on the
 * menu grid. There the test moves the selection with keys, checks the status text and paints the
 * menu to find the red frame. It then sets a calorie minimum with its alarm on and restarts,
 * expecting a minimums alert before the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstRunShowsHelpThenMenuAndMinimumsAlert() throws Exception {
        // Ending after the first run makes the next start() a second run, which goes straight to
        // the menu.
        startPastIntro();
        fire("cmdBack");
        end();

        start();
        MenuCanvas menu = menu();
        // The menu opens on cell 5; RIGHT shows the settings label, and two UP presses reach cell
        // 3.
        assertEquals(5, menu.selectedIndex);
        menu.keyPressed(menu.getKeyCode(Canvas.RIGHT));
        assertEquals("Einstellungen", app.statusMessage);
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        menu.keyPressed(menu.getKeyCode(Canvas.UP));
        assertEquals(3, menu.selectedIndex);
        assertEquals("Workout", app.statusMessage);
        // The red frame is drawn around the third cell, the top right one.
        Image image = Image.createImage(menu.getWidth(), menu.getHeight());
        menu.paint(image.getGraphics());
        int[] pixel = new int[1];
        // A pixel 6 px inside the top right corner is read and compared with one 6 px inside the
        // top left corner.
        image.getRGB(pixel, 0, 1, menu.getWidth() - 6, 6, 1, 1);
        // getRGB gives ARGB, so the mask drops the alpha byte before comparing colours.
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        image.getRGB(pixel, 0, 1, 6, 6, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);

        // A calorie minimum of 2000 with its alarm on, and nothing eaten today.
        open(5);
        screen("Personal File");
        select(1);
        screen("Kaloriengrenzen");
        fill("2000", "3000", "2500", "An");
        fire("cmdOK");
        dismiss();
        screen("Personal File");
        fire("cmdBack");
        end();

        start();
        // The minimum is checked at start-up, so the alert comes before the menu.
        assertTrue(current() instanceof Alert);
        assertEquals("Untergrenzen", current().getTitle());
        assertEquals("Unterhalb der Untergrenze Kalorien.\n", text());
        dismiss();
        menu();
    }
}
