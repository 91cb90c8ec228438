package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The ChartCanvas class draws simple bar charts.
 * The chart to be drawn is determined by the contents of the
 * graphMode variable. The chart colours, names and scales are
 * set in the paint() method.
 */
public final class ChartCanvas extends Canvas {

    private NutritionData profile = null;//the nutritiondata object - passed in by constructor
    private Display display = null;//the midlets display - passed in by constructor

    private static Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int mode = 0;


    //named colour values
    private static int backgroundColor = 0xffffff;
    private static int barColor = 0x0;
    private static int targetColor = 0xcc0033;
    private static int dayLabelColor = 0x000000;
    private static int gridColor = 0x333333;
    private static final String days[] = {"S", "M", "D", "M", "D", "F", "S"};


    private boolean imperial;//when set, weights are shown in stones and pounds

    //holds the calculated weight values for the graph
    private int weights_st[] = {0, 0, 0, 0, 0, 0, 0};
    private int weights_lb[] = {0, 0, 0, 0, 0, 0, 0};

    private String title;//a title for the chart

    /**
     * Constructor which sets up the nutritiondata and display
     * objects.
     */
    public ChartCanvas(NutritionData prof, NutritionController main) {
        //set the nutritiondata object
        profile = prof;

        //set nutritioncontroller and display objects
        display = main.display;
    }

