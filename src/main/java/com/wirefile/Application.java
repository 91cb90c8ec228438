package com.wirefile;

import javax.microedition.midlet.MIDlet;

import unnamed.NutritionController;

/**
 * The MIDlet that the phone's runtime starts. It creates the one NutritionController and hands
 * the life-cycle calls on to it.
 */
public class Application extends MIDlet {

    private NutritionController controller = null;

    protected void startApp() {
        if (controller == null) {
            controller = new NutritionController(this);
        }
        controller.restoreScreen();
    }

    protected void pauseApp() {
        controller.rememberScreen();
    }

    protected void destroyApp(boolean unconditional) {
        controller.saveAll();
    }
}
