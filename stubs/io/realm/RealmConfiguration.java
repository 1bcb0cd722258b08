/*
 * Stand-in for Realm's configuration (see Realm.java): names the file and carries the schema
 * version and migration.
 */
package io.realm;

import java.io.File;

/**
 * Builds a configuration whose file sits under Realm.filesDir; unlike Realm, name and
 * schemaVersion take null, empty or negative values without throwing.
 */
public class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        file = new File(Realm.filesDir, builder.name);
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