    public final void paint(Graphics ctx) {

        // Modes 1, 5, 6, 7 and 8 are charted; any other value leaves every bar and the target at
        // zero and keeps the title from the previous paint.
        mode = profile.graphMode;

        //make some variables and objects
        int[] bars = {0, 0, 0, 0, 0, 0, 0};
        String[] dayNames = new String[7];
        // DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index into
        // days with Sunday at 0.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;//bias offset 0-6 not 1-7

        //set up daynames array
        for (int i = dayNames.length - 1; i >= 0; i--) {
            // The array is filled from the right and walks back through the week, wrapping from
            // Sunday (0) to Saturday (6), so the rightmost slot is today and the six before it are
            // the preceding days.
            if (today < 0) {
                today = 6;
            }
            dayNames[i] = days[today];
            today--;
        }

        int target = 0;//target for maximum to allow for max being less than target
        boolean targetSets = true;//true if the target is set in profile
        int w = this.getWidth();//width
        int h = this.getHeight();//height

        imperial = profile.imperial;

        //populate arrays for the graph
        //set bar labels according to which graph we're drawing

        //calories taken in
        if (mode == 1) {
            title = "Kalorien: t\u00e4glich";
            for (int i = 0; i < 7; i++) {
                // Daily calories are plotted in tenths; the other series go into the bars
                // unscaled.
                bars[i] = profile.calorieHistory[i] / 10;
            }
            target = profile.calorieTarget;

            //calories burnt
        } else if (mode == 6) {
            title = "Verbrannte Kalorien: t\u00e4glich";
            for (int i = 0; i < 7; i++) {
                bars[i] = profile.burnedHistory[i];
            }
            target = profile.burnedTarget;

            //workout minutes
        } else if (mode == 7) {
            title = "Workout Min: t\u00e4glich";
            for (int i = 0; i < 7; i++) {
                bars[i] = profile.workoutHistory[i];
            }
            target = profile.workoutTarget;

            //walking distance
        } else if (mode == 8) {
            title = "Wegstrecke:t\u00e4glich";
            for (int i = 0; i < 7; i++) {
                bars[i] = profile.distanceHistory[i];
            }
            target = profile.distanceTarget;

            //weight values
        } else if (mode == 5) {

            //set graph title
            title = "Gewicht: t\u00e4glich";

            //convert all weights to st lb or kg g
            if (imperial) {
                for (int i = 0; i < 7; i++) {
                    //convert to lbs
                    int lbs = (profile.weightHistory[i] / 454);
                    //put into st lb format
                    weights_st[i] = lbs / 14;
                    // Example: 70000 g / 454 = 154 lb, which is 11 st 0 lb.
                    weights_lb[i] = lbs % 14;
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    //convert to kg g
                    weights_st[i] = profile.weightHistory[i] / 1000;//kg
                    // Example: 72500 g gives 72 kg and 500 g.
                    weights_lb[i] = profile.weightHistory[i] % 1000;//g
                }
            }

            //put target weight in...
            target = profile.targetWeight;
            //put the weights in the table - used for bar heights
            for (int i = 0; i < 7; i++) {
                // Bars hold raw grams, so the scale factor below absorbs the size of the numbers.
                bars[i] = profile.weightHistory[i];
            }

        }

        //start drawing

        /*some general, non specific graphical stuff
         * first draw the background
         */
        ctx.setColor(backgroundColor);
        ctx.fillRect(0, 0, w, h);

        //find bar pitch
        int barPitch = w / (bars.length + 1);

        //find the maximum and minimum bar values
        int max = target;//for calories, workout minutes and walking distance
        // min starts at 0 so the floor is never above zero, and max starts at the target so the
        // target line always fits the scale.
        int min = 0;
        for (int i = 0; i < bars.length; i++) {
            if (bars[i] > max) {
                max = bars[i];
            } else if (bars[i] < min) {
                min = bars[i];
            }
        }

        //find scale factor
        int scale;
        // Scale is value units per pixel over the plot area, which is the height minus a title
        // band and a label band. Example: h=160 and font height 15 give 160-32=128 px; a max of
        // 2000 gives scale 15. When the range is smaller than the plot height, the integer
        // quotient is 0 and is forced to 1.
        if ((scale = (max - min) / (h - (labelFont.getHeight() + 1) * 2)) == 0) {
            scale = 1;//avoids divide by zero exceptions
        }

        //set up font and draw the line under the title
        ctx.setFont(labelFont);
        ctx.setColor(gridColor);

        // The title band is one font height plus one pixel tall; bars and the target marker are
        // clamped to stay below this line.
        ctx.drawLine(0, (labelFont.getHeight() + 1), w, (labelFont.getHeight() + 1));

        //draw screen title
        ctx.drawString("" + title, 5, 0, Graphics.LEFT | Graphics.TOP);

        //draw the 0 value line
        if (min == 0) {
            //draw a line across the graph to indicate the 0 value
            ctx.drawLine(0, (h - 1) - (labelFont.getHeight() + 1), w, (h - 1) - (labelFont.getHeight() + 1));

        } else {
            //draw a dotted line across the graph for the 0 value
            for (int x = 0; x < w; x += 4) {
                // Dashes are 2 px long every 4 px. A negative min divided by scale moves the zero
                // line up from the bottom axis.
                ctx.drawLine(x, (h - 1) + (min / scale) - (labelFont.getHeight() + 1), x + 1, (h - 1) + (min / scale) - (labelFont.getHeight() + 1));
            }
        }

        if (min != 0) {
            ctx.drawLine(0, (h - 1) - (labelFont.getHeight() + 1), w, (h - 1) - (labelFont.getHeight() + 1));
            // The minimum is labelled in hundredths, like the non-weight target label.
            ctx.drawString("" + (min / 100), 5, h - 1 - 1 - (labelFont.getHeight() + 1), Graphics.BOTTOM | Graphics.LEFT);
        }

        //draw bars, labels etc
        for (int i = 0; i < 7; i++) {

            //draw the labels along the bottom
            if (display.isColor()) {
                ctx.setColor(dayLabelColor);
            } else {
                ctx.setColor(dayLabelColor);
            }
            //work out the bar position, kept inside the screen
            int barX;
            // The pitch is w/8, which leaves room for seven 4-px bars at pitch*(i+1)-2. Example:
            // w=176 gives pitch 22, bar 0 at x=20 and bar 6 at x=152. The clamps keep a bar within
            // 0..w-4 and switch the day label's anchor at the edges.
            if (((barX = (barPitch * i) - 2 + barPitch)) < 0) {
                barX = 0;
                ctx.drawString(dayNames[i], 0, h, Graphics.LEFT | Graphics.BOTTOM);
            } else if (barX > w - 4) {
                barX = w - 4;
                ctx.drawString(dayNames[i], w, h, Graphics.RIGHT | Graphics.BOTTOM);
            } else {
                ctx.drawString(dayNames[i], barX, h, Graphics.LEFT | Graphics.BOTTOM);
            }

            //draw the tick mark under the bar
            ctx.setColor(gridColor);

            ctx.drawLine(barX + 1, h - 2 - labelFont.getHeight() - 1, barX + 1, h - labelFont.getHeight() - 1);

            int barHeight;//holds the graph bar height
            int barTop;//holds the graph bar top
            // A bar taller than the plot is clamped to the bottom of the title band, and its
            // height is recomputed so it still reaches the axis.
            if ((barTop = h - ((barHeight = (bars[i]) / scale)) - (labelFont.getHeight() + 1)) < (labelFont.getHeight() + 1)) {
                barTop = (labelFont.getHeight() + 1);
                barHeight = (h - barTop) - labelFont.getHeight() - 1;
            }


            //draw the target marker
            if (target == 0) {
                targetSets = false;//the target isn't set in profile;
                target = max;
            }

            int targetTop;//the top of the target marker
            if ((targetTop = h - (target / scale) - (labelFont.getHeight() + 1)) < (labelFont.getHeight() + 1)) {
                targetTop = (labelFont.getHeight() + 1);
            }


            //draw the bar
            ctx.setColor(barColor);
            ctx.fillRect(barX, barTop, 4, barHeight);


            //draw the target
            if (target != 0) {
                ctx.setColor(targetColor);
                ctx.drawLine(0, targetTop, w, targetTop);
                StringBuffer targetString = new StringBuffer(25);
                //make sure to have the right units for the weight target
                if (mode == 5) {
                    if (targetSets) {
                        targetString.append("Tgt");
                        targetString.append(": ");
                    }
                    if (imperial) {
                        // The weight target is converted with the same rules as the bars: grams to
                        // st/lb when imperial is set, otherwise kg and g.
                        targetString.append(((target / 454) / 14) + "st " + ((target / 454) % 14) + "lb");
                    } else {
                        targetString.append((target / 1000) + "kg " + (target % 1000) + "g");
                    }
                } else {
                    if (targetSets) {
                        // Non-weight targets are shown in hundredths, e.g. 2000 is displayed as
                        // 20.
                        targetString.append("Tgt").append(": ").append(target / 100);
                    } else {
                        targetString.append("" + (target / 100));
                    }
                }

                ctx.drawString(targetString.toString(), w - 1, targetTop + 1, Graphics.TOP | Graphics.RIGHT);
            }
        }


    }
}
