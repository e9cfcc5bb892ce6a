/*
 * Callback interface with a single method that receives a selected item's index.
 */
package com.zenvenia.mami.widget.PickView;

public interface LoopListener
{
  public abstract void onItemSelect(int index);
}
