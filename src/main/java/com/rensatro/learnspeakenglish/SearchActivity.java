/*
 * Lists every lesson detail from the database, narrows the list as the user types in the action
 * bar's SearchView, and opens a tapped lesson in DetailActivity. detailList holds the full set and
 * stays unchanged. DetailAdapter keeps listItem as the shown subset and rebuilds it from
 * detailList on each filter call. Both query text changes and submits call filter and then scroll
 * back to the top, and an ACTION_SEARCH intent delivered to onNewIntent filters the same way.
 * Clicks are resolved through the adapter, so they follow the filtered order.
 */
package com.rensatro.learnspeakenglish;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.rensatro.learnspeakenglish.Model.Detail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends Activity {
	ListView listDetail;
	private List<Detail> detailList;
	/**
	 * Kept as a field because the click listener, the SearchView listener and handleIntent all
	 * need this same instance.
	 */
	DetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		listDetail = (ListView) findViewById(R.id.listDetail);
		// customize action bar
		ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		

		DatabaseHander mdata = new DatabaseHander(this);
		// The no-argument call fills the unfiltered list that every later filter starts from.
		detailList = mdata.getAllDetail();

		// The adapter copies detailList into its own list, so filtering never changes detailList
		// itself.
		adapter = new DetailAdapter(this, detailList);
		listDetail.setAdapter(adapter);
		listDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {

				Intent i = new Intent(SearchActivity.this,
						DetailActivity.class);
				// Reads through the adapter, not detailList, because after filtering positions refer
				// to the filtered items.
				i.putExtra("ID", adapter.getItem(pos).getId());
				startActivity(i);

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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search, menu);
		
		 MenuItem searchItem = menu.findItem(R.id.action_search);
		 // The SearchView only exists once the menu has been inflated, so its listener can be
		 // attached only here and not in onCreate.
		 SearchView searchView = (SearchView) searchItem.getActionView();
		 searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				adapter.filter(query);
				// Moves the list back to its first row, since the old scroll position may point
				// past the end of the new, shorter list.
				listDetail.setSelectionAfterHeaderView();
				// Returning false lets the SearchView go on with its default submit handling after
				// the list has been filtered.
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				adapter.filter(newText);
				listDetail.setSelectionAfterHeaderView();
				return false;
			}
		});
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    // setIntent comes first so later getIntent calls see the new search intent rather than the
	    // one that started the activity.
	    setIntent(intent);
	    handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		 
	    // Intents without ACTION_SEARCH are ignored and leave the current filter in place.
	    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
	        String query = intent.getStringExtra(SearchManager.QUERY);
	        adapter.filter(query);
	    }
	}
	

	/**
	 * Keeps its own copy of the items so the shown list can shrink and grow without touching
	 * detailList.
	 */
	private class DetailAdapter extends BaseAdapter {
		 private String searchString;
		 /**
		 * temporary list of matching items
		 */
		 ArrayList<Detail> list;

		/**
		 * items currently shown in the list
		 */
		 private List<Detail> listItem;
		private Context mcontext;

		public DetailAdapter(Context context, List<Detail> listItem) {
			this.mcontext = context;
			this.listItem = new ArrayList<Detail>();
			this.listItem.addAll(listItem);
		}
		
		   /** update data in list with filtering **/
		   public void filter(String charText) {
		      // Lower-cases the query and each title with the default locale and keeps the details
		      // whose title contains the query, so "Hello" matches the title "Say hello twice". An
		      // empty query restores every item of detailList. The match runs over detailList, not
		      // listItem, so each call starts from the full set, and widening a query brings back
		      // items an earlier query removed.
		      charText = charText.toLowerCase(Locale.getDefault());
		      this.searchString = charText;
		      System.out.println("debug 1 "+detailList.size()+" "+charText );
		      // listItem is cleared before it is refilled, so it never holds matches left over
		      // from an earlier query.
		      listItem.clear();
		      System.out.println("debug "+detailList.size()+" "+charText );
		      this.list = new ArrayList<Detail>();
		     
		      if (charText.length() != 0) {
		       for (Detail detail : detailList) {
		    	  
		        if (detail.getTitle().toLowerCase(Locale.getDefault())
		         .contains(charText)) {
		            list.add(detail);
		        }
		       }   
		       this.listItem.addAll(list);
		      }
		      else {
		       this.listItem.addAll(detailList);
		      }
		      // Without this the ListView keeps drawing the old rows and the old count.
		      notifyDataSetChanged();
		   }

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Detail getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions within the current filtered list, so the same lesson gets a
			// different id under a different query.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = ((Activity) mcontext)
						.getLayoutInflater();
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
			holder.text.setText(listItem.get(position).getTitle());
			// Numbering restarts from 1 after each filter, so it counts the matches rather than
			// showing a fixed lesson number.
			holder.STT.setText(position + 1 + "");
			holder.detail
					.setText(listItem.get(position).getContentHead() + "");

			return rowView;
		}
		
	}

	static class ViewHolder {
		public TextView text, STT, detail;
	}
}
