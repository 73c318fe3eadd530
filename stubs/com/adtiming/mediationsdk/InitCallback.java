// Stand-in for AdTiming's InitCallback: the answer to AdTimingAds.init.
package com.adtiming.mediationsdk;

import com.adtiming.mediationsdk.utils.error.AdTimingError;

public interface InitCallback {

    void onSuccess();

    void onError(AdTimingError error);
}
