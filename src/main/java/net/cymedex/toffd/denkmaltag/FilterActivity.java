/*
 * Lets the user pick filter categories from FilterList in a multiple-choice list and returns the
 * choice as the "filter_ids" string list in a RESULT_OK intent. The list comes from the launching
 * intent and changes in place on each tap. The result is refreshed after every change and again on
 * back, so leaving by back returns the current selection. The reset action swaps between
 * ToffdUtils.filter_ids() and an empty list.
 */
package net.cymedex.toffd.denkmaltag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;

public final class FilterActivity extends ToffdBaseActivity {
	private static final String LOGTAG = "FilterActivity";
	private Intent return_intent = new Intent();
	private FilterItemAdapter adapter;
	private ArrayList<String> filter_ids = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// The caller must supply this list; taps add and remove ids in it directly.
		filter_ids = getIntent().getStringArrayListExtra("filter_ids");
		FilterList.load_module();
		
		ListView list_view = (ListView)findViewById(R.id.filter_list_view);
		// Row ids are position plus one, e.g. position 0 gives "1", matching the ids 1 to 8 that
		// load_module creates.
		String[] ids = new String[FilterList.items.size()];
		for (int i=0; i<ids.length; i++)
			ids[i] = Integer.toString(i+1);

		adapter = new FilterItemAdapter(this, R.layout.filter_list_item, ids, filter_ids);
		list_view.setAdapter(adapter);
		list_view.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	CheckedTextView cb = (CheckedTextView)view.findViewById(R.id.filter_text);
		    	// The checked state is read before toggling: a checked row removes its tag from
		    	// the list, an unchecked row adds it.
		    	if (cb.isChecked())
		    		filter_ids.remove(view.getTag());
		    	else
		    		filter_ids.add((String)view.getTag());
		    	cb.toggle();
		    	adapter.setFilterIds(filter_ids);
		    	update_return_intent();
		    }
		});
	}

	/**
	 * The result is set again before finishing, so back always carries the latest list.
	 */
	@Override
	public void onBackPressed() {
		update_return_intent();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.filter, menu);
		MenuItem item = menu.findItem(R.id.action_reset);
		MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fewer than 8 selected ids (the number of categories loaded) switch to
				// ToffdUtils.filter_ids(); 8 or more clear the list. Example: 3 selected gives the
				// utility's list, 8 gives an empty one.
				if (filter_ids.size() < 8)
					filter_ids = ToffdUtils.filter_ids();
				else
					filter_ids = new ArrayList<String>();
				adapter.setFilterIds(filter_ids);
				// Redrawing the rows makes every checkmark follow the new list.
				adapter.notifyDataSetChanged();
				update_return_intent();
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case R.id.action_reset:
			if (filter_ids.size() < 8)
				filter_ids = ToffdUtils.filter_ids();
			else
				filter_ids = new ArrayList<String>();
			adapter.setFilterIds(filter_ids);
			adapter.notifyDataSetChanged();
			update_return_intent();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	/**
	 * putExtra replaces the earlier "filter_ids" value, so the result intent holds only the latest
	 * list.
	 */
	private void update_return_intent() {
		return_intent.putExtra("filter_ids", filter_ids);
		setResult(RESULT_OK, return_intent);
	}

}
