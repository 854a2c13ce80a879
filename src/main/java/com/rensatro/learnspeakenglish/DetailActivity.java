/*
 * Shows one lesson, chosen by the "ID" extra, with its decrypted content rendered in a WebView,
 * and lets the user mark it favorite, record their own voice and play that recording back. Content
 * that calls SetURL reaches Play.playAudio through a JavaScript bridge, which streams lesson audio
 * on a new thread or, when offline, shows a dialog. The record and play buttons exclude each
 * other: isRecorder and isPlay track the active mode and each disables the other button until it
 * stops. isOffline links playAudio to onResume, which offers the PRO version once the network is
 * back.
 */
package com.rensatro.learnspeakenglish;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Zenrazo.learnspeakenglish.R;
import com.Zenrazo.rensatro.SQLite.DatabaseHander;
import com.Zenrazo.rensatro.SQLite.SimpleCrypto;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rensatro.learnspeakenglish.Model.Detail;

import java.io.IOException;

public class DetailActivity extends Activity {
	private InterstitialAd interstitialAd;
	WebView wv;
	Button btnPlay,btnRecorder;
	ImageView btnFavorite;
	TextView txtTieuDe;
	Detail currentDetail;
	private MediaRecorder myRecorder;
	private MediaPlayer myPlayer;
	/**
	 * One fixed file on external storage; each recording overwrites it and play reads it back.
	 */
	private String outputFile = null;
	/**
	 * True while a recording or a playback is running; the click handlers read them to decide
	 * whether a press starts or stops.
	 */
	boolean isRecorder,isPlay;
	/**
	 * Static, so the count survives across openings of this screen within the process and decides
	 * how often an ad is requested.
	 */
	private static int openCount = 0;

	/**
	 * Set when audio is tapped offline and cleared by onResume once it has shown its follow-up
	 * dialog.
	 */
	boolean isOffline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		wv = (WebView) findViewById(R.id.webView);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnRecorder = (Button) findViewById(R.id.btnRecord);

		btnPlay.setOnClickListener(btnClick);
		btnRecorder.setOnClickListener(btnClick);
		ActionBar actionBar = getActionBar();

		outputFile = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/recoderenglish.3gpp";

