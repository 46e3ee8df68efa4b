// Stand-in for the native video engine interface of the same name (the camera engine's font lookup adapter); the tree only names the type.
package jallarix.engine.base;

public interface IQFontFinder {
}
