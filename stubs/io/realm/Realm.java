/*
 * Stand-in for Realm's Android database (io.realm:realm-android-library), whose native core loads
 * on Android devices only. Every instance opened on one configuration shares its objects; each
 * transaction writes them as JSON to the configuration's file, under the files dir of the context
 * given to init, so they outlive the screen and the process. Only the members this app calls.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Gson GSON = new Gson();
    /** The objects of each open configuration by class name, keyed by the configuration's file. */
    private static final Map<String, Map<String, List<RealmObject>>> STORES = new HashMap<>();
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<String, List<RealmObject>> objects;
    private boolean closed;
    private boolean inTransaction;

    public static void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(defaultConfiguration);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        synchronized (STORES) {
            Map<String, List<RealmObject>> store = STORES.get(configuration.file.getPath());
            if (store == null) {
                store = load();
                STORES.put(configuration.file.getPath(), store);
            }
            objects = store;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Here close only sets the flag. Realm's own close makes the instance unusable, so its later
     * queries and transactions throw IllegalStateException; here they keep working.
     */
    public void close() {
        closed = true;
    }

    /** Every instance already sees the latest objects. */
    public void refresh() {
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /**
     * When the transaction throws, Realm cancels the write and undoes its changes. This stub only
     * clears the flag, so objects added before the throw stay in the shared store, though the file
     * is not written.
     */
    public void executeTransaction(Transaction transaction) {
        inTransaction = true;
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
        save();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(objectsOf(clazz));
    }

    /**
     * Realm throws IllegalStateException when createObject or copyToRealmOrUpdate is called
     * outside a write transaction; this stub makes no such check.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKey(clazz);
        for (RealmObject stored : objectsOf(clazz)) {
            if (primaryKeyValue.equals(RealmQuery.read(key, stored))) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        try {
            E object = clazz.newInstance();
            key.set(object, primaryKeyValue);
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Stores the object, in place of a stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        List<RealmObject> stored = objectsOf(object.getClass());
        if (!stored.contains(object)) {
            Field key = primaryKey(object.getClass());
            Object value = RealmQuery.read(key, object);
            stored.removeIf(other -> value.equals(RealmQuery.read(key, other)));
            add(object);
        }
        return object;
    }

    private void add(RealmObject object) {
        object.realmList = objectsOf(object.getClass());
        object.realmList.add(object);
    }

    private List<RealmObject> objectsOf(Class<?> clazz) {
        return objects.computeIfAbsent(clazz.getName(), name -> new ArrayList<>());
    }

    private static Field primaryKey(Class<?> clazz) {
        return RealmQuery.field(clazz, field -> field.isAnnotationPresent(PrimaryKey.class), "primary key");
    }

    /** Reads the configuration's file, migrating what an older schema version wrote. */
    private Map<String, List<RealmObject>> load() {
        Map<String, List<RealmObject>> store = new LinkedHashMap<>();
        if (!configuration.file.exists()) {
            return store;
        }
        try (Reader reader = Files.newBufferedReader(configuration.file.toPath(), StandardCharsets.UTF_8)) {
            JsonObject saved = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : saved.getAsJsonObject("objects").entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey());
                List<RealmObject> list = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    RealmObject object = (RealmObject) GSON.fromJson(element, clazz);
                    object.realmList = list;
                    list.add(object);
                }
                store.put(entry.getKey(), list);
            }
            long version = saved.get("schemaVersion").getAsLong();
            if (version < configuration.schemaVersion && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(), version, configuration.schemaVersion);
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + configuration.file, e);
        }
        return store;
    }

    private void save() {
        JsonObject saved = new JsonObject();
        saved.addProperty("schemaVersion", configuration.schemaVersion);
        JsonObject all = new JsonObject();
        for (Map.Entry<String, List<RealmObject>> entry : objects.entrySet()) {
            all.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
        }
        saved.add("objects", all);
        configuration.file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(configuration.file.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(saved, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + configuration.file, e);
        }
    }
}
