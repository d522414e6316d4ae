/* Stand-in for AndEngine's RatioResolutionPolicy (not AndEngine's code); nothing is drawn to size. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
