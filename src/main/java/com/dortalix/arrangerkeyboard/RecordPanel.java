/*
 * Panel where a finished recording is named and saved. The constructor makes sure the app and
 * music folders exist, builds a header, name field, folder note, WAV/MP3 toggle and Save/Cancel
 * buttons, and wires Save to SaveClickListener. That listener and its runnables read this panel's
 * fields and write back audioPath, songDurationMs, progressPage, progressTimer and recordThread.
 * addToMediaStore registers a saved file and hands its URI to the activity as its result. onLayout
 * splits the height into four rows.
 */
package com.dortalix.arrangerkeyboard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.util.Timer;

public class RecordPanel extends ViewGroup{
	/**
	 * Set by each constructor call, so getInstance returns the most recently built panel, or null
	 * before any.
	 */
	private static RecordPanel instance;
	TextView headerView,infoView;
	Button saveButton;
	Button cancelButton;
	EditText fileNameInput;
	ToggleButton mp3Toggle;
	String appFolder,recordFolder,audioPath;
	Handler mainHandler,uiHandler;
	Context context;
	private Uri savedUri;
	int songDurationMs;
	EncodeProgressView progressPage;
	Timer progressTimer;
	Thread recordThread;
	SharedPreferences prefs;
	/**
	 * Preference key for the toggle state; a missing value reads as checked, which means MP3.
	 */
	String mp3CheckedKey="PREF_MP3CHECKED";
	
