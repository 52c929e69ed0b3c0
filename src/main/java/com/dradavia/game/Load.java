/*
 * Launch activity whose scene's root layer is a LoadingLayer built with this activity.
 */
package com.dradavia.game;

import com.wiyun.engine.nodes.Layer;

public class Load extends Z_98Activity {

	@Override
	protected Layer createLayer() {
		return new LoadingLayer(this);
	}
}
