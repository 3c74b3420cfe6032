/*
 * Keeps the running application object in a static field so code without a context can reach the
 * app's preferences, and gives out one device id that persists across starts.
 */
package se.synenia.media.reader.activity;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

import se.synenia.media.reader.utils.Preferences;

/**
 * The app's start. Keeps itself for the code that needs a context.
 */
public class SyneniaReaderApplication extends Application {

  private static final String PREF_DEVICE_UUID = "device_uuid";

  private static SyneniaReaderApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    // Until this runs, getInstance returns null, so Preferences and getDeviceUuidString cannot be
    // used before onCreate.
    instance = this;
  }

  public static SyneniaReaderApplication getInstance(){
    return instance;
  }

  /**
   Obtains the id of this device. It is made on first use and kept in the app's preferences.
   @return The same UUID string on every call and every start.
   */
  public static synchronized String getDeviceUuidString(){
    // The method is synchronized so two concurrent first calls cannot each make and store a
    // different UUID.
    SharedPreferences prefs = Preferences.getPreferences();
    String uuid = prefs.getString(PREF_DEVICE_UUID, null);
    if(uuid == null) {
      uuid = UUID.randomUUID().toString();
      // apply writes to disk later but updates the in-memory preferences at once, so the next call
      // already sees this id.
      prefs.edit().putString(PREF_DEVICE_UUID, uuid).apply();
    }
    return uuid;
  }
}
