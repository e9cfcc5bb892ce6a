/*
 * Resolves the device location asynchronously and reports the result to a UI Handler as a Message,
 * rather than making an HTTP call.
 */
package com.zenvenia.mami.netimpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.location.ILocationChanged;
import com.zenvenia.mami.location.LocationUtil;

import java.lang.ref.WeakReference;

public class HttpRequestLocation
{
    /**
     * Always returns true as soon as LocationUtil is started; the answer arrives later through the
     * callback, which puts requestEntity.request in arg1 so the receiver can tell which request it
     * answers.
     */
    public static boolean request(final RequestEntity requestEntity, final WeakReference<Handler> wfUiHandler)
    {
        Context context = MamiApplication.getApplication();

        LocationUtil.getInstance(context).start(new ILocationChanged()
        {
            @Override
            public void update(GeoBean bean)
            {
                // The handler is held weakly and resolved through HttpRequestTool.getHandler on
                // each update; if it resolves to null, the update is dropped and no Message is
                // sent.
                Handler uiHandler = HttpRequestTool.getHandler(wfUiHandler);
                if(uiHandler != null)
                {
                    Message msg = uiHandler.obtainMessage();
                    msg.arg1 = requestEntity.request;
                    // A null bean, or coordinates rejected by LocationUtil.isLocationValid, gives
                    // arg2 1002 and no obj; otherwise arg2 is 1001 and obj carries the city
                    // string.
                    if(bean ==null || !LocationUtil.isLocationValid(bean.getLatitude(),bean.getLongitude()))
                    {
                        msg.arg2 = 1002;
                    }
                    else
                    {
                        String city = bean.getCity();
                        msg.arg2 = 1001;
                        msg.obj = city;
                    }

                    msg.sendToTarget();
                }
            }
        });

        return true;
    }
}
