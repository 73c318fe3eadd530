/*
 * Builds typed objects by reflection from loosely typed maps and lists, such as parsed JSON.
 * mapToObject creates an instance with the no-argument constructor and collects its public
 * one-argument methods whose names start with "set". For each map key it calls the matching setter
 * after converting the value by the setter's parameter type. Simple types go through
 * TypeUtil.convert, arrays and lists are handled element by element, maps go through
 * convertMapValues, and other classes recurse into mapToObject. The list helpers wrap these calls,
 * keys with no matching setter are skipped, and reflection errors propagate to the caller.
 */
package com.sdk.inner.utils.mapper;

import com.sdk.inner.utils.reflect.FieldType;
import com.sdk.inner.utils.reflect.MethodFieldTypes;
import com.sdk.inner.utils.reflect.TypeUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <li> 注释：对象映射类 </li>
 */
public class ObjectMapper<E> {

  /**
   * Each element is converted with TypeUtil.convert and cast to E without a check. A null list
   * throws.
   */
  public List<E> mapObjects(List<?> objects, Class<?> type) throws Exception {
    List<E> result = new ArrayList<E>();
    for (Object object : objects) {
      result.add((E) TypeUtil.convert(object, type));
    }
    return result;
  }

  public E mapToObject(Map<Object, Object> map, Class<?> type) throws Exception {
    if (map == null) {
      return null;
    }

    // The type needs an accessible no-argument constructor, or newInstance throws.
    Object object = type.newInstance();

    // getMethods includes inherited public methods. Setters are keyed by name only, so among
    // overloads of the same name the last one seen wins.
    Method[] methods = type.getMethods();
    Map<String, Method> setMethods = new HashMap<String, Method>();
    for (Method setMethod : methods) {
      if (setMethod.getName().startsWith("set")
          && setMethod.getParameterTypes() != null
          && setMethod.getParameterTypes().length == 1) {
        setMethods.put(setMethod.getName(), setMethod);
      }
    }

    for (Map.Entry<Object, Object> entry : map.entrySet()) {
      String key = entry.getKey().toString();
      // Upper-cases the first character of the key, so "price" becomes "setPrice". An empty key
      // makes substring(0, 1) throw.
      String methodName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1, key.length());
      if (setMethods.containsKey(methodName)) {
        Method setMethod = setMethods.get(methodName);
        List<FieldType> fieldTypes = MethodFieldTypes.getFieldTypes(setMethod);
        // Setters for which MethodFieldTypes does not report exactly one type are skipped.
        if (fieldTypes.size() != 1) {
          continue;
        }

        FieldType fieldType = fieldTypes.get(0);

        Class<?> clazz = fieldType.type;
        Object args[];
        // Simple types are converted even when the value is null, since the null check below
        // applies only to other types.
        if (TypeUtil.isSimpleType(clazz)) {
          Object convertedValue = TypeUtil.convert(entry.getValue(), clazz);
          args = new Object[] {convertedValue};
        } else if (entry.getValue() == null) {
          args = new Object[] {null};
        } else if (clazz.isArray()) {

          Class<?> componentType = clazz.getComponentType();

          if (TypeUtil.isSimpleType(componentType)) {
            Object objects;
            // Each present "0" or "1" value must be a Double, or the cast throws
            // ClassCastException.
            if (TypeUtil.isAssignable(entry.getValue().getClass(), Map.class)) {
              // 以 Map 形式给出的数组：按键 "0"、"1" 读取两个 float，缺失时为 0
              objects = new float[2];
              Map<Object, Object> value = (Map<Object, Object>) entry.getValue();
              for (int i = 0; i < 2; i++) {
                if (value.containsKey(String.valueOf(i))) {
                  ((float[]) objects)[i] = ((Double) value.get(String.valueOf(i))).floatValue();
                } else {
                  ((float[]) objects)[i] = 0.0f;
                }
              }
            } else {
              // Otherwise the value must be a List. For example, ["1","2"] for an int[] setter
              // becomes a two-slot array with each element converted.
              List<Object> value = (List<Object>) entry.getValue();
              objects = Array.newInstance(componentType, value.size());
              for (int i = 0; i < value.size(); i++) {
                Object convertedValue = TypeUtil.convert(value.get(i), componentType);
                Array.set(objects, i, convertedValue);

              }
            }
            args = new Object[] {objects};
          } else {
            // Elements that are not maps are dropped by mapMapsToList, so the array can be shorter
            // than the source list.
            List<E> converted = mapMapsToList((List<Map<Object, Object>>) entry.getValue(), componentType);
            args = new Object[] {converted.toArray((Object[]) Array.newInstance(componentType, converted.size()))};
          }
        } else if (TypeUtil.isAssignable(clazz, List.class)) {
          // Relies on MethodFieldTypes having recorded the list's element type as the first type
          // argument.
          Class<?> componentClazz = fieldType.typeArguments.get(0);
          List<?> list;
          if (TypeUtil.isSimpleType(componentClazz)) {
            if (TypeUtil.isSimpleType(entry.getValue().getClass())) {
              // A lone simple value is wrapped into a one-element list, so 5 for a List<Integer>
              // setter becomes [5].
              list = mapSingle(entry.getValue(), componentClazz);
            } else {
              list = mapObjects((List<?>) entry.getValue(), componentClazz);
            }
          } else {
            list = mapMapsToList((List<Map<Object, Object>>) entry.getValue(), componentClazz);
          }
          args = new Object[] {list};
        } else if (TypeUtil.isAssignable(clazz, Map.class)) {
          if (TypeUtil.isAssignable(entry.getValue().getClass(), List.class)) {
            // A list given where a map is declared makes the setter receive null.
            args = new Object[] {null};
          } else {
            Map<?, ?> mapContent = convertMapValues((Map<Object, Object>) entry.getValue(), fieldType);
            args = new Object[] {mapContent};
          }
        } else {
          // 保护措施
          Object convertedValue = entry.getValue();
          // An empty string given for a nested object makes the setter receive null, so "address":
          // "" clears the field instead of failing the cast below.
          if (convertedValue != null && convertedValue.toString().equals("")) {
            args = new Object[] {null};
          } else {
            // Recurses with the setter's class. The value must be a Map here, or the cast throws.
            Object subObject = mapToObject((Map<Object, Object>) entry.getValue(), clazz);
            args = new Object[] {subObject};
          }
        }

        // An exception thrown by the setter reaches the caller wrapped in
        // InvocationTargetException.
        setMethod.invoke(object, args);
      }
    }

