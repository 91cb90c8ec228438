/*
 * Holds a built-in food table of ten categories with twenty foods each, and keeps the user's edits
 * to it in the "Foods" record store. Starting the thread runs run(), which first fills the default
 * arrays through initData and then overlays every stored edit. editFood writes one edit to storage
 * and then to the arrays; eraseFoods deletes the store and reloads the defaults on a new thread.
 * The shared store field is opened and closed within each call and set back to null, so that each
 * finally block can tell whether a close is still owed. Failures are reported by setting
 * errorTitle and errorMessage, which the getters return.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Only run() and eraseFoods' helper thread build the arrays, so a caller must start this thread
 * and let it finish loading before it indexes any public array or calls editFood or
 * selectCategory.
 */
public final class FoodStore extends Thread implements FoodLoader
{

    /**
     * Non-null only between an open and its close inside one method; the finally blocks rely on it
     * being reset to null after every successful close.
     */
    private RecordStore store;
    /**
     * Number of stored edit records: run() adds one per record it reads, editFood adds one per new
     * record, and eraseFoods sets it to zero.
     */
    public int foodCount;
    /**
     * Category titles; index i is the title of row i in foodNames and foodEnergy.
     */
    public String categories[];
    /**
     * Food names as [category][index], ten rows of twenty entries, parallel to foodEnergy.
     */
    public String foodNames[][];
    /**
     * Energy per food as [category][index]; -1 and 0 both occur in the defaults, and only -1 gets
     * special handling when stored values are read back.
     */
    public int foodEnergy[][];
    /**
     * True where a food has a record in the "Foods" store; editFood uses it to choose between
     * updating and adding a record.
     */
    private boolean edited[][];
    /**
     * Record ID of each edited food, narrowed to a byte when stored; meaningful only where edited
     * is true.
     */
    private byte[][] recordIds;
    /**
     * One flag per category, all true after initData.
     */
    private boolean categorySelected[];
    /**
     * Per-food measure type and unit; initData leaves them zero, and editFood and saveSelection
     * copy them into stored records.
     */
    public byte measureTypes[][];
    public byte measureUnits[][];
    /**
     * -1 means no selection; saveSelection indexes the measure arrays only when both this and
     * selectedFood are at least 0.
     */
    public byte selectedCategory;
    public byte selectedFood;
    /**
     * Set before editFood or eraseFoods returns false, and before run() calls listener.showDialog.
     */
    public String errorTitle;
    public String errorMessage;
    private NutritionController listener;

    /**
     * Leaves every array null; none of them exists until run() or the thread started by eraseFoods
     * calls initData.
     */
    public FoodStore(NutritionController listener)
    {
        this.listener = listener;
        store = null;
        categories = null;
        foodNames = null;
        foodEnergy = null;
        recordIds = null;
        edited = null;
        recordIds = null;
        categorySelected = null;
        measureTypes = null;
        measureUnits = null;
        selectedCategory = -1;
        selectedFood = -1;
        errorMessage = "";
        errorTitle = "";
        foodCount = 0;
    }

    public final String getErrorMessage()
    {
        return errorMessage;
    }

    public final String getErrorTitle()
    {
        return errorTitle;
    }

    /**
     * Writes a five-byte record of selected category, selected food, its measure type and its
     * measure unit to record 1 of "TrackingFoods". Byte 4 is always 0, and bytes 2 and 3 stay 0
     * when nothing is selected.
     */
    public final void saveSelection()
    {
        try
        {
            // Passing false means the store is never created here; if it is missing, the exception
            // is caught and swallowed and nothing is saved.
            store = RecordStore.openRecordStore("TrackingFoods", false);
            byte rec[] = new byte[5];
            rec[0] = selectedCategory;
            rec[1] = selectedFood;
            if(selectedFood >= 0 && selectedCategory >= 0)
            {
                rec[2] = measureTypes[selectedCategory][selectedFood];
                rec[3] = measureUnits[selectedCategory][selectedFood];
            }
            // Overwrites record 1, so the selection is only saved if that record already exists;
            // any RecordStoreException, including an invalid record ID, is swallowed by the empty
            // catch.
            store.setRecord(1, rec, 0, 5);
            store.closeRecordStore();
            store = null;
        }
        catch(RecordStoreException ex) { }
        finally
        {
            // Reached with store still non-null only when an exception came after the open, so the
            // store is closed here instead of being left open.
            if(store != null)
                try
                {
                    store.closeRecordStore();
                    store = null;
                }
                catch(Exception ex) { }
        }
    }

