// Stand-in for ActiveAndroid's UtilDateSerializer: keeps a java.util.Date as its milliseconds.
package com.activeandroid.serializer;

import java.util.Date;

public final class UtilDateSerializer extends TypeSerializer {
    public Class<?> getDeserializedType() {
        return Date.class;
    }

    public Class<?> getSerializedType() {
        return long.class;
    }

    public Long serialize(Object data) {
        return data == null ? null : ((Date) data).getTime();
    }

    public Date deserialize(Object data) {
        return data == null ? null : new Date((Long) data);
    }
}
