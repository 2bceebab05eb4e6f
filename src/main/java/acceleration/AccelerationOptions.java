/*
 * Defines the contract for options objects used by the acceleration code, plus two helpers for
 * their flat config strings of the form key == value joined by &&. ConfigStringBuilder writes that
 * form, and ConfigStringParser reads a string into a key-to-value map. The parser's typed getters
 * return null for a missing or unparsable value instead of throwing.
 */
package acceleration;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An interface signaling that an options object supports acceleration.
 *
 * @hide
 */
public interface AccelerationOptions<OptionsT> {

  /**
     * Parser of configuration strings.
     */
	  public static class ConfigStringParser {
		    public final Map<String, String> values;

	    /**
         * Parse string and return a {@link ConfigStringParser}.
         */
	    public static ConfigStringParser parse(String value) {
	      return new ConfigStringParser(value);
	    }

		    public ConfigStringParser(String value) {
		      // The separators match those that build() writes, so a string built by
		      // ConfigStringBuilder can be fed back in here.
		      this.values = d9.i_2.d(" && ").c().b(" == ").a(value);
		    }

	    public static Integer parseInteger(String value) {
	      if (value == null) {
	        return null;
	      }
	      try {
	        // "12" gives 12, while "1.5" or "" reach the catch and give null.
	        return Integer.parseInt(value);
	      } catch (NumberFormatException nfe) {
	        if (Log.isLoggable("AcceleratableOptions", Log.DEBUG) && value.length() != 0) {
	          "Value cannot be parsed to int: ".concat(value);
	        }
	        return null;
	      }
	    }

	    public Integer getInteger(String name) {
		      return parseInteger(getString(name));
		    }

	    public String getString(String name){
		      return values.get(name);
	    }

	    public Boolean parseBoolean(String key){
		      String value = getString(key);
		      if (value == null){
		        return null;
		      }
		      // Matching is exact and case-sensitive: only "true" and "false" map, while "TRUE" or
		      // "1" give null.
		      if (Boolean.TRUE.toString().equals(value)) {
		        return Boolean.TRUE;
		      }
      if (Boolean.FALSE.toString().equals(value)) {
        return Boolean.FALSE;
      }
      return null;
    }
  }

	  public class ConfigStringBuilder {
	    public final List<Pair<String, String>> pairs;

	    public ConfigStringBuilder() {
	      this.pairs = new ArrayList<Pair<String, String>>();
	    }

	    public static ConfigStringBuilder create() {
	      return new ConfigStringBuilder();
	    }

	    public String build() {
	      StringBuilder result = new StringBuilder();
      for (Pair<String, String> pair : pairs) {
	        // Every pair, the last one included, is followed by " && ", so addInt("a", 1) then
	        // addBoolean("b", true) yields "a == 1 && b == true && ".
	        result.append(pair.first).append(" == ").append(pair.second).append(" && ");
	      }
	      return result.toString();
	    }

	    public ConfigStringBuilder addInt(String name, int val) {
	      // Capacity 11 fits the longest int text, "-2147483648".
	      return addString(name, new StringBuilder(11).append(val).toString());
	    }

	    public ConfigStringBuilder addBoolean(String name, boolean val) {
	      return addString(name, new StringBuilder(5).append(val).toString());
	    }

	    public ConfigStringBuilder addString(String key, String val) {
	      // A null value adds no pair, so the built string never holds a key without a value.
	      if (val != null) {
        pairs.add(new Pair<String, String>(key, val));
	      }
	      return this;
	    }
	  }

  String getNamespace();

  OptionsT putBoolean(String key, boolean value);

	  OptionsT putString(String namespace);

  String getConfigString();

}