    return (E) object;
  }

  /**
   * Builds the value type from the second type argument, marks it as a map value and copies the
   * parent's type arguments and parent when present. Keys of a non-simple type become null, so
   * several such keys collapse into one null-keyed entry and the last one wins.
   */
  public Map<?, ?> convertMapValues(Map<Object, Object> map, FieldType type) throws Exception {
    Map<Object, Object> converted = new HashMap<Object, Object>();
    final FieldType mapValueType = new FieldType();
    mapValueType.type = type.typeArguments.get(1);
    mapValueType.isMapValue = true;
    if (type.parent != null) {
      mapValueType.typeArguments = type.parent.typeArguments;
      mapValueType.parent = type.parent.parent;
    }
    for (Map.Entry<Object, Object> entry : map.entrySet()) {
      Class<?> mapKeyType = type.typeArguments.get(0);
      Object key = null;
      if (TypeUtil.isSimpleType(mapKeyType)) {
        key = TypeUtil.convert(entry.getKey(), mapKeyType);
      }
      // Values go through the overload of TypeUtil.convert that takes the FieldType first.
      converted.put(key, TypeUtil.convert(mapValueType, entry.getValue()));
    }
    return converted;
  }

  @SuppressWarnings("unchecked")
  public List<E> mapMapsToList(List<Map<Object, Object>> maps, Class<?> type) throws Exception {
    List<E> result = new ArrayList<E>();
    // Elements that are not maps are skipped without error.
    for (Object map : maps) {
      if (TypeUtil.isAssignable(map.getClass(), Map.class)) {
        result.add(mapToObject((Map<Object, Object>) map, type));
      }
    }
    return result;
  }

  /**
   * Converts the single value and returns it as a one-element list.
   */
  public List<E> mapSingle(Object data, Class<?> type) throws Exception {
    List<E> result = new ArrayList<E>();
    result.add((E) TypeUtil.convert(data, type));
    return result;
  }

}
