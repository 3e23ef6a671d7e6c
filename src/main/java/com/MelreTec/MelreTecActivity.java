/*
 * Shows a play/stop button and a music-volume slider, and drives playback through a bound
 * MusicStreamService. onCreate restores the play icon from the "tg_status" preferences and then
 * checks the network. Without an active connection it shows a dialog that can't be cancelled,
 * whose OK finishes the activity; otherwise startProcess shows a progress dialog, wires the slider
 * and binds the service. The ServiceConnection stores the service reference and dismisses that
 * dialog, so clicks do nothing until binding completes. The bound flag keeps onDestroy from
 * unbinding a second time after a back press has already unbound.
 */
package com.MelreTec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

public class MelreTecActivity extends Activity implements View.OnClickListener{
	private MusicStreamService musicStreamService = null;
	private ProgressDialog dialog = null;
	ImageView play_icon = null;
	/**
	 * Loaded from preferences at start, but the slider is set from the system's current stream
	 * volume, not from this field.
	 */
	private int volume_level = 10;
	private AudioManager audioManager = null;
	/**
	 * True from the bind request until a back press unbinds; onDestroy unbinds only while it is
	 * still true.
	 */
	private boolean bound = false;
	public static final String TG_STATUS = "tg_status";
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// IS_PLAYING defaults to false and VOLUME_LEVEL to 10 when nothing has been stored yet.
		SharedPreferences preferences = getSharedPreferences(TG_STATUS, Context.MODE_PRIVATE);
		boolean status = preferences.getBoolean("IS_PLAYING", false);
		volume_level = preferences.getInt("VOLUME_LEVEL", 10);
		this.play_icon = (ImageView) this.findViewById(R.id.playbutton);
		// A stored playing state shows the stop icon, so the button matches what the last session
		// saved.
		if(status){
			play_icon.setImageResource(R.drawable.stop_normal);
		}else{
			play_icon.setImageResource(R.drawable.playbtnfocussed);
		}
		
		boolean status_connection = connectionStatus();
		if(!status_connection){
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Connection Error!");
			alertDialogBuilder.setIcon(R.drawable.connection_fail);
			alertDialogBuilder
			.setMessage("Please Check Your Internet connection status!")
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					MelreTecActivity.this.finish();
				}
			});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}else{
			startProcess();
		} 
	}
	private void startProcess(){
		// The dialog must be created before bindService, because onServiceConnected dismisses it
		// and would fail on a null dialog.
		dialog = new ProgressDialog(this);
		dialog.setTitle("Please Wait...");
		dialog.show();
		this.play_icon.setOnClickListener(this);
		 SeekBar sb = (SeekBar) this.findViewById(R.id.seekbar);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The slider range matches the stream's volume steps, so if the maximum is 15 the slider
        // runs 0 to 15 and each step is one volume index.
        sb.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sb.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				   SharedPreferences preferences = getSharedPreferences(TG_STATUS, Context.MODE_PRIVATE);
				    // Saves the level on every change, including the ones set in code, so the last
				    // position survives a restart.
				    SharedPreferences.Editor edit = preferences.edit().putInt("VOLUME_LEVEL", seekBar.getProgress());
				    edit.commit();
				// Flags 0 changes the volume without showing the system volume panel.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,0);
			}
		});
          Intent intent = new Intent(this,MusicStreamService.class);
          bindService(intent, connection, Context.BIND_AUTO_CREATE);
          // Set right after the bind request, before the connection callback arrives.
          bound = true;
	}
	/**
	 * Reports false when there is no active network, and otherwise whether that network is
	 * connected.
	 */
	private  boolean  connectionStatus(){
		boolean status = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    if(activeNetInfo != null){
	    	status = activeNetInfo.isConnected();
	    }
		return status;
	}
	
	public ServiceConnection connection = new ServiceConnection() { 
		 
	        public void onServiceConnected(ComponentName className,
	            IBinder binder) {
	          // The cast only works if the service's onBind returns its LocalBinder.
	          musicStreamService = ((MusicStreamService.LocalBinder) binder).getService(); 
	          dialog.dismiss();
	          Toast.makeText(MelreTecActivity.this, "Connected!", Toast.LENGTH_SHORT).show();
	          	// The player may not exist before the first play, so its state is logged only when
	          	// it does.
	          	if(musicStreamService.getMp() != null){
	          		Log.e("Play :",":"+musicStreamService.getMp().isPlaying());
	          	}
	        }
	       
		// Called when the bound service's process dies, so the screen closes instead of holding a
		// dead reference.
		public void onServiceDisconnected(ComponentName className) {
	          System.out.println("onServiceDisconnected");
	           Toast.makeText(MelreTecActivity.this, "Please try later...", Toast.LENGTH_SHORT).show();
	           dialog.dismiss();
		      MelreTecActivity.this.finish();
	        }
	      };
	@Override
	public void onClick(View view) {
		boolean status = false;
		SharedPreferences preferences = getSharedPreferences(TG_STATUS, Context.MODE_PRIVATE);
		  // Chooses play or stop from the saved IS_PLAYING flag, not from asking the service.
		  status = preferences.getBoolean("IS_PLAYING", false);
		switch (view.getId()) {
		case R.id.playbutton:
			    if (!status) {
	                // Taps before the service connects leave the icon and playback unchanged.
	                if (musicStreamService != null) {
	                    musicStreamService.play();
	                    this.play_icon.setImageResource(R.drawable.pausebtnfocussed);
	                }

	            } else if (musicStreamService != null) {
	            	musicStreamService.stop();
	            	this.play_icon.setImageResource(R.drawable.playbtnfocussed);
	            }
			break;
		default:
			break;
		}
		
	}
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Back press unbinds at once; any other way out unbinds in onDestroy.
    	unbindService(connection);
    	bound = false;
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (bound) {
    		unbindService(connection);
    	}
    }

}
