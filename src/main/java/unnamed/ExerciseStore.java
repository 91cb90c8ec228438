package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Loads exercise information from the persistant storage.
 * Also saves new exercise values into persistant storage.
 */
public final class ExerciseStore extends Thread implements FoodLoader {

    /*
     * record store object to save the exercise values
     * in persistant storage
     */
    private RecordStore store;


    /**
     * Indexed by exercise position; index 0 is the "Werte eintragen" entry with 0 calories.
     */
    public String[] exerciseNames;
    public int[] exerciseCalories;
    public boolean ready;
    /**
     * Stored as the only byte of record 1 in the "Übungen verfolgen" store.
     */
    public byte trackingState;//tracking state byte kept in its own record store

    private boolean[] loadedFlags;//records which exercises are loaded
    private byte[] recordIds;
    /**
     * True while loadDefaults or run is rebuilding the arrays; readers should not rely on the
     * arrays until it is false again.
     */
    public boolean busy;//if set to true, threads will be updating this objects data

    public String errorMessage;
    public String errorTitle;

    private NutritionController listener;

    /**
     * Latest error message from the exercise loader
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Latest error title
     */
    public final String getErrorTitle() {
        return errorTitle;
    }

    /**
     * Constructor initialises object and sets
     * the busy and ready flags
     */
    public ExerciseStore(NutritionController parent) {

        listener = parent;

        //set MIDP object handles to null
        store = null;

        //set arrays to null
        exerciseNames = null;
        exerciseCalories = null;
        recordIds = null;
        loadedFlags = null;
        recordIds = null;

        //set some flags
        busy = true;//loadDefaults sets busy to false - only busy when this thread is running
        // busy starts true and stays true until the loader thread finishes.
        ready = true;

        //configure error handling
        errorMessage = "";
        errorTitle = "";

        trackingState = 0;
    }

    /**
     * Overwrites record 1 of an existing store and never creates it. If run has not yet created
     * the store, the not-found error is a RecordStoreException and is ignored.
     */
    public final void saveTrackingState() {
        //save the tracking state in persistant storage
        try {
            //open the record store object
            store = RecordStore.openRecordStore("Übungen verfolgen", false);
            //update record 1 with a new tracking state byte
            store.setRecord(1, new byte[]{trackingState}, 0, 1);
            //close the record store
            store.closeRecordStore();
            // Nulling the handle after closing stops the finally block from closing the store a
            // second time.
            store = null;
        } catch (RecordStoreException error) {
            //failure to save the tracking state is ignored
        } finally {
            //make sure the persistance store is closed
            if (store != null) {
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (Exception finalException) {
                }
            }
        }
    }

    /**
     * Deletes the "Übungen" store and then reloads the defaults on a new thread. The method
     * returns before that thread finishes, busy stays true until it does, and the result reflects
     * only the erase.
     */
    public final boolean eraseAllExercises() {

        this.busy = true;
        boolean exercisesErased = true;
        /*delete all stored exercises
         *
         * get stored record store names list
         */
        String storeNames[] = null;//hold list of record store names

        // listRecordStores returns null when the MIDlet has no record stores at all.
        if ((storeNames = RecordStore.listRecordStores()) != null) {
            //names is not null - there are record stores
            for (int k = 0; k < storeNames.length; k++) {
                if (storeNames[k].equals("Übungen")) {
                    try {
                        //delete the record store
                        //open the record store object
                        store = RecordStore.openRecordStore("Übungen", false);
                        RecordEnumeration exercises = store.enumerateRecords(null, null, false);
                        while (exercises.hasNextElement()) {
                            //delete the record
                            store.deleteRecord(exercises.nextRecordId());
                        }
                        //close the record store
                        store.closeRecordStore();
                        store = null;
                        // The store is closed first because deleteRecordStore fails on a store
                        // that is still open.
                        RecordStore.deleteRecordStore("Übungen");
                    } catch (RecordStoreNotFoundException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Error finding stored exercise data to erase. (debug = " + error.getMessage() + ")";
                        exercisesErased = false;
                    } catch (InvalidRecordIDException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Exercise erasing failed. (debug = " + error.getMessage() + ")";
                        exercisesErased = false;
                    } catch (RecordStoreNotOpenException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Cannot access persistant storage - failed to erase. (debug = " + error.getMessage() + ")";
                        exercisesErased = false;
                    } catch (RecordStoreFullException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Error erasing exercises. (debug = " + error.getMessage() + ")";
                        exercisesErased = false;
                    } catch (RecordStoreException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Error occured while trying to erase exercises. (debug = " + error.getMessage() + ")";
                        exercisesErased = false;
                    } finally {
                        //ensure that the record store gets closed
                        if (store != null) {
                            try {
                                store.closeRecordStore();
                                store = null;
                            } catch (Exception finalException) {
                            }
                        }
                    }
                    // Only one store can carry this name, so the scan stops at the first match.
                    break;
                }
            }
        }
        //load default exercises
        Thread loadDefaults = new Thread() {

            public final void run() {
                loadDefaults();
            }
        };
        loadDefaults.start();
        return exercisesErased;
    }

