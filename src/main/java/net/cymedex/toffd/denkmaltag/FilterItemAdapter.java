/*
 * Binds filter category ids to checkable rows showing a name and icon from FilterList. A row is
 * checked when its id is in filter_ids, and the ListView's checked state is set to match. The row
 * tag holds the id string that the click handler adds or removes. FilterList.load_module must have
 * run first, since getView looks items up by id.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

class FilterItemAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final String[] item_ids;
	private final int row_resource_id;
	private ArrayList<String> filter_ids;
	private LayoutInflater inflater = null;
	
	public FilterItemAdapter(Context context, int textViewResourceId, String[] objects, ArrayList<String> filter_ids) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.item_ids = objects;
		this.row_resource_id = textViewResourceId;
		this.filter_ids = filter_ids;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only swaps the reference; callers call notifyDataSetChanged to redraw visible rows.
	 */
	public void setFilterIds(ArrayList<String> filter_ids) {
		this.filter_ids = filter_ids;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null)
			row = inflater.inflate(this.row_resource_id, parent, false);

		ListView lv = (ListView)parent;
		// The id is parsed and turned back into a string, so "1" is compared in plain decimal form
		// against filter_ids.
		int id = Integer.parseInt(item_ids[position]);
		
		CheckedTextView text_view = (CheckedTextView)row.findViewById(R.id.filter_text);
		if (filter_ids.contains(String.valueOf(id))) {
			text_view.setChecked(true);
			lv.setItemChecked(position, true);
		}
		else {
			text_view.setChecked(false);
			lv.setItemChecked(position, false);
		}
		
		text_view.setText(FilterList.get_by_id(id).name);
		
		ImageView image_view = (ImageView)row.findViewById(R.id.filter_icon);
		String icon_file = FilterList.get_by_id(id).icon_file;
		
		// The icon name comes from the item, e.g. id 3 gives "icon_cat3".
		int image_id = context.getResources().getIdentifier(icon_file, "drawable", context.getPackageName());
		Drawable d = context.getResources().getDrawable(image_id);
		
		image_view.setImageDrawable(d);
		
		// The tag is set on every bind, because a recycled row still carries the previous
		// position's id.
		row.setTag(String.valueOf(id));

		return row;
	}
}
