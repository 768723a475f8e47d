/*
 * Holds a target and a payload given at construction; finish passes the payload to the target's
 * perform method. The owner argument is not kept.
 */
package com.jalrorel.sdk.android;

public final class ActionBinding implements Widget
{

  private ActionTarget handler;

  private ActionData payload;

  public ActionBinding(final ActionSource owner, final ActionTarget b, final ActionData p)
  {
    this.handler = b;
    this.payload = p;
  }

  @Override
public final void finish()
  {
    this.handler.perform(this.payload);
  }
}
