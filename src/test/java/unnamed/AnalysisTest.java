/*
 * Sets up a known day, then checks the Analyse screen's charts and data lists through the Phone
 * helpers. The weight is 80 kg against a 40 kg target, and calories, burned calories, workout
 * minutes and distance are each twice their target. The @BeforeClass setup leaves the app on
 * Analyse, and each test returns there, so the tests can run in any order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnalysisTest {

    @BeforeClass
    public static void startApp() throws Exception {
        startAtMenu();
        // Each target is half of today's value.
        personal(0, "80", "0", "40", "0");
        // Limit forms take minimum, maximum, target and alarm in that order; with the alarm off, a
        // maximum of 0 raises no warning.
        personal(1, "0", "0", "1000", "Aus");
        personal(2, "0", "0", "150", "Aus");
        personal(3, "0", "0", "20", "Aus");
        personal(4, "0", "0", "2500", "Aus");
        eat("2000");
        workout("300", "40", "5000");
        open(4);
        screen("Analyse");
    }

    /**
     * Reads one pixel and masks off the alpha byte, so it compares with plain 0xRRGGBB values.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void chartsShowTheWeekWithTodayRightAndTheTargetLine() throws Exception {
        select(0);
        screen("Grafiken");
        for (int chart = 0; chart < 5; chart++) {
            select(chart);
            ChartCanvas canvas = (ChartCanvas) shows("chartCanvas");
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            Image image = Image.createImage(w, h);
            canvas.paint(image.getGraphics());
            // The sampled row lies one small-font line plus 4 pixels above the bottom. Today's
            // column ends at 7w/8, so its last pixel must be black. Yesterday's column ends at
            // 6w/8 and must still be white.
            int above = h - Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() - 4;
            assertEquals("today", 0x000000, rgb(image, w / 8 * 7 - 1, above));
            assertEquals("yesterday", 0xffffff, rgb(image, w / 8 * 6 - 1, above));
            // Finds the last row of column 0 in the target-line colour. Each target is half of
            // today's value, so the row must lie within 4 pixels of mid-height, for example 96 to
            // 104 on a 200-pixel canvas.
            int line = -1;
            for (int y = 0; y < h; y++) {
                if (rgb(image, 0, y) == 0xcc0033) {
                    line = y;
                }
            }
            assertTrue("target line at " + line + " of " + h, Math.abs(line - h / 2) <= 4);
            fire("cmdBack");
            screen("Grafiken");
        }
        fire("cmdBack");
        screen("Analyse");
    }

    @Test
    public void dataListsEachSeriesFromToday() throws Exception {
        select(1);
        screen("Dateien");
        Calendar now = Calendar.getInstance();
        // Dates print as day/month/year without zero padding. Calendar.MONTH counts from 0, hence
        // the +1.
        String today = now.get(Calendar.DATE) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR) + ": ";
        String[] values = {"80kg 0g", "2000 kcal", "300 kcal", "40 mins", "5000 m"};
        for (int series = 0; series < 5; series++) {
            select(series);
            form();
            assertTrue(text(), text().startsWith(today + values[series] + "\n"));
            fire("cmdBack");
            screen("Dateien");
        }
        fire("cmdBack");
        screen("Analyse");
    }
}
