/*
 * Draws a 3x3 icon menu on a full-screen canvas, moves a selection around it with the direction
 * keys and passes the fire key to the controller. The canvas size is measured once in the
 * constructor and reused by paint, which lays out nine equal cells with 6-pixel gaps. Key handling
 * updates selectedIndex and the controller's statusMessage, then requests a repaint. Paint shows
 * that message in the top-left cell and draws the red highlight frame only while the controller's
 * firstRun flag is set. The controller's handleMainMenu decides what happens on fire.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

    private NutritionController controller = null;

    private static int highlightColor = 0x00ff0000;  // red
    private int backColor = 0x00000000;              // black

    private int canvasWidth = 0;
    private int canvasHeight = 0;
    private int cellWidth = 0;
    private int cellHeight = 0;

    /**
     * Cells are numbered 1 to 9 row by row, so index = 3 * row + column + 1 with zero-based row
     * and column; 5 is the centre cell. Only keyPressed changes it, and its edge checks keep it
     * within 1 to 9.
     */
    public int selectedIndex = 5;

    public Image watchlistIcon;
    public Image analysisIcon;
    public Image informationIcon;
    public Image consumeIcon;
    public Image personalFileIcon;
    public Image disclaimerIcon;
    public Image workoutIcon;
    public Image settingsIcon;
    public Image exitIcon;

    public MenuCanvas(NutritionController controller) {

        this.controller = controller;

        // Create screen dimensions
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        // The 24 pixels are four 6-pixel gaps: left margin, two between cells and right margin.
        // For a 240-pixel-wide screen cellWidth is 72, so columns start at 6, 84 and 162 and the
        // last ends at 234.
        cellWidth = (canvasWidth - 24) / 3;
        cellHeight = (canvasHeight - 24) / 3;

        //Images
        try {
            watchlistIcon = Image.createImage("/watchlist.png");
            analysisIcon = Image.createImage("/analysis.png");
            informationIcon = Image.createImage("/information.png");
            consumeIcon = Image.createImage("/consume.png");
            personalFileIcon = Image.createImage("/personalfile.png");
            disclaimerIcon = Image.createImage("/disclaimer.png");
            workoutIcon = Image.createImage("/workout.png");
            settingsIcon = Image.createImage("/settings.png");
            exitIcon = Image.createImage("/exit.png");
        } catch (Exception e) {

            // Any load failure lands here, and the icons from the failing one onward stay null.
            System.out.println("Error when loading images");

        }

    }

    // Implement key pressed event
    public final void keyPressed(int keyCode) {
        // move the selection in the 3x3 grid
        switch (getGameAction(keyCode)) {
            // UP and DOWN move by 3 (one row), LEFT and RIGHT by 1; each is ignored on the edge it
            // would leave, so there is no wrap-around.
            case Canvas.UP:
                // not for row 1
                if (selectedIndex != 1 && selectedIndex != 2 && selectedIndex != 3) {
                    selectedIndex -= 3;
                }
                break;
            case Canvas.LEFT:
                // not for column 1
                if (selectedIndex != 1 && selectedIndex != 4 && selectedIndex != 7) {
                    selectedIndex -= 1;
                }
                break;

            case Canvas.RIGHT:
                // not for column 3
                if (selectedIndex != 3 && selectedIndex != 6 && selectedIndex != 9) {
                    selectedIndex += 1;
                }
                break;
            case Canvas.DOWN:
                // not for row 3
                if (selectedIndex != 7 && selectedIndex != 8 && selectedIndex != 9) {
                    selectedIndex += 3;
                }
                break;
            // Fire leaves the selection as it is and hands control to the controller's main-menu
            // handler.
            case Canvas.FIRE:

                controller.handleMainMenu();
                break;

        }
        // to update status field of controller and finally call paint method.
        repaint();
        // The status label follows the cell, e.g. pressing RIGHT from 5 gives 6 and
        // "Einstellungen". Repaint only queues a paint request, which the platform runs after this
        // callback returns, so the label set here is the one shown.
        switch (selectedIndex) {
            case 1: {
                controller.statusMessage = "Liste";
                break;
            }
            case 2: {
                controller.statusMessage = "Konsum";
                break;
            }
            case 3: {
                controller.statusMessage = "Workout";
                break;
            }
            case 4: {
                controller.statusMessage = "Analyse";
                break;
            }
            case 5: {
                controller.statusMessage = "Persönlicher Ordner";
                break;
            }
            case 6: {
                controller.statusMessage = "Einstellungen";
                break;
            }
            case 7: {
                controller.statusMessage = "Hilfe";
                break;
            }
            case 8: {
                controller.statusMessage = "Warnung";
                break;
            }
            case 9: {
                controller.statusMessage = "Ende";
                break;
            }
        }

    }

    /**
     * Lets other code ask for a redraw, for example after changing statusMessage or firstRun.
     */
    public final void refresh() {

        repaint();

    }

    // This Methods draws the various part of screen
    public final void paint(Graphics g) {
        // Background Of Screen
        g.setColor(backColor);

        // A white fill covers the whole canvas, replacing whatever the previous frame drew.
        g.setColor(0x00ffffff);
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        // These offsets centre a 20-pixel icon in a cell; with cellWidth 72, offsetx is (72 - 20)
        // / 2 = 26, so the first icon starts at x = 32.
        int offsetx = (cellWidth - 20) / 2;
        int offsety = (cellHeight - 20) / 2;

        //First Column First Cell
        g.drawImage(watchlistIcon, 6 + offsetx, 6 + offsety, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00d3d3d3);
        // The status text sits in the top-left cell about halfway down: on a 300-pixel-high screen
        // cellHeight is 92 and offsety 36, so y is (18 + 72 + 92) / 2 = 91.
        g.drawString(controller.statusMessage, 6 + offsetx, (18 + 2 * offsety + cellHeight) / 2, Graphics.TOP | Graphics.LEFT);

        //First Column Second Cell
        g.drawImage(analysisIcon, 6 + offsetx, 12 + cellHeight + offsety, Graphics.TOP | Graphics.LEFT);

        //First Column Third Cell
        g.drawImage(informationIcon, 6 + offsetx, 18 + cellHeight * 2 + offsety, Graphics.TOP | Graphics.LEFT);

        //Second Column First Cell
        g.drawImage(consumeIcon, 12 + cellWidth + offsetx, 6 + offsety, Graphics.TOP | Graphics.LEFT);

        //Second Column Second Cell
        g.drawImage(personalFileIcon, 12 + cellWidth + offsetx, 12 + cellHeight + offsety, Graphics.TOP | Graphics.LEFT);

        //Second Column Third Cell
        g.drawImage(disclaimerIcon, 12 + cellWidth + offsetx, 18 + cellHeight * 2 + offsety, Graphics.TOP | Graphics.LEFT);

        //Third Column First Cell
        g.drawImage(workoutIcon, 18 + cellWidth * 2 + offsetx, 6 + offsety, Graphics.TOP | Graphics.LEFT);

        //Third Column Second Cell
        g.drawImage(settingsIcon, 18 + cellWidth * 2 + offsetx, 12 + cellHeight + offsety, Graphics.TOP | Graphics.LEFT);

        //Third Column Third Cell
        g.drawImage(exitIcon, 18 + cellWidth * 2 + offsetx, 18 + cellHeight * 2 + offsety, Graphics.TOP | Graphics.LEFT);

        //Highlight marker
        g.setColor(highlightColor);

        // No frame is drawn at all unless firstRun is set on the controller.
        if (controller.firstRun) {
            // Highlight Rectangle
            switch (selectedIndex) {
                // Each case draws three nested rectangles, one pixel apart and each 2 pixels
                // larger than the next, forming a 3-pixel-thick frame that runs from 2 pixels
                // outside the cell edge to the edge itself.
                case 1: {
                    g.drawRect(4, 4, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(5, 5, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(6, 6, cellWidth, cellHeight);
                    break;
                }
                case 2: {
                    // In column 2 the cell starts at 12 + cellWidth, so the outer rectangle starts
                    // 2 pixels left of that; the same pattern repeats for every other column and
                    // row.
                    g.drawRect(12 + cellWidth - 2, 4, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(12 + cellWidth - 1, 5, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(12 + cellWidth, 6, cellWidth, cellHeight);
                    break;
                }
                case 3: {
                    g.drawRect(18 + cellWidth * 2 - 2, 4, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(18 + cellWidth * 2 - 1, 5, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(18 + cellWidth * 2, 6, cellWidth, cellHeight);
                    break;
                }
                case 4: {
                    g.drawRect(4, 12 + cellHeight - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(5, 12 + cellHeight - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(6, 12 + cellHeight, cellWidth, cellHeight);
                    break;
                }
                case 5: {
                    g.drawRect(12 + cellWidth - 2, 12 + cellHeight - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(12 + cellWidth - 1, 12 + cellHeight - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(12 + cellWidth, 12 + cellHeight, cellWidth, cellHeight);
                    break;
                }
                case 6: {
                    g.drawRect(18 + cellWidth * 2 - 2, 12 + cellHeight - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(18 + cellWidth * 2 - 1, 12 + cellHeight - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(18 + cellWidth * 2, 12 + cellHeight, cellWidth, cellHeight);
                    break;
                }
                case 7: {
                    g.drawRect(4, 18 + cellHeight * 2 - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(5, 18 + cellHeight * 2 - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(6, 18 + cellHeight * 2, cellWidth, cellHeight);
                    break;
                }
                case 8: {
                    g.drawRect(12 + cellWidth - 2, 18 + cellHeight * 2 - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(12 + cellWidth - 1, 18 + cellHeight * 2 - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(12 + cellWidth, 18 + cellHeight * 2, cellWidth, cellHeight);
                    break;
                }
                case 9: {
                    g.drawRect(18 + cellWidth * 2 - 2, 18 + cellHeight * 2 - 2, 4 + cellWidth, 4 + cellHeight);
                    g.drawRect(18 + cellWidth * 2 - 1, 18 + cellHeight * 2 - 1, 2 + cellWidth, 2 + cellHeight);
                    g.drawRect(18 + cellWidth * 2, 18 + cellHeight * 2, cellWidth, cellHeight);
                    break;
                }
                default:
                    System.out.println("Unreacheble Statment");

            }
        }
    }

}
