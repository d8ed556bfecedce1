/*
 * Shows one row per monument id. The display name, icon name and id come from the static list that
 * MonumentList.load_module fills. That list must already hold the same results before the adapter
 * draws, because getView looks up each id there with a linear search.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * Simple adapter for the monument list
 *
 */

public final class MonumentsAdapter extends ArrayAdapter<String> {

  private final Context context;
  private final String[] item_ids;
  private final int row_resource_id;
  private LayoutInflater inflater = null;

  /**
   * objects are monument ids; textViewResourceId is the row layout inflated for each row.
   */
  public MonumentsAdapter(Context context, int textViewResourceId,
      String[] objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.item_ids = objects;
    this.row_resource_id = textViewResourceId;
    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View row = convertView;

    if (row == null) {
      row = this.inflater.inflate(this.row_resource_id, parent, false);
    }

    ImageView image_view = (ImageView) row.findViewById(R.id.list_icon);
    TextView text_view = (TextView) row.findViewById(R.id.list_text);

    // get id of current item and retrieve item details
    String id = this.item_ids[position];
    MonumentList.ListItem m = MonumentList.get_by_id(id);

    // fill data for this item
    text_view.setText(m.name);
    // Resolves an icon name such as "icon_cat3" to a drawable resource id within the app's own
    // package.
    int image_id = this.context.getResources().getIdentifier(m.icon_file,
        "drawable", this.context.getPackageName());
    Drawable d = this.context.getResources().getDrawable(image_id);
    image_view.setImageDrawable(d);
    // The tag holds the monument id, so the monument behind a selected row can be read from its
    // view.
    row.setTag(m.monument_id);

    return row;

  }

}