    private void loadDefaults() {
        // Set here as well because erase starts this method directly on its own thread.
        this.busy = true;//stops two threads running at the same time


        exerciseNames = new String[]{"Werte eintragen", "Aerobic, hohe Belastung",
            "Badminton", "Basketball", "Boxen",
            "Kanu fahren, gemässigt", "Kricket", "Fahrrad fahren",
            "Golf", "Hockey", "Joggen",
            "Judo, Karate", "Rugby", "Skifahren",
            "Squash", "Fussball", "Schwimmen",
            "Tennis", "Volleyball", "Spazieren gehen",
            "Gewichte stemmen"};

        // Parallel to exerciseNames: 21 entries each, matched by index.
        exerciseCalories = new int[]{0, 117, 117, 133, 100, 117, 83, 66, 66, 133, 133, 167, 167, 117, 200, 167, 167, 117, 133, 58, 100};

        loadedFlags = new boolean[exerciseNames.length];
        recordIds = new byte[exerciseNames.length];

        //flag loading of thread(s) as complete
        this.ready = true;
        this.busy = false;
    }

    public final boolean saveExercise(int recordNo, String name, int calValue) {

        // The caller's value is compared in tens against the stored value. It is divided back by
        // 10 before it is written.
        calValue *= 10;

        /*
         * save the users new exercise name / value information
         * update our session data AND write the info to the record store
         */
        if (exerciseNames[recordNo].equals(name) && exerciseCalories[recordNo] == calValue) {
            //the new exercise is the same as the old one, just return with true
            return true;
        }

        String[] names = RecordStore.listRecordStores();
        boolean recordMissing = true;
        boolean exercisesSaved = true;

        if (names != null) {
            for (int k = 0; k < names.length; k++) {
                if (names[k].equals("Übungen")) {
                    recordMissing = false;
                    break;
                }
            }
        }

        // Record layout: byte 0 holds the exercise index, bytes 1 onward hold the name followed by
        // a zero terminator, and bytes 30-33 hold the calories, high byte first.
        try {
            //open the record store or create one
            store = RecordStore.openRecordStore("Übungen", recordMissing);

            //make the fixed length byte array to be saved as a record
            byte[] exerciseInformation =
                    new byte[34];

            //add the item index value to the record
            exerciseInformation[0] = (byte) recordNo;

            //add the name to the record
            byte[] nameBytes;
            int stringLength;

            // The name is capped at 28 bytes so that the name and its terminator end by byte 29
            // and never overlap the calorie field at byte 30.
            if ((nameBytes = name.getBytes()).length > 28) {
                stringLength = 28;//length after truncation
            } else {
                stringLength = nameBytes.length;
            }
            System.arraycopy(nameBytes, 0, exerciseInformation, 1, stringLength);

            //exerciseCalories is held divided by 10
            System.out.println("Neue Kalorien: " + calValue);
            calValue /= 10;

            //add the values to the array
            exerciseInformation[stringLength + 1] = 0;
            // Example: 117 is written as bytes 00 00 00 75.
            exerciseInformation[30] = (byte) ((calValue >> 24) & 0xff);
            exerciseInformation[31] = (byte) ((calValue >> 16) & 0xff);
            exerciseInformation[32] = (byte) ((calValue >> 8) & 0xff);
            exerciseInformation[33] = (byte) (calValue & 0xff);

            // An exercise already backed by a record is overwritten in place. Otherwise the id
            // from getNextRecordID is taken before addRecord, so it matches the id addRecord
            // assigns.
            if (loadedFlags[recordNo]) {
                //then write the information into the same record
                store.setRecord(recordIds[recordNo], exerciseInformation, 0, exerciseInformation.length);
            } else {
                //write the information into a new record
                loadedFlags[recordNo] = true;
                recordIds[recordNo] = (byte) store.getNextRecordID();
                store.addRecord(exerciseInformation, 0, exerciseInformation.length);
            }

            //close the record store
            store.closeRecordStore();
            store = null;

            //update loaded exercise information
            exerciseNames[recordNo] = name;
            // The in-memory copy changes only after the record is written; on any exception the
            // arrays keep their old values.
            exerciseCalories[recordNo] = calValue;
            ready = true;

        } catch (RecordStoreNotFoundException error) {
            errorTitle = "Storage error";
            errorMessage = "Cannot find the persistant storage for the exercises. (debug = " + error.getMessage() + ")";
            exercisesSaved = false;
        } catch (RecordStoreFullException error) {
            errorTitle = "Storage error";
            errorMessage = "No more space left to store exercises on your phone. (debug = " + error.getMessage() + ")";
            exercisesSaved = false;
        } catch (RecordStoreNotOpenException error) {
            errorTitle = "Storage error";
            errorMessage = "Cannot access persistant storage - failed to open. (debug = " + error.getMessage() + ")";
            exercisesSaved = false;
        } catch (InvalidRecordIDException error) {
            errorTitle = "Storage error";
            errorMessage = "Exercise storage failed. (debug = " + error.getMessage() + ")";
            exercisesSaved = false;
        } catch (RecordStoreException error) {
            errorTitle = "Storage error";
            errorMessage = "Exercise storage failed. (debug = " + error.getMessage() + ")";
            exercisesSaved = false;
        } catch (IllegalArgumentException badname) {
            errorTitle = badname.getMessage().substring(0, 11);
            errorMessage = badname.getMessage();
            exercisesSaved = false;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                    store = null;
                } catch (Exception finalException) {
                }
            }
        }
        return exercisesSaved;
    }

    /**
     * Defaults are loaded first so every index has a value before stored records overwrite
     * individual entries.
     */
    public final void run() {

        //generate the exercise names array using defaults
        loadDefaults();

        // Raised again because loadDefaults has just cleared it.
        this.busy = true;

        /*
         * open the persistant record store to load user exercises
         * if it exists
         */

        //get the record storage identifier array
        String[] storeNames = null;
        // Cleared only when the tracking store is listed; while it stays true, the tracking store
        // is created after the loop.
        boolean trackingStoreMissing = true;//true while the tracking state store has not been found


        if ((storeNames = RecordStore.listRecordStores()) != null) {
            for (int i = 0; i < storeNames.length; i++) {
                if (storeNames[i].equals("Übungen")) {
                    try {
                        //open the record store object
                        store = RecordStore.openRecordStore("Übungen", false);

                        //enumerate through the records, loading each one's data
                        RecordEnumeration exercises = store.enumerateRecords(null, null, false);
                        while (exercises.hasNextElement()) {

                            //get information from the store
                            int recordId = exercises.nextRecordId();
                            byte[] recordData = store.getRecord(recordId);

                            //put the data fields into the right variables
                            int itemNo = recordData[0];

                            String exerciseName = null;

                            //the name ends at the first zero byte
                            for (int j = 1; j < 30; j++) {
                                if (recordData[j] == 0) {
                                    //and ignore characters after it
                                    exerciseName = new String(recordData, 1, j - 1);
                                    break;
                                }
                            }

                            //make sure that things work in the same way when recordData is full of data
                            if (exerciseName == null) {
                                // With no terminator in bytes 1 to 29, bytes 1 to 29 are taken as
                                // the name.
                                exerciseName = new String(recordData, 1, 29);
                            }

                            //calories were saved as a byte array
                            //we need to convert them back into int form
                            int exerciseCal = (((recordData[30] & 0xFF) << 24)
                                    + ((recordData[31] & 0xFF) << 16)
                                    + ((recordData[32] & 0xFF) << 8)
                                    + (recordData[33] & 0xFF));

                            //set loadedFlags entry to true
                            loadedFlags[itemNo] = true;
                            exerciseNames[itemNo] = exerciseName;
                            exerciseCalories[itemNo] = exerciseCal;
                            // The record id is kept so that a later save overwrites this record
                            // instead of adding another one.
                            recordIds[itemNo] = (byte) recordId;


                        }
                        //while loading complete, close the record store
                        store.closeRecordStore();
                        store = null;

                    } catch (RecordStoreNotFoundException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Cannot find the persistant storage for the exercises. (debug = " + error.getMessage() + ")";
                        // The error is reported through the controller and loading goes on; the
                        // affected entries keep their defaults.
                        listener.showDialog(this);
                    } catch (RecordStoreFullException error) {
                        errorTitle = "Storage error";
                        errorMessage = "No more space left to store exercises on your phone. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (RecordStoreNotOpenException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Cannot access persistant storage - failed to open. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (InvalidRecordIDException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Reading exercises from storage failed. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (RecordStoreException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Reading exercises from storage failed. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } finally {
                        if (store != null) {
                            try {
                                store.closeRecordStore();
                                store = null;
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The tracking state store may be listed after this one, so the scan goes on.
                    continue;
                }//end of record enumeration found

                //load the tracking state
                if (storeNames[i].equals("Übungen verfolgen")) {
                    trackingStoreMissing = false;//we've found it, so don't create new record in code below
                    try {
                        //open the record store object
                        store = RecordStore.openRecordStore("Übungen verfolgen", false);

                        //get information from the store
                        byte[] recordData = store.getRecord(1);

                        //extract data
                        trackingState = recordData[0];

                        //while loading complete, close the record store
                        store.closeRecordStore();
                        store = null;

                    } catch (RecordStoreNotFoundException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Cannot find the persistant storage for the foods. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (RecordStoreFullException error) {
                        errorTitle = "Storage error";
                        errorMessage = "No more space left to store foods on your phone. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (RecordStoreNotOpenException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Cannot access persistant storage - failed to open. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (InvalidRecordIDException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Reading foods from storage failed. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } catch (RecordStoreException error) {
                        errorTitle = "Storage error";
                        errorMessage = "Reading foods from storage failed. (debug = " + error.getMessage() + ")";
                        listener.showDialog(this);
                    } finally {
                        if (store != null) {
                            try {
                                store.closeRecordStore();
                                store = null;
                            } catch (Exception e) {
                            }
                        }
                    }
                }//end of tracking state test


            }//end of loop through all stores
        }

        //if the tracking state store was not found, create it now
        if (trackingStoreMissing) {
            //should only enter this block the first time the user runs
            //the program on his or her phone.
            try {
                //create the record store object
                store = RecordStore.openRecordStore("Übungen verfolgen", true);

                //write default tracking state record
                store.addRecord(new byte[]{trackingState}, 0, 1);

                //close the record store
                store.closeRecordStore();
                store = null;

            } catch (RecordStoreException saveItemError) {
                //failure to create the tracking record is ignored
            } finally {
                //just in case store is open somehow
                if (store != null) {
                    try {
                        store.closeRecordStore();
                        store = null;
                    } catch (Exception finalException) {
                    }
                }
            }
        }//end of if tracking store missing
        //flag loading as complete
        this.busy = false;
    }
}//end of ExerciseStore class
