/*
 * Drives every screen of a MIDP diet and workout tracker. One listener receives all commands and
 * branches first on which Displayable fired, then on mode fields. The static formMode says what
 * the shared inputForm is currently for. menuMode says whether the food and workout lists log
 * entries (2) or edit the stored tables (1), and dataMode routes infoForm and record editing.
 * Typed numbers pass through parseDecimal into thousandths, are usually divided by ten into
 * hundredths, and go to NutritionData, FoodStore or ExerciseStore, followed by commit. Saving runs
 * on a SaveTask started from the exit command or the main menu.
 */
package unnamed;

import com.wirefile.Application;

import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * Holds the display and all transient screen state. A single instance is the CommandListener for
 * every list, form and canvas it creates, so each handler must first find out which Displayable
 * sent the command before it can read any field.
 */
public final class NutritionController implements CommandListener {

   /**
    * Public flag set to true by restoreScreen on the path where no screen had been remembered yet.
    */
   public boolean firstRun;
   /**
    * Status text set just before each menuCanvas.refresh() call: the start title in the
    * constructor, the saving notices, and an empty string on the first restore.
    */
   public String statusMessage;
   /**
    * Only the value -2 is ever assigned, by the personal list's weight row. The weight form's OK
    * handler saves input only in that mode and ignores OK otherwise.
    */
   private int weightMode;
   private List helpList;
   /**
    * Which limit set the limits form edits: 2 calories, 20 burned calories, 21 workout minutes, 22
    * distance. It is chosen when the personal list opens the form and read when OK is pressed.
    */
   private int limitType;
   private ChartCanvas chartCanvas;
   /**
    * True after a limits submission whose min is greater than its max. It forces the storing
    * switch to its default branch so nothing is written.
    */
   private boolean invalidLimits;
   private MenuCanvas menuCanvas;
   private List analysisList;
   private List dataList;
   private List graphList;
   private List extraList;
   private List settingsList;
   private List personalList;
   private List consumeList;
   private List workoutList;
   private List foodList;
   private List recordTypeList;
   private List recordList;
   /**
    * 1 when the food and workout lists were opened from settings for editing, 2 when opened from
    * the main menu for logging, 0 before either. It decides whether the lists carry the extra
    * 'Werte eingeben' first row and where Back leads.
    */
   private byte menuMode = 0;
   private Form inputForm;
   /**
    * Index into the history array of the record being edited. Record lists show the newest entry
    * first, so this is the array length minus one minus the selected row.
    */
   private int recordIndex;
   /**
    * Routes the shared infoForm and alert in the final else branch: 1 totals, 2 data views, 11
    * reset confirmation, 9 and 10 other lists. For record editing it names the history series (2
    * calories, 20 burned, 21 workout, 22 distance).
    */
   private int dataMode;
   private Form infoForm;
   private Form limitsForm;
   private TextField minField;
   private TextField burnedField;
   private TextField maxField;
   private TextField targetField;
   private Form weightForm;
   private Form helpForm;
   private ChoiceGroup alarmChoice;
   private TextField weightKgField;
   private TextField weightGramsField;
   private TextField targetKgField;
   private TextField targetGramsField;
   /**
    * Static; tells commandAction which inputForm variant is on screen. Every method that rebuilds
    * inputForm sets it first, except the placeholder form from createScreens and the record edit
    * form. The record edit form relies on the 17 set when its record list was built.
    */
   private static byte formMode;
   private boolean showIntro = false;
   /**
    * Shared command instances. Handlers compare commands with ==, so screens must carry these same
    * objects for their commands to be recognised.
    */
   private final static Command cmdSelect = new Command("Ausw\u00e4hlen",
  Command.OK, 1);
   private final static Command cmdOK = new Command("OK", Command.OK, 1);
   private final static Command cmdExit = new Command("Ende",
  Command.EXIT, 2);
   private final static Command cmdBack = new Command("Zur\u00fcck",
  Command.BACK, 1);
   private final static Command cmdEdit = new Command("Bearbeiten",
  Command.OK, 1);
   private final static Command cmdSave = new Command("Speichern",
  Command.OK, 1);
   /**
    * Position in exerciseNames of the chosen exercise. In edit mode it is the list row plus one,
    * because that list lacks the manual-entry first row.
    */
   private int workoutIndex;
   /**
    * Category row in the foodStore arrays. It has already been corrected for the extra 'Werte
    * eingeben' row that the consume list carries in logging mode.
    */
   private int categoryIndex;
   /**
    * Row within the current category's name and energy arrays, taken directly from the food list
    * selection.
    */
   private int foodIndex;
   /**
    * Main value field of whichever form is current. Several forms reuse it, so a handler may read
    * it only while its own form is the one showing.
    */
   private TextField valueField;
   private TextField distanceField;
   private TextField nameField;
   /**
    * Single Alert reused for every message. Each use resets title, text, type and timeout, and the
    * screen to return to is passed to setCurrent together with it.
    */
   public Alert alert;
   public Display display;
   public Application midlet = null;
   public NutritionData dietData;
   public ExerciseStore workoutStore;
   public FoodStore foodStore;
   /**
    * Static screen stored by rememberScreen and shown again by restoreScreen; null means nothing
    * has been remembered yet.
    */
   private static Displayable savedScreen;
   /**
    * Screen chosen by the constructor from loadState. It is handed to LimitAlertTask on the first
    * restoreScreen call.
    */
   private Displayable startScreen = null;

   /**
    * Shows the menu canvas at once with the start status, then creates the stores and the diet
    * data and builds the fixed screens. The value of loadState picks the first screen: 1 marks the
    * intro flow and uses the help form, 2 uses the intro form, anything else the menu. Here that
    * choice only sets startScreen; the constructor itself displays nothing but the menu canvas.
    */
   public NutritionController(Application midlet) {
      this.display = Display.getDisplay(midlet);
      this.midlet = midlet;
      formMode = 0;
      this.menuCanvas = new MenuCanvas(this);
      statusMessage = "The Download Dietician";
      this.menuCanvas.refresh();
      this.display.setCurrent(this.menuCanvas);
      this.workoutStore = new ExerciseStore(this);
      this.foodStore = new FoodStore(this);
      // NutritionData is given the food store, so foodStore has to be constructed before this
      // line.
      this.dietData = new NutritionData(foodStore);
      // Must run before the loadState switch, because the switch and every handler rely on alert,
      // the lists and the placeholder fields created there. The stores report load errors through
      // alert, so they start after it.
      createScreens();
      this.workoutStore.start();
      this.foodStore.start();
      // Each case returns, so none falls through, and each sets startScreen. Case 2 leaves
      // limitsForm unbuilt; the personal list creates a fresh one before any limits form is used.
      switch (this.dietData.loadState()) {
         case 1:
            this.showIntro = true;
            createHelpForm();
            this.startScreen = this.helpForm;
            createLimitsForm();
            return;
         case 2:
            this.startScreen = createIntroForm();
            return;
         default:
            createLimitsForm();
            this.startScreen = this.menuCanvas;
            return;
      }
   }

   /**
    * Reuses inputForm as the intro screen, with title and text taken from dietData, and sets
    * formMode 11. With that mode, OK and Back on this form both save everything and end the
    * MIDlet.
    */
   private Displayable createIntroForm() {
      formMode = 11;
      this.inputForm = null;
      this.inputForm = new Form(this.dietData.introTitle);
      this.inputForm.addCommand(cmdOK);
      this.inputForm.addCommand(cmdBack);
      this.inputForm.setCommandListener(this);
      this.inputForm.append(this.dietData.introText);
      return this.inputForm;
   }

