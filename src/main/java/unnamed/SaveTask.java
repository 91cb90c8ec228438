package unnamed;

/**
 * Saves everything on its own thread, then ends the MIDlet. When the diary could not be saved,
 * its error is shown instead and the app stays open.
 */
public final class SaveTask extends Thread {
    private NutritionController controller;
    private NutritionData dietData;

    public SaveTask(NutritionController controller, NutritionData dietData) {
        this.controller = controller;
        this.dietData = dietData;
    }

    public final void run() {
        controller.saveAll();
        // save clears the error title before it writes, so a title here means this save failed.
        if (dietData.getErrorTitle().length() > 0) {
            controller.showDialog(dietData);
        } else {
            controller.midlet.notifyDestroyed();
        }
    }
}
