/*
 * Stand-in for Realm's RealmConfiguration (io.realm), which is not served: the file name, schema
 * version and migration the app sets. Written from the app's callers.
 */
package io.realm;

/**
 * Which store a {@link Realm} opens: the file of that name in the app's files directory.
 */
public class RealmConfiguration {

    private static final String DEFAULT_NAME = "default.realm";

    private final String mName;
    private final long mSchemaVersion;
    private final RealmMigration mMigration;

    private RealmConfiguration(Builder builder) {
        mName = builder.mName;
        mSchemaVersion = builder.mSchemaVersion;
        mMigration = builder.mMigration;
    }

    String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration other = (RealmConfiguration) obj;
        return mName.equals(other.mName) && mSchemaVersion == other.mSchemaVersion
                && (mMigration == null ? other.mMigration == null : mMigration.equals(other.mMigration));
    }

    @Override
    public int hashCode() {
        return mName.hashCode() * 31 + (int) mSchemaVersion;
    }

    public static class Builder {

        private String mName = DEFAULT_NAME;
        private long mSchemaVersion;
        private RealmMigration mMigration;

        public Builder name(String name) {
            // Any name is kept, null or empty included; Realm's builder throws
            // IllegalArgumentException for those.
            mName = name;
            return this;
        }

        /**
         * Kept with the configuration. The store keeps no schema, so it never needs a migration.
         */
        public Builder schemaVersion(long schemaVersion) {
            // A negative version is kept as given; Realm's builder rejects it with
            // IllegalArgumentException.
            mSchemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            mMigration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
