/*
 * Renders each saved watchlist entry as a list row and lets the user delete it. getView reuses a
 * recycled row when one is passed in and fills in the name. It then parses the entry's stored JSON
 * string to get the category icon and the address, and wires a delete button. Confirming a delete
 * removes the entry from the database through MerkzettelDataSource, then from this adapter. The
 * entries field is the same list handed to the superclass, so removing through the adapter keeps
 * the position lookups in getView in step.
 */
package net.cymedex.toffd.denkmaltag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Adapter for the Merkzettel list
 *
 */

public final class MerkzettelAdapter extends ArrayAdapter<MerkzettelEntry> {

  private final Context context;
  private final List<MerkzettelEntry> entries;
  private final int row_resource_id;
  private LayoutInflater inflater = null;

  /**
   * textViewResourceId is used as the layout inflated for every row, not as the id of a text view.
   */
  public MerkzettelAdapter(Context context, int textViewResourceId,
      List<MerkzettelEntry> objects) {
    super(context, textViewResourceId, objects);
    this.context = context;
    this.entries = objects;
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

    ImageView image_view = (ImageView) row.findViewById(R.id.merkzettel_icon);
    TextView text_view = (TextView) row.findViewById(R.id.merkzettel_text);
    TextView adr_view = (TextView) row.findViewById(R.id.merkzettel_adr);
    ImageButton delete = (ImageButton) row.findViewById(R.id.merkzettel_delete);

    // The entry is captured as final so the delete listener below acts on the entry at this
    // position. The listener is set again on every call because a recycled row would otherwise
    // still delete its previous entry.
    final MerkzettelEntry entry = this.entries.get(position);

    // fill data for this item
    text_view.setText(entry.getName());
    JSONObject data;
    try {
      data = new JSONObject(entry.getData());
      // The icon is found by resource name, so a category1 of "3" gives the drawable named
      // "icon_cat3".
      String icon_file = "icon_cat" + data.getString("category1");
      int image_id = this.context.getResources().getIdentifier(icon_file, "drawable", this.context.getPackageName());
      Drawable d = this.context.getResources().getDrawable(image_id);
      image_view.setImageDrawable(d);
      // build address string
      String adr = "";
      String street = data.getString("street");
      String zip = data.getString("plz");
      String city = data.getString("stadtname");
      if (!street.equals(""))
        adr += street;
      if (!zip.equals("")) {
        if (!street.equals(""))
          adr += ", " + zip + " ";
        else
          adr += zip + " ";
      }
      if (!city.equals(""))
        adr += city;
      adr_view.setText(adr);

    } catch (JSONException e) {
      Log.e("JSON Parser", "Error parsing data " + e.toString());
    }

    // add button action for delete
    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.delete_confirm);
        adb.setNegativeButton(context.getString(R.string.no), null);
        adb.setPositiveButton(context.getString(R.string.yes), new AlertDialog.OnClickListener() {
          public void onClick(DialogInterface dialog, int arg1) {

            Log.d("MerkzettelAdapter:DELETE", entry.getMid());
            // A fresh data source is opened and closed around this single delete, so the adapter
            // holds no database handle between clicks.
            MerkzettelDataSource merkzettel = new MerkzettelDataSource(MerkzettelAdapter.this.context);
            merkzettel.open();
            // Rows are matched by _id, so other saved rows with the same monument id stay in the
            // table.
            merkzettel.delete_merkzettel_entry(entry);
            merkzettel.close();
            // The entry leaves the displayed list only after the database delete has run.
            MerkzettelAdapter.this.remove(entry);
            MerkzettelAdapter.this.notifyDataSetChanged();
            Toast toast = Toast.makeText(MerkzettelAdapter.this.context, R.string.action_monument_removed, Toast.LENGTH_LONG);
            toast.show();
          }
        });
        adb.show();
      }
    });

    // The tag carries the monument id, so code handling the row view can read which monument it
    // shows.
    row.setTag(entry.getMid());

    return row;

  }

}
