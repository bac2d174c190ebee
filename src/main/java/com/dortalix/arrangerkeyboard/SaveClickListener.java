/*
 * Handles the Save button by turning the temporary rec.wav in the app folder into a named
 * recording in the record folder. An empty name does nothing, and an existing target only shows a
 * dialog. In MP3 mode it shows the progress page, starts ProgressTimerTask every 200 ms and runs
 * EncodeRunnable on a new thread. In WAV mode it moves the file, copying when rename fails, sets
 * audioPath, posts OpenRecordingRunnable and registers the file in the media store.
 */
package com.dortalix.arrangerkeyboard;

import android.app.AlertDialog;
import android.view.View;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

class SaveClickListener implements View.OnClickListener{
 final RecordPanel panel;
 SaveClickListener(RecordPanel panel){
  this.panel=panel;
 }
 public void onClick(View v) {
		String fileName=panel.fileNameInput.getText().toString();
		final String recSongsavePath;
		
		
		
		if(fileName.length()==0)return;
		// The name is appended to recordFolder with nothing between; for example, "/m/" and "take"
		// give "/m/take".
		recSongsavePath=panel.recordFolder + fileName;
		if(panel.mp3Toggle.isChecked()){
			//add the extension .mp3
			String name2=recSongsavePath;
			// The check is case-sensitive: "take" and "take.MP3" gain ".mp3", while "take.mp3" is
			// kept.
			if(!recSongsavePath.endsWith(".mp3")){
				name2 += ".mp3";
			}
			
			String inputFile;
			inputFile=panel.appFolder+"rec.wav";
			final String inputFile2=inputFile;
			
			final File file=new File(name2);
			
			if(file.exists()){
				//error dialog - file exists
				AlertDialog.Builder builder=new AlertDialog.Builder(ActivityMain.getInstance());
				builder.setTitle(panel.context.getString(R.string.ok));
				builder.setMessage(name2+" "+panel.context.getString(com.dortalix.arrangerkeyboard.R.string.filename_exists));
				
				builder.setNegativeButton(panel.context.getString(android.R.string.ok),new Mp3ExistsDismissListener(this));
				builder.show();
				return;
			}
			
			final String fileName2=fileName;
			PageController.getInstance().showProgressPage();
			panel.progressTimer=new Timer();
			TimerTask progressTask=new ProgressTimerTask(this);
			panel.progressTimer.scheduleAtFixedRate(progressTask,0,200);
			
			Runnable r=new EncodeRunnable(this, inputFile2, name2, fileName2);

			panel.recordThread=new Thread(r);
			panel.recordThread.start();
		}else{
			//WAV version
			File file=new File(panel.appFolder+"rec.wav");
			if(!file.exists()){
				return;
			}
			String wavFN=recSongsavePath;
			
			// Compared in lower case, so "take.WAV" is kept as it is.
			if(!recSongsavePath.toLowerCase().endsWith(".wav")){
				wavFN=recSongsavePath + ".wav";
			}
			File file2=new File(wavFN);
			
			if(file2.exists()){
				//warn, file exists
				AlertDialog.Builder builder=new AlertDialog.Builder(ActivityMain.getInstance());
				builder.setTitle(panel.context.getString(R.string.ok));
				builder.setMessage(wavFN+" "+panel.context.getString(com.dortalix.arrangerkeyboard.R.string.filename_exists));
				
				builder.setNegativeButton(panel.context.getString(android.R.string.ok),new WavExistsDismissListener(this));
				builder.show();
				return;
			}
			
			if(file.exists()){
				// On a failed rename, copyFile copies the content and deletes the source. If both
				// fail, the method returns before audioPath is set.
				if(!file.renameTo(file2) && !copyFile(file,file2)){
					return;
				}
				
				PageController.getInstance().setMenuOption(0);
			}
			
			panel.audioPath=wavFN;
			panel.uiHandler.postDelayed(new OpenRecordingRunnable(this, file2, wavFN),100);
			// The typed name, without any added extension, becomes the media title.
			panel.addToMediaStore(fileName,panel.audioPath);
		}
	}
	/**
	 * Returns true only after a full copy, then deletes the source. On any exception, the partial
	 * destination is deleted and the source is kept.
	 */
	private static boolean copyFile(File src, File dst){
		try(InputStream in=new FileInputStream(src)){
			StreamUtils.copyStream(in,new FileOutputStream(dst));
		}catch(Exception e){
			dst.delete();
			return false;
		}
		src.delete();
		return true;
	}
}
