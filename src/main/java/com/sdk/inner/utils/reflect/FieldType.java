package com.sdk.inner.utils.reflect;

import java.util.List;

/**
 * The declared type of a setter parameter (or of a map value): its raw class and,
 * when it is parameterized, the raw classes of its type arguments.
 */
public class FieldType {

    /** Raw class of the declared type. */
    public Class<?> type;

    /** Raw classes of the type arguments, e.g. [String, Integer] for Map&lt;String, Integer&gt;. */
    public List<Class<?>> typeArguments;

    /** True when this describes the value type of a map. */
    public boolean isMapValue;

    /**
     * For a map whose value type is parameterized: that value type, with its type arguments
     * and, when it is such a map itself, its own parent. Null otherwise.
     */
    public FieldType parent;

    public FieldType() {
    }
}
