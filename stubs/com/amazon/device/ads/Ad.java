// Stand-in for the Amazon Mobile Ads client (com.amazon.device.ads): no ad service, only the members this project calls.
package com.amazon.device.ads;

public interface Ad {
}
