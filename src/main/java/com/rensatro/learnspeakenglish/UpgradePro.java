/*
 * Shows the pitch for upgrading to the pro app and sends the user to its store listing. onCreate
 * reads the asset updatepro.txt, joins its lines and renders the result as HTML in txtpro. The
 * button opens a market: URI with ACTION_VIEW. The up arrow and the back key both finish with the
 * reverse slide animation.
 */
package com.rensatro.learnspeakenglish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Zenrazo.learnspeakenglish.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class UpgradePro extends Activity {
	TextView txtpro;
	Button btnPro;
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_upgrade_pro);
	    txtpro=(TextView)findViewById(R.id.txtpro);
	    btnPro=(Button)findViewById(R.id.btnupgrade);
	    ActionBar actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
	    BufferedReader buffreader = null;
	    try {
	   
	      // The asset is opened inside the try, so a missing file goes to the IOException handler
	      // and txtpro keeps the text from its layout.
	      buffreader = new BufferedReader(new InputStreamReader(getAssets().open("updatepro.txt")));

	      String line = "";
	      String content = "";
	      // readLine strips line terminators, so lines are joined with nothing between them, and a
	      // word at the end of one line runs into the start of the next unless the file puts a
	      // space or tag there.
	      while ((line = buffreader.readLine()) != null) {
	        content += line;
	      }

	      // Html.fromHtml takes its layout from the markup, so tags such as br or p in the file
	      // produce the line breaks.
	      txtpro.setText(Html.fromHtml(content));
	      

	    } catch (IOException e) {
	    } finally {
	      // buffreader stays null if open failed, so close is only attempted on a reader that was
	      // created; errors from close are ignored.
	      if (buffreader != null) {
	        try {
	          buffreader.close();
	        } catch (IOException e) {
	        }
	      }
	    }
	    btnPro.setOnClickListener(new View.OnClickListener() {  
			  
	        @Override  
	        public void onClick(View v) {  
	            startActivity(new Intent(Intent.ACTION_VIEW,   
	                    Uri.parse("market://details?id=com.rensatro.learnspeakenglishpro")));  
	            
	        }  
	    });
	  }
	  
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				// Sends the up arrow through onBackPressed so it gets the same reverse slide as
				// the back key.
				onBackPressed();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
		}

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.upgrade, menu);
	    // Returning true makes the inflated upgrade menu show in the action bar.
	    return true;
	  }
	  
}
