// Stand-in for the native video engine class of the same name: called members only, no native code.
package jallarix.utils.text;

public class QGlyphStyle {
}
