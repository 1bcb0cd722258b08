/* Stand-in for Realm's query over one stored type (see Realm.java). */
package io.realm;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;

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
            Field field = field(object.getClass(), candidate -> candidate.getName().equals(fieldName), "field " + fieldName);
            Number value = (Number) read(field, object);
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

    /** The first field of the class or its superclasses that is the one wanted. */
    static Field field(Class<?> clazz, Predicate<Field> wanted, String what) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (wanted.test(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no " + what);
    }
}