		wv.getSettings().setDisplayZoomControls(false);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		
		actionBar.setBackgroundDrawable(new ColorDrawable(0xFF008080));
		interstitialAd = new InterstitialAd(this);
		// an interstitial ad is requested on every fourth opening of a lesson
		if(openCount % 4 == 0){
			interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					// The ad is shown as soon as it finishes loading, over the lesson, without any
					// further user action.
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			});
		}
		// The count rises after the check, so openings with counts 0, 4 and 8, that is the first,
		// fifth and ninth, request an ad.
		openCount++;
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbarcustomer, null);
		actionBar.setCustomView(actionBarLayout);
		final int id;
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// getExtras returns null when the intent carries no extras, so this screen expects an "ID"
		// extra; a lesson that getDetail cannot load closes the screen.
		id = b.getInt("ID");
		// id and mdb are final because the favorite listener below captures them.
		final DatabaseHander mdb = new DatabaseHander(this);
		currentDetail = mdb.getDetail(id);
		if(currentDetail == null){
			finish();
			return;
		}
		txtTieuDe = (TextView) actionBarLayout.findViewById(R.id.txtTieuDe);
		txtTieuDe.setText(currentDetail.getTitle());
		btnFavorite = (ImageView) actionBarLayout.findViewById(R.id.btnFavorite);
		// 0 shows the empty icon; any other value shows the favorite icon, and a tap then sets it
		// back to 0.
		if(currentDetail.getFavTimeStamp() == 0){
			btnFavorite.setImageResource(R.drawable.ic_unfavorite);
		}
		else{
			btnFavorite.setImageResource(R.drawable.ic_favorite);
			
		}
		btnFavorite.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The in-memory Detail, the icon and the database row are changed together, so the
				// next tap reads the new state without reloading.
				if(currentDetail.getFavTimeStamp() == 0){
					currentDetail.setFavTimeStamp(1);
					btnFavorite.setImageResource(R.drawable.ic_favorite);
					mdb.updateFav(id, 1);
					Toast.makeText(DetailActivity.this, "add to favorite lessons", Toast.LENGTH_LONG).show();
				}
				else{
					currentDetail.setFavTimeStamp(0);
					btnFavorite.setImageResource(R.drawable.ic_unfavorite);
					mdb.updateFav(id, 0);
					Toast.makeText(DetailActivity.this, "remove from favorite lessons", Toast.LENGTH_LONG).show();
				}
			}
		});
		StringBuilder builder = new StringBuilder();
		String content = currentDetail.getContent();
		// Strips the HTML comment markers, so markup or script they enclosed is rendered and run
		// instead of hidden.
		content = content.replace("<!--", "");
		content = content.replace("//-->", "");
		// The page wraps the content with a SetURL function that forwards a URL to the bridge
		// registered below as AndroidFunction.
		builder.append("<html>").append("<head><meta charset=\"UTF-8\"></head>")
		.append("<script type=\"text/javascript\">")
		.append("function SetURL(url)")
		.append("{")
		.append("    AndroidFunction.playAudio(url);")
		.append("}")
		.append("</script>")
		.append("<body style='background-color:transparent;color:#484a4f;padding:40 0 64 0;'>")
		.append(content)
		.append("</body></html>");
		WebSettings webSettings = wv.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// JavaScript must be on for SetURL and the bridge call to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		wv.setWebChromeClient(new WebChromeClient(){
		    public void onProgressChanged(WebView view, int progress){
		    }
		});
		Play audioInterface = new Play(this);
		// This name must match the AndroidFunction object that SetURL calls.
		wv.addJavascriptInterface(audioInterface, "AndroidFunction");
		wv.loadDataWithBaseURL(null, builder.toString(), "text/html", "UTF-8", "");
	}
	public class Play {
        Context mContext;

        Play(Context c) {
            mContext = c;
        }
        @JavascriptInterface
        public void playAudio(final String url) {
        	
        	// Offline, no audio is fetched; the dialog explains why, and isOffline lets onResume
        	// follow up later.
        	if(!isOnline()){
        		isOffline = true;
        		AlertDialog.Builder dialog = new AlertDialog.Builder(DetailActivity.this);
        		View view = getLayoutInflater().inflate(R.layout.dialog_content,
        		          null);

        		    TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
        		    txtContent
        		      .setText("Need internet to play audio OR download PRO version to listen without internet!");
        		    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        		    txtTitle.setText("Error");

        		    dialog.setView(view);
        		 final AlertDialog alertDialog =    dialog.create();
        		    // set the ok button
        		    Button btnOk = (Button) view.findViewById(R.id.btnOk);
        		    btnOk.setOnClickListener(new OnClickListener() {
        		    	@Override
						public void onClick(View arg0) {
        		    		alertDialog.dismiss();
        		    		// OK opens the system settings screen so the user can turn a network
        		    		// on.
        		    		Intent i = new Intent(Settings.ACTION_SETTINGS);
        		    		startActivityForResult(i, 0);
						}
					});
        		    
        		 // set cancel button
       			 Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
       			 btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						alertDialog.dismiss();
					}
				});
        		    
        		    alertDialog.show();
        	}
        	else{
        		// prepare blocks on network streaming, so it runs on its own thread and the bridge
        		// stays free for the page's next call.
        		new Thread(new Runnable() {
    				@Override
    				public void run() {
    					MediaPlayer mp = new MediaPlayer();
    					// each tap's player frees itself when its audio ends, or when it fails below
    					mp.setOnCompletionListener(new OnCompletionListener() {
    						@Override
    						public void onCompletion(MediaPlayer player) {
    							player.release();
    						}
    					});
    					try {
    						try {
    							// The address is a string from resources, decrypted with the same
    							// native key as the content, with the page's url appended. If
    							// decrypting throws, no source is set, prepare then throws
    							// IllegalStateException, and the outer catch releases the player.
    							mp.setDataSource(SimpleCrypto.decrypt(JNIUtil.genaralSecurityCode(), getString(R.string.code)) + url);
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
    						mp.prepare();
    						mp.start();
    					} catch (IllegalArgumentException e) {
    						// Each failure releases this player here, since the completion
    						// listener only runs after playback that started.
    						mp.release();
    						e.printStackTrace();
    					} catch (SecurityException e) {
    						mp.release();
    						e.printStackTrace();
    					} catch (IllegalStateException e) {
    						mp.release();
    						e.printStackTrace();
    					} catch (IOException e) {
    						mp.release();
    						e.printStackTrace();
    					}
    				}
    			}).start();
        	}
        }
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The upgrade offer appears at most once per offline episode, because isOffline is cleared
		// before the dialog opens.
		if(isOnline() && isOffline){
			isOffline = false;
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			View view = getLayoutInflater().inflate(R.layout.dialog_content,
			          null);

			    TextView txtContent = (TextView) view.findViewById(R.id.txtContent);
			    txtContent
			      .setText("Download PRO version to listen without internet and remove ads!");
			    TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			    txtTitle.setText("Info");

			    dialog.setView(view);
			 final AlertDialog alertDialog =    dialog.create();
			    // set the ok button
			    Button btnOk = (Button) view.findViewById(R.id.btnOk);
			    btnOk.setOnClickListener(new OnClickListener() {
			    	@Override
					public void onClick(View arg0) {
			    		alertDialog.dismiss();
			    		// OK opens the store listing of the PRO version by the package name in
			    		// appName.
			    		final String appName = "com.rensatro.learnspeakenglishpro";
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appName)));
					}
				});
			    
			 // set cancel button
			 Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			 btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});
			    
			    alertDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// leaving the screen while recording or playing frees the microphone and the player
		if (myRecorder != null) {
			myRecorder.release();
			myRecorder = null;
		}
		if (myPlayer != null) {
			myPlayer.release();
			myPlayer = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the activity starts finishing, so this slide animation replaces the default
		// exit transition.
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}
	/**
	 * Shared by both buttons; any view other than the record button is treated as the play button.
	 */
	OnClickListener btnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btnRecord){
				startRecorder();
			}
			else{
				play();
			}
		}
	};
	/**
	 * True when an active network exists and is connected or connecting; false when there is no
	 * active network.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	/**
	 * First press starts recording to outputFile and disables play, second press stops it and
	 * re-enables play.
	 */
	public void startRecorder(){
		try {
			if(!isRecorder){
				myRecorder = new  MediaRecorder();
				// MediaRecorder needs the source and output format set before the encoder and
				// output file, and all of them before prepare.
				myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

				myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

				myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

				myRecorder.setOutputFile(outputFile);
				// The flag is set before prepare, so if prepare or start throws, the catch blocks
				// below reset it.
				isRecorder = true;
				myRecorder.prepare();
				myRecorder.start();
				btnPlay.setEnabled(false);
				btnRecorder.setText("Stop Recorder");
				btnPlay.setBackgroundResource(R.drawable.button_disable);
			}
			else{
				isRecorder = false;
				// stop throws a RuntimeException when nothing has been recorded yet; the recorder
				// is released and the buttons restored either way.
				try {
					myRecorder.stop();
				} finally {
					myRecorder.release();
					myRecorder = null;
					btnPlay.setEnabled(true);
					btnPlay.setBackgroundResource(R.drawable.bg_item_list);
					btnRecorder.setText("Recorder");
				}

			}
		} catch (RuntimeException e) {
			// Also receives a stop failure rethrown past the inner finally, where myRecorder is
			// already null, hence the null check.
			isRecorder = false;
			if (myRecorder != null) {
				myRecorder.release();
				myRecorder = null;
			}
			e.printStackTrace();
		} catch (IOException e) {
			// prepare failed here, so the recorder exists and must be released before a new one is
			// made on the next press.
			isRecorder = false;
			myRecorder.release();
			myRecorder = null;
			e.printStackTrace();
		}
	}
	/**
	 * Plays outputFile, or stops it on a second press; recording is disabled while it plays.
	 */
	public void play(){
		try {
			if(!isPlay){
				isPlay = true;
				myPlayer = new MediaPlayer();
				myPlayer.setDataSource(outputFile);
				myPlayer.prepare();
				myPlayer.start();
				// On natural end the listener does the same cleanup as a Stop press, so the next
				// press starts playback again.
				myPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						isPlay = false;
						myPlayer.stop();
						myPlayer.release();
						myPlayer = null;
						btnPlay.setText("Play");
						btnRecorder.setEnabled(true);
						btnRecorder.setBackgroundResource(R.drawable.bg_item_list);
					}
				});
				btnPlay.setText("Stop");
				btnRecorder.setBackgroundResource(R.drawable.button_disable);
				btnRecorder.setEnabled(false);
			}
			else{
				isPlay = false;
				myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
				btnPlay.setText("Play");
				btnRecorder.setBackgroundResource(R.drawable.bg_item_list);
				btnRecorder.setEnabled(true);
			}
		} catch (Exception e) {
			// With no recording yet, setDataSource or prepare throws and lands here, so the flag
			// and player are reset and the user is told there is nothing to play.
			isPlay = false;
			if (myPlayer != null) {
				myPlayer.release();
				myPlayer = null;
			}
			Toast.makeText(this,"Don't have sound to play",Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
