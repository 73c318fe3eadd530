package com.sdk.inner.utils.reflect;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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
            FieldType fieldType = new FieldType();
            fieldType.type = rawTypes[i];
            fieldType.typeArguments = new ArrayList<Class<?>>();
            // getGenericParameterTypes may differ in length for some synthetic methods
            if (genericTypes.length == rawTypes.length
                    && genericTypes[i] instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) genericTypes[i]).getActualTypeArguments()) {
                    fieldType.typeArguments.add(rawClass(argument));
                }
            }
            result.add(fieldType);
        }
        return result;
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