   /**
    * Single dispatcher for all screens. It compares the source with each known screen in turn.
    * inputForm is handled through formMode, while infoForm and the alert drop to the final else,
    * which uses dataMode. After the matching branch has run, the exit command additionally starts
    * a background save, whichever screen sent it.
    */
   public final void commandAction(Command command, Displayable displayable) {

      System.gc();

      if (displayable.equals(this.menuCanvas)) {
         if (command == cmdSelect) {
            handleMainMenu();
            System.gc();
         }
      } else if (displayable.equals(this.consumeList)) {
         // Passes the raw row; showFoodCategory removes the offset of the extra first row that
         // exists in logging mode.
         if (command == List.SELECT_COMMAND || command == cmdSelect) {
            showFoodCategory(((List) displayable).getSelectedIndex());
         } else if (command == cmdExit || command == cmdBack) {
            // Back returns to the screen the list was opened from, told apart by menuMode: the
            // menu when logging, settings when editing.
            if (menuMode == 2) {
               this.display.setCurrent(this.menuCanvas);
            }
            if (menuMode == 1) {
               this.display.setCurrent(this.settingsList);
            }
         }
      } else if (displayable.equals(this.foodList)) {
         if (command == List.SELECT_COMMAND || command == cmdSelect) {
            this.foodIndex = ((List) displayable).getSelectedIndex();
            // In logging mode the amount form opens with 100, one portion in hundredths. In edit
            // mode a name-and-energy form opens under formMode 4, sized to fit the current name.
            if (menuMode == 2) {
               showConsumeForm(100);
            } else if (menuMode == 1) {
               formMode = 4;
               this.inputForm = null;
               this.inputForm = new Form("Bearbeiten");
               this.inputForm.addCommand(cmdOK);
               this.inputForm.addCommand(cmdBack);
               this.inputForm.setCommandListener(this);
               this.nameField = null;
               // Names are stored in up to 26 bytes, but some default names are longer, so the field
               // makes room for the current one.
               this.nameField = new TextField("Name:", this.foodStore.foodNames[this.categoryIndex][this.foodIndex],
                       Math.max(26, this.foodStore.foodNames[this.categoryIndex][this.foodIndex].length()), TextField.ANY);
               this.inputForm.append(this.nameField);
               this.valueField = null;
               String energy;
               // Energy -1 marks trace amounts and is shown as '-'. That is the same text the
               // formMode 4 handler turns back into -1.
               if (this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex] == -1) {
                  energy = "-";
               } else {
                  energy = formatThousandths(this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex]);
               }
               this.valueField = new TextField("Kal (kcal):", energy, 10, TextField.ANY);
               this.inputForm.append(this.valueField);
               this.display.setCurrent(this.inputForm);
            }
         } else if (command == cmdExit || command == cmdBack) {
            showConsumeMenu();
            System.gc();
         }
      } else if (displayable.equals(this.workoutList)) {
         if (command == List.SELECT_COMMAND || command == cmdSelect) {
            if (menuMode == 2) {
               // In logging mode row 0 is the manual-entry row. Any other row is a listed exercise
               // whose duration is then asked for under formMode 1.
               if (((List) displayable).getSelectedIndex() == 0) {
                  showWorkoutInputForm();
               } else {
                  this.workoutIndex = ((List) displayable).getSelectedIndex();
                  formMode = 1;
                  this.inputForm = null;
                  this.inputForm = new Form("Dauer");
                  this.inputForm.addCommand(cmdOK);
                  this.inputForm.addCommand(cmdBack);
                  this.inputForm.setCommandListener(this);
                  this.valueField = null;
                  // Default text is formatHundredths(100), which is '1'; parseDecimal later turns
                  // it into 1000, one minute.
                  this.valueField = new TextField("Minuten:", formatHundredths(100), 4, TextField.NUMERIC);
                  this.inputForm.append(this.valueField);
                  this.inputForm.append(this.workoutStore.exerciseNames[((List) displayable).getSelectedIndex()] + "\n");
                  this.inputForm.append("Verbrannte Kalorien (kcal/Kg): "
                          + formatThousandths(this.workoutStore.exerciseCalories[((List) displayable).getSelectedIndex()] * 100 / 100) + "\n");
                  this.display.setCurrent(this.inputForm);
               }
            } else if (menuMode == 1) {
               formMode = 3;
               this.inputForm = null;
               this.inputForm = new Form("Bearbeiten");
               this.inputForm.addCommand(cmdOK);
               this.inputForm.addCommand(cmdBack);
               this.inputForm.setCommandListener(this);
               this.nameField = null;
               // The edit list has no manual-entry row, because showWorkouts removes it in this
               // mode, so row i corresponds to exerciseNames[i + 1].
               this.workoutIndex = ((List) displayable).getSelectedIndex() + 1;
               this.nameField = new TextField("Name:", this.workoutStore.exerciseNames[this.workoutIndex], 29, TextField.ANY);
               this.inputForm.append(this.nameField);
               this.valueField = null;
               this.valueField = new TextField("Verbrannte Kalorien (kcal/Kg):",
                       formatThousandths(this.workoutStore.exerciseCalories[this.workoutIndex]), 5, TextField.ANY);
               this.inputForm.append(this.valueField);
               this.display.setCurrent(this.inputForm);
            }
            System.gc();
         } else if (command == cmdExit || command == cmdBack) {
            if (menuMode == 2) {
               this.display.setCurrent(this.menuCanvas);
            } else {
               this.display.setCurrent(this.settingsList);
            }
            System.gc();
         }
      } else if (displayable.equals(this.limitsForm)) {
         if (command == cmdOK) {
            System.gc();
            // A leading '-' in any of the three fields rejects the whole form before anything is
            // parsed.
            if (!this.minField.getString().startsWith("-") && !this.maxField.getString().startsWith("-")
                    && !this.targetField.getString().startsWith("-")) {
               try {
                  // parseDecimal yields thousandths, for example '1800' becomes '1800000'. Text it
                  // cannot read becomes '-', which makes parseInt throw and lands in the catch
                  // below.
                  int min = Integer.parseInt(parseDecimal(this.minField.getString()));
                  int max = Integer.parseInt(parseDecimal(this.maxField.getString()));
                  int target = Integer.parseInt(parseDecimal(this.targetField.getString()));
                  boolean alarmOn = this.alarmChoice.getSelectedIndex() == 0;
                  // Sets the alert text for the min > max case now. Refused limits skip the switch
                  // below, so nothing is written to dietData. commit is called only on the valid
                  // path further down.
                  if (min > max) {
                     this.invalidLimits = true;
                     this.alert.setString("Min bigger than Max");
                  } else {
                     this.invalidLimits = false;
                  }
                  // Stored values are the parsed thousandths divided by ten, that is hundredths.
                  // Typing 1800 stores 180000, and the form later shows 180000 / 100 = 1800.
                  switch (this.invalidLimits ? 0 : this.limitType) {
                     case 2:
                        this.dietData.setCalorieMax(max / 10);
                        this.dietData.setCalorieMin(min / 10);
                        this.dietData.setCalorieTarget(target / 10);
                        this.dietData.setCalorieAlarm(alarmOn);
                        break;
                     case 20:
                        // Besides the field, each value is written big-endian into four bytes of
                        // recordData, and the alarm flag into one more byte: 13 bytes per limit
                        // set. This block uses 130 to 142, workout uses 143 to 155 and distance
                        // 156 to 168. For 180000 (0x0002BF20) the four bytes are 0x00, 0x02, 0xBF,
                        // 0x20.
                        this.dietData.burnedMax = max / 10;
                        this.dietData.recordData[130] = (byte) ((max / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[131] = (byte) ((max / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[132] = (byte) ((max / 10 & 0xff00) >> 8);
                        this.dietData.recordData[133] = (byte) (max / 10 & 0xff);
                        this.dietData.burnedMin = min / 10;
                        this.dietData.recordData[134] = (byte) ((min / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[135] = (byte) ((min / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[136] = (byte) ((min / 10 & 0xff00) >> 8);
                        this.dietData.recordData[137] = (byte) (min / 10 & 0xff);
                        this.dietData.burnedTarget = target / 10;
                        this.dietData.recordData[138] = (byte) ((target / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[139] = (byte) ((target / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[140] = (byte) ((target / 10 & 0xff00) >> 8);
                        this.dietData.recordData[141] = (byte) (target / 10 & 0xff);
                        this.dietData.burnedAlarm = alarmOn;
                        this.dietData.recordData[142] = (byte) (alarmOn ? 1 : 0);
                        break;
                     case 21:
                        this.dietData.workoutMax = max / 10;
                        this.dietData.recordData[143] = (byte) ((max / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[144] = (byte) ((max / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[145] = (byte) ((max / 10 & 0xff00) >> 8);
                        this.dietData.recordData[146] = (byte) (max / 10 & 0xff);
                        this.dietData.workoutMin = min / 10;
                        this.dietData.recordData[147] = (byte) ((min / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[148] = (byte) ((min / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[149] = (byte) ((min / 10 & 0xff00) >> 8);
                        this.dietData.recordData[150] = (byte) (min / 10 & 0xff);
                        this.dietData.workoutTarget = target / 10;
                        this.dietData.recordData[151] = (byte) ((target / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[152] = (byte) ((target / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[153] = (byte) ((target / 10 & 0xff00) >> 8);
                        this.dietData.recordData[154] = (byte) (target / 10 & 0xff);
                        this.dietData.workoutAlarm = alarmOn;
                        this.dietData.recordData[155] = (byte) (alarmOn ? 1 : 0);
                        break;
                     case 22:
                        this.dietData.distanceMax = max / 10;
                        this.dietData.recordData[156] = (byte) ((max / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[157] = (byte) ((max / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[158] = (byte) ((max / 10 & 0xff00) >> 8);
                        this.dietData.recordData[159] = (byte) (max / 10 & 0xff);
                        this.dietData.distanceMin = min / 10;
                        this.dietData.recordData[160] = (byte) ((min / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[161] = (byte) ((min / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[162] = (byte) ((min / 10 & 0xff00) >> 8);
                        this.dietData.recordData[163] = (byte) (min / 10 & 0xff);
                        this.dietData.distanceTarget = target / 10;
                        this.dietData.recordData[164] = (byte) ((target / 10 & 0xff000000) >> 24);
                        this.dietData.recordData[165] = (byte) ((target / 10 & 0xff0000) >> 16);
                        this.dietData.recordData[166] = (byte) ((target / 10 & 0xff00) >> 8);
                        this.dietData.recordData[167] = (byte) (target / 10 & 0xff);
                        this.dietData.distanceAlarm = alarmOn;
                        this.dietData.recordData[168] = (byte) (alarmOn ? 1 : 0);
                        break;
                     default:
                        break;
                  }
                  // On refusal the alert returns to the limits form so values can be corrected. On
                  // success it leads to the personal list, and the change is committed.
                  if (this.invalidLimits) {
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTitle("Ung\u00fcltige Daten");
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.limitsForm);
                     System.gc();
                  } else {
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTitle("Speichern");
                     this.alert.setString("Daten aktualisiert");
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.personalList);
                     this.dietData.commit();
                     System.gc();
                  }
               } catch (NumberFormatException e) {
                  this.alert.setTitle("Ung\u00fcltige Daten");
                  this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                  this.alert.setType(AlertType.ERROR);
                  this.alert.setTimeout(Alert.FOREVER);
                  this.display.setCurrent(this.alert, this.limitsForm);
               }
            } else {
               this.alert.setTitle("Ung\u00fcltige Daten");
               this.alert.setString("geben sie die korrekten Grenzen an");
               this.alert.setType(AlertType.ERROR);
               this.alert.setTimeout(Alert.FOREVER);
               this.display.setCurrent(this.alert, this.limitsForm);
               System.gc();
            }
         } else if (command == cmdBack) {
            this.display.setCurrent(this.personalList);
         }
         System.gc();
      } else if (displayable.equals(this.weightForm)) {
         System.gc();
         if (command == cmdOK) {
            // Input is saved only in weightMode -2; OK in any other mode does nothing.
            if (this.weightMode == -2) {
               int weightKgLength = this.weightKgField.getString().length();
               int weightGramsLength = this.weightGramsField.getString().length();
               int targetKgLength = this.targetKgField.getString().length();
               int targetGramsLength = this.targetGramsField.getString().length();
               if (!this.weightKgField.getString().startsWith("-") && !this.weightGramsField.getString().startsWith("-")
                       && !this.targetKgField.getString().startsWith("-") && !this.targetGramsField.getString().startsWith("-")) {
                  int weightKg = 0;
                  int weightGrams = 0;
                  int targetKg = 0;
                  int targetGrams = 0;
                  // An empty kg or gram field counts as zero instead of rejecting the form.
                  if (weightKgLength == 0) {
                     System.out.println("weightKg = 0");
                  } else {
                     weightKg = Integer.parseInt(this.weightKgField.getString());
                  }
                  if (weightGramsLength == 0) {
                     System.out.println("weightGrams = 0");
                  } else {
                     weightGrams = Integer.parseInt(this.weightGramsField.getString());
                  }
                  if (targetKgLength == 0) {
                     System.out.println("targetKg = 0");
                  } else {
                     targetKg = Integer.parseInt(this.targetKgField.getString());
                  }
                  if (targetGramsLength == 0) {
                     System.out.println("targetGrams = 0");
                  } else {
                     targetGrams = Integer.parseInt(this.targetGramsField.getString());
                  }
                  // The separate kg and gram parts are written only while both stored parts are
                  // still zero, so they keep the first weight ever entered. The same rule applies
                  // to the target parts below.
                  if (this.dietData.currentWeightKg() == 0 && this.dietData.currentWeightGrams == 0) {
                     this.dietData.setWeightKg((byte) weightKg);
                     this.dietData.setWeightGrams((short) weightGrams);
                  }
                  if (this.dietData.targetWeightKg() == 0 && this.dietData.targetWeightGrams == 0) {
                     this.dietData.setTargetWeightKg((byte) targetKg);
                     this.dietData.setTargetWeightGrams((short) targetGrams);
                  }
                  // Combined weights are in grams: 72 kg and 500 g give 72500.
                  int weight = weightKg * 1000 + weightGrams;
                  int target = targetKg * 1000 + targetGrams;
                  // setCurrentWeight runs only while weightRecorded is zero. The target is always
                  // replaced, and the newest weightHistory entry always takes the new weight.
                  if (this.dietData.weightRecorded == 0) {
                     this.dietData.setCurrentWeight(weight);
                  }
                  this.dietData.setTargetWeight(target);
                  this.dietData.weightHistory[this.dietData.weightHistory.length - 1] = weight;
                  this.alert.setType(AlertType.INFO);
                  this.alert.setTitle("Gespeichert");
                  this.alert.setString("Gewichte aktualisiert");
                  this.alert.setTimeout(Alert.FOREVER);
                  this.display.setCurrent(this.alert, this.personalList);
                  this.dietData.commit();
                  System.gc();
               } else {
                  this.alert.setTitle("Ung\u00fcltige Daten");
                  this.alert.setString("Geben Sie ein g\u00fcltiges Gewicht an");
                  this.alert.setType(AlertType.ERROR);
                  this.alert.setTimeout(Alert.FOREVER);
                  this.display.setCurrent(this.alert, this.weightForm);
                  System.gc();
               }
            }
         } else if (command == cmdBack) {
            this.display.setCurrent(this.personalList);
         }
      } else if (!displayable.equals(this.infoForm) && !displayable.equals(this.alert)) {
         // Any command on the chart returns to the graph list.
         if (displayable.equals(this.chartCanvas)) {
            this.display.setCurrent(this.graphList);
         } else if (displayable.equals(this.inputForm)) {
            System.gc();
            switch (formMode) {
               case 1:
                  if (command == cmdOK) {
                     String s;
                     // parseDecimal never returns an empty string (empty input gives '000', which
                     // is zero), so the length test passes. A leading '-' marks rejected text.
                     if ((s = parseDecimal(this.valueField.getString())).length() > 0 && !s.startsWith("-")) {
                        int minutesInput = Integer.parseInt(s);
                        this.alert.setTitle("Workout");
                        // Burn per minute is exerciseCalories times entry 6 of weightHistory, or
                        // 75000 when that entry is zero, divided by 1000. With rate 100 and 75000
                        // that is 7500. Thirty typed minutes give burned 225000, which is added as
                        // 22500 and shown as '225'.
                        int perMinute = this.workoutStore.exerciseCalories[this.workoutIndex]
                                * (this.dietData.weightHistory[6] == 0 ? 75000 : this.dietData.weightHistory[6]) / 1000;
                        // Minutes are whole: the thousandths are divided back by 1000, so a
                        // fraction is dropped before multiplying. The workout total then receives
                        // minutes times 100, which is hundredths.
                        int minutes = minutesInput / 1000;
                        int burned = perMinute * minutes;
                        System.gc();
                        this.dietData.addBurnedCalories(burned / 10);
                        this.dietData.addWorkoutMinutes(minutes * 100);
                        StringBuffer buffer = new StringBuffer(512);
                        // Each alarm compares its limit with the newest history entry, which the
                        // add calls just above have updated.
                        if (this.dietData.burnedAlarm && this.dietData.burnedMax < this.dietData.burnedHistory[this.dietData.burnedHistory.length - 1]) {
                           buffer.append("H\u00f6chstanzahl verbrannter Kalorien \u00fcberschritten.");
                        }
                        if (this.dietData.workoutAlarm && this.dietData.workoutMax < this.dietData.workoutHistory[this.dietData.workoutHistory.length - 1]) {
                           buffer.append("\nT\u00e4gliche Workoutobergrenze in Min \u00fcberschritten. ");
                        }
                        buffer.append("\nVerbrannte Kalorien (kcal): " + formatThousandths(burned));
                        this.alert.setString(buffer.toString());
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.workoutList);
                        this.dietData.commit();
                     } else {
                        this.alert.setTitle("Ung\u00fcltige Daten");
                        this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.inputForm);
                     }
                  } else if (command == cmdExit || command == cmdBack) {
                     // Back forces logging mode and rebuilds the workout list before showing it.
                     menuMode = 2;
                     showWorkouts();
                  }
                  System.gc();
                  break;
               case 2:
                  if (command == cmdOK) {
                     String s;
                     if ((s = parseDecimal(this.valueField.getString())).length() > 0 && !s.startsWith("-")) {
                        try {
                           // The amount is in hundredths of a portion: '2' parses to 2000 and
                           // becomes 200.
                           int amount = Integer.parseInt(s) / 10;
                           System.gc();
                           StringBuffer buffer;
                           (buffer = new StringBuffer(100)).append(this.dietData.consumeFood(this.categoryIndex, this.foodIndex, amount));
                           System.gc();
                           // consumeFood returns text. A result longer than 11 characters is
                           // treated as a limit message and shown instead of the consumption
                           // summary.
                           if (buffer.length() > 11) {
                              this.alert.setTitle("Obergrenze");
                              this.alert.setString(buffer.toString());
                              this.alert.setType(AlertType.INFO);
                              this.alert.setTimeout(Alert.FOREVER);
                              this.display.setCurrent(this.alert, this.foodList);
                              break;
                           }
                           this.alert.setTitle("Konsum");
                           String energy;
                           if (this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex] == -1) {
                              energy = "Spuren";
                           } else {
                              // Energy for the amount is foodEnergy * amount / 100. For example
                              // 95000 and 200 give 190000, shown as '190'.
                              energy = formatThousandths(this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex] * amount / 100);
                           }
                           StringBuffer message = new StringBuffer(512);
                           // calorieHistory holds thousandths while calorieMax holds hundredths,
                           // as set by the limits form, hence the /10 before comparing.
                           if (this.dietData.calorieAlarm && this.dietData.calorieHistory[this.dietData.calorieHistory.length - 1] / 10 > this.dietData.calorieMax) {
                              message.append("H\u00f6chstanzahl erlaubter Kalorien \u00fcberschritten.\n");
                           }
                           message.append("Konsumiert:\nKal: " + energy);
                           this.alert.setString(message.toString());
                           this.alert.setType(AlertType.INFO);
                           this.alert.setTimeout(Alert.FOREVER);
                           this.display.setCurrent(this.alert, this.foodList);
                           break;
                        } catch (NumberFormatException e) {
                           this.alert.setTitle("Ung\u00fcltige Daten");
                           this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                           this.alert.setType(AlertType.ERROR);
                           this.alert.setTimeout(Alert.FOREVER);
                           this.display.setCurrent(this.alert, this.inputForm);
                           break;
                        }
                     }
                     // Reached when the first check fails, that is when parseDecimal rejected the
                     // amount.
                     this.alert.setTitle("Ung\u00fcltige Daten");
                     this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                     this.alert.setType(AlertType.ERROR);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.inputForm);
                     break;
                  }
                  // Commands other than OK, Exit and Back do nothing; Exit and Back return to the
                  // food list.
                  if (command != cmdExit && command != cmdBack) {
                     break;
                  }
                  this.display.setCurrent(this.foodList);
                  break;
               case 3:
                  if (command == cmdOK) {
                     int nameLength = this.nameField.getString().length();
                     String s;
                     int length = (s = parseDecimal(this.valueField.getString())).length();
                     if (nameLength > 0 && length > 0 && !s.startsWith("-")) {
                        // The value reaches saveExercise as a short holding thousandths. The field
                        // accepts any text, so '8.5' becomes 8500.
                        if (this.workoutStore.saveExercise(this.workoutIndex, this.nameField.getString(), Short.parseShort(s))) {
                           this.alert.setType(AlertType.INFO);
                           this.alert.setTitle("Speichern");
                           this.alert.setString("Workout aktualisiert");
                           this.alert.setTimeout(Alert.FOREVER);
                           this.display.setCurrent(this.alert, this.settingsList);
                           this.dietData.commit();
                           System.gc();
                           break;
                        }
                        // On a store failure the alert shows the store's own error title and
                        // message and returns to settings.
                        this.alert.setTitle(this.workoutStore.errorTitle);
                        this.alert.setString(this.workoutStore.errorMessage);
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                        break;
                     }
                     this.alert.setTitle("Ung\u00fcltige Daten");
                     this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                     this.alert.setType(AlertType.ERROR);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.inputForm);
                     break;
                  }
                  // Any command other than OK returns to the workout list without saving.
                  this.display.setCurrent(this.workoutList);
                  break;
               case 4:
                  if (command == cmdOK) {
                     System.gc();
                     // parseEnergy gives '-' both for a typed '-' and for any text it rejects.
                     // Either way energy -1, the trace marker, is stored.
                     String s = parseEnergy(this.valueField.getString());
                     int energy;
                     if (s.startsWith("-")) {
                        energy = -1;
                     } else {
                        energy = Integer.parseInt(s);
                     }
                     if (this.foodStore.editFood(this.categoryIndex, this.foodIndex, this.nameField.getString(), energy)) {
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTitle("Speichern");
                        this.alert.setString("Lebensmittel aktualisiert");
                        this.alert.setTimeout(Alert.FOREVER);
                        // After a successful edit the alert leads to the consume list and the
                        // change is committed; on failure it returns to the food list.
                        this.display.setCurrent(this.alert, this.consumeList);
                        this.dietData.commit();
                        System.gc();
                        break;
                     }
                     this.alert.setTitle(this.foodStore.errorTitle);
                     this.alert.setString(this.foodStore.errorMessage);
                     this.alert.setType(AlertType.ERROR);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.foodList);
                     break;
                  }
                  if (command == cmdBack) {
                     this.display.setCurrent(this.foodList);
                  }
                  break;
               case 5:
                  if (command == cmdOK) {
                     // The title doubles as a marker. Either failing reset replaces it with that
                     // store's error, so the success notice appears only if it is still 'Bitte
                     // warten' afterwards. commit runs in every case.
                     this.alert.setTitle("Bitte warten");
                     if (!this.workoutStore.eraseAllExercises()) {
                        this.alert.setTitle(this.workoutStore.errorTitle);
                        this.alert.setString(this.workoutStore.errorMessage);
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                     }
                     if (!this.foodStore.eraseFoods()) {
                        this.alert.setTitle(this.foodStore.errorTitle);
                        this.alert.setString(this.foodStore.errorMessage);
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                     }
                     if (this.alert.getTitle().equals("Bitte warten")) {
                        this.alert.setTitle("Vorgaben");
                        this.alert.setString("Urspr\u00fcngliche Ern\u00e4hrungs-und Workoutvorgaben wiederhergestellt.");
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                     }
                     this.dietData.commit();
                     break;
                  }
                  if (command == cmdBack) {
                     this.display.setCurrent(this.settingsList);
                  }
                  break;
               case 7:
                  // Tips and support forms return to the help list on any command.
                  this.display.setCurrent(this.helpList);
                  break;
               case 10:
                  if (command == cmdOK) {
                     // Reads the raw field, not parseDecimal. The field is NUMERIC with default
                     // '0', and the whole-kcal number is scaled by 1000 into thousandths, so 350
                     // becomes 350000.
                     String string = this.valueField.getString();
                     StringBuffer buffer;
                     (buffer = new StringBuffer(100)).append("");
                     if (string.startsWith("-") || string.length() == 0) {
                        this.alert.setTitle("Ung\u00fcltige Daten");
                        this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                        this.alert.setType(AlertType.ERROR);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.inputForm);
                        break;
                     }
                     int calories = Integer.parseInt(string);
                     // The exceeded message is added only when addCalories returns false and the
                     // calorie alarm is on.
                     if (!this.dietData.addCalories(calories * 1000) && this.dietData.calorieAlarm) {
                        buffer.append("H\u00f6chstanzahl erlaubter Kalorien \u00fcberschritten.\n");
                     }
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTitle("Speichern");
                     // The buffer is empty unless that message was added, so length > 2 chooses
                     // between it and the plain confirmation.
                     if (buffer.length() > 2) {
                        this.alert.setString(buffer.toString());
                     } else {
                        this.alert.setString("Daten aktualisiert");
                     }
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.consumeList);
                     this.dietData.commit();
                     System.gc();
                     break;
                  }
                  // Exit and Back return to the consume list; any other command goes to the menu.
                  if (command != cmdExit && command != cmdBack) {
                     this.display.setCurrent(this.menuCanvas);
                     break;
                  }
                  this.display.setCurrent(this.consumeList);
                  break;
               case 11:
                  // Both commands of the intro form land here: the data is saved on this thread,
                  // and then the MIDlet is ended.
                  saveAll();
                  this.midlet.notifyDestroyed();
                  break;
               case 17: {
                  // Only Save, Select or OK store a record; any other command goes back to the
                  // record list.
                  if (command != cmdSave && command != cmdSelect && command != cmdOK) {
                     this.display.setCurrent(this.recordList);
                     break;
                  }
                  int length = this.valueField.getString().length();
                  String s = parseDecimal(this.valueField.getString());
                  // length tests the raw text, so an empty field is refused even though
                  // parseDecimal would turn it into '000'.
                  if (length > 0 && !s.startsWith("-")) {
                     int value = Integer.parseInt(s);
                     // Calorie records are stored in thousandths as parsed; the other series take
                     // hundredths, hence the /10.
                     switch (this.dataMode) {
                        case 2:
                           this.dietData.setCalorieRecord(value, this.recordIndex);
                           break;
                        case 20:
                           this.dietData.setBurnedRecord(value / 10, this.recordIndex);
                           break;
                        case 21:
                           this.dietData.setWorkoutRecord(value / 10, this.recordIndex);
                           break;
                        case 22:
                           this.dietData.setDistanceRecord(value / 10, this.recordIndex);
                           break;
                        default:
                           break;
                     }
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTitle("Speichern");
                     this.alert.setString("Daten aktualisiert");
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.recordTypeList);
                     System.gc();
                     this.dietData.commit();
                     break;
                  }
                  this.alert.setTitle("Ung\u00fcltige Daten");
                  this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                  this.alert.setType(AlertType.ERROR);
                  this.alert.setTimeout(Alert.FOREVER);
                  this.display.setCurrent(this.alert, this.inputForm);
                  break;
               }
               // The warning text form goes back to the menu on any command.
               case 20:
                  this.display.setCurrent(this.menuCanvas);
                  break;
               case 21: {
                  // Only OK or SELECT store input. Exit and Back return to the workout list in
                  // logging mode, and other commands do nothing.
                  if (command != cmdOK && command != List.SELECT_COMMAND) {
                     if (command != cmdExit && command != cmdBack) {
                        break;
                     }
                     this.display.setCurrent(this.workoutList);
                     menuMode = 2;
                     System.gc();
                     break;
                  }
                  System.gc();
                  String burnedText = parseDecimal(this.burnedField.getString());
                  String minutesText = parseDecimal(this.valueField.getString());
                  String distanceText = parseDecimal(this.distanceField.getString());
                  // Empty fields parse to '000' and count as zero. Each value is thousandths and
                  // is added divided by ten, as hundredths.
                  if (!burnedText.startsWith("-") && !minutesText.startsWith("-") && !distanceText.startsWith("-")) {
                     int burned = Integer.parseInt(burnedText);
                     int minutes = Integer.parseInt(minutesText);
                     int distance = Integer.parseInt(distanceText);
                     System.gc();
                     this.dietData.addBurnedCalories(burned / 10);
                     this.dietData.addWorkoutMinutes(minutes / 10);
                     this.dietData.addDistance(distance / 10);
                     this.alert.setTitle("Workout");
                     StringBuffer buffer = new StringBuffer(512);
                     if (this.dietData.burnedAlarm && this.dietData.burnedMax < this.dietData.burnedHistory[this.dietData.burnedHistory.length - 1]) {
                        buffer.append("H\u00f6chstanzahl verbrannter Kalorien \u00fcberschritten.");
                     }
                     if (this.dietData.workoutAlarm && this.dietData.workoutMax < this.dietData.workoutHistory[this.dietData.workoutHistory.length - 1]) {
                        buffer.append("\nT\u00e4gliche Workoutobergrenze in Min \u00fcberschritten. ");
                     }
                     if (this.dietData.distanceAlarm && this.dietData.distanceMax < this.dietData.distanceHistory[this.dietData.distanceHistory.length - 1]) {
                        buffer.append("\nT\u00e4gliche Wegstrecken-Obergrenze \u00fcberschritten. ");
                     }
                     // Lines print the hundredths values. '300' kcal becomes 300000, is added as
                     // 30000 and shown as '300'. A zero burn instead asks for it to be entered
                     // separately.
                     if (burned != 0) {
                        buffer.append("\nVerbrannte Kalorien (kcal): " + formatHundredths(burned / 10));
                     } else {
                        buffer.append("\nGeben die die Anzahl verbrannter Kalorien separat ein. ");
                     }
                     if (minutes != 0) {
                        buffer.append("\nWorkout (mins): " + formatHundredths(minutes / 10));
                     }
                     if (distance != 0) {
                        buffer.append("\nStrecke (m): " + formatHundredths(distance / 10));
                     }
                     this.alert.setString(buffer.toString());
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.workoutList);
                  } else {
                     this.alert.setTitle("Ung\u00fcltige Daten");
                     this.alert.setString("Geben Sie g\u00fcltige Daten ein");
                     this.alert.setType(AlertType.ERROR);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert, this.inputForm);
                  }
                  System.gc();
                  break;
               }
               default:
                  break;
            }
            System.gc();
         } else if (displayable.equals(this.helpForm)) {
            // The form carries Back only when opened from help, and OK only in the intro flow. OK
            // moves on to the personal list and clears showIntro, which changes what saveAll
            // passes to dietData.save.
            if (command == cmdBack) {
               this.display.setCurrent(this.helpList);
            } else if (command == cmdOK) {
               this.display.setCurrent(this.personalList);
               this.showIntro = false;
            }
         } else if (displayable.equals(this.settingsList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     // A foodCount of 20 or more only shows a notice and does not open the food
                     // lists for editing.
                     if (this.foodStore.foodCount >= 20) {
                        this.alert.setTitle("Grenzen bearbeiten");
                        this.alert.setString("Sie k\u00f6nnen leider keine weiteren Lebensmittel bearbeiten, - Sie haben die Obergrenze erreicht.  Sie k\u00f6nnen ein Lebensmittel, dass Sie bereits bearbeitet haben erneut bearbeiten oder alle Eintr\u00e4ge l\u00f6schen");
                        this.alert.setType(AlertType.INFO);
                        this.alert.setTimeout(Alert.FOREVER);
                        this.display.setCurrent(this.alert, this.settingsList);
                        break;
                     }
                     menuMode = 1;
                     showConsumeMenu();
                     break;
                  case 1:
                     menuMode = 1;
                     showWorkouts();
                     System.gc();
                     break;
                  case 2:
                     // The defaults confirmation reuses inputForm under formMode 5; its OK
                     // restores both stores.
                     formMode = 5;
                     this.inputForm = null;
                     this.inputForm = new Form("Vorgaben");
                     this.inputForm.addCommand(cmdOK);
                     this.inputForm.addCommand(cmdBack);
                     this.inputForm.setCommandListener(this);
                     this.inputForm.append("Standardeinstellungen f\u00fcr Lebensmittel und Worksouts wiederherstellen?");
                     this.display.setCurrent(this.inputForm);
                     break;
                  case 3:
                     // The reset confirmation uses infoForm with dataMode 11, so its OK is handled
                     // in the final else branch.
                     this.infoForm = null;
                     this.infoForm = new Form("Summe l\u00f6schen?");
                     this.infoForm.append("Achtung! Die aktuellen Endsummen werden gel\u00f6scht. Wollen Sie fortfahren?");
                     this.dataMode = 11;
                     this.infoForm.addCommand(cmdOK);
                     this.infoForm.addCommand(cmdBack);
                     this.infoForm.setCommandListener(this);
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  default:
                     break;
               }
            } else if (command == cmdExit || command == cmdBack) {
               this.display.setCurrent(this.menuCanvas);
            }
         } else if (displayable.equals(this.recordTypeList)) {
            if (command == cmdOK || command == cmdSelect || command == List.SELECT_COMMAND) {
               // formMode 17 is set here already, because the edit form later built from this
               // record list does not set it.
               formMode = 17;
               this.recordList = null;
               this.recordList = new List("Datensatz w\u00e4hlen", List.IMPLICIT);
               this.recordList.addCommand(cmdEdit);
               this.recordList.addCommand(cmdBack);
               this.recordList.setCommandListener(this);
               Calendar tempDate;
               int year = (tempDate = Calendar.getInstance()).get(Calendar.YEAR);
               int month = tempDate.get(Calendar.MONTH);
               int day = tempDate.get(Calendar.DATE);
               // daysLeft caps how many records are listed: no more than dayOfYear(today) + 1
               // entries, even when the history array is longer.
               int daysLeft = this.dietData.dayOfYear(tempDate) + 1;
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     this.dataMode = 2;
                     // Entries are listed newest first, labelled with today's date and stepping
                     // back one day per entry.
                     for (int i = this.dietData.calorieHistory.length - 1; i >= 0; i--) {
                        if (daysLeft > 0) {
                           // Calorie values are thousandths, so they are divided by 10 before
                           // two-decimal formatting. The other series below are already
                           // hundredths.
                           this.recordList.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.calorieHistory[i] / 10), null);
                           day--;
                           daysLeft--;
                           // When the day reaches 0 the label moves to the previous month, or to
                           // December of the previous year after January. It takes daysInMonth of
                           // that month, plus one for February in leap years (divisible by 4 but
                           // not by 100, or by 400). From 1/3/2024 the next label is
                           // daysInMonth[1] + 1 of February 2024.
                           if (day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     break;
                  case 1:
                     this.dataMode = 20;
                     // Same date walk over burnedHistory, whose values are shown as stored.
                     for (int i = this.dietData.burnedHistory.length - 1; i >= 0; i--) {
                        if (daysLeft > 0) {
                           this.recordList.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.burnedHistory[i]), null);
                           day--;
                           daysLeft--;
                           if (day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     break;
                  case 2:
                     this.dataMode = 21;
                     for (int i = this.dietData.workoutHistory.length - 1; i >= 0; i--) {
                        if (daysLeft > 0) {
                           this.recordList.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.workoutHistory[i]), null);
                           day--;
                           daysLeft--;
                           if (day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     break;
                  case 3:
                     this.dataMode = 22;
                     for (int i = this.dietData.distanceHistory.length - 1; i >= 0; i--) {
                        if (daysLeft > 0) {
                           this.recordList.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.distanceHistory[i]), null);
                           day--;
                           daysLeft--;
                           if (day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     break;
                  default:
                     break;
               }
               System.gc();
               // The list is rebuilt on each selection and shown once filled; dataMode now names
               // the series its rows belong to.
               this.display.setCurrent(this.recordList);
            } else {
               // Back clears dataMode and returns to the personal list.
               this.dataMode = 0;
               this.display.setCurrent(this.personalList);
            }
         } else if (displayable.equals(this.recordList)) {
            if (command == cmdEdit || command == List.SELECT_COMMAND || command == cmdSelect) {
               this.inputForm = null;
               System.gc();
               // The title is the date part of the row text, everything before the first ':'.
               this.inputForm = new Form("Bearbeiten "
                       + this.recordList.getString(this.recordList.getSelectedIndex()).substring(0,
                       this.recordList.getString(this.recordList.getSelectedIndex()).indexOf(':')));
               this.inputForm.addCommand(cmdBack);
               this.inputForm.addCommand(cmdSave);
               this.inputForm.setCommandListener(this);
               switch (this.dataMode) {
                  case 2: {
                     // Rows are newest first, so row 0 maps to the last array entry: with length
                     // 7, row 2 is index 4.
                     this.recordIndex = (this.dietData.calorieHistory.length - 1) - this.recordList.getSelectedIndex();
                     String previous = formatHundredths(this.dietData.calorieHistory[this.recordIndex]);
                     this.valueField = null;
                     // The field is preset with the calorie value divided by 10 in two-decimal
                     // form. Its size is at least 8 characters, or the length of the unscaled text
                     // if that is longer.
                     this.valueField = new TextField("Wechseln zu:",
                             formatHundredths(this.dietData.calorieHistory[this.recordIndex] / 10),
                             previous.length() > 8 ? previous.length() : 8, TextField.ANY);
                     break;
                  }
                  case 20: {
                     this.recordIndex = (this.dietData.burnedHistory.length - 1) - this.recordList.getSelectedIndex();
                     String previous = formatHundredths(this.dietData.burnedHistory[this.recordIndex]);
                     this.valueField = null;
                     this.valueField = new TextField("Wechseln zu:",
                             formatHundredths(this.dietData.burnedHistory[this.recordIndex]),
                             previous.length() > 8 ? previous.length() : 8, TextField.ANY);
                     break;
                  }
                  case 21: {
                     this.recordIndex = (this.dietData.workoutHistory.length - 1) - this.recordList.getSelectedIndex();
                     String previous = formatHundredths(this.dietData.workoutHistory[this.recordIndex]);
                     this.valueField = null;
                     this.valueField = new TextField("Wechseln zu:",
                             formatHundredths(this.dietData.workoutHistory[this.recordIndex]),
                             previous.length() > 8 ? previous.length() : 8, TextField.ANY);
                     break;
                  }
                  case 22: {
                     this.recordIndex = (this.dietData.distanceHistory.length - 1) - this.recordList.getSelectedIndex();
                     String previous = formatHundredths(this.dietData.distanceHistory[this.recordIndex]);
                     this.valueField = null;
                     this.valueField = new TextField("Wechseln zu:",
                             formatHundredths(this.dietData.distanceHistory[this.recordIndex]),
                             previous.length() > 8 ? previous.length() : 8, TextField.ANY);
                     break;
                  }
                  default:
                     break;
               }
               // Only cases 2, 20, 21 and 22 replace valueField; with any other dataMode the
               // previous field object is appended.
               this.inputForm.append(this.valueField);
               this.display.setCurrent(this.inputForm);
            } else {
               this.display.setCurrent(this.recordTypeList);
            }
         } else if (displayable.equals(this.helpList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     // The about alert has no next screen given, so after dismissal the display
                     // goes back to the help list.
                     this.alert.setTitle("\u00dcber");
                     this.alert.setString("NutriPlan N2 NP-N2-Calories-3-0-7-14-01-2008. Lizensiert durch Sample Wellness Corp. Urheberrechtlich gesch\u00fctzt 2008 Patentverfahren schwebend. www.nutriplan.example");
                     this.alert.setType(AlertType.INFO);
                     this.alert.setTimeout(Alert.FOREVER);
                     this.display.setCurrent(this.alert);
                     break;
                  case 1:
                     // The help form is rebuilt so that its single command matches the current
                     // showIntro state.
                     createHelpForm();
                     this.display.setCurrent(this.helpForm);
                     System.gc();
                     break;
                  case 2:
                     // Tips and support forms share formMode 7, which returns to the help list on
                     // any command.
                     formMode = 7;
                     this.inputForm = null;
                     this.inputForm = new Form("Tips");
                     this.inputForm.addCommand(cmdBack);
                     this.inputForm.setCommandListener(this);
                     this.inputForm.append("W\u00e4hle 'Endsummen l\u00f6schen' um aktuelle Endsummen zu l\u00f6schen.\nW\u00e4hle 'Eingabe bearbeiten' um aktuelle und bisherige Werte f\u00fcr Konsum und Workout zu \u00e4ndern.\nW\u00e4hle 'Lebensmittel bearbeiten' oder 'Workouts bearbeiten' um Ihre Pr\u00e4ferenzen in Sport und Lebensmitteln zu speichern. Falls in der Zusammensetzung eines Lebensmittels 'Spuren' angegeben werden, schreiben Sie '-'."
                             + "\n");
                     this.display.setCurrent(this.inputForm);
                     break;
                  case 3:
                     formMode = 7;
                     this.inputForm = null;
                     this.inputForm = new Form("Problemen");
                     this.inputForm.addCommand(cmdBack);
                     this.inputForm.setCommandListener(this);
                     this.inputForm.append("Bei Technischen Problemen wenden sie sich an www.nutriplan.example");
                     this.display.setCurrent(this.inputForm);
                     break;
                  default:
                     break;
               }
            } else if (command == cmdBack) {
               this.display.setCurrent(this.menuCanvas);
            }
         } else if (displayable.equals(this.personalList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               // A fresh limits form is created for each selection so appended items don't
               // accumulate. The weight row uses weightForm instead.
               this.limitsForm = null;
               this.limitsForm = new Form("");
               this.limitsForm.addCommand(cmdOK);
               this.limitsForm.addCommand(cmdBack);
               this.limitsForm.setCommandListener(this);
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     this.weightMode = -2;
                     createWeightForm(2);
                     this.display.setCurrent(this.weightForm);
                     break;
                  case 1:
                     this.limitsForm.setTitle("Kaloriengrenzen");
                     this.limitsForm.append("Alle Werte in Kalorien:");
                     this.minField = null;
                     // Stored hundredths are shown divided by 100 as whole numbers, dropping any
                     // fraction. The numeric field holds up to 5 digits.
                     this.minField = new TextField("Min", "" + this.dietData.calorieMin / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.minField);
                     this.maxField = null;
                     this.maxField = new TextField("Max", "" + this.dietData.calorieMax / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.maxField);
                     this.targetField = null;
                     this.targetField = new TextField("Ziel", "" + this.dietData.calorieTarget / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.targetField);
                     this.alarmChoice = null;
                     this.alarmChoice = new ChoiceGroup("Alarm bei Erreichen der Grenzen", ChoiceGroup.EXCLUSIVE,
                             new String[]{"An", "Aus"}, null);
                     // Index 0 means the alarm is on, matching the handler, which reads index 0 as
                     // on.
                     if (this.dietData.calorieAlarm) {
                        this.alarmChoice.setSelectedIndex(0, true);
                     } else {
                        this.alarmChoice.setSelectedIndex(1, true);
                     }
                     this.limitsForm.append(this.alarmChoice);
                     this.limitType = 2;
                     this.display.setCurrent(this.limitsForm);
                     break;
                  case 2:
                     this.limitsForm.setTitle("Grenzen f\u00fcr verbrannte Kalorien");
                     this.limitsForm.append("Alle Werte in kcal:");
                     this.minField = null;
                     this.minField = new TextField("Min", "" + this.dietData.burnedMin / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.minField);
                     this.maxField = null;
                     this.maxField = new TextField("Max", "" + this.dietData.burnedMax / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.maxField);
                     this.targetField = null;
                     this.targetField = new TextField("Ziel", "" + this.dietData.burnedTarget / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.targetField);
                     this.alarmChoice = null;
                     this.alarmChoice = new ChoiceGroup("Alarm bei Erreichen der Grenzen", ChoiceGroup.EXCLUSIVE,
                             new String[]{"An", "Aus"}, null);
                     if (this.dietData.burnedAlarm) {
                        this.alarmChoice.setSelectedIndex(0, true);
                     } else {
                        this.alarmChoice.setSelectedIndex(1, true);
                     }
                     this.limitsForm.append(this.alarmChoice);
                     this.limitType = 20;
                     this.display.setCurrent(this.limitsForm);
                     break;
                  case 3:
                     this.limitsForm.setTitle("Workoutgrenzen in Min");
                     this.limitsForm.append("Alle Werte in Min:");
                     this.minField = null;
                     this.minField = new TextField("Min", "" + this.dietData.workoutMin / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.minField);
                     this.maxField = null;
                     this.maxField = new TextField("Max", "" + this.dietData.workoutMax / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.maxField);
                     this.targetField = null;
                     this.targetField = new TextField("Ziel", "" + this.dietData.workoutTarget / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.targetField);
                     this.alarmChoice = null;
                     this.alarmChoice = new ChoiceGroup("Alarm bei Erreichen der Grenzen", ChoiceGroup.EXCLUSIVE,
                             new String[]{"An", "Aus"}, null);
                     if (this.dietData.workoutAlarm) {
                        this.alarmChoice.setSelectedIndex(0, true);
                     } else {
                        this.alarmChoice.setSelectedIndex(1, true);
                     }
                     this.limitsForm.append(this.alarmChoice);
                     this.limitType = 21;
                     this.display.setCurrent(this.limitsForm);
                     break;
                  case 4:
                     this.limitsForm.setTitle("Streckengrenzen");
                     this.limitsForm.append("Alle Werte in m:");
                     this.minField = null;
                     this.minField = new TextField("Min", "" + this.dietData.distanceMin / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.minField);
                     this.maxField = null;
                     this.maxField = new TextField("Max", "" + this.dietData.distanceMax / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.maxField);
                     this.targetField = null;
                     this.targetField = new TextField("Ziel", "" + this.dietData.distanceTarget / 100, 5, TextField.NUMERIC);
                     this.limitsForm.append(this.targetField);
                     this.alarmChoice = null;
                     this.alarmChoice = new ChoiceGroup("Alarm bei Erreichen der Grenzen", ChoiceGroup.EXCLUSIVE,
                             new String[]{"An", "Aus"}, null);
                     if (this.dietData.distanceAlarm) {
                        this.alarmChoice.setSelectedIndex(0, true);
                     } else {
                        this.alarmChoice.setSelectedIndex(1, true);
                     }
                     this.limitsForm.append(this.alarmChoice);
                     this.limitType = 22;
                     this.display.setCurrent(this.limitsForm);
                     break;
                  case 5:
                     // The record editing path starts from the record type list built in
                     // createScreens.
                     this.display.setCurrent(this.recordTypeList);
                     break;
                  default:
                     break;
               }
            } else if (command == cmdExit || command == cmdBack) {
               this.display.setCurrent(this.menuCanvas);
            }
         } else if (displayable.equals(this.analysisList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     // Graph and data views each have their own list; Back from either returns
                     // here.
                     this.display.setCurrent(this.graphList);
                     break;
                  case 1:
                     this.display.setCurrent(this.dataList);
                     break;
                  default:
                     break;
               }
            } else if (command == cmdExit || command == cmdBack) {
               this.display.setCurrent(this.menuCanvas);
            }
         } else if (displayable.equals(this.dataList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               Calendar tempDate;
               int year = (tempDate = Calendar.getInstance()).get(Calendar.YEAR);
               int month = tempDate.get(Calendar.MONTH);
               int day = tempDate.get(Calendar.DATE);
               // daysLeft limits the listing to dayOfYear(today) + 1 entries, as in the record
               // lists.
               int daysLeft = this.dietData.dayOfYear(tempDate) + 1;
               StringBuffer buffer = new StringBuffer(512);
               // dataMode 2 makes Back on the infoForm return to the data list.
               this.dataMode = 2;
               this.infoForm = null;
               this.infoForm = new Form("");
               this.infoForm.addCommand(cmdBack);
               this.infoForm.setCommandListener(this);
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     this.infoForm.setTitle("Gewicht");
                     // The weight, burned, workout and distance views show at most the last seven
                     // entries. The calorie view walks the whole array, still capped by daysLeft.
                     for (int i = this.dietData.weightHistory.length - 1; i >= this.dietData.weightHistory.length - 7; i--) {
                        if (daysLeft > 0) {
                           buffer.append(day + "/" + (month + 1) + "/" + year + ": ");
                           // Weights are grams split into kg and g, for example 72500 as '72kg
                           // 500g'.
                           buffer.append(this.dietData.weightHistory[i] / 1000 + "kg " + this.dietData.weightHistory[i] % 1000 + "g\n");
                           daysLeft--;
                           if (--day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     this.infoForm.append(buffer.toString());
                     // daysLeft drops below 1 once the listing reached the start of the day range
                     // allowed by dayOfYear, so the end-of-records note is added.
                     if (daysLeft < 1) {
                        this.infoForm.append("\nEnde des Datensatzes.");
                     }
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  case 1:
                     this.infoForm.setTitle("Kalorien");
                     for (int i = this.dietData.calorieHistory.length - 1; i >= 0; i--) {
                        if (daysLeft > 0) {
                           // Calorie totals are thousandths and use three-decimal formatting with
                           // a kcal suffix.
                           buffer.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatThousandths(this.dietData.calorieHistory[i]) + " kcal\n");
                           day--;
                           daysLeft--;
                           if (day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                                 // Written differently from the other walks but with the same
                                 // result: December after January, otherwise the previous month's
                                 // length.
                                 day = NutritionData.daysInMonth[11];
                              } else {
                                 day = NutritionData.daysInMonth[month];
                              }
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     if (daysLeft < 1) {
                        buffer.append("\nEnde des Datensatzes.");
                     }
                     this.infoForm.append(buffer.toString());
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  case 2:
                     this.infoForm.setTitle("Verbrannte Kalorien");
                     for (int i = this.dietData.burnedHistory.length - 1; i >= this.dietData.burnedHistory.length - 7; i--) {
                        if (daysLeft > 0) {
                           // Burned calories are hundredths and use two-decimal formatting.
                           buffer.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.burnedHistory[i]) + " kcal\n");
                           daysLeft--;
                           if (--day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     if (daysLeft < 1) {
                        buffer.append("\nEnde des Datensatzes.");
                     }
                     this.infoForm.append(buffer.toString());
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  case 3:
                     this.infoForm.setTitle("Workout Min");
                     for (int i = this.dietData.workoutHistory.length - 1; i >= this.dietData.workoutHistory.length - 7; i--) {
                        if (daysLeft > 0) {
                           buffer.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.workoutHistory[i]) + " mins\n");
                           daysLeft--;
                           if (--day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     if (daysLeft < 1) {
                        buffer.append("\nEnde des Datensatzes.");
                     }
                     this.infoForm.append(buffer.toString());
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  case 4:
                     this.infoForm.setTitle("Distanz");
                     for (int i = this.dietData.distanceHistory.length - 1; i >= this.dietData.distanceHistory.length - 7; i--) {
                        if (daysLeft > 0) {
                           buffer.append(day + "/" + (month + 1) + "/" + year + ": "
                                   + formatHundredths(this.dietData.distanceHistory[i]) + " m\n");
                           daysLeft--;
                           if (--day == 0) {
                              if (--month < 0) {
                                 year--;
                                 month = 11;
                              }
                              day = NutritionData.daysInMonth[month];
                              if (month == 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
                                 day++;
                              }
                           }
                        }
                     }
                     if (daysLeft < 1) {
                        buffer.append("\nEnde des Datensatzes.");
                     }
                     this.infoForm.append(buffer.toString());
                     this.display.setCurrent(this.infoForm);
                     System.gc();
                     break;
                  default:
                     break;
               }
            } else if (command == cmdExit || command == cmdBack) {
               this.display.setCurrent(this.analysisList);
            }
         } else if (displayable.equals(this.graphList)) {
            if (command == List.SELECT_COMMAND || command == cmdSelect) {
               switch (((List) displayable).getSelectedIndex()) {
                  case 0:
                     this.dataMode = 18;
                     // graphMode tells the new ChartCanvas which series to draw. The canvas is
                     // created anew with the current dietData on each selection.
                     this.dietData.graphMode = 5;
                     break;
                  case 1:
                     this.dataMode = 2;
                     this.dietData.graphMode = 1;
                     break;
                  case 2:
                     this.dataMode = 20;
                     this.dietData.graphMode = 6;
                     break;
                  case 3:
                     this.dataMode = 21;
                     this.dietData.graphMode = 7;
                     break;
                  case 4:
                     this.dataMode = 22;
                     this.dietData.graphMode = 8;
                     break;
                  default:
                     break;
               }
               this.chartCanvas = null;
               this.chartCanvas = new ChartCanvas(this.dietData, this);
               this.chartCanvas.addCommand(cmdBack);
               this.chartCanvas.setCommandListener(this);
               this.display.setCurrent(this.chartCanvas);
            } else if (command == cmdExit || command == cmdBack) {
               this.display.setCurrent(this.analysisList);
            }
         } else if (command == cmdBack) {
            this.display.setCurrent(this.menuCanvas);
         }
      } else {
         System.gc();
         // Reached for infoForm and the alert. dataMode decides where the user goes next and is
         // mostly reset to 1 afterwards.
         switch (this.dataMode) {
            case 1:
               this.display.setCurrent(this.menuCanvas);
               break;
            case 2:
               this.display.setCurrent(this.dataList);
               this.dataMode = 1;
               break;
            case 9:
               this.display.setCurrent(this.extraList);
               this.dataMode = 1;
               break;
            case 10:
               this.display.setCurrent(this.settingsList);
               this.dataMode = 1;
               break;
            case 11:
               this.dataMode = 1;
               // Only OK confirms: totals are reset and a notice is shown. Any other command
               // returns to settings with nothing changed.
               if (command == cmdOK) {
                  this.dietData.resetTotals();
                  this.alert.setTitle("Total l\u00f6schen");
                  this.alert.setString("Aktuelle Summen auf Null setzen");
                  this.alert.setType(AlertType.INFO);
                  this.alert.setTimeout(Alert.FOREVER);
                  this.display.setCurrent(this.alert, this.settingsList);
                  break;
               }
               this.display.setCurrent(this.settingsList);
               break;
            default:
               this.display.setCurrent(this.menuCanvas);
               break;
         }
      }

      //special case for exit command
      if (command == cmdExit) {
         this.statusMessage = "Daten speichern...";
         this.menuCanvas.refresh();
         this.display.setCurrent(this.menuCanvas);
         SaveTask saveTask = new SaveTask(this, this.dietData);
         try {
            // The menu showing the saving status is set current before the 100 ms pause and the
            // start of SaveTask.
            Thread.sleep(100L);
         } catch (InterruptedException e) {
         }
         saveTask.start();
      }
   }

   /**
    * Writes the diet data, passing whether the intro flow is still pending, then the food
    * selection and the workout tracking state. The intro form's exit calls it directly on the UI
    * thread.
    */
   public final void saveAll() {
      this.dietData.save(this.showIntro);
      this.foodStore.saveSelection();
      this.workoutStore.saveTrackingState();
   }

   /**
    * Stores whatever the display shows now in the static savedScreen.
    */
   public final void rememberScreen() {
      savedScreen = this.display.getCurrent();
   }

   /**
    * Shows the remembered screen if there is one. Otherwise this is the first run: the status is
    * cleared, firstRun is set and the menu refreshed. A LimitAlertTask is then constructed with
    * the menu and the start screen; the object is not kept here.
    */
   public final void restoreScreen() {
      if (savedScreen != null) {
         this.display.setCurrent(savedScreen);
         return;
      }
      statusMessage = "";
      firstRun = true;
      this.menuCanvas.refresh();
      new LimitAlertTask(this, this.menuCanvas, this.startScreen);
   }

   /**
    * Builds the amount form under formMode 2. The amount is in hundredths of a portion, so 100
    * appears as '1'.
    */
   private void showConsumeForm(int amount) {
      formMode = 2;
      this.inputForm = null;
      this.inputForm = new Form("Konsumieren");
      this.inputForm.addCommand(cmdOK);
      this.inputForm.addCommand(cmdBack);
      this.inputForm.setCommandListener(this);
      this.valueField = null;
      this.valueField = new TextField("Wie viele?", formatHundredths(amount), 4, TextField.NUMERIC);
      this.inputForm.append(this.valueField);
      this.inputForm.append(this.foodStore.foodNames[this.categoryIndex][this.foodIndex] + "\n");
      String energy;
      if (this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex] == -1) {
         energy = "Spuren";
      } else {
         // Same energy scaling as in the OK handler: foodEnergy 95000 and amount 100 show '95'.
         energy = formatThousandths(this.foodStore.foodEnergy[this.categoryIndex][this.foodIndex] * amount / 100);
      }
      this.inputForm.append("Kalorien (kcal): " + energy + "\n");
      this.display.setCurrent(this.inputForm);
   }

   /**
    * Opens a food category. In logging mode row 0 is the manual calorie entry and every other row
    * is shifted down by one. In edit mode rows map to categories directly.
    */
   private void showFoodCategory(int index) {
      if (index == 0 && menuMode == 2) {
         showCalorieInputForm();
         return;
      }
      int category;
      if (menuMode == 2) {
         category = index - 1;
      } else {
         category = index;
      }
      this.categoryIndex = category;
      int length = this.foodStore.foodNames[category].length;
      // The list is rebuilt when it does not exist yet or when the store reports the category as
      // selected; otherwise the existing list is shown as it is.
      if (this.foodList == null || this.foodStore.isCategorySelected(category)) {
         String[] names = new String[length];
         for (int i = 0; i < length; i++) {
            names[i] = this.foodStore.foodNames[category][i];
         }
         if (this.foodList == null) {
            this.foodList = new List("Konsumieren", List.IMPLICIT, names, null);
            this.foodList.addCommand(cmdSelect);
            this.foodList.addCommand(cmdBack);
            this.foodList.setCommandListener(this);
         } else {
            // Deleting from the end keeps the remaining indexes valid while the list shrinks.
            for (int i = this.foodList.size() - 1; i > -1; i--) {
               this.foodList.delete(i);
            }
            for (int i = 0; i < length; i++) {
               this.foodList.append(names[i], null);
            }
            this.foodStore.selectCategory(category);
         }
         if (menuMode == 2) {
            this.foodList.setTitle("Konsumieren");
         } else {
            this.foodList.setTitle("Bearbeiten");
         }
      }
      this.display.setCurrent(this.foodList);
   }

   /**
    * Creates consumeList once, with one image per category and a 'Werte eingeben' row inserted at
    * position 0. A failure while loading images leaves the list null. The method returns true
    * whichever way creation went.
    */
   private boolean ensureConsumeList() {
      if (this.consumeList == null) {
         try {
            Image[] images = {
               Image.createImage("/beverages.png"),
               Image.createImage("/carbs.png"),
               Image.createImage("/cereal.png"),
               Image.createImage("/dairy.png"),
               Image.createImage("/fruit.png"),
               Image.createImage("/mealsmisc1.png"),
               Image.createImage("/meat.png"),
               Image.createImage("/soups.png"),
               Image.createImage("/mealsmisc.png"),
               Image.createImage("/vegetable.png")
            };
            Image image = Image.createImage("/consume12.png");
            this.consumeList = new List("Konsumieren", List.IMPLICIT, this.foodStore.categories, images);
            this.consumeList.addCommand(cmdSelect);
            this.consumeList.addCommand(cmdBack);
            this.consumeList.setCommandListener(this);
            // The inserted row makes the list one entry longer. showConsumeMenu later removes or
            // restores it by comparing the size with 11 and with 10.
            this.consumeList.insert(0, "Werte eingeben", image);
         } catch (Exception e) {
         }
      }
      return true;
   }

   /**
    * Builds the fixed lists and placeholder objects once. The menu canvas gets Select and Exit
    * here, and every screen registers this object as its listener.
    */
   private void createScreens() {
      this.menuCanvas.addCommand(cmdSelect);
      this.menuCanvas.addCommand(cmdExit);
      this.menuCanvas.setCommandListener(this);

      Image[] images;
      try {
         // If an icon cannot be loaded, the list is created without icons instead of failing.
         images = new Image[4];
         Image image = Image.createImage("/settings12.png");
         for (int i = 0; i < 4; i++) {
            images[i] = image;
         }
      } catch (Exception e) {
         images = null;
      }
      this.settingsList = new List("Einstellungen", List.IMPLICIT,
              new String[]{"Lebensmittel bearbeiten", "Workout bearbeiten", "Vorgaben bearbeiten", "Endsummen l\u00f6schen"}, images);
      this.settingsList.addCommand(cmdSelect);
      this.settingsList.addCommand(cmdBack);
      this.settingsList.setCommandListener(this);

      Image[] analysisImages;
      try {
         analysisImages = new Image[2];
         Image image = Image.createImage("/analysis12.png");
         for (int i = 0; i < 2; i++) {
            analysisImages[i] = image;
         }
      } catch (Exception e) {
         analysisImages = null;
      }
      this.analysisList = new List("Analyse", List.IMPLICIT, new String[]{
              "Grafik Tag", "Daten Tag"}, analysisImages);
      this.analysisList.addCommand(cmdSelect);
      this.analysisList.addCommand(cmdBack);
      this.analysisList.setCommandListener(this);

      Image[] dataImages;
      try {
         dataImages = new Image[5];
         Image image = Image.createImage("/analysis12.png");
         for (int i = 0; i < 5; i++) {
            dataImages[i] = image;
         }
      } catch (Exception e) {
         dataImages = null;
      }
      this.dataList = new List("Dateien", List.IMPLICIT,
              new String[]{"Gewicht", "Kalorien", "Verbrannte kalorien",
                 "Workout Min", "Strecke"}, dataImages);
      this.dataList.addCommand(cmdSelect);
      this.dataList.addCommand(cmdBack);
      this.dataList.setCommandListener(this);

      Image[] graphImages;
      try {
         graphImages = new Image[5];
         Image image = Image.createImage("/analysis12.png");
         for (int i = 0; i < 5; i++) {
            graphImages[i] = image;
         }
      } catch (Exception e) {
         graphImages = null;
      }
      this.graphList = new List("Grafiken", List.IMPLICIT,
              new String[]{"Gewicht", "Kalorien", "Verbrannte Kalorien",
                 "Workout Min", "Strecke"}, graphImages);
      this.graphList.addCommand(cmdSelect);
      this.graphList.addCommand(cmdBack);
      this.graphList.setCommandListener(this);

      Image[] personalImages;
      try {
         personalImages = new Image[6];
         Image image = Image.createImage("/personalfile12.png");
         for (int i = 0; i < 6; i++) {
            personalImages[i] = image;
         }
      } catch (Exception e) {
         personalImages = null;
      }
      this.personalList = new List("Personal File", List.IMPLICIT,
              new String[]{"Gewicht bearbeiten", "Kaloriengrenzen",
                 "Grenzen verbrannte Kalorien", "Workout Grenzen", "Strecken Grenzen",
                 "Daten bearbeiten"}, personalImages);
      this.personalList.addCommand(cmdSelect);
      this.personalList.addCommand(cmdBack);
      this.personalList.setCommandListener(this);

      // Placeholder form, fields and alert exist so that handlers and the stores can use them
      // before any real form has been built.
      this.inputForm = null;
      this.inputForm = new Form("temp");
      this.inputForm.addCommand(cmdOK);
      this.inputForm.addCommand(cmdBack);
      this.inputForm.setCommandListener(this);

      this.infoForm = null;
      this.infoForm = new Form("temp");
      this.infoForm.addCommand(cmdBack);
      this.infoForm.setCommandListener(this);

      this.valueField = null;
      this.valueField = new TextField("temp", null, 5, TextField.NUMERIC);

      this.nameField = null;
      this.nameField = new TextField("temp", null, 25, TextField.ANY);

      this.alert = new Alert("temp");
      this.recordTypeList = new List("Datensatz w\u00e4hlen", List.IMPLICIT,
              new String[]{"Kalorien", "Verbrannte Kalorien", "Workout Min",
                 "Strecke"}, null);
      this.recordTypeList.addCommand(cmdSelect);
      this.recordTypeList.addCommand(cmdBack);
      this.recordTypeList.setCommandListener(this);
   }

   /**
    * Empty limits form with OK and Back. The personal list replaces it with a filled one before
    * use.
    */
   private void createLimitsForm() {
      this.limitsForm = null;
      this.limitsForm = new Form("Grenzen bearbeiten");
      this.limitsForm.addCommand(cmdOK);
      this.limitsForm.addCommand(cmdBack);
      this.limitsForm.setCommandListener(this);
   }

   /**
    * Builds the weight form. Only mode 2 adds fields; any other mode leaves just the commands.
    */
   private void createWeightForm(int mode) {
      this.weightForm = null;
      this.weightForm = new Form("Gewicht");
      this.weightForm.addCommand(cmdOK);
      this.weightForm.addCommand(cmdBack);
      this.weightForm.setCommandListener(this);
      switch (mode) {
         case 2: {
            this.weightForm.append("Aktuelles Gewicht:");
            // The current weight comes from the newest history entry and the target from
            // targetWeight, both grams split into kg and g fields: 72500 shows as 72 and 500.
            int weight = this.dietData.weightHistory[this.dietData.weightHistory.length - 1];
            int target = this.dietData.targetWeight;
            this.weightKgField = null;
            this.weightKgField = new TextField("kg", "" + weight / 1000, 3, TextField.NUMERIC);
            this.weightForm.append(this.weightKgField);
            this.weightGramsField = null;
            this.weightGramsField = new TextField("g", "" + weight % 1000, 3, TextField.NUMERIC);
            this.weightForm.append(this.weightGramsField);
            this.weightForm.append("Zielgewicht:");
            this.targetKgField = null;
            this.targetKgField = new TextField("kg", "" + target / 1000, 3, TextField.NUMERIC);
            this.weightForm.append(this.targetKgField);
            this.targetGramsField = null;
            this.targetGramsField = new TextField("g", "" + target % 1000, 3, TextField.NUMERIC);
            this.weightForm.append(this.targetGramsField);
            break;
         }
         default:
            break;
      }
   }

   private void createHelpForm() {
      this.helpForm = null;
      this.helpForm = new Form("Kommen Sie in Schwung");
      if (this.showIntro) {
         this.helpForm.addCommand(cmdOK);
      } else {
         this.helpForm.addCommand(cmdBack);
      }
      this.helpForm.setCommandListener(this);
      this.helpForm.append("Mit NutriPlan N2 in Schwung zu kommen ist einfach.\n Tragen Sie zun\u00e4chst ihre Daten ein indem Sie einen pers\u00f6nlichen Ordner im Hauptmen\u00fc anlegen.\nW\u00e4hlen Sie dann Gewicht bearbeiten um ihr aktuelles Gewicht festzuhalten und ihr Zielgewicht festzulegen.\n");
      this.helpForm.append("Hier k\u00f6nnen Sie ihre Unter-und Obergrenzen f\u00fcr Kalorien, verbrannte Kalorien, Workout in Minuten und Strecke festlegen.");
      this.helpForm.append("Um Ihren Konsum aufzuzeichnen, w\u00e4hlen Sie ein Lebensmittel oder ein Getr\u00e4nk aus der Liste und w\u00e4hlen sie 'Werte eingeben' im Konsummen\u00fc und tippen sie die Kalorienanzahl direkt ein.\n");
      this.helpForm.append("Um Ihr Workoutprogramm aufzuzeichnen, w\u00e4hlen Sie ein Workout aus dem Workoutmen\u00fc oder w\u00e4hlen Sie 'Werte eingeben' und tippen Sie die Anzahl verbrannter Kalorien, Workout in Minuten oder die zur\u00fcckgelegte Strecke direkt ein.\n");
      this.helpForm.append("W\u00e4hlen Sie 'Liste' im Hauptmen\u00fc um den Gesamtkonsum von heute zu sehen.\nW\u00e4hlen Sie 'Analyse' im Hauptmen\u00fc um ihre Fortschitte mit NutriPlan N2 zu sehen.");
   }

   /**
    * Shows the workout list for the current menuMode, unless the store is still loading or holds
    * no names; those cases show an alert instead.
    */
   private void showWorkouts() {
      // If workout store is busy, give the user feedback and return...
      if (workoutStore.busy) {
         this.alert.setTitle("Laden...");
         this.alert.setString("Workouts wird geladen" + " - Bitte warten");
         this.alert.setType(AlertType.INFO);
         this.alert.setTimeout(Alert.FOREVER);
         this.display.setCurrent(this.alert);
         return;
      }

      // Attempt to display the Workouts list...
      int length;
      if ((length = workoutStore.exerciseNames.length) <= 0) {
         this.alert.setTitle("Keine Workouts");
         this.alert.setString("Keine Workouts gespeichert");
         this.alert.setType(AlertType.ERROR);
         this.alert.setTimeout(Alert.FOREVER);
         this.display.setCurrent(this.alert);
         return;
      }
      // The list is rebuilt when it does not exist or the store has set ready; ready is cleared
      // after the rebuild so the next call reuses the list.
      if (this.workoutList == null || (workoutStore.ready)) {
         String[] names;
         names = new String[length];
         for (int i = 0; i < length; i++) {
            names[i] = workoutStore.exerciseNames[i];
         }
         if (this.workoutList == null) {
            Image[] images;
            try {
               // The icon array has 21 slots: the first gets the workouts icon, the other 20 the
               // job icon.
               images = new Image[21];
               images[0] = Image.createImage("/workouts.png");
               Image image = Image.createImage("/job.png");
               for (int i = 1; i < 21; i++) {
                  images[i] = image;
               }
            } catch (Exception e) {
               images = null;
            }
            this.workoutList = new List("Workout", List.IMPLICIT, names, images);
            this.workoutList.addCommand(cmdSelect);
            this.workoutList.addCommand(cmdBack);
            this.workoutList.setCommandListener(this);
         } else {
            for (int i = this.workoutList.size() - 1; i > -1; i--) {
               this.workoutList.delete(i);
            }
            Image image;
            try {
               image = Image.createImage("/job.png");
            } catch (Exception e) {
               image = null;
            }
            for (int i = 0; i < length; i++) {
               this.workoutList.append(names[i], image);
            }
         }
         workoutStore.ready = false;
      }

      // Edit mode drops the first row when the list has 21 rows, and logging mode re-inserts it
      // when it has 20, so switching modes toggles that one row.
      if (menuMode == 1) {
         this.workoutList.setTitle("Bearbeiten");
         if (this.workoutList.size() == 21) {
            this.workoutList.delete(0);
         }
      } else if (menuMode == 2) {
         try {
            Image image = Image.createImage("/workouts.png");
            if (this.workoutList.size() == 20) {
               this.workoutList.insert(0, "Werte eingeben", image);
            }
            this.workoutList.setTitle("Workout");
         } catch (Exception e) {
         }
      }

      this.display.setCurrent(this.workoutList);
   }

   /**
    * Shows the consume list, first dropping its manual-entry row when editing or restoring it when
    * logging, through the sizes 11 and 10.
    */
   private void showConsumeMenu() {
      if (ensureConsumeList()) {
         if (this.menuMode == 1) {
            if (this.consumeList.size() == 11) {
               this.consumeList.delete(0);
            }
            this.consumeList.setTitle("bearbeiten");
         } else if (this.menuMode == 2) {
            try {
               Image image = Image.createImage("/consume12.png");
               if (this.consumeList.size() == 10) {
                  this.consumeList.insert(0, "Werte eingeben", image);
               }
               this.consumeList.setTitle("Konsumieren");
            } catch (Exception e) {
            }
         }
         this.display.setCurrent(this.consumeList);
      }
   }

   /**
    * Shows today's totals from the newest entry of each history. It sets dataMode 1, so Back on
    * this infoForm returns to the menu.
    */
   private void showTotals() {
      StringBuffer buffer = new StringBuffer(512);
      this.dataMode = 1;
      this.infoForm = null;
      this.infoForm = new Form("Liste");
      this.infoForm.addCommand(cmdBack);
      this.infoForm.setCommandListener(this);
      buffer.append("Aktuelle Summen:\n");
      buffer.append("Kalorien: " + formatThousandths(this.dietData.calorieHistory[this.dietData.calorieHistory.length - 1]) + " kcal\n");
      buffer.append("Gewicht: ");
      int weight = this.dietData.weightHistory[this.dietData.weightHistory.length - 1];
      buffer.append(weight / 1000 + "kg ");
      buffer.append(weight % 1000 + "g\n");
      buffer.append("Verbrannte Kalorien: " + formatHundredths(this.dietData.burnedHistory[this.dietData.burnedHistory.length - 1]) + " kcal\n");
      buffer.append("Workout Min: " + formatHundredths(this.dietData.workoutHistory[this.dietData.workoutHistory.length - 1]) + " mins\n");
      buffer.append("Strecke: " + formatHundredths(this.dietData.distanceHistory[this.dietData.distanceHistory.length - 1]) + " m");
      this.infoForm.append(buffer.toString());
      this.display.setCurrent(this.infoForm);
   }

   /**
    * Turns decimal text into the digits of an integer in thousandths. Digits are kept, one '.' is
    * allowed with at most three digits after it, and zeros pad the fraction to three places.
    * '12.5' gives '12500', '5' gives '5000', '' gives '000'. A second dot, four or more decimals,
    * or any other character including '-' gives '-', which callers test with startsWith and which
    * makes parseInt throw.
    */
   private static String parseDecimal(String string) {
      int maxPlaces = 3;

      final char[] chars = string.toCharArray();
      final int length = chars.length;
      final StringBuffer buf = new StringBuffer(10);
      boolean decimal = false;
      int j = maxPlaces;

      // Parse the string for digits and a single '.' with at most three decimals
      for (int i = 0; i < length; i++) {
         if (Character.isDigit(chars[i])) {
            buf.append(chars[i]);
         } else {
            if (chars[i] == '.') {
               if (decimal
                       || i < (length - 1) - maxPlaces) {
                  return "-";
               } else {
                  decimal = true;
                  j = i - ((length - 1) - maxPlaces);
               }
            } else {
               return "-";
            }
         }
      }

      // Pad with zeroes up to three decimal places
      for (int i = 0; i < j; i++) {
         buf.append('0');
      }
      return (buf.toString());
   }

   /**
    * Follows the same rules and gives the same results as parseDecimal. It is used for the food
    * energy field, where its '-' result is stored as -1, the trace marker.
    */
   private static String parseEnergy(String string) {
      int maxPlaces = 3;

      final char[] chars = string.toCharArray();
      final int length = chars.length;
      final StringBuffer buf = new StringBuffer(10);
      boolean decimal = false;
      int j = maxPlaces;

      // Parse the string for digits and a single '.' with at most three decimals
      for (int i = 0; i < length; i++) {
         if (Character.isDigit(chars[i])) {
            buf.append(chars[i]);
         } else {
            if (chars[i] == '.') {
               if (decimal
                       || i < (length - 1) - maxPlaces) {
                  return "-";
               } else {
                  decimal = true;
                  j = i - ((length - 1) - maxPlaces);
               }
            } else {
               return "-";
            }
         }
      }

      // Pad with zeroes up to three decimal places
      for (int i = 0; i < j; i++) {
         buf.append('0');
      }
      return (buf.toString());
   }

   /**
    * Renders a hundredths integer as text: the integer part, then exactly two decimals only when
    * the fraction is nonzero. 1250 gives '12.50', 1200 gives '12', 5 gives '0.05', -1250 gives
    * '-12.50'.
    */
   private static String formatHundredths(int i) {
      int digit = 100;
      final StringBuffer buf = new StringBuffer(10);
      if (i < 0) {
         buf.append('-');
         i = -i;
      }
      buf.append(i / digit);
      if (i % digit > 0) {
// fraction is not zero
         buf.append('.');
         // Each pass takes the remainder below the current power of ten and divides it down to one
         // digit, so zeros inside the fraction are kept: 5 yields '0' then '5'.
         while (digit > 1) {
            int place = i % digit;
            digit /= 10;
            if (digit != 1) {
               place /= digit;
            }
            buf.append(place);
         }
      }
      return buf.toString();
   }

   /**
    * Same scheme with three decimals: 12500 gives '12.500', 1005 gives '1.005', 3000 gives '3'.
    */
   private static String formatThousandths(int i) {
      int digit = 1000;
      final StringBuffer buf = new StringBuffer(10);
      if (i < 0) {
         buf.append('-');
         i = -i;
      }
      buf.append(i / digit);
      if (i % digit > 0) {
// fraction is not zero
         buf.append('.');
         while (digit > 1) {
            int place = i % digit;
            digit /= 10;
            if (digit != 1) {
               place /= digit;
            }
            buf.append(place);
         }
      }

      return buf.toString();
   }

   /**
    * Shows a FoodLoader's error over the current screen. For a NutritionData whose silent flag is
    * set, the title and text are copied into the alert but nothing is displayed.
    */
   public final void showDialog(FoodLoader foodLoader) {
      alert.setTitle(foodLoader.getErrorTitle());
      alert.setString(foodLoader.getErrorMessage());

      // Show dialogs only if 'silent' is false;
      // always generate an alert for other FoodLoader objects...
      if (foodLoader instanceof NutritionData) {
         if (((NutritionData) foodLoader).silent) {
            return;
         } else {
            alert.setType(AlertType.ERROR);
         }
      } else {
         alert.setType(AlertType.ERROR);
      }
      alert.setTimeout(Alert.FOREVER);

      // Display the Alert...
      this.display.setCurrent(alert, this.display.getCurrent());
   }

   /**
    * Manual calorie entry under formMode 10; the field takes whole kcal, preset to 0.
    */
   private void showCalorieInputForm() {
      formMode = 10;
      this.inputForm = null;
      this.inputForm = new Form("Wie viele");
      this.inputForm.addCommand(cmdOK);
      this.inputForm.addCommand(cmdBack);
      this.inputForm.setCommandListener(this);
      this.valueField = null;
      this.valueField = new TextField("Kalorien (kcal) ", "0", 4, TextField.NUMERIC);
      this.inputForm.append(this.valueField);
      this.display.setCurrent(this.inputForm);
   }

   /**
    * Manual workout entry under formMode 21, with burned calories, minutes and distance fields,
    * each preset to 0.
    */
   private void showWorkoutInputForm() {
      System.gc();
      this.inputForm = null;
      this.inputForm = new Form("Workout");
      this.inputForm.addCommand(cmdOK);
      this.inputForm.addCommand(cmdBack);
      this.inputForm.setCommandListener(this);
      formMode = 21;
      this.burnedField = null;
      this.burnedField = new TextField("Verbrannte Kalorien (kcal): ", "0", 5, TextField.NUMERIC);
      this.inputForm.append(this.burnedField);
      this.valueField = null;
      this.valueField = new TextField("Workout (min): ", "0", 4, TextField.NUMERIC);
      this.inputForm.append(this.valueField);
      this.distanceField = null;
      this.distanceField = new TextField("Strecke (m): ", "0", 6, TextField.NUMERIC);
      this.inputForm.append(this.distanceField);
      this.display.setCurrent(this.inputForm);
      System.gc();
   }

   /**
    * Acts on the menu canvas's selectedIndex, rows 1 to 9; other values do nothing. The consume
    * and workout rows set menuMode 2 before building their lists, so those lists open in logging
    * form.
    */
   public final void handleMainMenu() {
      switch (this.menuCanvas.selectedIndex) {
         case 1:
            showTotals();
            return;
         case 2:
            this.menuMode = 2;
            showConsumeMenu();
            return;
         case 3:
            this.menuMode = 2;
            showWorkouts();
            return;
         case 4:
            this.display.setCurrent(this.analysisList);
            System.gc();
            return;
         case 5:
            this.display.setCurrent(this.personalList);
            return;
         case 6:
            this.display.setCurrent(this.settingsList);
            System.gc();
            return;
         case 7: {
            Image[] images;
            try {
               images = new Image[4];
               Image image = Image.createImage("/information12.png");
               for (int i = 0; i < 4; i++) {
                  images[i] = image;
               }
            } catch (Exception e) {
               images = null;
            }
            // The help list is created anew on every visit; its handlers return to the menu.
            this.helpList = new List("Hilfe", List.IMPLICIT, new String[]{"\u00dcber", "In Schwung kommen", "Tips", "Unterst\u00fctzung"}, images);
            this.helpList.addCommand(cmdSelect);
            this.helpList.addCommand(cmdBack);
            this.helpList.setCommandListener(this);
            this.display.setCurrent(this.helpList);
            return;
         }
         case 8: {
            this.inputForm = null;
            // formMode 20 makes any command on this warning form return to the menu.
            formMode = 20;
            this.inputForm = new Form("Warnung");
            this.inputForm.addCommand(cmdBack);
            this.inputForm.setCommandListener(this);
            this.inputForm.append("Dieses System ist kein medizinisches Ger\u00e4t. Die Erschaffer dieses Systems sind nicht erm\u00e4chtigt medizinische Ratschl\u00e4ge zu erteilen. Durch die starke Variation in der Zusammmensetzung der Lebensmittel und bei der Verbrennung von Kalorien enthalten die Berechnungen und Statistiken dieses Systems m\u00f6glicherweise eine grosse Fehlerspannweite. Die Erschaffer dieses Systems empfehlen zus\u00e4tzlich den Besuch bei einem Arzt oder einem Ern\u00e4hrungsberater um sich \u00fcber Ern\u00e4hrung und Fitness yu informieren");
            this.display.setCurrent(this.inputForm);
            return;
         }
         case 9: {
            // Same background save as the exit command, shown on the menu with a saving status
            // before the thread starts.
            statusMessage = "Daten werden gespeichert...";
            this.menuCanvas.refresh();
            this.display.setCurrent(this.menuCanvas);
            SaveTask saveTask = new SaveTask(this, this.dietData);
            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
            saveTask.start();
            break;
         }
         default:
            break;
      }
   }
}
