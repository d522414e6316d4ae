/* Stand-in for AndEngine's IEntity (not AndEngine's code): what can be attached to an Entity. */
package org.andengine.entity;

public interface IEntity {
}
