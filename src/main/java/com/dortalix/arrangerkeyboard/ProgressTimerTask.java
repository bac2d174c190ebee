/*
 * Scheduled every 200 ms during MP3 encoding. It fetches the progress page from PageController
 * when the panel lacks one, then pushes ActivityMain's current progress to it.
 */
package com.dortalix.arrangerkeyboard;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
 final SaveClickListener owner;
 ProgressTimerTask(SaveClickListener owner){
  this.owner=owner;
 }
 public void run() {
  if(owner.panel.progressPage==null){
   if(PageController.getInstance()!=null){
    owner.panel.progressPage=PageController.getInstance().getProgressPage();
   }
  }
  if(owner.panel.progressPage!=null){
   owner.panel.progressPage.setProgress(ActivityMain.getProgress());
  }
 }
}
