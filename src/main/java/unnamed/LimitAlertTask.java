/*
 * Shows a waiting screen, then after a fixed delay checks the newest daily totals in the
 * controller's diet data against their minimums. It either raises one alert listing every missed
 * minimum or moves straight to the next screen. Creating the task is enough to start it.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class LimitAlertTask extends TimerTask {
    private NutritionController app;
    private Displayable nextScreen;
    private Timer timer;

    public LimitAlertTask(NutritionController app, Displayable waitScreen, Displayable nextScreen) {
        this.app = app;
        this.nextScreen = nextScreen;
        this.timer = new Timer();
        app.display.setCurrent(waitScreen);

        // Fires once after 1800 ms on a Timer that belongs to this task alone.
        timer.schedule(this, 1800);
    }

    public final void run() {
        // Cancelling at once ends the private timer's thread, since nothing else is scheduled on
        // it.
        timer.cancel();
        String message = "";
        
        // Each enabled check reads the last history entry, so that history must be non-empty;
        // calories are divided by 10 first, e.g. 15000 becomes 1500.
        if (this.app.dietData.calorieAlarm && app.dietData.calorieHistory[app.dietData.calorieHistory.length-1]/10 < this.app.dietData.calorieMin) {
            message += "Unterhalb der Untergrenze Kalorien.\n";
        }
        if (this.app.dietData.burnedAlarm &&
            this.app.dietData.burnedHistory[app.dietData.burnedHistory.length-1] < this.app.dietData.burnedMin) {
            message += "unterhalb der Mindestanzahl verbrannter Kalorien.\n";
        }
        if (this.app.dietData.workoutAlarm &&
            app.dietData.workoutHistory[app.dietData.workoutHistory.length-1] < this.app.dietData.workoutMin) {
            message += "unterhalb der Mindestanzahl Übungen.\n";
        }
        if (this.app.dietData.distanceAlarm &&
            app.dietData.distanceHistory[app.dietData.distanceHistory.length-1] < this.app.dietData.distanceMin) {
            message += "unterhalb der Mindeststrecke.\n";
        }
        if(!message.equals("")) {
            app.alert.setTitle("Untergrenzen");
            app.alert.setString(message);
            app.alert.setType(AlertType.INFO);
            app.alert.setTimeout(Alert.FOREVER);
            // With a FOREVER timeout the alert stays until dismissed, then nextScreen is shown.
            app.display.setCurrent(app.alert, this.nextScreen);
        } else {
            app.display.setCurrent(nextScreen);
        }
    }
}
