/*
 * Posted by EncodeRunnable once encoding ends. It hides the progress page, shows the record page,
 * opens the encoded file, sets it as the song and registers it in the media store.
 */
package com.dortalix.arrangerkeyboard;

import android.view.View;

class SongLoadRunnable implements Runnable{
 final EncodeRunnable owner;
 SongLoadRunnable(EncodeRunnable owner){
  this.owner=owner;
 }
 public void run() {
  
  if(owner.owner.panel.progressPage==null){
   if(PageController.getInstance()!=null){
    owner.owner.panel.progressPage=PageController.getInstance().getProgressPage();
   }
  }
  if(owner.owner.panel.progressPage!=null){
   owner.owner.panel.progressPage.setVisibility(View.GONE);
  }
  PageController.getInstance().showRecordPage();
  
  ActivityMain.openAudio(owner.owner.panel.audioPath,false);
  // This must be read before addToMediaStore, which writes songDurationMs as the duration.
  owner.owner.panel.songDurationMs=ActivityMain.getSongDurationMs();
  PageController.getInstance().setSong(owner.owner.panel.audioPath);
  owner.owner.panel.addToMediaStore(owner.fileName2,owner.owner.panel.audioPath);
 }
}