    /**
     * Deletes every record and then the "Foods" store itself, then reloads the default table on a
     * new thread. Returns false with the error fields set if storage fails; the reload starts
     * either way.
     */
    public final boolean eraseFoods()
    {
        boolean ok = true;
        String storeNames[];
        if((storeNames = RecordStore.listRecordStores()) != null)
        {
            for(int i = 0; i < storeNames.length; i++)
            {
                // Only the store named "Foods" is touched; other stores in the MIDlet suite are
                // skipped.
                if(!storeNames[i].equals("Foods"))
                    continue;
                try
                {
                    store = RecordStore.openRecordStore("Foods", false);
                    RecordEnumeration foods = store.enumerateRecords(null, null, false);
                    // Deletes each enumerated record in turn; the loop ends when the enumeration
                    // reports no further element.
                    do
                    {
                        if(!foods.hasNextElement())
                            break;
                        store.deleteRecord(foods.nextRecordId());
                    } while(true);
                    store.closeRecordStore();
                    store = null;
                    // The store is closed first because MIDP refuses to delete a record store that
                    // is still open.
                    RecordStore.deleteRecordStore("Foods");
                    foodCount = 0;
                }
                catch(RecordStoreNotFoundException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Error finding stored food data to erase. (debug = ").append(ex.getMessage()).append(")").toString();
                    ok = false;
                }
                catch(RecordStoreException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Error occured while trying to erase foods. (debug = ").append(ex.getMessage()).append(")").toString();
                    ok = false;
                }
                finally
                {
                    if(store != null)
                        try
                        {
                            store.closeRecordStore();
                            store = null;
                        }
                        catch(Exception ex) { }
                }
                // Stops the scan once "Foods" has been handled, whether or not it succeeded.
                break;
            }

        }
        // Reload the default food tables in the background
        Thread th = new Thread()
        {

            public final void run()
            {
                initData();
            }
        };
        // initData replaces every array with a new one, so in-memory edits disappear once it runs;
        // this method returns before the reload ends.
        th.start();
        return ok;
    }

