// Replacement for the GL wallpaper library's touch interface: the renderer implements it, and nothing
// calls through it.
package core.engine.gl.wallpaper.input;

public interface TouchListener {
}
