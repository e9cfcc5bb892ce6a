/*
 * Dispatches integer message codes to one LoopView: 1000 redraws it, 2000 runs the static
 * smooth-scroll step, and 3000 fires its item-selected handling. Any other code gets no action
 * here.
 */
package com.zenvenia.mami.widget.PickView;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
  extends Handler
{
  final LoopView loopview;
  
  MessageHandler(LoopView loopview)
  {
    this.loopview = loopview;
  }

  public final void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 1000) {
      loopview.invalidate();
    }
    if (paramMessage.what == 2000) {
      LoopView.smoothScroll(loopview);
    }
    else if (paramMessage.what == 3000) {
      loopview.itemSelected();//选中触发回调
    }
    // Every message, whether matched or not, is also passed on to the base Handler.
    super.handleMessage(paramMessage);
  }
}
