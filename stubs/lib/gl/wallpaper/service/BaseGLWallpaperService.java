// Stand-in for the GL wallpaper host library (a renderer host, not rebuilt): its engine keeps the
// renderer, the EGL choice and the render mode that the wallpaper hands it, and draws nothing.
package lib.gl.wallpaper.service;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class BaseGLWallpaperService extends WallpaperService {

	public class RenderEngine extends WallpaperService.Engine {
		protected GLSurfaceView.Renderer glRenderer;
		protected boolean eglConfigChooser;
		protected int renderMode;

		public void setEGLConfigChooser(boolean needDepth) {
			eglConfigChooser = needDepth;
		}

		public void setRenderer(GLSurfaceView.Renderer r) {
			glRenderer = r;
		}

		public void setRenderMode(int mode) {
			renderMode = mode;
		}
	}
}
