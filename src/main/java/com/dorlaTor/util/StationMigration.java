/*
 * Adds the string field apiStationName to Station when migrating from schema version 0. Any other
 * starting version leaves the schema unchanged.
 */
package com.dorlaTor.util;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class StationMigration implements RealmMigration {
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		RealmSchema schema = realm.getSchema();

		if (oldVersion == 0) {
			schema.get("Station")
					.addField("apiStationName", String.class);
		}
	}
}
