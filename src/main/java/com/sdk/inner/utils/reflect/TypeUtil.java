package com.sdk.inner.utils.reflect;

import com.sdk.inner.utils.mapper.ObjectMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Type checks and value conversions used by {@link ObjectMapper}.
 */
public final class TypeUtil {

    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(char.class, Character.class);
    }

    private TypeUtil() {
    }

    /** Primitives, their boxes and String. */
    public static boolean isSimpleType(Class<?> type) {
        return type != null
                && (BOXES.containsKey(type) || BOXES.containsValue(type) || type == String.class);
    }

    /** Whether a value of class {@code from} fits a variable of class {@code to}. */
    public static boolean isAssignable(Class<?> from, Class<?> to) {
        return to.isAssignableFrom(from);
    }

    /**
     * Converts a number, boolean or text into the simple type asked for. Null becomes the
     * zero value for a primitive; a value already of the type, or a non-simple type, is
     * returned as it is.
     */
    public static Object convert(Object value, Class<?> type) {
        if (!isSimpleType(type)) {
            return value;
        }
        Class<?> box = type.isPrimitive() ? BOXES.get(type) : type;
        if (value == null) {
            return type.isPrimitive() ? zero(box) : null;
        }
        if (box.isInstance(value)) {
            return value;
        }
        if (box == String.class) {
            return value.toString();
        }
        if (box == Boolean.class) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            return Boolean.parseBoolean(value.toString().trim());
        }
        if (box == Character.class) {
            if (value instanceof Number) {
                return (char) ((Number) value).intValue();
            }
            String text = value.toString();
            return text.isEmpty() ? zero(box) : text.charAt(0);
        }
        return toBox(toNumber(value, box), box);
    }

    /**
     * Converts a map value to the given FieldType: simple types as in
     * {@link #convert(Object, Class)}, maps onto bean classes, lists element by element.
     */
    @SuppressWarnings("unchecked")
    public static Object convert(FieldType type, Object value) throws Exception {
        if (value == null || type == null || type.type == null) {
            return value;
        }
        if (isSimpleType(type.type)) {
            return convert(value, type.type);
        }
        if (value instanceof Map && !canHoldMap(type.type)) {
            return new ObjectMapper<Object>().mapToObject((Map<Object, Object>) value, type.type);
        }
        if (value instanceof List && type.typeArguments != null && !type.typeArguments.isEmpty()) {
            Class<?> elementType = type.typeArguments.get(0);
            List<Object> converted = new ArrayList<Object>();
            for (Object element : (List<Object>) value) {
                if (isSimpleType(elementType)) {
                    converted.add(convert(element, elementType));
                } else if (element instanceof Map && !canHoldMap(elementType)) {
                    converted.add(new ObjectMapper<Object>()
                            .mapToObject((Map<Object, Object>) element, elementType));
                } else {
                    converted.add(element);
                }
            }
            return converted;
        }
        return value;
    }

    /** Whether a Map can be stored as it is (Object, Map and the like). */
    private static boolean canHoldMap(Class<?> type) {
        return type.isAssignableFrom(Map.class);
    }

    /** The value as a Number: booleans give 1/0, characters their code, text is parsed. */
    private static Number toNumber(Object value, Class<?> box) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Character) {
            return (int) (Character) value;
        }
        String text = value.toString().trim();
        if (box == Float.class || box == Double.class) {
            return Double.parseDouble(text);
        }
        return new BigDecimal(text);
    }

    private static Object toBox(Number number, Class<?> box) {
        if (box == Integer.class) {
            return number.intValue();
        } else if (box == Long.class) {
            return number.longValue();
        } else if (box == Float.class) {
            return number.floatValue();
        } else if (box == Double.class) {
            return number.doubleValue();
        } else if (box == Short.class) {
            return number.shortValue();
        }
        return number.byteValue();
    }

    private static Object zero(Class<?> box) {
        if (box == Boolean.class) {
            return Boolean.FALSE;
        }
        if (box == Character.class) {
            return '\0';
        }
        return toBox(0, box);
    }
}
