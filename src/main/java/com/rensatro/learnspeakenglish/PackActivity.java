/*
 * Shows the packages of one package group and opens the lessons of the one the user taps. The
 * group id comes in as the "Id" extra and is used to load packList from the database. onCreate
 * fills packList before it sets the adapter. PackAdapter and the click listener both index
 * packList by the same position, so a tapped row resolves to the package drawn in that row. The
 * tap sends packId, groupId and title on to ListDetailActivity. The up arrow and the back key both
 * leave through onBackPressed with the reverse slide animation.
 */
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
import android.widget.ListView;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.rensatro.learnspeakenglish.Model.Package;

import java.util.List;

public class PackActivity extends Activity {
	ListView listPack;
	/**
	 * Filled once in onCreate and not changed afterwards; the adapter reads it directly for both
	 * its count and its rows.
	 */
	private List<Package> packList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pack);

		listPack = (ListView) findViewById(R.id.listpack);
		// customize action bar
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		actionBar.setDisplayHomeAsUpEnabled(true);

		// getExtras returns null when the starting intent carries no extras, so every caller must
		// send at least the Id and title extras.
		Bundle data = getIntent().getExtras();
		String packageGroupId = data.getString("Id");
		String title = data.getString("title");
		actionBar.setTitle(title);

		DatabaseHander mdata = new DatabaseHander(this);
		packList = mdata.getAllPackage(packageGroupId);

		listPack.setAdapter(new PackAdapter(this));
		listPack.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				Intent i = new Intent(PackActivity.this,
						ListDetailActivity.class);
				// A packId of 0 is reserved, because ListDetailActivity reads it as the favorites
				// list rather than as a package.
				i.putExtra("packId", packList.get(pos).getPackId());
				i.putExtra("groupId", packList.get(pos).getPackGroupId());

				i.putExtra("title", packList.get(pos).getPackName());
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
			// Sends the action bar's up arrow through onBackPressed, so it finishes this screen
			// with the same slide as the back key.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the reverse slide replaces the default transition of
		// the finishing activity.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	private class PackAdapter extends BaseAdapter {
		private Context mcontext;

		public PackAdapter(Context context) {
			this.mcontext = context;
		}

		@Override
		public int getCount() {
			return packList.size();
		}

		@Override
		public Package getItem(int position) {
			return packList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; the click listener ignores id and indexes packList
			// by pos instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = ((Activity) mcontext)
						.getLayoutInflater();
				rowView = inflater.inflate(R.layout.itemlesson, null);
				// configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.text = (TextView) rowView
						.findViewById(R.id.txtContent);
				viewHolder.STT = (TextView) rowView.findViewById(R.id.txtSTT);
				rowView.setTag(viewHolder);
			}

			// fill data

			ViewHolder holder = (ViewHolder) rowView.getTag();
			holder.text.setText(packList.get(position).getPackName());
			// Row numbers start at 1 and follow list order, not the package id: position 0 shows
			// "1" and position 4 shows "5".
			holder.STT.setText(position + 1 + "");

			return rowView;
		}

	}

	static class ViewHolder {
		public TextView text, STT;
	}

}
