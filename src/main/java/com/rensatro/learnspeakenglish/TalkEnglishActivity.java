/*
 * Builds the start screen. It sets up the StartApp ad SDK and shows its splash and slider, makes
 * sure the database exists, then lists every package group read from it, with each row showing the
 * group name beside its id. A tap on an ordinary group opens PackActivity for that group's
 * packages. The reserved ids F, S and P open ListDetailActivity in favorites mode, SearchActivity
 * and UpgradePro instead. Every branch ends with the same forward slide.
 */
package com.rensatro.learnspeakenglish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.rensatro.learnspeakenglish.Model.PackageGroup;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.util.List;

public class TalkEnglishActivity extends Activity {

	ListView listLesson;
	private List<PackageGroup> groupList;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_english);
		listLesson = (ListView) findViewById(R.id.listLesson);
		// customize action bar
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		actionBar.setDisplayUseLogoEnabled(false);
		// Replaces the action bar icon with a transparent drawable, so only the title shows beside
		// the teal background.
		actionBar.setIcon(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		StartAppAd.showSlider(this);

		DatabaseHander mdb = new DatabaseHander(this);
		try {
			// Must run before any query so that the database exists; a failure is only printed,
			// and getAllPackageGroup is still attempted afterwards.
			mdb.createDatabase();
		} catch (IOException e) {

			e.printStackTrace();
		}
		groupList = mdb.getAllPackageGroup();

		listLesson.setAdapter(new LessonAdapter(this));
		// group ids F, S and P are favorites, search and upgrade entries
		listLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				// Each row's id is checked against the three reserved strings first; any other id
				// names a real group whose packages PackActivity loads.
				if (!"F".equals(groupList.get(pos).getPackageGroupId())
						&& !"S".equals(groupList.get(pos).getPackageGroupId())
						&& !"P".equals(groupList.get(pos).getPackageGroupId())) {
					Intent i = new Intent(TalkEnglishActivity.this,
							PackActivity.class);
					i.putExtra("Id", groupList.get(pos).getPackageGroupId());
					i.putExtra("title", groupList.get(pos)
							.getPackageGroupName());
					startActivity(i);
				} else {
					if ("F".equals(groupList.get(pos).getPackageGroupId())) {
						Intent i = new Intent(TalkEnglishActivity.this,
								ListDetailActivity.class);
						// ListDetailActivity reads packId 0 as the favorites list, and in that
						// case it does not use groupId.
						i.putExtra("packId", 0);
						i.putExtra("groupId", 0);

						i.putExtra("title", "Favorite Lessons");
						startActivity(i);
					} else if ("S".equals(groupList.get(pos).getPackageGroupId())) {
						Intent i = new Intent(TalkEnglishActivity.this,
								SearchActivity.class);
						i.putExtra("title", "Search Lessons");
						startActivity(i);
					} else {
						Intent i = new Intent(TalkEnglishActivity.this,
								UpgradePro.class);
						startActivity(i);
					}
				}
				// Placed after all the branches, so every tapped row, ordinary or reserved, gets
				// the forward slide.
				overridePendingTransition(R.anim.slide_out_left,
						R.anim.slide_in_left);
			}

		});
	}

	private class LessonAdapter extends BaseAdapter {
		private Context mcontext;

		public LessonAdapter(Context context) {
			this.mcontext = context;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public PackageGroup getItem(int position) {
			return groupList.get(position);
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
			holder.text.setText(groupList.get(position).getPackageGroupName());
			// The row label is the group id itself rather than the position, so the reserved rows
			// show F, S or P.
			holder.STT.setText(groupList.get(position).getPackageGroupId()
					+ "");

			return rowView;
		}

	}

	static class ViewHolder {
		public TextView text, STT;
	}
}
