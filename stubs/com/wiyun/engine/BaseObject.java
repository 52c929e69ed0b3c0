/* Stand-in for the engine's BaseObject (WiEngine 2D engine, a native engine that can't be had here):
   the common root; autoRelease hands the object back, Java's collector does the rest. */
package com.wiyun.engine;

public class BaseObject {
	public BaseObject autoRelease() {
		return this;
	}
}
