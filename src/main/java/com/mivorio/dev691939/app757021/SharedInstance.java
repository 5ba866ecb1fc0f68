/*
 * InstanceHolder creates the single instance when InstanceHolder is first used, and the private
 * constructor blocks any other instance.
 */
package com.mivorio.dev691939.app757021;

public final class SharedInstance {
	private SharedInstance() {
	}

	static final class InstanceHolder {
		static public final SharedInstance instance = new SharedInstance();
	}
}
