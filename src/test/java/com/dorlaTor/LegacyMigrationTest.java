/*
 * Tests copying favourites from an old SQLite file into Realm once stations are saved. Each test
 * writes the old Stops table at the app's legacy path, loads the served stations and waits until
 * the migrated flag is set, then checks what was copied. The file is deleted after every test, so
 * the next one starts without it.
 */
package com.dorlaTor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.common.IntentExtras;
import com.dorlaTor.object.realtime.Favourite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LegacyMigrationTest {
    private final File legacyFile = new File(Application.LEGACY_DATABASE_PATH);

    /**
     * Each row is a station code and a direction text, stored as the two columns of Stops.
     */
    void writeLegacyFavourites(String[]... rows) {
        legacyFile.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(legacyFile, null);
        // CREATE TABLE would fail on a file left by an earlier test, which is one reason
        // removeLegacyFile runs after each test.
        db.execSQL("CREATE TABLE Stops (favourite_station_code TEXT, favourite_direction TEXT)");
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("favourite_station_code", row[0]);
            values.put("favourite_direction", row[1]);
            db.insert("Stops", null, values);
        }
        db.close();
    }

    /** Saves the served stations, which starts the migration, and waits for it to finish. */
    static void saveStations() throws Exception {
        TestServer.loadStations();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Application.getInstance().preferences.hasFavouritesMigrated();
            }
        });
    }

    @After
    public void removeLegacyFile() {
        legacyFile.delete();
    }

    @Test
    public void legacyFavouritesAreCopiedOnceAfterStationsAreSavedAndUnmatchedCodesSkipped() throws Exception {
        // GONE matches no served station, so only the BRAY row should be copied, taking its name
        // from the stored station and turning the text "Southbound" into SOUTHBOUND's ordinal.
        writeLegacyFavourites(new String[]{"BRAY", "Southbound"}, new String[]{"GONE", "Northbound"});
        saveStations();

        Favourite favourite = Realm.getDefaultInstance().where(Favourite.class).findFirst();
        assertEquals(1, Realm.getDefaultInstance().where(Favourite.class).count());
        assertEquals("BRAY", favourite.getStationIdentifier());
        assertEquals("Bray Daly", favourite.getName());
        assertEquals(IntentExtras.Direction.SOUTHBOUND.ordinal(), favourite.getDirection());

        // A second run of the hook must leave the count at 1, which shows the copy happens only
        // once.
        Application.getInstance().onStationsUpdated();
        assertEquals(1, Realm.getDefaultInstance().where(Favourite.class).count());
    }

    @Test
    public void aMissingLegacyFileOnlySetsTheFlag() throws Exception {
        // The flag starts false, so the wait in saveStations truly waits for the migration step.
        assertFalse(Application.getInstance().preferences.hasFavouritesMigrated());
        saveStations();
        assertEquals(0, Realm.getDefaultInstance().where(Favourite.class).count());
    }
}
