package com.sdk.inner.utils.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the declared parameter types of a method as {@link FieldType}s.
 */
public final class MethodFieldTypes {

    private MethodFieldTypes() {
    }

    /** One FieldType per parameter of the method, in order. */
    public static List<FieldType> getFieldTypes(Method method) {
        Class<?>[] rawTypes = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        List<FieldType> result = new ArrayList<FieldType>(rawTypes.length);
        for (int i = 0; i < rawTypes.length; i++) {
            // getGenericParameterTypes may differ in length for some synthetic methods
            FieldType fieldType = fieldType(genericTypes.length == rawTypes.length ? genericTypes[i] : rawTypes[i]);
            fieldType.type = rawTypes[i];
            result.add(fieldType);
        }
        return result;
    }

    /**
     * The FieldType of a declared type. A map whose value type is parameterized gets that
     * value type as its parent.
     */
    private static FieldType fieldType(Type declared) {
        FieldType fieldType = new FieldType();
        fieldType.type = rawClass(declared);
        fieldType.typeArguments = new ArrayList<Class<?>>();
        if (declared instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) declared).getActualTypeArguments();
            for (Type argument : arguments) {
                fieldType.typeArguments.add(rawClass(argument));
            }
            if (Map.class.isAssignableFrom(fieldType.type) && arguments.length == 2
                    && arguments[1] instanceof ParameterizedType) {
                fieldType.parent = fieldType(arguments[1]);
            }
        }
        return fieldType;
    }

    /** The raw class of a type argument; wildcards and type variables give Object. */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
