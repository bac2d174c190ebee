/*
 * Handler for the WAV "file exists" dialog button; its onClick is empty, so clicking only closes
 * the dialog.
 */
package com.dortalix.arrangerkeyboard;

import android.content.DialogInterface;

class WavExistsDismissListener implements DialogInterface.OnClickListener{
 final SaveClickListener owner;
 WavExistsDismissListener(SaveClickListener owner){
  this.owner=owner;
 }
 public void onClick(DialogInterface arg0, int arg1) {
 }
}
