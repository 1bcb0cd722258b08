/* Stand-in for Realm's query over one stored type (see Realm.java). */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> objects;

    RealmQuery(List<RealmObject> objects) {
        this.objects = objects;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }

    /** The largest value of the numeric field, or null when nothing is stored. */
    public Number max(String fieldName) {
        Number max = null;
        for (RealmObject object : objects) {
            Number value = (Number) read(field(object.getClass(), fieldName), object);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no field " + name);
    }
}
