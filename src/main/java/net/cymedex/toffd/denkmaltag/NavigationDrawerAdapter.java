/*
 * Builds the navigation drawer rows. Each label comes from the given string array and each icon is
 * chosen by row position, so the array order must match the positions in the switch. The row at
 * position 1 also shows whether the category filter is on, which requires the context to be a
 * MainActivity.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *
 * Adapter for MainActivity drawer navigation
 *
 */

public final class NavigationDrawerAdapter extends ArrayAdapter<String> {

  private final Context context;
  private final String[] items;
  private final int row_resource_id;
  private LayoutInflater inflater = null;

  public NavigationDrawerAdapter(Context context, int textViewResourceId,
      String[] objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.items = objects;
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

    TextView text_view = (TextView) row.findViewById(R.id.drawer_text);
    text_view.setText(this.items[position]);
    ImageView image_view = (ImageView) row.findViewById(R.id.drawer_icon);

    // Positions outside 0 to 4 keep this settings icon as their default.
    int icon = R.drawable.ic_action_settings;
    switch (position) {
      case 0:
        icon = R.drawable.ic_action_view_as_list;
        break;
      case 1:
        // display if category filter is active
        if (((MainActivity) this.context).filter_is_active()) {
          String new_title = this.context.getString(R.string.filter_active_drawer);
          // The filter label is parsed as HTML, so its markup is rendered as styled text in place
          // of the plain label.
          text_view.setText(Html.fromHtml(new_title), TextView.BufferType.SPANNABLE);
        }
        icon = R.drawable.ic_action_settings;
        break;
      case 2:
        icon = R.drawable.ic_action_av_make_available_offline;
        break;
      case 3:
        icon = R.drawable.ic_action_about;
        break;
      case 4:
        icon = R.drawable.ic_action_spenden;
        break;
    }
    Drawable d = this.context.getResources().getDrawable(icon);
    image_view.setImageDrawable(d);

    return row;

  }

}
