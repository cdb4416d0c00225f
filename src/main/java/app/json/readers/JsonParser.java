/*
 * Reads single values from an android.util.JsonReader at its current position and moves the reader
 * past each value. Each typed reader first consumes a JSON null and returns null, then reads one
 * value of its kind. The array and object readers call readValue for each element, and readValue
 * picks a reader by the next token, so nested arrays and objects are read recursively.
 * IOExceptions are rethrown as IllegalStateException, which lets these methods back
 * JsonValueReader, whose read declares no checked exception.
 */
package app.json.readers;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads single JSON values from an {@link JsonReader}. Each {@code readXxx} reads one value of
 * one kind (a JSON null gives {@code null}); the JsonValueAdapter classes expose them as
 * {@link JsonValueReader}s:
 * one = String, two = Boolean, three = Integer, four = Long, five = Double,
 * six = array (List of values), seven = object (Map of name to value).
 */
public final class JsonParser {

    /** Reads one value from the reader. */
    public interface JsonValueReader {
        Object read(JsonReader reader);
    }

    /**
     * No instances: every member is static.
     */
    private JsonParser() {
    }

    public static String readOne(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            // JsonReader.nextString also returns a number token as its text.
            return reader.nextString();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a string value", e);
        }
    }

    public static Boolean readTwo(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            // A quoted boolean is accepted too; Boolean.valueOf gives true only for "true" in any
            // case, so "yes" or "1" read as false.
            if (reader.peek() == JsonToken.STRING) {
                return Boolean.valueOf(reader.nextString());
            }
            return reader.nextBoolean();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a boolean value", e);
        }
    }

    public static Integer readThree(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            // JsonReader.nextInt also parses a quoted number; a value such as 1.5 that is not an
            // exact int throws NumberFormatException, which is not caught here.
            return reader.nextInt();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read an int value", e);
        }
    }

    public static Long readFour(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            return reader.nextLong();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a long value", e);
        }
    }

    public static Double readFive(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            return reader.nextDouble();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a double value", e);
        }
    }

    public static List<Object> readSix(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            List<Object> list = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(readValue(reader));
            }
            // Consumes the closing bracket so the reader stands after the array, as every reader
            // here leaves it after its value.
            reader.endArray();
            return list;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read an array value", e);
        }
    }

    public static Map<String, Object> readSeven(JsonReader reader) {
        try {
            if (skipNull(reader)) {
                return null;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A name seen twice keeps its first position in the LinkedHashMap but takes the
                // later value.
                map.put(name, readValue(reader));
            }
            reader.endObject();
            return map;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read an object value", e);
        }
    }

    /**
     * Reads the next value whatever its kind: strings, booleans, numbers (Long when integral,
     * else Double), arrays, objects and null.
     */
    public static Object readValue(JsonReader reader) {
        try {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    return readSix(reader);
                case BEGIN_OBJECT:
                    return readSeven(reader);
                case BOOLEAN:
                    return reader.nextBoolean();
                case NUMBER: {
                    // The number is read as text so the choice follows the literal: "42" gives
                    // 42L, "4.5" gives 4.5, "1e3" gives 1000.0, and "9223372036854775808", beyond
                    // Long's range, gives a Double.
                    String number = reader.nextString();
                    try {
                        return Long.parseLong(number);
                    } catch (NumberFormatException notIntegral) {
                        return Double.parseDouble(number);
                    }
                }
                case NULL:
                    reader.nextNull();
                    return null;
                case STRING:
                    return reader.nextString();
                // Reached by END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, so readValue must be
                // called where a value starts, not at a name or a closing bracket.
                default:
                    throw new IllegalStateException("Unexpected JSON token " + token);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read a JSON value", e);
        }
    }

    private static boolean skipNull(JsonReader reader) throws IOException {
        // Consuming the null moves the reader past it, just as reading a value would.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return true;
        }
        return false;
    }
}
