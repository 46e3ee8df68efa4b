// Stand-in for the native video engine interface of the same name (the camera engine's template adapter); the tree only names the type.
package jallarix.engine.base;

public interface IQTemplateAdapter {
}
