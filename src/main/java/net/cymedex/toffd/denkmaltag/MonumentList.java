package net.cymedex.toffd.denkmaltag;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Class for storing and loading monument list items
 *
 */

public final class MonumentList {

  /**
   * This is shared static state, null until load_module first runs and replaced in full on each
   * call.
   */
  public static ArrayList<ListItem> items;

  public static class ListItem {

    public String icon_file;
    public String name;
    public String monument_id;

    public ListItem(String icon_file, String name, String monument_id) {
      this.icon_file = icon_file;
      this.name = name;
      this.monument_id = monument_id;
    }

  }

  /**
   * Load search result items into separate list for use in adapter.
   */
  public static void load_module(JSONArray monuments) {
    // A new list is built on every call. Monuments that fail to parse are skipped, so items can be
    // shorter than the input array.
    items = new ArrayList<ListItem>();
    for (int i = 0; i < monuments.length(); i++) {
      JSONObject m;
      try {
        m = monuments.getJSONObject(i);
        String icon_file = "icon_cat" + m.getString("category1");
        items.add(new ListItem(icon_file, m.getString("denkmal"), m.getString("id")));
      } catch (JSONException e) {
        Log.e("JSON Parser", "Error parsing data " + e.toString());
      }
    }
  }

  /**
   * Get list item for monument by id for setting icon and text in list entry.
   */
  public static ListItem get_by_id(String id) {
    // This is a linear scan where the first match wins; it returns null when the id is not
    // present.
    for (ListItem item : items) {
      if (item.monument_id.equals(id))
        return item;
    }
    return null;
  }

}
