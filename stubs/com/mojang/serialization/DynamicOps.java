// Stand-in for DataFixerUpper's DynamicOps: only what this project calls; not the real interface.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/**
 * A data format the codecs read and write: primitives, lists and string-keyed maps.
 * JsonOps is the one the host uses; another format implements the same few methods.
 */
public interface DynamicOps<T> {
    T createString(String value);

    T createNumeric(Number value);

    T createBoolean(boolean value);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    DataResult<Map<String, T>> getMap(T input);
}