    /**
     * Allocates all per-food arrays at 10 by 20, marks every category selected and installs the
     * built-in names and energies. Any earlier arrays and edits are discarded.
     */
    private void initData()
    {
        categorySelected = new boolean[10];
        edited = new boolean[10][20];
        recordIds = new byte[10][20];
        measureTypes = new byte[10][20];
        measureUnits = new byte[10][20];
        System.gc();
        categorySelected[0] = true;
        categorySelected[1] = true;
        categorySelected[2] = true;
        categorySelected[3] = true;
        categorySelected[4] = true;
        categorySelected[5] = true;
        categorySelected[6] = true;
        categorySelected[7] = true;
        categorySelected[8] = true;
        categorySelected[9] = true;
        // Ten titles, in the same order as the rows of foodNames and foodEnergy below.
        categories = (new String[] {
            "Getr\344nke", "Kohlenhydrate", "N\374sse, Cerealien und Brotaufstriche", "Milch und K\344seprodukte", "Fr\374chte", "Gerichte", "Fleisch und Fisch", "Sossen und Suppen", "S\374\337igkeiten und Imbisse", "Gem\374se"
        });
        // Each row must hold exactly twenty names, since edited, recordIds and the measure arrays
        // are sized 10 by 20 and all are indexed the same way.
        foodNames = (new String[][] {
            new String[] {
                "Ananassaft 250ml", "Apfelsaft 250ml", "Apfelwein 568ml", "Bier 250ml", "Bier alkoholfrei 250ml", "Branntwein 25ml", "Cola-Getr\344nke 250ml", "Fruchtsaftgetr\344nke 250ml", "Gem\374sesaft 250ml", "Karottensaft 250ml", 
                "Malzbier 250ml", "Orangensaft 250ml", "Schwarzer Tee 227ml", "Sekt 50ml", "Tomatensaft 125ml", "Traubensaft 250ml", "Wasser 250ml", "Wein, rot 125ml", "Wein, weiss 125ml", "Weizenvollbier 250ml"
            }, new String[] {
                "Gr\374nkern 40g", "Haferflocken 40g", "Hirse 40g", "Kartoffelkl\366\337e 165g", "Kartoffelkroketten 165g", "Kartoffeln gebacken 165g", "Kartoffeln mit Schalen 165g", "Kartoffelpuffer 165g", "Kn\344ckebrot 30g", "Nudeln 280g", 
                "Pommes Frites 110g", "Pumpernickel 112g", "Reis, poliert 180g", "Reis, unpoliert 180g", "Roggenmischbrot (Roggen/Weizen) 112g", "Roggenvollkornbrot 112g", "Tofu 40g", "Weizenmischbrot 112g", "Weizentoastbrot 112g", "Weizenvollkornbrot 112g"
            }, new String[] {
                "Bambussprossen 20g", "Cashewkerne 10g", "Cornflakes 30g", "Erdnussbutter 12g", "Erdn\374sse 50g", "Erdn\374sse, ger\366stet 50g", "Haferflocken 20g", "Haseln\374sse 15g", "Honig 20g", "Kokosn\374sse 10g", 
                "Sesamkerne 10g", "Macadamianuss 6g", "Mandeln 13g", "Marmelade 15g", "Maronen 15g", "Nuss Nougat Cr\350me 15g", "Paran\374sse 15g", "Pistazien 15g", "Sonnenblumenkerne 15g", "Waln\374sse 20g"
            }, new String[] {
                "Butter 10g", "Buttermilch 10g", "Fettarme Milch 250g", "Fettarmer Fruchtjoghurt 125g", "K\344se, Appenzeller 40g", "K\344se, Brie 40g", "K\344se, Camembert 40g", "K\344se, Edamer 40g", "K\344se, Feta 40g", "K\344se, Mozzarella 40g", 
                "K\344se, Parmesan 40g", "Kondensmilch 10pr. 40g", "Magerjoghurt 125g", "Quark, mager 125g", "Sahne 30g", "Sauerrahm 30g", "Schmelzk\344se 30g", "Soyamilch 250g", "Vanilleeis 75g", "Vollmilch 250g"
            }, new String[] {
                "Ananas 80g", "Apfel 112g", "Apfelmus 100g", "Aprikose 40g", "Avocado 145g", "Banane 100g", "Birne 150g", "Erdbeeren 100g", "Grapefruit 340g", "Heidelbeeren 50g", "Himbeeren 50g", "Honigmelone 150g", "Kiwi 60g", 
                "Mandarine 100g", "Oliven gruen 15g", "Orange 160g", "Pfirsich 110g", "Pflaume 55g", "Preisselbeeren (Dose) 50g", "Wassermelone 100g"
            }, new String[] {
                "H\344hnchen 135g", "Belegtes Brot mit K\344se 360g", "Bratwurst mit Brot 180g", "Cannelloni 340g", "Currywurst 350g", "Leberk\344se 300g", "D\366ner Kebab 161g", "Hackbraten 220g", "Frikadelle 45g", "Bratkartoffeln 50g", 
                "Eier 420g", "Hackfleischsosse 165g", "Salamipizza 80g", "Kartoffelsalat 140g", "Fischst\344bchen 340g", "Rohkostsalat 200g", "Risotto 310g", "Spaghetti mit Tomatonesosse 300g", "Salat angemacht 165g", "Pfannkuchen 260g"
            }, new String[] {
                "Brathering 100g", "Brathuhn 100g", "Ente 100g", "Fleischwurst 115g", "H\344hnchenbrust 100g", "H\344hnchenkeule 100g", "Hase 100g", "Kalbfleisch, Fillet 100g", "Lachs 100g", "Lamm 110g", 
                "Makrele 100g", "Matjes 100g", "Rehr\374cken 110g", "Rinderfilet 115g", "Rumpsteak 100g", "Schweinefilet 100g", "Schweinekotelett 100g", "Schweineschnitzel 100g", "Suppenhuhn 100g", "Thunfisch 100g"
            }, new String[] {
                "Bratensosse 12g", "Bechamelsosse 12g", "Cremige Pilzzuppe 220g", "Curry Sosse 150g", "Essig 5g", "Gem\374sebr\374he 220g", "H\374hnchensuppe 220g", "Mayonaise 12g", "Minestrone Suppe 220g", "Ochsenschwanzsuppe 220g", 
                "Oliven\366l 5g", "Salatsosse /Joghurt 5g", "Salz 5g", "Senf 5g", "Soyasosse 5g", "Remoulade 30g", "Tomatenketchup 20g", "Tomatensosse 90g", "Tomatensuppe 220g", "Vinaigrett 5g"
            }, new String[] {
                "Bienenhonig 20g", "Bonbons, ungef\374llt 20g", "Eiscreme 75g", "Fruchtbonbons 20g", "Gummib\344rchen 20g", "Halbbitterschokolade 100g", "Kartoffelchips 40g", "Kartoffelst\344bchen 40g", "Konfit\374re 20g", "Lakritze 20g", 
                "Marzipan 30g", "Milchkaramellen 20g", "Nuss-Nougat-Cr\350me 20g", "Popcorn,s\374\337 45g", "Pralinen 25g", "Riegel, Nougat 25g", "Salzstangen 20g", "Schaumkuss 40g", "Vollmilchschokolade 200g", "Zucker 5g"
            }, new String[] {
                "Blumenkohl, gekocht 90g", "Brokkoli, gekocht 85g", "Erbsen 70g", "Gr\374ne Bohnen 70g", "Gurke 23g", "Karotten 60g", "Kartoffel 60g", "Knoblauch 2g", "Kohl 95g", "Kohlrabi 85g", 
                "Kopfsalat 80g", "Linsen 85g", "Mais 125g", "Paprika 30g", "Pilze 44g", "Rosenkohl 90g", "Spargel 125g", "Tomate 85g", "Zuccini 60g", "Zwiebeln 20g"
            }
        });
        // Energies line up one for one with the names above; for example foodEnergy[0][1] belongs
        // to foodNames[0][1].
        foodEnergy = (new int[][] {
            new int[] {
                107500, 120000, 255600, 105000, 62500, 60000, 107500, 107500, 55000, 55000, 
                135000, 105000, -1, 40500, 21250, 175000, 0, 101250, 88750, 92500
            }, new int[] {
                128000, 139200, 140000, 541200, 537900, 140250, 140250, 529650, 30300, 263200, 
                319000, 203840, 619200, 621000, 235200, 216160, 33200, 253120, 288960, 222880
            }, new int[] {
                3400, 57200, 105900, 74280, 282000, 292500, 69600, 96600, 60400, 36300, 
                55100, 42180, 75790, 37800, 28800, 79800, 100500, 87150, 87000, 132600
            }, new int[] {
                75100, 3700, 120000, 100000, 95200, 138000, 86000, 127200, 94800, 90000, 
                150000, 70800, 46250, 88750, 92400, 56700, 97800, 130000, 153750, 167500
            }, new int[] {
                44000, 60480, 79000, 17200, 320450, 88000, 82500, 32000, 129200, 38000, 
                35500, 81000, 30600, 46000, 20700, 67200, 45100, 26400, 91500, 37000
            }, new int[] {
                217350, 982286, 631260, 465664, 673866, 1061538, 998200, 388539, 90000, 53181, 
                625800, 181500, 172800, 108360, 656200, 73200, 331700, 819000, 105930, 444600
            }, new int[] {
                204000, 166000, 227000, 324300, 145000, 173000, 113000, 95000, 202000, 128700, 
                182000, 267000, 134200, 139150, 206000, 106000, 279000, 106000, 257000, 226000
            }, new int[] {
                3936, 27960, 99733, 123600, 5650, 92400, 49866, 89760, 99733, 68640, 
                44850, 25400, 16550, 4250, 4000, 151800, 16600, 93960, 138600, 12250
            }, new int[] {
                60400, 82000, 153750, 82000, 66400, 479000, 222800, 212000, 51400, 49200, 
                145800, 80600, 110200, 189000, 114000, 114250, 69000, 162400, 1074000, 19950
            }, new int[] {
                17100, 18700, 46200, 23100, 2760, 15600, 42000, 2780, 35150, 20400, 
                8800, 64600, 403750, 5700, 7040, 32400, 22500, 14450, 11400, 5400
            }
        });
    }

