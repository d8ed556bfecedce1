/*
 * Stores recent search queries so the system search box can offer them as suggestions; the
 * authority string must match the provider's declaration in the manifest.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.SearchRecentSuggestionsProvider;

/**
 *
 * For integrating search history of query intents.
 * 
 */

public class SearchHistoryProvider extends SearchRecentSuggestionsProvider {
  public final static String AUTHORITY = "net.cymedex.toffd.denkmaltag.SearchHistoryProvider";
  /**
   * DATABASE_MODE_QUERIES records only the query text, with no second suggestion line.
   */
  public final static int MODE = DATABASE_MODE_QUERIES;

  public SearchHistoryProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }

}
