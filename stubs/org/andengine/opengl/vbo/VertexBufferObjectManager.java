/* Stand-in for AndEngine's VertexBufferObjectManager (not AndEngine's code): no buffers to manage. */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
