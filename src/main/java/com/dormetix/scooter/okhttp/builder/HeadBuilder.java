/*
 * Builds a HEAD request call by passing the GET builder's url, tag, params, headers and id to
 * OtherRequest.
 */
package com.dormetix.scooter.okhttp.builder;

import com.dormetix.scooter.okhttp.request.OtherRequest;
import com.dormetix.scooter.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }

}
