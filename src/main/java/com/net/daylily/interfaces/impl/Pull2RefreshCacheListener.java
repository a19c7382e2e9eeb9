/*
 * Always reports a cache miss, so every request goes to the network. Saving is inherited from
 * DefaultCacheListener and still writes responses with the default 1200-second lifetime.
 */
package com.net.daylily.interfaces.impl;

import com.net.daylily.http.DaylilyRequest;
import com.net.http.center.CacheReturnData;
import com.net.http.center.tools.HttpLog;

public class Pull2RefreshCacheListener extends DefaultCacheListener {

	public Pull2RefreshCacheListener() {
		super();
	}

	@Override
    public CacheReturnData loadLocalDataAsync(DaylilyRequest request) {
		HttpLog.debug(request, "use Pull2RefreshCacheListener to get data: data is not success");
		CacheReturnData lrd = new CacheReturnData();
		lrd.setSuccess(false);
		return lrd;
	}

}
