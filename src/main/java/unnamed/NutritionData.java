package unnamed;

import java.util.Calendar;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The diary: a week of daily totals, the limits and the weights, kept in one record of the
 * "Tagebuch" record store. Each history holds 7 days, oldest first and today last. Calories are
 * kept in thousandths of a kcal, weights in grams, and everything else, limits included, in
 * hundredths.
 */
public final class NutritionData implements FoodLoader {

    /**
     * Days of each month, January first, in a year without a leap day.
     */
    public static int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    // Byte layout of recordData. Every int is 4 bytes, most significant first. Each limit set is
    // max, min and target, then the alarm byte (1 on, 0 off); the controller writes the burned,
    // workout and distance sets itself.
    private static final int INTRO = 0;
    private static final int DAY = 1;
    private static final int WEIGHT_RECORDED = 5;
    private static final int CURRENT_WEIGHT = 6;
    private static final int TARGET_WEIGHT = 10;
    private static final int WEIGHT_KG = 14;
    private static final int WEIGHT_GRAMS = 15;
    private static final int TARGET_KG = 19;
    private static final int TARGET_GRAMS = 20;
    private static final int CALORIE_LIMITS = 117;
    private static final int BURNED_LIMITS = 130;
    private static final int WORKOUT_LIMITS = 143;
    private static final int DISTANCE_LIMITS = 156;
    private static final int HISTORIES = 169;
    private static final int TODAY = 6;

    private RecordStore store;
    private FoodStore foods;
    /**
     * Day number of the today slot, counted from the start of year 1.
     */
    private int day;
    private int currentWeight;
    private byte weightKg;
    private byte targetKg;

    public byte[] recordData = new byte[HISTORIES + 5 * 7 * 4];
    public int[] weightHistory = new int[7];
    public int[] calorieHistory = new int[7];
    public int[] burnedHistory = new int[7];
    public int[] workoutHistory = new int[7];
    public int[] distanceHistory = new int[7];
    /**
     * The histories in their order in recordData, which load and save share.
     */
    private final int[][] histories = {weightHistory, calorieHistory, burnedHistory, workoutHistory, distanceHistory};

    public int calorieMax;
    public int calorieMin;
    public int calorieTarget;
    public boolean calorieAlarm;
    public int burnedMax;
    public int burnedMin;
    public int burnedTarget;
    public boolean burnedAlarm;
    public int workoutMax;
    public int workoutMin;
    public int workoutTarget;
    public boolean workoutAlarm;
    public int distanceMax;
    public int distanceMin;
    public int distanceTarget;
    public boolean distanceAlarm;

    public int targetWeight;
    public byte weightRecorded;
    public short currentWeightGrams;
    public short targetWeightGrams;

    /**
     * Chart to draw: 5 weight, 1 calories, 6 burned, 7 workout minutes, 8 distance.
     */
    public int graphMode;
    public boolean imperial;
    public boolean silent;
    public String introTitle;
    public String introText;
    public String errorTitle = "";
    public String errorMessage = "";

    public NutritionData(FoodStore foods) {
        this.foods = foods;
    }

