// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (the SDK is not
// served by any registry): receives LocationClient's position reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
