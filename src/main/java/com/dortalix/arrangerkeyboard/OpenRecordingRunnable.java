/*
 * Posted to the UI thread after a WAV save. When the saved file exists, it opens the panel's
 * audioPath and stores its duration on the panel; the song is set to wavFN either way.
 */
package com.dortalix.arrangerkeyboard;

import java.io.File;

class OpenRecordingRunnable implements Runnable{
 final SaveClickListener owner;
 final File file2;
 final String wavFN;
 OpenRecordingRunnable(SaveClickListener owner, File file2, String wavFN){
  this.owner=owner;
  this.file2=file2;
  this.wavFN=wavFN;
 }
 public void run(){
  if(file2.exists()){
   
   ActivityMain.openAudio(owner.panel.audioPath,false);
   owner.panel.songDurationMs=ActivityMain.getSongDurationMs();
  }
  
  PageController.getInstance().setSong(wavFN);
 }
};
