/* Stand-in for AndEngine's IResolutionPolicy (not AndEngine's code); the view is not sized by it. */
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
