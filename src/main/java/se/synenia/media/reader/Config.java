package se.synenia.media.reader;

/**
 * Settings of the content API that the app talks to.
 */
public class Config {

  /** Base URL of the content API. Media URLs are built on it when no media host is set. */
  public static final String baseJsonRpcUrl = "https://content.synenia.example/api/v2/";
}
