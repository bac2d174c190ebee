/*
 * Handler for the MP3 "file exists" dialog button; its onClick is empty, so clicking only closes
 * the dialog.
 */
package com.dortalix.arrangerkeyboard;

import android.content.DialogInterface;

class Mp3ExistsDismissListener implements DialogInterface.OnClickListener{
 final SaveClickListener owner;
 Mp3ExistsDismissListener(SaveClickListener owner){
  this.owner=owner;
 }
 public void onClick(DialogInterface arg0, int arg1) {
 }
}
