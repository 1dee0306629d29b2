/*
 * Stands in for the Baidu location SDK (com.baidu.location), which no registry serves.
 * Receives the fixes LocationClient.start() hands out.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
