// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (the SDK is
// not served by any registry): receives LocationClient's position reports.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
