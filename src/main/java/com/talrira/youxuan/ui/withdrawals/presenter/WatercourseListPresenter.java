/*
 * Loads pages of watercourse entries, either as a list or as detail, and reports each page to one
 * WatercourseListener fixed at construction. Both request methods share one flow. Each builds the
 * request for the page and parses the response into WatercourseDataModel. Success is reported with
 * the list, which is null when nothing was parsed; failure is reported with the error, which also
 * goes to ErrorHandler. The caller's HTTP_REQUEST_OPTION is passed back unchanged with each
 * callback, and after onDestroy responses reach no listener.
 */
package com.talrira.youxuan.ui.withdrawals.presenter;

import com.talrira.http.api.HTTP_REQUEST_OPTION;
import com.talrira.http.api.RequestFactory;
import com.talrira.http.parser.DataParser;
import com.talrira.http.presenter.BasePresenter;
import com.talrira.http.response.SimpleResponseCallback;
import com.talrira.youxuan.model.biz.WatercourseDataModel;
import com.talrira.youxuan.model.biz.WatercourseModel;
import com.talrira.youxuan.ui.withdrawals.callback.WatercourseListener;
import com.talrira.youxuan.toast.ErrorHandler;
import com.net.daylily.http.DaylilyRequest;
import com.net.daylily.http.error.StatusError;

import java.util.ArrayList;

public class WatercourseListPresenter extends BasePresenter
{
    private WatercourseListener listener;

    public WatercourseListPresenter(WatercourseListener listener)
    {
        this.listener = listener;
    }

    /**
     * pageNum and pageCount go straight into the request; no range check is done here.
     */
    public void requestWatercourse(final HTTP_REQUEST_OPTION option, int pageNum, int pageCount)
    {
        DaylilyRequest request = RequestFactory.getWatercourseRequest(pageNum, pageCount);
        DataParser parser = new DataParser(WatercourseDataModel.class);
        // Without a request manager the call returns silently, so the caller hears neither success
        // nor failure.
        if(requestManager == null)
            return;

        requestManager.startDataRequestAsync(request, new SimpleResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                WatercourseDataModel args = (WatercourseDataModel)data;
                // A null parse result still counts as success, with a null list.
                if(args != null)
                {
                    ArrayList<WatercourseModel> watercourses = args.getData();
                    if(listener != null)
                        listener.onWatercourseReturn(true, watercourses, option, null);
                }
                else
                {
                    if(listener != null)
                        listener.onWatercourseReturn(true, null, option, null);
                }
            }

            @Override public void onFailure(StatusError error)
            {
                if(listener != null)
                    listener.onWatercourseReturn(false, null, option, error);

                // This runs even when no listener is set, after any listener has seen the error.
                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    /**
     * Same flow as requestWatercourse; only the request built from pageNum and pageCount differs.
     */
    public void requestWatercourseDetail(final HTTP_REQUEST_OPTION option, int pageNum, int pageCount)
    {
        DaylilyRequest request = RequestFactory.getWatercourseDetailRequest(pageNum, pageCount);
        DataParser parser = new DataParser(WatercourseDataModel.class);
        if(requestManager == null)
            return;

        requestManager.startDataRequestAsync(request, new SimpleResponseCallback()
        {
            @Override public void onSuccess(Object data, boolean fromCache)
            {
                WatercourseDataModel args = (WatercourseDataModel)data;
                if(args != null)
                {
                    ArrayList<WatercourseModel> watercourses = args.getData();
                    if(listener != null)
                        listener.onWatercourseReturn(true, watercourses, option, null);
                }
                else
                {
                    if(listener != null)
                        listener.onWatercourseReturn(true, null, option, null);
                }
            }

            @Override public void onFailure(StatusError error)
            {
                if(listener != null)
                    listener.onWatercourseReturn(false, null, option, error);

                ErrorHandler.handleError(error);
            }
        }, parser);
    }

    @Override
    public void onDestroy()
    {
        super.release();
        if(listener != null)
            listener = null;
    }
}
