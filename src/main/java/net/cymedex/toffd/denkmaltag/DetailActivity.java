/*
 * Shows one monument, fetched by the id passed in the "monument_id" intent extra. onCreate shows a
 * spinner and calls load. load either requests the detail JSON through JSONManager or, when
 * offline, shows the no-connection notice and dismisses the spinner. The response listener unwraps
 * the first doc's "json" string into the monument field, builds the views in fill_view and then
 * dismisses the spinner. The monument field is shared with the options menu, whose save action
 * stores it in MerkzettelDataSource; when the id is already stored, the menu instead offers to
 * finish with an "open_merkzettel" result. Images go into a ViewPager through the inner
 * ImagePagerAdapter, which loads bitmaps with Volley's ImageLoader.
 */
package net.cymedex.toffd.denkmaltag;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DetailActivity extends ToffdBaseActivity {
	private static final String TAG = "DetailActivity";
	/**
	 * Created in onCreate and left showing; load dismisses it when offline, otherwise the response
	 * listener dismisses it after handling the reply.
	 */
	private ProgressDialog progress = null;
	/**
	 * Stays null until a response parses, so the save action can tell whether there is anything to
	 * store.
	 */
	private JSONObject monument;
	private MerkzettelDataSource merkzettel;
	private String monument_id;
	/**
	 * Lets the anonymous listeners below call this activity's methods, such as fill_view,
	 * setResult and finish.
	 */
	private DetailActivity that = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.progress = ToffdUtils.toffd_spinner(this);
		progress.show();
		this.merkzettel = new MerkzettelDataSource(this);
		// This id keys both the detail request URL and every saved-entry lookup in merkzettel.
		this.monument_id = getIntent().getStringExtra("monument_id");
		Log.d(TAG, this.monument_id);
		this.load();
	}

	/**
	 * Public, so it can be called again; each online call issues a fresh request and leaves the
	 * spinner for the response listener to dismiss.
	 */
	public void load() {
		if (ToffdUtils.is_online(this))
			JSONManager.getInstance().getJSON(ToffdUtils.detail_search_url(monument_id), getJSONResponseListener(), getJSONErrorListener());
		else {
			ToffdUtils.show_no_connection_info(this);
			progress.dismiss();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		// The data source is opened only around the exists check. An id that is already stored
		// starts with the disabled icon, the same one the save action switches to.
		merkzettel = new MerkzettelDataSource(this);
		merkzettel.open();
		if (merkzettel.exists(monument_id)) {
			Log.d(TAG, monument_id + " already exists in DB");
			menu.findItem(R.id.action_merken_detail).setIcon(R.drawable.ic_action_av_make_available_offline_disabled);
		}
		merkzettel.close();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case R.id.action_merken_detail:
			// Open and close bracket the whole case, so both branches run against an open data
			// source. Saving needs the loaded monument: before it has loaded (offline, a failed
			// or a pending request) the tap saves nothing, but a saved one still offers the list.
			merkzettel.open();
			boolean saved = merkzettel.exists(monument_id);
			if (this.monument != null && !saved) {
				try {
					// The whole monument JSON is stored next to its "denkmal" and "stadtname"
					// values. If either key is missing, JSONException skips the icon change and
					// the toast.
					merkzettel.create_merkzettel_entry(monument_id, this.monument.getString("denkmal"), this.monument.getString("stadtname"), this.monument.toString());
					Log.d("MERKZETTEL", monument_id + ": monument saved to DB");
					item.setIcon(R.drawable.ic_action_av_make_available_offline_disabled);
					Toast toast = Toast.makeText(this, R.string.action_monument_saved, Toast.LENGTH_LONG);
					toast.show();
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			} else if (saved) {
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setMessage(R.string.action_monument_already_saved);
				adb.setNegativeButton(getString(R.string.cancel), null);
				// Cancel only closes the dialog; the positive button returns RESULT_OK with
				// open_merkzettel true and finishes, leaving the caller to act on that extra.
				adb.setPositiveButton(getString(R.string.access_merkzettel), new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent merk_intent = new Intent();
						merk_intent.putExtra("open_merkzettel", true);
						that.setResult(Activity.RESULT_OK, merk_intent);
						that.finish();
					}
				});
				adb.show();
			}
			merkzettel.close();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	/**
	 * Appends sections to detail_linear_layout in a fixed order: title, image slider, description
	 * and address. In "toffd" mode it then adds opening times, tours, actions and contacts;
	 * otherwise only general opening times. Homepage follows, then, in "toffd" mode, a spacer and
	 * the tag icons. Each key read with getString is required: the first missing one throws, which
	 * is caught at the end, so sections already added stay and the rest are skipped. Only the
	 * c1_/c2_ phone, fax and email keys are checked with has first.
	 */
	private void fill_view(JSONObject m) {
		LinearLayout ll = (LinearLayout)findViewById(R.id.detail_linear_layout);
		TextView title = (TextView)findViewById(R.id.detail_title);
		try {
			title.setText(m.getString("denkmal"));
			
			JSONArray image_data = m.getJSONArray("image_data");
			this.add_image_slider(image_data);
			
			ll.addView(create_titled_view("Beschreibung", m.getString("description")));
			ll.addView(create_titled_view("Adresse", ToffdUtils.format_address(m)));
			
			String open = m.getString("open");
			if (ToffdUtils.config.mode.equals("toffd")) {
				// The heading normally names the configured short date. For landshort "be" or
				// "hh", or a stadtname containing "Köln", it drops the date.
				String open_toffd_title = "Öffnungszeiten am " + ToffdUtils.config.DATE_SHORT;
				if ((Arrays.asList(new String[]{"be", "hh"}).contains(m.getString("landshort"))) || (m.getString("stadtname").contains("Köln"))) {
				    open_toffd_title = "Öffnungszeiten";
				}
				String open_toffd = m.getString("open_toffd");
				// Example: open_toffd "10-18" with open "Di-So 10-17" shows "10-18\n(Di-So
				// 10-17)". An empty open_toffd shows the fixed not-open text, even when open has a
				// value.
				if (!open_toffd.equals("")) {
					if (!open.equals(""))
						open_toffd += "\n(" + open + ")";
					ll.addView(create_calendar_view(open_toffd_title, open_toffd, m));
				}
				else {
					ll.addView(create_titled_view(open_toffd_title, "Am Tag des offenen Denkmals leider nicht geöffnet"));
				}
				String tour = "";
				String tour_toffd = m.getString("tour_toffd");
				// The tour section appears only for a non-empty tour_toffd. Only then is
				// tour_person read, appended as " durch " plus the name.
				if (!tour_toffd.equals("")) {
					tour += tour_toffd;
					String tour_person = m.getString("tour_person");
					if (!tour_person.equals(""))
						tour += " durch " + tour_person;
					ll.addView(create_titled_view("Führungen", tour));
				}
				String aktionen = m.getString("aktionen");
				if (!aktionen.equals("")) {
					ll.addView(create_titled_view("Aktionen", aktionen));
				}
				String c1_realname = m.getString("c1_realname");
				// The contact block needs a non-empty c1_realname, and c2_realname is read only
				// then. Each non-empty phone, fax or email goes on its own line. This is the one
				// section built with linkify true, so those entries become tappable.
				if (!c1_realname.equals("")) {
					String ansprechpartner = c1_realname;
					if (m.has("c1_telefon")) {
						String c1_telefon = m.getString("c1_telefon");
						if (!c1_telefon.equals("")) {
							ansprechpartner += "\nTel.: " + c1_telefon;
						}
					}
					if (m.has("c1_fax")) {
						String c1_fax = m.getString("c1_fax");
						if (!c1_fax.equals("")) {
							ansprechpartner += "\nFax.: " + c1_fax;
						}
					}
					if (m.has("c1_email")) {
						String c1_email = m.getString("c1_email");
						if (!c1_email.equals("")) {
							ansprechpartner += "\nE-Mail: " + c1_email;
						}
					}
					String c2_realname = m.getString("c2_realname");
					if (!c2_realname.equals("")) {
						ansprechpartner += "\n" + c2_realname;
						if (m.has("c2_telefon")) {
							String c2_telefon = m.getString("c2_telefon");
							if (!c2_telefon.equals("")) {
								ansprechpartner += "\nTel.: " + c2_telefon;
							}
						}
						if (m.has("c2_fax")) {
							String c2_fax = m.getString("c2_fax");
							if (!c2_fax.equals("")) {
								ansprechpartner += "\nFax.: " + c2_fax;
							}
						}
						if (m.has("c2_email")) {
							String c2_email = m.getString("c2_email");
							if (!c2_email.equals("")) {
								ansprechpartner += "\nE-Mail: " + c2_email;
							}
						}
					}
					ll.addView(create_titled_view("Ansprechpartner", ansprechpartner, true));
				}
			}
			else {
				// Outside "toffd" mode, the general opening times are the only schedule shown, and
				// only when non-empty.
				if (!open.equals(""))
					ll.addView(create_titled_view("Öffnungszeiten außerhalb des Denkmaltags", open));
			}

			String hp = m.getString("homepage");
			if (!hp.equals("")) {
				// Passed with linkify false, so the homepage shows as plain text.
				ll.addView(create_titled_view("Homepage", hp, false));
			}

			if (ToffdUtils.config.mode.equals("toffd")) {
				LayoutInflater vi2 = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View spacer = vi2.inflate(R.layout.spacer, null);
				ll.addView(spacer);
				
				JSONArray tag_list = m.getJSONArray("taglist");
				for (int i=0; i<tag_list.length(); i++) {
					JSONObject tag = tag_list.getJSONObject(i);
					// Example: an icon "/img/cat3.gif" becomes "cat3", which create_icon_view
					// looks up as a drawable name.
					String icon = tag.getString("icon").replaceAll("/img/", "").replaceAll(".gif", "");
					String tag_title = tag.getString("title");
					ll.addView(create_icon_view(icon, tag_title));
				}
			}
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}
	}

	private View create_titled_view(String title, String text) {
		return create_titled_view(title, text, false);
	}
	/**
	 * Inflates without a parent, so the caller must add the view itself. The auto-link mask is set
	 * before setText because TextView applies it when the text is set; Linkify.ALL covers web,
	 * email, phone and map addresses.
	 */
	private View create_titled_view(String title, String text, boolean linkify) {
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.detail_titled_view, null);

		TextView title_view = (TextView)v.findViewById(R.id.detail_item_title);
		TextView text_view = (TextView)v.findViewById(R.id.detail_item_text);
		if (linkify)
			text_view.setAutoLinkMask(Linkify.ALL);
		
		title_view.setText(title);
		text_view.setText(text);

		return v;
	}
	private LinearLayout create_calendar_view(String title, String text, JSONObject m) {
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout v = (LinearLayout)vi.inflate(R.layout.detail_calendar_view, null);
		
		final LinearLayout cal_ll = (LinearLayout)v.findViewById(R.id.calendar_text);	
		cal_ll.addView(create_titled_view(title, text));
		
		return v;
	}

	/**
	 * Builds one tag row: the drawable named by filename beside the tag title.
	 */
	private View create_icon_view(String filename, String text) {
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = vi.inflate(R.layout.detail_icon_view, null);

		ImageView icon_view = (ImageView)v.findViewById(R.id.detail_icon);
		TextView text_view = (TextView)v.findViewById(R.id.detail_icon_text);

		// getIdentifier returns 0 when no drawable has that name; such a tag shows its text
		// without an icon.
		int image_id = getResources().getIdentifier(filename, "drawable", getPackageName());
		Drawable d = (image_id != 0) ? getResources().getDrawable(image_id) : null;
		
		icon_view.setImageDrawable(d);
		text_view.setText(text);

		return v;
	}

	/**
	 * An empty array leaves detail_images as the layout sets it. The url and rightsholder lists
	 * are filled in parallel, so each index pairs an image with its credit. A missing key throws
	 * before the adapter is set, leaving the container visible but without pages.
	 */
	private void add_image_slider(JSONArray image_data) {
		if (image_data.length() > 0) {
			LinearLayout images_ll = (LinearLayout)findViewById(R.id.detail_images);
			images_ll.setVisibility(View.VISIBLE);
			try {
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<String> rhs = new ArrayList<String>();
				for (int i=0; i<image_data.length(); i++) {
					JSONObject idata = image_data.getJSONObject(i);
					urls.add(idata.getString("url"));
					rhs.add(idata.getString("rightsholder"));
				}
				ViewPager vp = (ViewPager)findViewById(R.id.image_pager);
				ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls, rhs);
				vp.setAdapter(adapter);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}
		}
	}

	/**
	 * The spinner is dismissed whether the result is null, parsing fails or the view was filled.
	 */
	private Response.Listener<JSONObject> getJSONResponseListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject result) {
				if (result != null) {
					Log.d(TAG, result.toString());
					try {
						// The monument arrives as a JSON string in response.docs[0].json and is
						// parsed a second time. An empty docs array throws at getJSONObject(0),
						// and that exception is logged.
						String monument_string = result.getJSONObject("response").getJSONArray("docs").getJSONObject(0).getString("json");
						monument = new JSONObject(monument_string);
						that.fill_view(monument);
					} catch (JSONException e) {
						Log.e("JSON Parser", "Error parsing data " + e.toString());
					}
				}
				progress.dismiss();
			}
		};
	}
	
	/**
	 * Serves one page per URL. image_urls and image_rhs are read at the same position, so they
	 * must be the same length.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		
		private LayoutInflater inflater = null;
		private ImageLoader imageLoader = null;
		ArrayList<String> image_urls;
		ArrayList<String> image_rhs;
		
		public ImagePagerAdapter(Context context, ArrayList<String> image_urls, ArrayList<String> image_rhs) {
			this.image_urls = image_urls;
			this.image_rhs = image_rhs;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageLoader = RequestManager.getImageLoader();
		}
		
		@Override
		public int getCount() {
			return image_urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own root view, which instantiateItem returns as the key
			// object.
			return (view == object);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		    container.removeView((View) object);
		}
		
		@Override 
        public View instantiateItem(ViewGroup container, int position) {
            View row = inflater.inflate(R.layout.detail_image_item, container, false);
            
            final ImageView image_view = (ImageView)row.findViewById(R.id.detail_item_image);
			final FrameLayout progress_frame = (FrameLayout)row.findViewById(R.id.progress_frame);
			TextView text_view = (TextView)row.findViewById(R.id.detail_item_rh);
			TextView indicator = (TextView)row.findViewById(R.id.detail_item_indicator);

			String url = image_urls.get(position);
			// Example: the third of five images shows "3 / 5".
			indicator.setText(String.valueOf(position+1) + " / " + String.valueOf(getCount()));
			text_view.setText("© " + image_rhs.get(position));
			// ImageLoader may call onResponse right away with a null bitmap and again once loaded.
			// The progress frame is hidden only when a bitmap arrives, and on error it stays, with
			// only a log entry.
			imageLoader.get(url, new ImageLoader.ImageListener() {
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, "Image Load Error: " + error.getMessage());
				}
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					if (response.getBitmap() != null) {
						progress_frame.setVisibility(View.GONE);
						image_view.setVisibility(View.VISIBLE);
						image_view.setImageBitmap(response.getBitmap());
					}
				}
			});
			// PagerAdapter expects instantiateItem to add the page to the container itself.
			container.addView(row);
			return row;
		}

	}
}
