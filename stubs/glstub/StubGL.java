// Stand-in for the device's OpenGL ES 1.x (GL10), which Robolectric does not give the renderer: hands out texture names, accepts every other call.
package glstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * StubGL.create() gives a GL10 whose glGenTextures hands out increasing names from 1; every other
 * call does nothing (glGetError reports GL_NO_ERROR).
 */
public class StubGL implements InvocationHandler {

	private int nextName = 1;

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new StubGL());
	}

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("glGenTextures")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = nextName++;
				} else {
					IntBuffer buffer = (IntBuffer) args[1];
					buffer.put(buffer.position() + i, nextName++);
				}
			}
			return null;
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("toString")) {
			return "StubGL";
		}
		return method.getReturnType() == int.class ? Integer.valueOf(GL10.GL_NO_ERROR) : null;
	}
}
