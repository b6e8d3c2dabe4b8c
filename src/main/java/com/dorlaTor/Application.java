/*
 * Sets up the services the rest of the app reaches through the static getInstance(): an Otto event
 * bus, Twitter, Crashlytics, Realm, ads, the two network clients and the preferences manager.
 * Twitter's timeline UI is started on a worker thread, which then sets twitterReady and posts a
 * TwitterReadyEvent on the main thread. Favourites from a legacy SQLite database are copied into
 * Realm once. The copy is triggered after the station list has been saved, because each favourite
 * is matched against those stations. A preference flag records that the copy has been done.
 * Analytics events are sent through a tracker that is created on first use.
 */
package com.dorlaTor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorlaTor.event.TwitterReadyEvent;
import com.dorlaTor.network.JourneyPlannerClient;
import com.dorlaTor.network.RealtimeClient;
import com.dorlaTor.object.realtime.Favourite;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.util.PreferencesManager;
import com.dorlaTor.util.StationMigration;
import com.squareup.otto.Bus;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.tweetui.TweetUi;

import io.fabric.sdk.android.Fabric;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Application extends android.app.Application
{
	/**
	 * Assigned at the start of onCreate; getInstance returns null before then.
	 */
	private static Application instance;
	private RealtimeClient apiClient;
	public PreferencesManager preferences;
	private JourneyPlannerClient networkHelper;

	/**
	 * Track whether the Twitter feed is ready to use in the application
	 */
	public boolean twitterReady;

	private Bus bus;

	private Tracker tracker;

	private RecentStations recentStations = new RecentStations();

	/**
	 * Where the old SQLite version of the app kept its favourites.
	 */
	public static final String LEGACY_DATABASE_PATH = "/data/data/com.dorlaTor/databases/nexttrainireland.sqlite";

	public static Application getInstance()
	{
		return instance;
	}

	/**
	 * MultiDex is installed here, before onCreate runs, so that classes held in secondary dex
	 * files can be loaded by everything onCreate starts.
	 */
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);

		// install multidex
		MultiDex.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// The instance is assigned first so code reached from onCreate can call getInstance. The
		// bus must exist before the Twitter thread starts, because that thread posts to it.
		instance = this;
		bus = new Bus();

		// initialise twitter
		TwitterConfig twitterConfig = new TwitterConfig.Builder(this)
			.logger(new DefaultLogger(Log.DEBUG))
			.twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET"))
			.debug(true)
			.build();
		Twitter.initialize(twitterConfig);

		// initialise twitter timeline in the background
		Thread twitterThread = new Thread(new Runnable() {
			@Override
			public void run() {

				// The flag is set before the event is posted, so a subscriber that receives
				// TwitterReadyEvent already sees twitterReady as true.
				TweetUi.getInstance();
				twitterReady = true;

				// dispatch event on main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A Bus built with the default constructor only accepts posts on the main
						// thread, so the event goes through a Handler on the main looper instead
						// of being posted from this worker thread.
						bus.post(new TwitterReadyEvent());
					}
				});
			}
		});
		twitterThread.start();

		Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());

		// Realm.init has to run before the configuration is built and made the default. A Realm
		// file with a schema version below 1 is passed to StationMigration when it is opened.
		Realm.init(this);
		RealmConfiguration config = new RealmConfiguration.Builder()
			.schemaVersion(1L)
			.migration(new StationMigration())
			.build();
		Realm.setDefaultConfiguration(config);

		if (isFreeVersion())
		{
			MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		}

		// Preferences are created last, so migrateLegacyDatabase, which reads them, can only work
		// once onCreate has finished.
		apiClient = new RealtimeClient(this);
		networkHelper = new JourneyPlannerClient();
		preferences = new PreferencesManager(this);
	}

	public boolean isFreeVersion()
	{
		return "free".equalsIgnoreCase("free");
	}

	public RealtimeClient getApiClient()
	{
		return apiClient;
	}

	public JourneyPlannerClient getNetworkHelper()
	{
		return networkHelper;
	}

	public Bus getBus()
	{
		return bus;
	}

	public RecentStations getRecentStations()
	{
		return recentStations;
	}

	/**
	 * Called by RealtimeClient once the station list is saved; the legacy favourites need those
	 * stations to be matched against.
	 */
	public void onStationsUpdated()
	{
		migrateLegacyDatabase();
	}

	/**
	 * Codes of the stations opened in this process, most recent first, without repeats.
	 */
	public static class RecentStations
	{
		private final LinkedList<String> codes = new LinkedList<>();

		/**
		 * The code is removed and then added at the head. For example, [B, A] followed by
		 * addStation("A") becomes [B] and then [A, B]. Synchronized so that the remove and the
		 * insert run as one step.
		 */
		public synchronized void addStation(String code)
		{
			codes.remove(code);
			codes.addFirst(code);
		}
	}

	@Override
	public void onTerminate()
	{
		Realm.getDefaultInstance().close();

		super.onTerminate();
	}

	public void migrateLegacyDatabase()
	{
		// The preference flag gates the whole import. It gets set whether the legacy file is
		// missing, the read succeeds or the read fails, so the import runs at most once.
		if (!preferences.hasFavouritesMigrated())
		{
			File legacyDatabaseFile = new File(LEGACY_DATABASE_PATH);

			if (!legacyDatabaseFile.exists())
			{
				preferences.setFavouritesMigrated();

				return;
			}

			// The flag is set before the database is opened, so a read that fails part-way still
			// counts as done and is not tried again.
			preferences.setFavouritesMigrated();

			List<Favourite> favourites = new ArrayList<>();
			Realm realm = Realm.getDefaultInstance();
			SQLiteDatabase db = null;
			Cursor stops = null;

			try
			{
				db = SQLiteDatabase.openDatabase(legacyDatabaseFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

				// Every row of Stops is read. Rows whose favourite_station_code is null or empty
				// are skipped.
				stops = db.query("Stops", null, null, null, null, null, null);
				while (stops.moveToNext())
				{
					String code = stops.getString(stops.getColumnIndex("favourite_station_code"));
					String direction = stops.getString(stops.getColumnIndex("favourite_direction"));

					if (!TextUtils.isEmpty(code))
					{
						// The match is a case-insensitive substring test, and only the first
						// result is used. For example, a legacy code "ab" would also match a
						// station coded "XABY". The favourite takes the matched station's name and
						// code, not the legacy values.
						RealmResults<Station> stationResults = realm
							.where(Station.class)
							.beginGroup()
							.contains("code", code, Case.INSENSITIVE)
							.endGroup()
							.findAll();

						if (stationResults.size() > 0)
						{
							Station station = stationResults.get(0);

							Favourite favourite = new Favourite();
							favourite.setName(station.getName());
							// The legacy direction string is mapped through
							// IntentExtras.fromString and stored as that value's ordinal.
							favourite.setDirection(com.common.IntentExtras.fromString(direction).ordinal());
							favourite.setStationIdentifier(station.getCode());
							favourites.add(favourite);
						}
					}
				}

				// All matched favourites are written in a single transaction. Nothing is written
				// when no row matched a station.
				if (!favourites.isEmpty())
				{
					realm.beginTransaction();
					realm.copyToRealm(favourites);
					realm.commitTransaction();
				}
			}
			catch (SQLiteException e)
			{
				// Only SQLiteException is caught. The finally block still closes the cursor, the
				// database and the Realm for any other exception.
				e.printStackTrace();
			}
			finally
			{
				// Closed whether or not reading succeeded.
				if (stops != null)
				{
					stops.close();
				}
				if (db != null)
				{
					db.close();
				}
				// This releases the Realm reference taken by getDefaultInstance at the start of
				// the import.
				realm.close();
			}

			preferences.setFavouritesMigrated();
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single tracker; every later call
	 * returns that same tracker.
	 */
	public synchronized Tracker getTracker()
	{
		if (tracker == null)
		{
			tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
		}
		return tracker;
	}

	/**
	 * category, action and label are string resource ids, resolved with getString before sending.
	 * value is sent as the event's numeric value.
	 */
	public void trackEvent(int category, int action, int label, int value)
	{
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
			.setCategory(getString(category))
			.setAction(getString(action))
			.setLabel(getString(label))
			.setValue(value);
		getTracker().send(builder.build());
	}
}