    /**
     * Sets every category's flag to true except the one at id, which becomes false; an id outside
     * 0 to 9 leaves all ten true.
     */
    public final void selectCategory(int id)
    {
        for(int j = 0; j < categorySelected.length; j++)
            categorySelected[j] = j != id;

    }

    public final boolean isCategorySelected(int id)
    {
        return categorySelected[id];
    }

    /**
     * Stores a changed name and energy for one food, first in the record store and then in the
     * arrays. Returns true without touching storage when nothing changed; returns false with the
     * error fields set when the edit limit is reached or storage fails.
     */
    public final boolean editFood(int category, int index, String food, int energy)
    {
        // Both name and energy must match for the write to be skipped; a change to either one goes
        // through to storage.
        if(foodNames[category][index].equals(food) && foodEnergy[category][index] == energy)
            return true;
        boolean success = false;
        boolean doCreate = true;
        int i = 0;
        // The store is opened with create set to true only when "Foods" is not yet listed, so the
        // first edit creates it.
        String names[] = RecordStore.listRecordStores();
        if(names != null)
        {
            for(i = 0; i < names.length; i++)
            {
                if(!names[i].equals("Foods"))
                    continue;
                doCreate = false;
                break;
            }

        }
        try
        {
            store = RecordStore.openRecordStore("Foods", doCreate);
            // At most twenty records are allowed; re-editing a food that already has a record
            // bypasses the limit because it overwrites rather than adds.
            if(!edited[category][index] && store.getNumRecords() >= 20)
            {
                errorTitle = "Edit Limit";
                errorMessage = "Sorry, but you cannot edit any more foods - you have reached the limit.  You may re-edit a food item that you have already edited, or reset all items";
            } else
            {
                // Record layout: category, index, name (up to 26 bytes, 0-terminated),
                // measure type at 28, measure unit at 29, energy big-endian at 30..33
                byte rec[] = new byte[42];
                rec[0] = (byte)category;
                rec[1] = (byte)index;
                byte bytes[] = food.getBytes();
                // A name is cut to 26 bytes of its default-encoding form so that it fits in bytes
                // 2 to 27.
                int byteLength = bytes.length <= 26 ? bytes.length : 26;
                System.arraycopy(bytes, 0, rec, 2, byteLength);
                // For a name shorter than 26 bytes this puts the terminator the reader scans for;
                // at exactly 26 it writes byte 28, which the measure type then overwrites, so that
                // name has no terminator.
                rec[byteLength + 2] = 0;
                rec[28] = measureTypes[category][index];
                rec[29] = measureUnits[category][index];
                // Big-endian split, for example 107500 is 0x0001A3EC and gives bytes 00, 01, A3,
                // EC at positions 30 to 33.
                rec[30] = (byte)(energy >> 24 & 0xff);
                rec[31] = (byte)(energy >> 16 & 0xff);
                rec[32] = (byte)(energy >> 8 & 0xff);
                rec[33] = (byte)(energy & 0xff);
                // An edited food already owns a record, so it is overwritten in place with the ID
                // saved when it was first added.
                if(edited[category][index])
                {
                    store.setRecord(recordIds[category][index], rec, 0, rec.length);
                } else
                {
                    edited[category][index] = true;
                    // getNextRecordID is read before addRecord because it is the ID the add will
                    // assign, so recordIds matches the new record.
                    recordIds[category][index] = (byte)store.getNextRecordID();
                    store.addRecord(rec, 0, rec.length);
                    foodCount++;
                }
                store.closeRecordStore();
                store = null;
                // The arrays change only after the record write and close succeed, so a storage
                // failure leaves memory unchanged.
                foodNames[category][index] = food;
                foodEnergy[category][index] = energy;
                // Ensures the edited food's category is flagged, including one that selectCategory
                // had cleared.
                categorySelected[category] = true;
                success = true;
            }
        }
        catch(RecordStoreNotFoundException ex)
        {
            errorTitle = "Storage error";
            errorMessage = (new StringBuffer()).append("Cannot find the persistant storage for the foods. (debug = ").append(ex.getMessage()).append(")").toString();
            success = false;
        }
        catch(RecordStoreFullException ex)
        {
            errorTitle = "Storage error";
            errorMessage = (new StringBuffer()).append("No more space left to store foods on your phone. (debug = ").append(ex.getMessage()).append(")").toString();
            success = false;
        }
        catch(RecordStoreNotOpenException ex)
        {
            errorTitle = "Storage error";
            errorMessage = (new StringBuffer()).append("Cannot access persistant storage - failed to open. (debug = ").append(ex.getMessage()).append(")").toString();
            success = false;
        }
        catch(InvalidRecordIDException ex)
        {
            errorTitle = "Storage error";
            errorMessage = (new StringBuffer()).append("Food storage failed. (debug = ").append(ex.getMessage()).append(")").toString();
            success = false;
        }
        catch(RecordStoreException ex)
        {
            errorTitle = "Storage error";
            errorMessage = (new StringBuffer()).append("Food storage failed. (debug = ").append(ex.getMessage()).append(")").toString();
            success = false;
        }
        finally
        {
            // Closes the store when an exception came between the open and the normal close; close
            // errors are ignored.
            if(store != null)
                try
                {
                    store.closeRecordStore();
                    store = null;
                }
                catch(Exception ex) { }
        }
        // Still false when the limit branch was taken, since that branch only sets the error
        // fields.
        return success;
    }

