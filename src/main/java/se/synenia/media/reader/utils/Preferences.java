/*
 * Reads and writes the app's private settings file, including the signed-in token, through the
 * application instance, so it works only after the application's onCreate has run.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * The app's stored settings.
 */
public class Preferences {

  private static final String PREF_TOKEN = "token";

  public static SharedPreferences getPreferences(){
    return SyneniaReaderApplication.getInstance().getSharedPreferences("synenia_reader", Context.MODE_PRIVATE);
  }

  /**
   @return Token of the signed in user, or null if no one is signed in.
   */
  public static String getToken(){
    return getPreferences().getString(PREF_TOKEN, null);
  }

  public static void setToken(String token){
    // putString with null removes the key, after which getToken returns null.
    getPreferences().edit().putString(PREF_TOKEN, token).apply();
  }
}
