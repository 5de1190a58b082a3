package app.collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiMapUtils {

    /**
     * Add to an ArrayList map.
     *
     * @param map           the hash map
     * @param rowsContainer to hold the rows
     * @param column        key of the row
     * @param value         value appended to the row of the key
     */
    public static void addToMultiMap(Map<String, List> map, List rowsContainer,
                                     String column, Object value) {
        // A column seen for the first time gets a new list, which is also added to rowsContainer.
        // rowsContainer therefore holds one list per key, in the order keys first appear.
        List row = map.get(column);
        if (row == null) {
            // The map and rowsContainer share this list, so later values added through the map
            // also appear in rowsContainer.
            row = new ArrayList();
            row.add(value);
            map.put(column, row);
            rowsContainer.add(row);
        } else {
            row.add(value);
        }

    }

}
