package tv.dorvafen.flint;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for maintaining/supporting one-to-one mappings between names
 * and values.
 */
class BidirectionalNameMap {
    private final Map<String, String> nameToValue = new HashMap<>();
    private final Map<String, String> valueToName = new HashMap<>();
    private final Map<String, Integer> nameToCode = new HashMap<>();

    /**
     * Add the specified name-to-value pair to the map. Existing entries with
     * the same name or value are overwritten.
     *
     * @param name Name of entity.
     * @param errorCode Numeric code stored for this name.
     * @param value The value that maps to this name.
     * @return The current BidirectionalNameMap object to support method
     *         chaining.
     */
    public BidirectionalNameMap put(String name, String value, int errorCode) {
        // Entries are overwritten independently in each map.
        this.nameToValue.put(name, value);
        this.valueToName.put(value, name);
        this.nameToCode.put(name, errorCode);
        return this;
    }

    /**
     * Returns the string value of a name.
     */
    public String getValueByName(String name) {
        return this.nameToValue.get(name);
    }

    /**
     * Returns the name of a value.
     */
    public String getNameByValue(String value) {
        return this.valueToName.get(value);
    }

    /**
     * An unknown name yields 0, which cannot be told apart from a stored code of 0.
     */
    public int getCode(String name) {
        Integer code = this.nameToCode.get(name);
        return code != null ? code : 0;
    }
}