    public final String getErrorTitle() {
        return errorTitle;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reads the saved diary. Returns 1 for the first-run intro (no record, or one saved during
     * the intro), 2 when the phone's date lies before the saved today slot, and 0 otherwise. For
     * 0 and 1 the histories have moved on to today.
     */
    public final int loadState() {
        int today = dayNumber(Calendar.getInstance());
        day = today;
        try {
            store = RecordStore.openRecordStore("Tagebuch", false);
            recordData = store.getRecord(1);
            store.closeRecordStore();
            store = null;
        } catch (RecordStoreNotFoundException ex) {
            return 1;
        } catch (RecordStoreException ex) {
            errorTitle = "Speicherfehler";
            errorMessage = (new StringBuffer()).append("Das Tagebuch konnte nicht gelesen werden. (debug = ").append(ex.getMessage()).append(")").toString();
            return 1;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (Exception ex) {
                }
            }
        }
        day = getInt(DAY);
        weightRecorded = recordData[WEIGHT_RECORDED];
        currentWeight = getInt(CURRENT_WEIGHT);
        targetWeight = getInt(TARGET_WEIGHT);
        weightKg = recordData[WEIGHT_KG];
        currentWeightGrams = (short) getInt(WEIGHT_GRAMS);
        targetKg = recordData[TARGET_KG];
        targetWeightGrams = (short) getInt(TARGET_GRAMS);
        calorieMax = getInt(CALORIE_LIMITS);
        calorieMin = getInt(CALORIE_LIMITS + 4);
        calorieTarget = getInt(CALORIE_LIMITS + 8);
        calorieAlarm = recordData[CALORIE_LIMITS + 12] == 1;
        burnedMax = getInt(BURNED_LIMITS);
        burnedMin = getInt(BURNED_LIMITS + 4);
        burnedTarget = getInt(BURNED_LIMITS + 8);
        burnedAlarm = recordData[BURNED_LIMITS + 12] == 1;
        workoutMax = getInt(WORKOUT_LIMITS);
        workoutMin = getInt(WORKOUT_LIMITS + 4);
        workoutTarget = getInt(WORKOUT_LIMITS + 8);
        workoutAlarm = recordData[WORKOUT_LIMITS + 12] == 1;
        distanceMax = getInt(DISTANCE_LIMITS);
        distanceMin = getInt(DISTANCE_LIMITS + 4);
        distanceTarget = getInt(DISTANCE_LIMITS + 8);
        distanceAlarm = recordData[DISTANCE_LIMITS + 12] == 1;
        for (int h = 0; h < histories.length; h++) {
            for (int i = 0; i < 7; i++) {
                histories[h][i] = getInt(HISTORIES + (h * 7 + i) * 4);
            }
        }
        if (today < day) {
            // The saved day is kept, so a save leaves the diary as it was.
            introTitle = "Datum pr\u00fcfen";
            introText = "Das Datum des Telefons liegt vor dem zuletzt gespeicherten Tag. Bitte stellen Sie das richtige Datum ein und starten Sie neu.";
            return 2;
        }
        // Each history moves left by the days passed; the new days start at 0, and the weight
        // carries on from the last one.
        int passed = today - day;
        int weight = weightHistory[TODAY];
        for (int h = 0; h < histories.length; h++) {
            for (int i = 0; i < 7; i++) {
                histories[h][i] = i + passed < 7 ? histories[h][i + passed] : (h == 0 ? weight : 0);
            }
        }
        day = today;
        return recordData[INTRO] == 1 ? 1 : 0;
    }

    /**
     * Writes the diary, keeping the intro flag of the last save.
     */
    public final void commit() {
        save(recordData[INTRO] == 1);
    }

