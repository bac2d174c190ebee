/*
 * Run on a worker thread by SaveClickListener: when the recorded WAV exists, it encodes it to
 * name2 between encoder setup and release, stores name2 as the panel's audioPath, then posts
 * SongLoadRunnable to the UI thread after 100 ms.
 */
package com.dortalix.arrangerkeyboard;

import java.io.File;

class EncodeRunnable implements Runnable{
 final SaveClickListener owner;
 final String inputFile2, name2, fileName2;
 EncodeRunnable(SaveClickListener owner, String inputFile2, String name2, String fileName2){
  this.owner=owner;
  this.inputFile2=inputFile2;
  this.name2=name2;
  this.fileName2=fileName2;
 }
 public void run() {
  if(new File(inputFile2).exists()){
   ActivityMain.initEncoder(2,ActivityMain.sampleRate,256,1,3);
   
   ActivityMain.encodeFile(inputFile2,name2);
   
   ActivityMain.destroyEncoder();
   owner.panel.audioPath=name2;
   owner.panel.uiHandler.postDelayed(new SongLoadRunnable(this),100);
  }
 }
}
