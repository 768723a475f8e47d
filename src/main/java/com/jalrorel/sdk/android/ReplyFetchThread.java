/*
 * Background thread that opens a blocking input dialog for a TextInputField, seeded with the
 * field's text, label, limit and masking, and then passes the reply to TextInputField.applyReply.
 */
package com.jalrorel.sdk.android;

final class ReplyFetchThread extends Thread
{
  private TextInputField owner;

  ReplyFetchThread(TextInputField owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run(){
    String result = (new InputDialogHelper()).showInputDialog(owner.text, owner.labelBox.textModel.getText(), owner.limit, owner.masked);
    TextInputField.applyReply(owner, result);
  }
}