	public RecordPanel(Context context,EncodeProgressView progressPage){
		super(context);
		instance=this;
		this.context=context;
		this.progressPage=progressPage;
		// Both handlers post to the main thread; the save flow uses uiHandler.
		mainHandler=new Handler(Looper.getMainLooper());
		uiHandler=new Handler(Looper.getMainLooper());
		appFolder=ActivityMain.getFilesDirPath();
		
		File file=new File(appFolder);
		// mkdir creates only the last path element.
		if(!file.exists()) file.mkdir();
		
		recordFolder=ActivityMain.getMusicDirPath();
		file=new File(recordFolder);
		if(!file.exists()) file.mkdir();
		
		headerView=new TextView(context);
		infoView=new TextView(context);
		fileNameInput=new EditText(context);
		saveButton=new Button(context);
		cancelButton=new Button(context);
		
		infoView.setTextColor(Color.GREEN);
		
		prefs=PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		mp3Toggle=new ToggleButton(context);
		boolean checked=prefs.getBoolean(mp3CheckedKey,true);
		mp3Toggle.setTextOff("WAV");
		mp3Toggle.setTextOn("MP3");
		mp3Toggle.setChecked(checked);
		
		addView(headerView);
		addView(fileNameInput);
		addView(infoView);
		addView(saveButton);
		addView(cancelButton);
		addView(mp3Toggle);

		fileNameInput.setTextSize(9);
		fileNameInput.setMaxLines(1);
		
		headerView.setText(this.context.getString(R.string.record_name_prompt));
		styleButton(saveButton,this.context.getString(R.string.save));
		styleButton(cancelButton,this.context.getString(R.string.cancel));
		mp3Toggle.setTextSize(12);
		infoView.setTextSize(8);
		headerView.setPadding(10,0,0,10);
		infoView.setPadding(10,0,10,0);
		if(recordFolder.equals(ActivityMain.getFilesDirPath())){ // files in the app folder should be backed up before uninstalling

			infoView.setText(recordFolder+"\n(Please backup the file before uninstalling!)");
		}else{
			infoView.setText(recordFolder+"\n(Please note the Music Record Folder!)");
		}
		setBackgroundColor(Colors.dimOverlay);
		
		// Each change is stored with apply, so a panel built later starts in the same mode.
		mp3Toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				SharedPreferences.Editor editor=prefs.edit();
				editor.putBoolean(mp3CheckedKey,isChecked);
				editor.apply();
			}
		});
		
		saveButton.setOnClickListener(new SaveClickListener(this));

		// Cancel makes the same setMenuOption(0) call that a successful WAV save makes.
		cancelButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				PageController.getInstance().setMenuOption(0);
			}
		});
	}
	
	private void styleButton(Button button,String text){
		button.setTextSize(8f);
		button.setTypeface(Typeface.DEFAULT_BOLD);
		button.setTextColor(Color.WHITE);
		button.setTextAlignment(TEXT_ALIGNMENT_CENTER);
		// -1 is MATCH_PARENT for both width and height.
		LinearLayout.LayoutParams lParams=new LinearLayout.LayoutParams(-1,-1);
		lParams.gravity=Gravity.CENTER;
		button.setLayoutParams(lParams);
		button.setText(text);
	}

	public static RecordPanel getInstance(){ return instance; }

	/**
	 * The MIME type is audio/wav only for a ".wav" suffix and audio/mpeg for anything else.
	 * songDurationMs is written as the duration, so callers read it before calling this.
	 */
	void addToMediaStore(String audioName,String path){
		Uri contentUri=null;
		File file=new File(path);
		long size=file.length();
		String mime;
		if(path.endsWith(".wav")){
			mime="audio/wav";
		}else{
			mime="audio/mpeg";
		}
		// Add the audio to the content resolver
		ContentValues values=new ContentValues();
		values.put(MediaStore.MediaColumns.DATA,path);
		values.put(MediaStore.MediaColumns.TITLE,audioName);
		values.put(MediaStore.MediaColumns.SIZE,size);
		values.put(MediaStore.MediaColumns.MIME_TYPE,mime);
		values.put(MediaStore.Audio.Media.ARTIST,"ArrangerKeyboard");
		values.put(MediaStore.Audio.Media.DURATION,songDurationMs);
		values.put(MediaStore.Audio.Media.IS_MUSIC,true);
		try{
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
				contentUri=MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
				// The relative path is the parent directory with the external storage root and its
				// slash removed, plus a trailing slash; for example, parent "/sd/Music/Rec" with
				// root "/sd" gives "Music/Rec/". A parent outside the root is used whole.
				String relDir=file.getParent();
				String root=Environment.getExternalStorageDirectory().getAbsolutePath();
				if(relDir!=null && relDir.startsWith(root+"/")) relDir=relDir.substring(root.length()+1);
				values.put("relative_path",relDir+"/");
				savedUri=context.getContentResolver().insert(contentUri,values);
			}else{
				// Before Android 10, the table URI is chosen from the file path itself.
				contentUri=MediaStore.Audio.Media.getContentUriForPath(path);
				savedUri=context.getContentResolver().insert(contentUri,values);
			}
			Intent intent=new Intent();
			ActivityMain.getInstance().setResult(Activity.RESULT_OK,intent.setData(savedUri));
		}catch(Exception e){
			// fail silently, file is saved
			if(contentUri != null){
				// On failure the result carries the collection URI rather than a row URI, provided
				// one was chosen before the exception.
				Intent intent=new Intent();
				ActivityMain.getInstance().setResult(Activity.RESULT_OK,intent.setData(contentUri));
			}
			// savedUri becomes that collection URI, or null if the failure came before it was
			// chosen.
			savedUri=contentUri;
		}
	}
	
	public String getAudioPath(){return audioPath;}
	
	/**
	 * The row URI from the last insert, the fallback set on failure, or null before any save.
	 */
	public Uri getUri(){return savedUri;}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are repositioned only when the bounds change.
		if(!changed)return;
		int row;
		int cellWidth=(r-l);
		int cellHeight=(b-t);
		// For example, 400×200 gives rows of 50. The name field and info text are 300 wide, the
		// toggle covers x 300–400 across rows 1–2, and Save and Cancel split the bottom row at x
		// 200.
		row=cellHeight/4;
		headerView.layout(0,0,cellWidth,row);
		fileNameInput.layout(0,row,cellWidth-row*2,row*2);
		if(fileNameInput.getWidth()!=cellWidth - row*2){
			fileNameInput.setWidth(cellWidth - row*2);
		}
		infoView.layout(0,row*2,cellWidth-row*2,row*3);
		mp3Toggle.layout(cellWidth-row*2,row,cellWidth,row*3);
		//next pair of bottom buttons:
		saveButton.layout(0,row*3,cellWidth/2,row*4);
		cancelButton.layout(cellWidth/2,row*3,cellWidth,row*4);
	}
}
