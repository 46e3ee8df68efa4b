// Stand-in for the native video engine interface of the same name (the lyrics decryptor of a lyrics frame); the tree only names the type.
package jallarix.utils;

public interface ITRCLyricsDecryptListener {
}
