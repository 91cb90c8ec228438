package unnamed;

/**
 * Anything that loads or stores data in the background and reports its latest failure through
 * NutritionController.showDialog.
 */
public interface FoodLoader {

    public String getErrorTitle();

    public String getErrorMessage();
}
