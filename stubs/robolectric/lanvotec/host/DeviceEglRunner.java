// Stand-in for the device's EGL under Robolectric: lets GLSurfaceView's own GL thread run the Renderer once the view has its surface
package lanvotec.host;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.google.android.gles_jni.EGLContextImpl;
import com.google.android.gles_jni.EGLDisplayImpl;
import com.google.android.gles_jni.EGLSurfaceImpl;

// Robolectric's sandbox never loads javax.* itself, so EGLContext.getEGL() would reach the unshadowed EGLImpl:
// this runner has the sandbox load javax.microedition.khronos too,
// and robolectric.properties shadows EGLImpl and GLImpl with the classes below.
public class DeviceEglRunner extends RobolectricTestRunner
{
	public DeviceEglRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
				b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String name)
			{
				return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
			}
		};
	}

	// One display, one config that has the sizes asked for, a context and a window surface; each swap waits about a frame
	@Implements(className = "com.google.android.gles_jni.EGLImpl")
	public static class ShadowEGLImpl
	{
		private final Map<Integer, Integer> m_requested = new HashMap<Integer, Integer>();

		@Implementation
		protected static void _nativeClassInit()
		{
		}

		@Implementation
		protected EGLDisplay eglGetDisplay(Object displayId)
		{
			return new EGLDisplayImpl(1);
		}

		@Implementation
		protected boolean eglInitialize(EGLDisplay display, int[] version)
		{
			if (version != null)
			{
				version[0] = 1;
				version[1] = 4;
			}
			return true;
		}

		@Implementation
		protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count)
		{
			// The attribute list is read as key and value pairs up to EGL_NONE, and each requested
			// value is kept for eglGetConfigAttrib. Real EGL instead matches the device's own
			// configs.
			for (int i = 0; i + 1 < attributes.length && attributes[i] != EGL10.EGL_NONE; i += 2)
			{
				m_requested.put(attributes[i], attributes[i + 1]);
			}
			if (configs != null && size > 0)
			{
				configs[0] = new EGLConfig()
				{
				};
			}
			count[0] = 1;
			return true;
		}

		@Implementation
		protected boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value)
		{
			// An attribute that was never requested reads as 0. For example, EGL_DEPTH_SIZE reads
			// as 0 when only colour sizes were asked for.
			value[0] = m_requested.getOrDefault(attribute, 0);
			return true;
		}

		@Implementation
		protected EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attributes)
		{
			return new EGLContextImpl(1);
		}

		@Implementation
		protected EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attributes)
		{
			return new EGLSurfaceImpl(1);
		}

		@Implementation
		protected boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context)
		{
			return true;
		}

		@Implementation
		protected boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface)
		{
			try
			{
				// A fixed 16 ms sleep paces the GL thread to roughly 60 frames a second, where a
				// real swap is paced by the display.
				Thread.sleep(16);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			return true;
		}

		@Implementation
		protected boolean eglDestroySurface(EGLDisplay display, EGLSurface surface)
		{
			return true;
		}

		@Implementation
		protected boolean eglDestroyContext(EGLDisplay display, EGLContext context)
		{
			return true;
		}

		@Implementation
		protected boolean eglTerminate(EGLDisplay display)
		{
			return true;
		}

		@Implementation
		protected int eglGetError()
		{
			return EGL10.EGL_SUCCESS;
		}
	}

	@Implements(className = "com.google.android.gles_jni.GLImpl")
	public static class ShadowGLImpl
	{
		@Implementation
		protected static void _nativeClassInit()
		{
		}
	}
}
