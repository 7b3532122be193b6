// Stand-in for Luban: names the compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /** Gets the source file's path, returns the file name to write in the target folder. */
    String rename(String filePath);
}
