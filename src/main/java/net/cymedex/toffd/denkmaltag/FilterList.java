/*
 * Holds a static list of eight filter categories, each with an id from 1 to 8, a display name and
 * an icon name of "icon_cat" plus the id. items is null until load_module runs, and each call
 * rebuilds the list. get_by_id scans the list and returns null for an id it doesn't hold.
 */
package net.cymedex.toffd.denkmaltag;

import java.util.ArrayList;

class FilterList {
	public static ArrayList<FilterItem> items;

	public static void load_module() {
		items = new ArrayList<FilterItem>();

		items.add(new FilterItem(1, "Sakralbauten"));
		items.add(new FilterItem(2, "Schlösser und Burgen"));
		items.add(new FilterItem(3, "Gärten und Parks"));
		items.add(new FilterItem(4, "Industrie und Technik"));
		items.add(new FilterItem(5, "öffentliche Bauten"));
		items.add(new FilterItem(6, "Wohnbauten / Siedlungen"));
		items.add(new FilterItem(7, "archäologische Plätze"));
		items.add(new FilterItem(8, "sonstiges"));
	}

	public static FilterItem get_by_id(int id) {
		for (FilterItem item : items) {
			if (item.id == id)
				return item;
		}
		return null;
	}

	static class FilterItem {
		public int id;
		public String icon_file;
		public String name;

		public FilterItem(int id, String name) {
			this.id = id;
			this.icon_file = "icon_cat" + String.valueOf(id);
			this.name = name;
		}
	}
}