    /**
     * Thread body: installs the defaults, then applies every record in "Foods" on top of them. Any
     * storage error is reported through listener.showDialog instead of being returned.
     */
    public final void run()
    {
        initData();
        String storeNames[];
        if((storeNames = RecordStore.listRecordStores()) != null)
        {
            for(int i = 0; i < storeNames.length; i++)
            {
                if(!storeNames[i].equals("Foods"))
                    continue;
                try
                {
                    store = RecordStore.openRecordStore("Foods", false);
                    RecordEnumeration foods = store.enumerateRecords(null, null, false);
                    do
                    {
                        if(!foods.hasNextElement())
                            break;
                        // Counted before the record is read, so a record whose read fails partway
                        // through is still counted.
                        foodCount++;
                        int recId = foods.nextRecordId();
                        byte rec[] = store.getRecord(recId);
                        byte category = rec[0];
                        byte index = rec[1];
                        String name = null;
                        // Looks for the zero byte that ends the name within bytes 2 to 27; the
                        // first zero found marks the name's length.
                        for(int j = 2; j < 28; j++)
                        {
                            if(rec[j] != 0)
                                continue;
                            name = new String(rec, 2, j - 2);
                            break;
                        }

                        // No terminator means the name filled all 26 bytes, as happens with a
                        // 26-byte name in editFood.
                        if(name == null)
                            name = new String(rec, 2, 26);
                        // The top byte is masked away, so a stored -1 reads back as 0x00ffffff
                        int energy = ((rec[30] << 24) & 0xff) + ((rec[31] & 0xff) << 16) + ((rec[32] & 0xff) << 8) + (rec[33] & 0xff);
                        // A stored -1 is bytes FF FF FF FF and decodes to 0x00ffffff here, so it
                        // is mapped back; for example bytes 00 01 A3 EC decode to 107500
                        // unchanged.
                        if(energy == 0x00ffffff)
                            energy = -1;
                        // Marks the food as edited and remembers its record ID, so a later
                        // editFood overwrites this record instead of adding a new one.
                        edited[category][index] = true;
                        foodNames[category][index] = name;
                        foodEnergy[category][index] = energy;
                        recordIds[category][index] = (byte)recId;
                    } while(true);
                    store.closeRecordStore();
                    store = null;
                }
                catch(RecordStoreNotFoundException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Cannot find the persistant storage for the foods. (debug = ").append(ex.getMessage()).append(")").toString();
                    // Passes this object to the listener right after setting errorTitle and
                    // errorMessage, which the getters return.
                    listener.showDialog(this);
                }
                catch(RecordStoreFullException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("No more space left to store foods on your phone. (debug = ").append(ex.getMessage()).append(")").toString();
                    listener.showDialog(this);
                }
                catch(RecordStoreNotOpenException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Cannot access persistant storage - failed to open. (debug = ").append(ex.getMessage()).append(")").toString();
                    listener.showDialog(this);
                }
                catch(InvalidRecordIDException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Reading foods from storage failed. (debug = ").append(ex.getMessage()).append(")").toString();
                    listener.showDialog(this);
                }
                catch(RecordStoreException ex)
                {
                    errorTitle = "Storage error";
                    errorMessage = (new StringBuffer()).append("Reading foods from storage failed. (debug = ").append(ex.getMessage()).append(")").toString();
                    listener.showDialog(this);
                }
                finally
                {
                    if(store != null)
                        try
                        {
                            store.closeRecordStore();
                            store = null;
                        }
                        catch(Exception ex) { }
                }
            }

        }
    }
}
