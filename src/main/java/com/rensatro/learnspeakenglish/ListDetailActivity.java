package com.rensatro.learnspeakenglish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.rensatro.learnspeakenglish.Model.Detail;
import com.startapp.android.publish.StartAppAd;

import java.util.List;

/**
 * Lists the lessons of one pack, or the favorite lessons when packId is 0, and opens the chosen
 * one in DetailActivity.
 */
public class ListDetailActivity extends Activity {
	ListView listDetail;
	AdView adView;
	FrameLayout adContainer;
	private List<Detail> detailList;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_detail);
		listDetail = (ListView) findViewById(R.id.listDetail);
		// customize action bar
		ActionBar actionBar = getActionBar();
		// Same opaque teal as the other screens; the leading FF is full alpha, without it the
		// colour would be transparent.
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		actionBar.setDisplayHomeAsUpEnabled(true);
		// setup admob banner
		adContainer = (FrameLayout) findViewById(R.id.adView);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");
		// Add the AdView to the view hierarchy.
		adContainer.addView(adView);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		// Assumes extras are always present; a start without them fails here on the null Bundle.
		Bundle data = getIntent().getExtras();
		// getInt returns 0 for a missing key, so an intent without packId falls into the favorite
		// branch below.
		int packId = data.getInt("packId");
		int group = data.getInt("groupId");
		String title = data.getString("title");

		actionBar.setTitle(title);

		DatabaseHander mdata = new DatabaseHander(this);
		// pack id 0 means the favorite list
		if (packId != 0)
			detailList = mdata.getAllDetail(packId, group);
		else
			detailList = mdata.getAllFavoriteDetail();

		// detailList must be filled before the adapter is set, since the adapter reads it directly
		// for count and rows.
		listDetail.setAdapter(new DetailAdapter(this));
		listDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				Intent i = new Intent(ListDetailActivity.this,
						DetailActivity.class);
				// pos indexes detailList directly; this holds because the adapter shows detailList in
				// its own order.
				i.putExtra("ID", detailList.get(pos).getId());
				startActivity(i);
				overridePendingTransition(R.anim.slide_out_left,
						R.anim.slide_in_left);
			}

		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide-right pair replaces the default close animation.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	/**
	 * Reads the activity's detailList rather than a copy, so the list shown always matches the one
	 * clicks are resolved against.
	 */
	private class DetailAdapter extends BaseAdapter {
		private Context mcontext;

		public DetailAdapter(Context context) {
			this.mcontext = context;
		}

		@Override
		public int getCount() {
			return detailList.size();
		}

		@Override
		public Detail getItem(int position) {
			return detailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = ((Activity) mcontext)
						.getLayoutInflater();
				// Inflated with a null parent, so layout params from the root of itemdetail are
				// not applied.
				rowView = inflater.inflate(R.layout.itemdetail, null);
				// configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.text = (TextView) rowView
						.findViewById(R.id.txtContent);
				viewHolder.STT = (TextView) rowView.findViewById(R.id.txtSTT);
				viewHolder.detail = (TextView) rowView
						.findViewById(R.id.txtdetail);
				rowView.setTag(viewHolder);
			}

			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.text.setText(detailList.get(position).getTitle());
			// Row numbers are 1-based: position 0 shows "1".
			holder.STT.setText(position + 1 + "");
			// Concatenating with "" turns a null content head into the text "null" instead of
			// failing.
			holder.detail.setText(detailList.get(position).getContentHead() + "");

			return rowView;
		}

	}

	static class ViewHolder {
		public TextView text, STT, detail;
	}
}