    /**
     * Writes the diary with the given intro flag. On failure errorTitle and errorMessage tell why;
     * after a good save errorTitle is empty.
     */
    public final void save(boolean intro) {
        errorTitle = "";
        errorMessage = "";
        recordData[INTRO] = (byte) (intro ? 1 : 0);
        putInt(DAY, day);
        recordData[WEIGHT_RECORDED] = weightRecorded;
        putInt(CURRENT_WEIGHT, currentWeight);
        putInt(TARGET_WEIGHT, targetWeight);
        recordData[WEIGHT_KG] = weightKg;
        putInt(WEIGHT_GRAMS, currentWeightGrams);
        recordData[TARGET_KG] = targetKg;
        putInt(TARGET_GRAMS, targetWeightGrams);
        for (int h = 0; h < histories.length; h++) {
            for (int i = 0; i < 7; i++) {
                putInt(HISTORIES + (h * 7 + i) * 4, histories[h][i]);
            }
        }
        try {
            store = RecordStore.openRecordStore("Tagebuch", true);
            if (store.getNumRecords() == 0) {
                store.addRecord(recordData, 0, recordData.length);
            } else {
                store.setRecord(1, recordData, 0, recordData.length);
            }
            store.closeRecordStore();
            store = null;
        } catch (RecordStoreFullException ex) {
            errorTitle = "Speicherfehler";
            errorMessage = (new StringBuffer()).append("Kein Platz mehr, um das Tagebuch zu speichern. (debug = ").append(ex.getMessage()).append(")").toString();
        } catch (RecordStoreException ex) {
            errorTitle = "Speicherfehler";
            errorMessage = (new StringBuffer()).append("Das Tagebuch konnte nicht gespeichert werden. (debug = ").append(ex.getMessage()).append(")").toString();
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Adds thousandths of a kcal to today. Returns false when today's total, in hundredths, is
     * over calorieMax.
     */
    public final boolean addCalories(int calories) {
        calorieHistory[TODAY] += calories;
        return calorieHistory[TODAY] / 10 <= calorieMax;
    }

    /**
     * amount is in hundredths of a unit. Returns the added thousandths of a kcal; a food with
     * energy -1 (traces) adds nothing.
     */
    public final String consumeFood(int category, int food, int amount) {
        int energy = foods.foodEnergy[category][food];
        int calories = energy == -1 ? 0 : energy * amount / 100;
        addCalories(calories);
        return Integer.toString(calories);
    }

    public final void addBurnedCalories(int burned) {
        burnedHistory[TODAY] += burned;
    }

    public final void addWorkoutMinutes(int minutes) {
        workoutHistory[TODAY] += minutes;
    }

    public final void addDistance(int distance) {
        distanceHistory[TODAY] += distance;
    }

    public final void setCalorieRecord(int value, int index) {
        calorieHistory[index] = value;
    }

    public final void setBurnedRecord(int value, int index) {
        burnedHistory[index] = value;
    }

    public final void setWorkoutRecord(int value, int index) {
        workoutHistory[index] = value;
    }

    public final void setDistanceRecord(int value, int index) {
        distanceHistory[index] = value;
    }

    public final void resetTotals() {
        calorieHistory[TODAY] = 0;
        burnedHistory[TODAY] = 0;
        workoutHistory[TODAY] = 0;
        distanceHistory[TODAY] = 0;
    }

    public final void setCalorieMax(int max) {
        calorieMax = max;
        putInt(CALORIE_LIMITS, max);
    }

    public final void setCalorieMin(int min) {
        calorieMin = min;
        putInt(CALORIE_LIMITS + 4, min);
    }

    public final void setCalorieTarget(int target) {
        calorieTarget = target;
        putInt(CALORIE_LIMITS + 8, target);
    }

    public final void setCalorieAlarm(boolean alarm) {
        calorieAlarm = alarm;
        recordData[CALORIE_LIMITS + 12] = (byte) (alarm ? 1 : 0);
    }

    /**
     * Keeps the first weight in grams.
     */
    public final void setCurrentWeight(int weight) {
        currentWeight = weight;
        weightRecorded = 1;
    }

    public final void setTargetWeight(int weight) {
        targetWeight = weight;
    }

    public final byte currentWeightKg() {
        return weightKg;
    }

    public final void setWeightKg(byte kg) {
        weightKg = kg;
    }

    public final void setWeightGrams(short grams) {
        currentWeightGrams = grams;
    }

    public final byte targetWeightKg() {
        return targetKg;
    }

    public final void setTargetWeightKg(byte kg) {
        targetKg = kg;
    }

    public final void setTargetWeightGrams(short grams) {
        targetWeightGrams = grams;
    }

    /**
     * The day's number in its year, 0 for 1 January, leap days counted.
     */
    public final int dayOfYear(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int days = date.get(Calendar.DATE) - 1;
        for (int i = 0; i < month; i++) {
            days += daysInMonth[i];
        }
        if (month > 1 && (year % 100 != 0 && year % 4 == 0 || year % 400 == 0)) {
            days++;
        }
        return days;
    }

    /**
     * Days from the start of year 1, so that days passed can be counted across a new year.
     */
    private int dayNumber(Calendar date) {
        int years = date.get(Calendar.YEAR) - 1;
        return years * 365 + years / 4 - years / 100 + years / 400 + dayOfYear(date);
    }

    private void putInt(int offset, int value) {
        recordData[offset] = (byte) ((value >> 24) & 0xff);
        recordData[offset + 1] = (byte) ((value >> 16) & 0xff);
        recordData[offset + 2] = (byte) ((value >> 8) & 0xff);
        recordData[offset + 3] = (byte) (value & 0xff);
    }

    private int getInt(int offset) {
        return ((recordData[offset] & 0xff) << 24) + ((recordData[offset + 1] & 0xff) << 16)
                + ((recordData[offset + 2] & 0xff) << 8) + (recordData[offset + 3] & 0xff);
    }
}
