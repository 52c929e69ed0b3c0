/* Stand-in for the engine's INodeVirtualMethods (WiEngine 2D engine, a native engine that can't be had
   here): a node registered with setJavaVirtualMethods gets jOnEnter/jOnExit when its tree enters or
   leaves the running scene. */
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnExit();

	void jOnEnterTransitionDidFinish();
}
